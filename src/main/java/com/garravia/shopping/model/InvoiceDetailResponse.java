/*
 * Getter-only holder for one order's detail: status and message, then data with the order's id,
 * date, payment method, status, delivery address, products and extra lines. Every leaf value under
 * data is a String, dates and prices included, so formatting or arithmetic parses them first. The
 * nested types are static, so each can be created and read without an outer instance.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class InvoiceDetailResponse {

    private int status;
    private String message;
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

        private String order_id;
        /**
         * The date is kept as received text; turning it into a date object needs the format the
         * reply uses.
         */
        private String order_date;
        private String payment_method;
        private String order_status;
        private AddressBean address;
        /**
         * products and extra_params start as null rather than empty until filled.
         */
        private ArrayList<ProductsBean> products;
        private ArrayList<ExtraParamsBean> extra_params;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_date() {
            return order_date;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public String getOrder_status() {
            return order_status;
        }

        public AddressBean getAddress() {
            return address;
        }

        public ArrayList<ProductsBean> getProducts() {
            return products;
        }

        public ArrayList<ExtraParamsBean> getExtra_params() {
            return extra_params;
        }

        /**
         * Holds part of CartResponse.Address's fields, without the ids, type or default flag; it
         * is a separate class, so one can't be assigned to the other.
         */
        public static class AddressBean {

            private String first_name;
            private String last_name;
            private String phone;
            private String complex;
            private String street_address;
            private String suburb;
            private String city;
            private String pincode;

            public String getFirst_name() {
                return first_name;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getPhone() {
                return phone;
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
        }

        public static class ProductsBean {

            private String name;
            private String image_path;
            /**
             * price and quantity are separate Strings; a line total needs both parsed, so "12.50"
             * and "2" give 25.0.
             */
            private String price;
            private String quantity;

            public String getName() {
                return name;
            }

            public String getImage_path() {
                return image_path;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }
        }

        /**
         * Has the same title, tag and value layout as CartResponse.Extra, but it is a different
         * type.
         */
        public static class ExtraParamsBean {

            private String title;
            private String tag;
            private String value;

            public String getTitle() {
                return title;
            }

            public String getTag() {
                return tag;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
