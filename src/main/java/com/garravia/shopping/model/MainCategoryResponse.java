/*
 * Getter-only holder for the top category list; each entry gives the id, name and image path that
 * CategoryHomeAdapter puts in a row and uses when the row is tapped.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class MainCategoryResponse {

    private int status;
    private String message;
    /**
     * Stays null until filled by reflection; there is no empty default.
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

        private String category_id;
        private String category_name;
        private String image_path;

        public String getCategory_id() {
            return category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getImage_path() {
            return image_path;
        }
    }
}
