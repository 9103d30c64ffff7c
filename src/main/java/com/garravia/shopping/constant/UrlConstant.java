/*
 * Builds endpoint strings by appending paths to two bases; PAYMENT_PROCESS_API ends in a question
 * mark, so a query from AppConstant's PARAM_ pieces, led by PARAM_ORDER, appends directly. The
 * first base comes from the system property "shop.url" (default https://shop.example/).
 */
package com.garravia.shopping.constant;

public class UrlConstant {

    public static final String APPLICATION_URL = System.getProperty("shop.url", "https://shop.example/");

 //for Payment Module
    public static final String NEW_BASE_URL = APPLICATION_URL + "mobile_api/";

    public static final String BANKPAYMENT_API = APPLICATION_URL + "mobile/bank_payment";
    public static final String CHECKOUT_API = APPLICATION_URL + "mobile/checkout";

    public static final String PAYMENT_PROCESS_API = NEW_BASE_URL + "PaymentProcess?";
    public static final String PAYMENT_STATUS_API = NEW_BASE_URL + "PaymentFinalStatus";

}
