/*
 * Getter-only holder for the search suggestion reply: data holds two lists, matching categories
 * and matching products, and each item has just an id and a name. With no setters or constructor,
 * its fields stay null until filled by reflection.
 */
package com.garravia.shopping.model;

import java.util.ArrayList;

public class AutoSuggestResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Both lists start as null, and nothing here replaces them with empty lists, so callers
         * check before iterating.
         */
        private ArrayList<ProdcutsInCategoryBean> prodcuts_in_category;
        private ArrayList<ProductBean> product;

        public ArrayList<ProdcutsInCategoryBean> getProdcuts_in_category() {
            return prodcuts_in_category;
        }

        public ArrayList<ProductBean> getProduct() {
            return product;
        }

        public static class ProdcutsInCategoryBean {

            private String category_id;
            private String category_name;

            public String getCategory_id() {
                return category_id;
            }

            public String getCategory_name() {
                return category_name;
            }
        }

        public static class ProductBean {

            private String product_id;
            private String name;

            public String getProduct_id() {
                return product_id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
