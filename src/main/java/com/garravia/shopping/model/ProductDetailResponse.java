/*
 * Getter-only holder for a product detail reply: status, message, and data wrapping a list of
 * product records, each with id, name, image, three price fields, description and dispatch time.
 * The product sits in a list even when there is one, so reading it means taking an element after
 * checking the list is not empty.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class ProductDetailResponse {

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

        private ArrayList<ProductDataBean> product_data;

        public ArrayList<ProductDataBean> getProduct_data() {
            return product_data;
        }

        public static class ProductDataBean {

            private String product_id;
            private String name;
            private String image_path;
            /**
             * price, price_after_discount and new_price are three separate Strings; nothing here
             * picks one or checks that they agree.
             */
            private String price;
            private String price_after_discount;
            private String new_price;
            private String description;
            /**
             * Kept as text as sent; no unit is applied here.
             */
            private String dispatch_time;

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }

            public String getImage_path() {
                return image_path;
            }

            public String getPrice() {
                return price;
            }

            public String getPrice_after_discount() {
                return price_after_discount;
            }

            public String getNew_price() {
                return new_price;
            }

            public String getDescription() {
                return description;
            }

            public String getDispatch_time() {
                return dispatch_time;
            }
        }
    }
}
