/*
 * Gathers the string keys, request values and asset file names the app shares, so every sender and
 * reader of an intent extra, preference entry, query parameter or fragment tag uses one spelling.
 * It holds only static fields, which are read as AppConstant.NAME.
 */
package com.garravia.shopping.constant;

public class AppConstant {

    public static final int SIGN_IN_REQ = 9999;
    public static final String Is_SignIn = "isSignIn";

    public static String CACHE_CATEGORY = "category";
    public static String PRODUCT_ID = "PRODUCT_ID";

    public static String INTENT_SUBCATEGORY = "subCategory";
    public static String INTENT_CATEGORYNAME = "categoryName";
    /**
     * Keys are case-sensitive, so this and INTENT_SEARCHCATEGORYID, which differ only in the case
     * of the last letter, name two separate extras, and a value put under one is not found under
     * the other.
     */
    public static String INTENT_CATEGORYID = "categoryId";
    public static String INTENT_SUBCATEGORYID = "subCategoryID";
    public static String INTENT_SUBCATEGORYNAME = "subCategoryName";
    public static String INTENT_SECONDSUBATEGORY = "subSubCategory";
    public static String INTENT_ADDRESSEDITMODE = "isEditMode";
    public static String INTENT_ADDRESSID = "addressId";
    public static String INTENT_ADD_ADDRESS_FROMCART = "addressFromCart";
    public static String INTENT_SEARCHCATEGORYID = "categoryID";
    public static String INTENT_SEARCHSUGGESTEDKEY = "suggestedkey";
    public static String INTENT_PRODUCTFROMBARCODE = "barcodeFromFlag";
    /**
     * The value is spelled differently from the field name, so both sides of an intent must use
     * this constant rather than a retyped literal, or the lookup misses.
     */
    public static String INTENT_BARCODEFORMAT = "barcodeFromat";
    public static String INTENT_AUTOCOMPLETETEXT = "autocompleteText";
    public static String INTENT_FROMBANKACTIVITY = "isFromBank";
    public static String INTENT_FROMADDRESSACTIVITY = "isFromAddressPromoCode";
    public static String INTENT_PROMOCODE = "promoCode";
    public static String INTENT_PROMOCODEACTION = "promoCodeAction";

    // for Payment Module
    public static String INTENT_PAYMENT_ORDER = "order";
    public static String INTENT_PAYMENT_ADDRESS = "address";
    public static String INTENT_PAYMENT_PROMO_CODE = "promo_code";
    public static String INTENT_PAYMENT_MOBILE = "mobile";
    public static String INTENT_PAYMENT_ID = "payment_method_id";
    public static String INTENT_CUSTOMER_ID = "user_id";
    public static String INTENT_CARTORDERAMOUNT = "order_amount";


    /**
     * These pieces build a query string by concatenation, and only PARAM_ORDER lacks the leading
     * ampersand, so it goes first; for example PARAM_ORDER + "12" + PARAM_ADDRESS + "5" gives
     * order=12&address=5.
     */
    public static final String PARAM_ORDER = "order=";
    public static final String PARAM_ADDRESS = "&address=";
    public static final String PARAM_PROMO_CODE = "&promo_code=";
    public static final String PARAM_MOBILE = "&mobile=";
    public static final String PARAM_PAYMENT_ID = "&payment_method_id=";
    public static final String PARAM_USER_ID = "&user_id=";
    /**
     * The two failure texts differ only by a suffix, so an equals check against ORDER_PAYMENT_FAIL
     * does not match ORDER_PAYMENT_FAILED, and a check meant to catch either must compare against
     * both.
     */
    public static final String ORDER_SUCCESS = "Payment accepted";
    public static final String ORDER_PAYMENT_FAIL = "Payment fail";
    public static final String ORDER_PAYMENT_FAILED = "Payment failed";

    // Preference key for customer

    public static String PREF_FIRST_NAME = "firstName";
    public static String PREF_LAST_NAME = "lastName";
    public static String PREF_EMAIL_ID = "emailID";
    public static String PREF_CONTACT_NO = "contactNO";
    public static String PREF_PASSWORD = "password";
    public static String PREF_TOKEN = "token";
    public static String PREF_GENDER = "gender";
    public static String PREF_CUSTOMERID = "customerID";
    public static String PREF_WISHLIST = "wishlist";
    /**
     * Its value is the same text as INTENT_PAYMENT_ADDRESS, and the two stay apart only because
     * one keys stored preferences and the other keys intent extras.
     */
    public static String PREF_ADDRESS_ID = "address";
    public static String PREF_SALT = "salt";
    public static String PREF_CART = "cart";
    public static String PREF_CUSTOMER_GROUP_ID = "customerGroupId";
    public static String PREF_IP = "ip";
    public static String PREF_STATUS = "status";
    public static String PREF_APPROVED = "approved";
    public static String PREF_ADDED_DATE = "addedDate";
    public static String PREF_BIRTHDATE = "birthDate";
    public static String PREF_STORE_ID = "storeId";
    public static String PREF_FAX = "fax";
    public static String PREF_CARTITEM = "cartItem";

    /**
     * These identifiers are strings, so compare them with equals rather than ==, and treat them as
     * numbers only after parsing.
     */
    public static String PAY_Bank = "1";
    public static String PAY_MyGate = "2";
    public static String PAY_PayYouMoney = "3";

    public static final String ISForPaymentModule = "iSForPaymentModule";

    /**
     * These are two distinct int flags, and any other value matches neither.
     */
    public static int ISCATEGORY = 1;
    public static int ISPRODUCT = 2;

    public static String FRAGMENT_ERROR = "ERROR";
    public static String FRAGMENT_CART = "CART";
    public static String FRAGMENT_VIEWALL = "VIEWALL";
    public static String FRAGMENT_SUBCATEGORY = "SUBCATEGORY";
    public static String FRAGMENT_PRODUCTDETAIL = "PRODUCTDETAIL";


    public static final int NUM_OF_COLUMNS_PAYMENT = 1;

    public static final String ProximaNovaLight = "ProximaNova-Light.otf";
    public static final String ProximaNovaRegular = "ProximaNova-Regular.otf";
    /**
     * The Medium constant names the Semibold file, not a file named Medium.
     */
    public static final String ProximaNovaMedium = "ProximaNova-Semibold.otf";
    public static final String ProximaNovaBold = "ProximaNova-Bold.otf";

}
