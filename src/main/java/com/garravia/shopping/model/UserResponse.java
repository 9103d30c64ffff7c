/*
 * Maps the answer that carries one customer's profile. Under Gson's default naming each field name
 * is its JSON key, so the underscore names must match the server. Unlike the list answers, data is
 * a single object here.
 */
package com.garravia.shopping.model;

public class UserResponse {

    private int status;
    private String message;
    /**
     * A single object, not a list. It is null when the answer has no "data" key.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String customer_id;
        private String first_name;
        private String last_name;
        private String email_id;
        private String contact_no;
        /**
         * token, wishlist, cart and the ids are all plain Strings. Any structure inside them is
         * left to the caller to parse.
         */
        private String token;
        private String gender;
        private String wishlist;
        private String address_id;
        private String cart;
        private String customer_group_id;
        private String ip;
        /**
         * This String status inside the profile is a separate key from the outer int status of the
         * answer, and the two are read separately.
         */
        private String status;
        private String approved;
        private String added_date;
        private String dob;
        private String store_id;
        private String fax;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail_id() {
            return email_id;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getToken() {
            return token;
        }

        public String getGender() {
            return gender;
        }

        public String getWishlist() {
            return wishlist;
        }

        public String getAddress_id() {
            return address_id;
        }

        public String getCart() {
            return cart;
        }

        public String getCustomer_group_id() {
            return customer_group_id;
        }

        public String getIp() {
            return ip;
        }

        public String getStatus() {
            return status;
        }

        public String getApproved() {
            return approved;
        }

        public String getAdded_date() {
            return added_date;
        }

        public String getDob() {
            return dob;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getFax() {
            return fax;
        }
    }
}
