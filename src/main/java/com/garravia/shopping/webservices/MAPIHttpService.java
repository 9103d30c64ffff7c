/*
 * Declares the server endpoints the app calls, as a Retrofit interface that MAPIServiceHelper
 * turns into a working client. Each method maps to one relative path resolved against the base URL
 * from UrlConstant. POST methods send their arguments as a form-urlencoded body, while GET methods
 * send no parameters. Replies are parsed by the Gson converter into the named model type, or left
 * as a raw JsonObject. Every method returns MyCall instead of Retrofit's Call, so it relies on the
 * call adapter registered in MAPIServiceHelper, and callers start each request with enqueue.
 */
package com.garravia.shopping.webservices;

import com.google.gson.JsonObject;
import com.garravia.shopping.model.AutoSuggestResponse;
import com.garravia.shopping.model.BannerResponse;
import com.garravia.shopping.model.CartResponse;
import com.garravia.shopping.model.GetpaymentResponse;
import com.garravia.shopping.model.InvoiceDetailResponse;
import com.garravia.shopping.model.InvoiceResponse;
import com.garravia.shopping.model.MainCategoryResponse;
import com.garravia.shopping.model.ProductDetailResponse;
import com.garravia.shopping.model.ProductItemResponse;
import com.garravia.shopping.model.ProductListItemResponse;
import com.garravia.shopping.model.ProfileAddressResponse;
import com.garravia.shopping.model.SearchResponse;
import com.garravia.shopping.model.SubCategoryResponse;
import com.garravia.shopping.model.UserResponse;
import com.garravia.shopping.model.response.CheckUpdateResponse;
import com.garravia.shopping.model.response.SignupOtpResponse;
import com.garravia.shopping.model.response.SignupResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MAPIHttpService {

    @FormUrlEncoded
    @POST("api/loginV1")
    MyCall<UserResponse> getLogin(@Field("email_id") String emailId,
                                     @Field("password") String password);

    /**
     * The whole signup body comes from the map; Retrofit URL-encodes each entry and throws
     * IllegalArgumentException if any key or value is null.
     */
    @FormUrlEncoded
    @POST("api/signupV1")
    MyCall<SignupResponse> getSignup(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/verify_otp")
    MyCall<SignupOtpResponse> getSignupOtpVerification(
            @Field("otp") String otp,
            @Field("hash_code") String hashCode,
            @Field("app") String app);



    /**
     * GET endpoints take no arguments, so each request is just the fixed path appended to the base
     * URL.
     */
    @GET("api/main_category")
    MyCall<MainCategoryResponse> getMainCategory();

    @FormUrlEncoded
    @POST("api/sub_category")
    MyCall<SubCategoryResponse> getSubCategory(@Field("category_id") String categoryId);

    @GET("api/banner_api")
    MyCall<BannerResponse> getBanner();

    /**
     * These three home-feed lists share ProductItemResponse, so the same parsing serves each of
     * them.
     */
    @GET("api/new_arrivel_items_api")
    MyCall<ProductItemResponse> getNewArrivelItems();

    @GET("api/deal_of_day_api")
    MyCall<ProductItemResponse> getDealOfTheDay();

    @GET("api/populer_items_api")
    MyCall<ProductItemResponse> getPopularItems();

    @FormUrlEncoded
    @POST("api/product_detail_V1")
    MyCall<ProductDetailResponse> getProductDetail(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("api/category_product_V2")
    MyCall<ProductListItemResponse> getProductList(@Field("category_id") String categoryId,
                                                   @Field("suggested") String suggested);

    /**
     * encoded = true means the map's keys and values are written to the body unchanged, so callers
     * must pre-encode them; a raw & or = inside a value would split it into extra fields.
     */
    @FormUrlEncoded
    @POST("mobile_api/Cart_v2")
    MyCall<CartResponse> getCartItemV2(@FieldMap(encoded = true) Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("api/auto_suggest")
    MyCall<AutoSuggestResponse> getAutoSuggested(
            @Field("suggested_key") String suggestedKey
    );

    /**
     * qty is an int, so Retrofit sends its decimal text, for example 2 becomes qty=2; the reply
     * has no model and must be read from the JsonObject by key.
     */
    @FormUrlEncoded
    @POST("mobile_api/AddToCart")
    MyCall<JsonObject> addTocart(@Field("product_id") String productId,
                                 @Field("qty") int qty,
                                 @Field("customer_id") String customerId);

    /**
     * Unlike getCartItemV2, this map is encoded by Retrofit, so callers pass plain values.
     */
    @FormUrlEncoded
    @POST("mobile_api/Cart/cart_detail")
    MyCall<CartResponse> getCartItem(@FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("api/getaddressV1")
    MyCall<ProfileAddressResponse> getMyAddress(@Field("customer_id") String customerId);

    @FormUrlEncoded
    @POST("api/delete_addressV1")
    MyCall<JsonObject> deleteAddress(@Field("customer_id") String customerId,
                                     @Field("address_id") String addressId);

    @FormUrlEncoded
    @POST("api/edit_addressV1")
    MyCall<JsonObject> editMyAddress(@FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("api/add_addressV1")
    MyCall<JsonObject> addAddress(@FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("api/search_productV1")
    MyCall<SearchResponse> getsearch(@Field("product_name") String productName);

    @FormUrlEncoded
    @POST("api/get_invoice_V1")
    MyCall<InvoiceResponse> getMyOrder(@Field("customer_id") String customerId);

    @FormUrlEncoded
    @POST("mobile_api/UpdateProfile/edit_profile_V1")
    MyCall<JsonObject> editProfile(@FieldMap Map<String, Object> map
    );

    /**
     * Posts to the UpdateProfile path, not api/verify_otp, so this OTP check is separate from the
     * signup one.
     */
    @FormUrlEncoded
    @POST("mobile_api/UpdateProfile/verify_otp")
    MyCall<JsonObject> editProfileOTP(@Field("hash_code") String hashCode,
                                      @Field("otp") String otp);

    @FormUrlEncoded
    @POST("api/change_passwordV1")
    MyCall<JsonObject> changePassword(@FieldMap Map<String, Object> map
    );

    @FormUrlEncoded
    @POST("api/get_invoice_detail_V1")
    MyCall<InvoiceDetailResponse> getMyOrderDetail(@Field("customer_id") String customerId,
                                                   @Field("invoice_id") String invoiceId);

    /**
     * order_amount is a String, so the caller decides how the number is formatted before sending.
     */
    @FormUrlEncoded
    @POST("api/get_payment_method_v1")
    MyCall<GetpaymentResponse> getPaymentGateway(@Field("order_amount") String orderAmount);

    @FormUrlEncoded
    @POST("api/forgot_passwordV1")
    MyCall<JsonObject> getForgotPassword(@Field("user") String user);

    @FormUrlEncoded
    @POST("api/check_update_V1")
    MyCall<CheckUpdateResponse> checkVersion(@FieldMap Map<String, Object> map
    );


}
