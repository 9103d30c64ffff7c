/*
 * Read-only holder for an answer with a status number, a message and a list of entries; each entry
 * has a payment method id, a name and an image path.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class GetpaymentResponse {

    private int status;
    private String message;
    /**
     * Never initialised here, so getData() returns null until the field is filled.
     */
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

    public static class DataBean {

        private String payment_method_id;
        private String name;
        private String image_path;

        public String getPayment_method_id() {
            return payment_method_id;
        }

        public String getName() {
            return name;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
