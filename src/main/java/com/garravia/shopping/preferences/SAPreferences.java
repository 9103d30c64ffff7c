/*
 * Wraps one private SharedPreferences file in a process-wide singleton that reads login, customer
 * and cart values and writes them through MyPreferenceEditor. initialize must run with a Context
 * before any read or edit, since every accessor uses the preferences field it sets. The cart is
 * stored as a Gson JSON string of a map from string key to CartItemV2, and its size is kept under
 * a separate count key.
 */
package com.garravia.shopping.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garravia.shopping.MyApplication;
import com.garravia.shopping.constant.AppConstant;
import com.garravia.shopping.model.request.CartItemV2;

import java.util.Map;

public class SAPreferences {
    private static final String PREFS_NAME = "GarraViaPrefs";
    public static final String PREF_CART_ITEM = "cartItem";
    public static final String PREF_ADD_TO_CART_CLICK = "addToCartClick";
    public static String PREF_REMINDME_VERSION_TIME = "prefRemindVersionTime";
    public static String PREF_REGISTRATION_ID = "token";
    private static SAPreferences Instance = null;
    private static String PREF_IS_USER_LOGIN = "isUserLogin";

    /**
     * Written by saveCartItemsV4Count and read by getCartItemsCount; it matches the stored map's
     * size when the map is saved through saveCartItemsV4.
     */
    private static final String PREF_CART_ITEM_COUNT = "cartItemCount";

    private SharedPreferences preferences;

    public static SAPreferences getInstance() {
        // The lock makes concurrent first calls create a single instance.
        synchronized (SAPreferences.class) {
            if (Instance == null) {
                Instance = new SAPreferences();
            }
        }
        return Instance;
    }

    public void initialize(Context context) {
        // Replaces the backing preferences on each call; MODE_PRIVATE keeps the file to this app.
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    @VisibleForTesting
    public static void setInstance(SAPreferences preferences) {
    }

    /**
     * Each call returns a fresh wrapper around a new Editor; changes stay pending until apply is
     * called on that wrapper.
     */
    public MyPreferenceEditor edit() {
        return new MyPreferenceEditor(preferences.edit());
    }

    /**
     * A missing key gives an empty string rather than null.
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public Boolean isUserLogin() {
        return preferences.getBoolean(PREF_IS_USER_LOGIN, false);
    }

    public String getCustomerId() {
        return preferences.getString(AppConstant.PREF_CUSTOMERID, "");
    }

    public int getCartItemsCount() {
        return preferences.getInt(PREF_CART_ITEM_COUNT, 0);
    }

    @Nullable
    public Map<String, CartItemV2> getCartItems() {
        Map<String, CartItemV2> arrCartItemV4 = null;
        try {
            // A missing key yields the empty string, which Gson parses to null, so callers get
            // null in that case and on malformed JSON.
            arrCartItemV4 = MyApplication.getGsonInstance().fromJson(preferences.getString(PREF_CART_ITEM, ""), new TypeToken<Map<String, CartItemV2>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return arrCartItemV4;
    }

    /**
     * Thin delegate over SharedPreferences.Editor; the put methods return the underlying editor,
     * and the wrapper's apply commits the same pending changes.
     */
    public static class MyPreferenceEditor {
        SharedPreferences.Editor prefEditor;

        private MyPreferenceEditor(SharedPreferences.Editor prefEditor) {
            this.prefEditor = prefEditor;
        }

        public SharedPreferences.Editor remove(String key) {
            return prefEditor.remove(key);
        }

        public void apply() {
            prefEditor.apply();
        }

        public SharedPreferences.Editor putInt(String KEY, int pref) {
            return prefEditor.putInt(KEY, pref);
        }

        public SharedPreferences.Editor putBoolean(String key, boolean value) {
            return prefEditor.putBoolean(key, value);
        }

        public SharedPreferences.Editor putString(String key, String value) {
            return prefEditor.putString(key, value);
        }

        public SharedPreferences.Editor putLong(String KEY, long pref) {
            return prefEditor.putLong(KEY, pref);
        }

        public SharedPreferences.Editor putFloat(String KEY, float pref) {
            return prefEditor.putFloat(KEY, pref);
        }

        public SharedPreferences.Editor setUserLogin(boolean userLogin) {
            return prefEditor.putBoolean(PREF_IS_USER_LOGIN, userLogin);
        }

        public SharedPreferences.Editor saveCustomerId(String customerId) {
            return prefEditor.putString(AppConstant.PREF_CUSTOMERID, customerId);
        }

        public SharedPreferences.Editor saveCartItemsV4(Map<String, CartItemV2> arrCartItemV4) {
            // The JSON is applied at once, but the count put below stays pending on this editor
            // until the caller applies again, as AddToCartHandler.save does. A null map is written
            // as JSON null with a count of 0.
            prefEditor.putString(SAPreferences.PREF_CART_ITEM, MyApplication.getGsonInstance().toJson(arrCartItemV4)).apply();
            saveCartItemsV4Count(arrCartItemV4 == null ? 0 : arrCartItemV4.size());
            return prefEditor;
        }

        public SharedPreferences.Editor saveCartItemsV4Count(int cartItemsCountV4) {
            return prefEditor.putInt(SAPreferences.PREF_CART_ITEM_COUNT, cartItemsCountV4);
        }
    }
}
