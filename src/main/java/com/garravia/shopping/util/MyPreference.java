/*
 * Stores the push token and a user record in the app's default SharedPreferences; the user is
 * saved as the text of UserItem.toString() and read back by parsing that text as a JSON object.
 */
package com.garravia.shopping.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.garravia.shopping.item.UserItem;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPreference {

    private static final String KEY_FCM_TOKEN= "fcm-token";
    private static final String KEY_USER = "user";

    private SharedPreferences mPreferences;

    public MyPreference(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setFcmToken(String token) {
        // commit writes synchronously, unlike the apply used by deletePref.
        mPreferences.edit().putString(KEY_FCM_TOKEN,token).commit();
    }

    public String getFcmToken() {
        return mPreferences.getString(KEY_FCM_TOKEN,"");
    }

    public void setUser(UserItem item) {
        mPreferences.edit().putString(KEY_USER,item.toString()).commit();
    }

    public void deletePref() {
        mPreferences.edit().clear().apply();
    }

    public UserItem getUser(Context context) {
        UserItem item = null;
        try {
            item = new UserItem();
            item.fromJson(new JSONObject(
                    mPreferences.getString(KEY_USER,item.toString())
            ));
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }
}
