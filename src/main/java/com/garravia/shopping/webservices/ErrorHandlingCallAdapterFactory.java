/*
 * Retrofit asks get for each service method's return type. Only MyCall gets an adapter, which
 * wraps the Retrofit Call so that every answer is handled on the main thread.
 */
package com.garravia.shopping.webservices;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garravia.shopping.MyApplication;
import com.garravia.shopping.constant.AppGlobal;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets MAPIHttpService return MyCall: answers reach MyCallback.success on the main thread, the
 * progress dialog is hidden when the answer or the failure comes, and a failure or an unsuccessful
 * answer is told to the user instead.
 */
public class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    /**
     * Returning null tells Retrofit that this factory does not handle the type, so Retrofit goes
     * on to the next adapter factory.
     */
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != MyCall.class) {
            return null;
        }
        // Takes T from MyCall<T>, so MyCall<UserResponse> yields UserResponse, the type the
        // converter parses the body into. A raw MyCall with no type argument makes the cast fail.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, MyCall<Object>>() {
            @Override
            public Type responseType() {
                return responseType;
            }

            @Override
            public MyCall<Object> adapt(Call<Object> call) {
                return new MyCallAdapter<>(call);
            }
        };
    }

    static class MyCallAdapter<T> implements MyCall<T> {
        private final Call<T> call;
        /**
         * Bound to the main looper. Both enqueue callbacks post their work here, so the dialog and
         * the Toast are touched only on the UI thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        MyCallAdapter(Call<T> call) {
            this.call = call;
        }

        @Override
        public void cancel() {
            call.cancel();
        }

        @Override
        public MyCall<T> clone() {
            // Clones the inner Call, because a Retrofit Call can be executed only once. A fresh
            // wrapper around the clone can then be enqueued again.
            return new MyCallAdapter<>(call.clone());
        }

        @Override
        public void enqueue(final MyCallback<T> myCallBack) {
            // The inner Call's callbacks may arrive on a background thread, so neither callback
            // touches the UI directly.
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, final Response<T> response) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppGlobal.hideProgressDialog(MyApplication.getAppContext());
                            // success runs only for a 2xx answer that has a body. A 500, or a 200
                            // with an empty body, becomes a Toast instead. For example, a 500
                            // shows "Something went wrong (500). Please try again.", and
                            // myCallBack is never called for it.
                            if (response.isSuccessful() && response.body() != null) {
                                myCallBack.success(response);
                            } else {
                                tellUser("Something went wrong (" + response.code() + "). Please try again.");
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    // The stack trace is printed on the calling thread before the post. The user
                    // sees only the generic connection message.
                    t.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppGlobal.hideProgressDialog(MyApplication.getAppContext());
                            tellUser("Unable to reach the server. Please check your connection.");
                        }
                    });
                }
            });
        }

        private void tellUser(String message) {
            Toast.makeText(MyApplication.getAppContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
