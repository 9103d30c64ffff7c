/*
 * Getter-only holder for the banner list: a status code and a list of banners, each with an image
 * path and a category id.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class BannerResponse {

    private int status;
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    /**
     * Stays null until filled; there is no empty default.
     */
    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String category_id;
        private String image_path;

        public String getCategory_id() {
            return category_id;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
