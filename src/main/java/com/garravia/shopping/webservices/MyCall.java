/*
 * Request handle that every MAPIHttpService method returns instead of Retrofit's Call.
 */
package com.garravia.shopping.webservices;

public interface MyCall<T> {

    void cancel();

    MyCall<T> clone();

    void enqueue(MyCallback<T> myCallBack);
}
