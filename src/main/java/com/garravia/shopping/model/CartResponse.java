/*
 * Getter-only holder for the cart reply: status and message, then data with the cart's products,
 * extra lines given as title, tag and value, the delivery address, the order amount and the promo
 * code state. Quantities, totals and limits are all Strings, so any arithmetic parses them first.
 * Address is the only Serializable type here, so it alone can go into an Intent extra or Bundle as
 * it is.
 */
package com.garravia.shopping.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CartResponse {

    /**
     * This status and message belong to the whole reply; PromoCode has its own separate status and
     * message.
     */
    private int status;
    private String message;
    private Data data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<Product> product;
        private ArrayList<Extra> extra;
        private Address address;
        /**
         * Kept as text; its format is not checked here.
         */
        private String order_amount;
        private PromoCode promo_code;

        public ArrayList<Product> getProduct() {
            return product;
        }

        public ArrayList<Extra> getExtra() {
            return extra;
        }

        public Address getAddress() {
            return address;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public PromoCode getPromo_code() {
            return promo_code;
        }
    }

    public static class Product {

        private String product_id;
        private String name;
        private String cover_image;
        /**
         * qty and max_purchase_qty are Strings; comparing them needs Integer.parseInt, which
         * throws on empty or non-numeric text, so "2" against "5" works but "" does not.
         */
        private String qty;
        private String total;
        private String max_purchase_qty;
        /**
         * A message for this product alone, separate from the reply's top-level message.
         */
        private String prodcut_error_message;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getQty() {
            return qty;
        }

        public String getTotal() {
            return total;
        }

        public String getMax_purchase_qty() {
            return max_purchase_qty;
        }

        public String getProdcut_error_message() {
            return prodcut_error_message;
        }
    }

    /**
     * One extra line of the cart, held as three strings with no numeric field.
     */
    public static class Extra {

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

    /**
     * Its serial form follows the declared fields, so adding, removing or retyping a field changes
     * the default serialVersionUID and stored copies stop reading back.
     */
    public static class Address implements Serializable {

        private String address_id;
        private String customer_id;
        private String first_name;
        private String last_name;
        private String phone;
        private String address_type;
        private String complex;
        private String street_address;
        private String suburb;
        private String city;
        private String pincode;
        /**
         * A flag kept as text, so testing it means comparing strings.
         */
        private String is_default;

        public String getAddress_id() {
            return address_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress_type() {
            return address_type;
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

        public String getIs_default() {
            return is_default;
        }
    }

    public static class PromoCode {

        /**
         * The promo code's own result, read apart from the reply's outer status.
         */
        private int status;
        private String message;
        private String promo_code;

        public int getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getPromo_code() {
            return promo_code;
        }
    }
}
