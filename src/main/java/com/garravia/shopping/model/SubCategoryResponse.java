/*
 * Maps a sub-category answer: a status, a message, an int flag and a list of categories, each with
 * its own id, name, image path and int flag. Field names are the JSON keys.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class SubCategoryResponse {

    private int status;
    private String message;
    /**
     * The answer-level flag and each entry's flag are read independently. A missing key leaves the
     * int at 0.
     */
    private int flag;
    private ArrayList<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getFlag() {
        return flag;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String category_id;
        private String category_name;
        private String image_path;
        private int flag;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImage_path() {
            return image_path;
        }

        public int getFlag() {
            return flag;
        }
    }
}
