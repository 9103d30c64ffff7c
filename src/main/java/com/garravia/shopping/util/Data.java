package com.garravia.shopping.util;

public class Data {
    public static final String[] CATEGORY_ARRAY = {
            "Electronics",
            "Fashion",
            "Home &amp; Furniture",
            "Books &amp; More",
            "Automotive",
            "Offer Zone",
            "More Category"
    };
}
