/*
 * Callback for MyCall.enqueue that receives the full Retrofit Response, status and body.
 */
package com.garravia.shopping.webservices;

import retrofit2.Response;

public interface MyCallback<T> {
    void success(Response<T> response);
}
