/*
 * Maps a product list answer onto a status, a message and a list of product entries.
 * @SerializedName ties each Java name to its JSON key, so the fields can be renamed freely while
 * the annotation values must keep matching the server.
 */
package com.garravia.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProductListItemResponse {

    private int status;
    /**
     * The JSON key "message" fills the field msg, which getMsg returns.
     */
    @SerializedName("message")
    private String msg;
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The annotations let camelCase Java fields read snake_case keys, for example "image_path"
         * into imagePath.
         */
        @SerializedName("product_id")
        private String productId;
        private String name;
        @SerializedName("image_path")
        private String imagePath;
        private String price;
        /**
         * price_after_discount and new_price are separate keys. A key missing from an entry leaves
         * its field null rather than empty.
         */
        @SerializedName("price_after_discount")
        private String priceAfterDiscount;
        @SerializedName("new_price")
        private String newPrice;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getPrice() {
            return price;
        }

        public String getPriceAfterDiscount() {
            return priceAfterDiscount;
        }

        public String getNewPrice() {
            return newPrice;
        }
    }
}
