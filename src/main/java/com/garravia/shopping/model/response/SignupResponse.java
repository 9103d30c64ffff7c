/*
 * Maps a status, a message and the hash_code string, read from the keys of the same names.
 */
package com.garravia.shopping.model.response;

public class SignupResponse {

    private int status;
    private String message;
    private String hash_code;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getHash_code() {
        return hash_code;
    }
}
