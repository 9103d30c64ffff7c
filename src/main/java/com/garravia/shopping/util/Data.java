/*
 * Holds seven category names in a public array; final fixes the reference, not its elements.
 */
package com.garravia.shopping.util;

public class Data {
    public static final String[] CATEGORY_ARRAY = {
            "Electronics",
            "Fashion",
            "Home & Furniture",
            "Books & More",
            "Automotive",
            "Offer Zone",
            "More Category"
    };
}
