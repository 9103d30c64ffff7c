/*
 * Holds a status code and a list of product entries parsed from a JSON answer. No field carries
 * @SerializedName, so under Gson's default naming each field name, underscores included, is the
 * exact JSON key it is filled from, and renaming a field stops it from being filled.
 */
package com.garravia.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductItemResponse {

    private int status;
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Implements Serializable, so an entry can go through Java serialization, for example in a
     * Bundle. Every field is a String, so each one serializes as it is; price, discount and
     * new_price stay as the text the server sent and must be parsed before any arithmetic.
     */
    public static class DataBean implements Serializable {

        private String product_id;
        private String name;
        private String image_path;
        private String price;
        private String discount;
        private String new_price;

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

        public String getDiscount() {
            return discount;
        }

        public String getNew_price() {
            return new_price;
        }
    }
}
