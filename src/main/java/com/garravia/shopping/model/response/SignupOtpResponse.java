/*
 * Maps the signup answer that comes with a customer record: a status, a message and the record
 * under the JSON key "data".
 */
package com.garravia.shopping.model.response;

import com.google.gson.annotations.SerializedName;

public class SignupOtpResponse {

    private int status;
    private String message;
    /**
     * The JSON key is "data", but the Java field is named date and its type is the nested class
     * Date.
     */
    @SerializedName("data")
    private Date date;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    /**
     * In this file Date means this nested class, which holds customer fields, not java.util.Date.
     * Code that also needs java.util.Date must qualify one of the two.
     */
    public static class Date {

        private String customer_id;
        private String first_name;
        private String last_name;
        private String email_id;
        private String contact_no;
        private String gender;
        private String dob;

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

        public String getGender() {
            return gender;
        }

        public String getDob() {
            return dob;
        }
    }
}
