/*
 * Maps the answer that lists a customer's saved addresses: a status, a message and one entry per
 * address. Field names double as JSON keys under Gson's default naming. For example, the address
 * test reads "last_name" from the raw "data" array of api/getaddressV1, and that is the same key
 * last_name is filled from here.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class ProfileAddressResponse {

    private int status;
    private String message;
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * One saved address. Every field, ids and postcode included, is kept as a String, so leading
     * zeros in a pincode such as "0800" survive.
     */
    public static class DataBean {

        private String address_id;
        private String customer_id;
        private String first_name;
        private String last_name;
        private String phone;
        private String address_type;
        private String complex;
        private String street_address;
        private String suburb;
        private String city;
        private String pincode;
        /**
         * is_default arrives as text, not as a boolean, so a caller has to compare it against the
         * server's string form.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress_type() {
            return address_type;
        }

        public String getComplex() {
            return complex;
        }

        public String getStreet_address() {
            return street_address;
        }

        public String getSuburb() {
            return suburb;
        }

        public String getCity() {
            return city;
        }

        public String getPincode() {
            return pincode;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
