/*
 * Getter-only holder for the order history list: status, message and one summary per order with
 * id, date, item count, price, payment mode and status.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class InvoiceResponse {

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

    public static class DataBean {

        private String order_id;
        private String order_date;
        /**
         * The item count arrives as a String: Integer.parseInt("3") gives 3 but throws on empty
         * text.
         */
        private String total_items;
        private String price;
        private String payment_mode;
        private String order_status;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getTotal_items() {
            return total_items;
        }

        public String getPrice() {
            return price;
        }

        public String getPayment_mode() {
            return payment_mode;
        }

        public String getOrder_status() {
            return order_status;
        }
    }
}
