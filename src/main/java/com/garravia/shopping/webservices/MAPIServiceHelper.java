/*
 * Builds the shared Retrofit client for MAPIHttpService: an OkHttp client with 60-second connect,
 * read and write timeouts, a Gson converter from GsonUtil, and the ErrorHandlingCallAdapterFactory
 * that serves the MyCall return types.
 */
package com.garravia.shopping.webservices;

import android.content.Context;

import com.garravia.shopping.constant.UrlConstant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MAPIServiceHelper {

    private MAPIHttpService mapiHttpService;
    private OkHttpClient.Builder httpClient;
    private GsonConverterFactory gsonConverterFactory;

    public MAPIServiceHelper(Context context) {
        try {
            this.httpClient = new OkHttpClient.Builder();
            this.httpClient.connectTimeout(60, TimeUnit.SECONDS);
            this.httpClient.readTimeout(60, TimeUnit.SECONDS);
            this.httpClient.writeTimeout(60, TimeUnit.SECONDS);
            this.gsonConverterFactory = GsonConverterFactory.create(GsonUtil.getGsonInstance());
            // Must run after the builder and converter fields are set, because mobileApiMethod
            // reads both.
            mobileApiMethod();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void mobileApiMethod() {
        this.mapiHttpService = new Retrofit.Builder().baseUrl(UrlConstant.APPLICATION_URL)
                .addConverterFactory(this.gsonConverterFactory)
                .addCallAdapterFactory(new ErrorHandlingCallAdapterFactory())
                .client(this.httpClient.build()).build().create(MAPIHttpService.class);
    }

    public MAPIHttpService getMAPIHttpService() {
        return this.mapiHttpService;
    }

}
