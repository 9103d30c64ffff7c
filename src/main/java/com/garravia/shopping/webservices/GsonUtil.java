/*
 * Builds a default Gson on first request and then hands back that one instance.
 */
package com.garravia.shopping.webservices;

import com.google.gson.Gson;

public class GsonUtil {

    private static Gson gson;

    /**
     * synchronized, so two threads asking at the same time cannot each build their own Gson.
     */
    public static synchronized Gson getGsonInstance() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }
}
