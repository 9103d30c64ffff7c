/*
 * Maps a status and a nested object holding a message and the two update fields.
 */
package com.garravia.shopping.model.response;

public class CheckUpdateResponse {

    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private String message;
        /**
         * askupdate and forceupdate are Strings, not booleans, so a caller compares them against
         * the server's text.
         */
        private String askupdate;
        private String forceupdate;

        public String getMessage() {
            return message;
        }

        public String getAskupdate() {
            return askupdate;
        }

        public String getForceupdate() {
            return forceupdate;
        }
    }
}
