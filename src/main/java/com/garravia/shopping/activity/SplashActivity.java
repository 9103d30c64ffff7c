/*
 * Shows the splash layout, clears any stored user session, and after a fixed delay opens
 * ShoppingActivity and closes itself. onCreate posts the delayed launch through the activity's
 * Handler first, then runs the session clearing synchronously. onDestroy drops the pending launch
 * so a splash closed early opens nothing.
 */
package com.garravia.shopping.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garravia.shopping.R;
import com.garravia.shopping.ShoppingActivity;
import com.garravia.shopping.item.UserItem;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.util.MyPreference;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the main screen opens; startApp reads it when it posts the
     * runnable.
     */
    int SPLASH_TIME_OUT = 3000;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        startApp();
        logout();
    }

    private void subscribeToPushService() {
        FirebaseMessaging.getInstance().subscribeToTopic("SMART-AFRO-SHOPPING");
        Log.d("AndroidBash", "Subscribed");
        String token = FirebaseInstanceId.getInstance().getToken();
        SAPreferences.getInstance().edit().putString(SAPreferences.PREF_REGISTRATION_ID, token).apply();
        Log.d("AndroidBash", token + "");
    }

    private void logout() {
        try {
            UserItem userdata = new MyPreference(getApplicationContext()).getUser(this);

            // Only a stored user with a nonzero id triggers clearing. The login flag is set false,
            // then MyPreference data is deleted. A null user or id 0 leaves both stores as they
            // are.
            if (userdata != null && userdata.getId() != 0) {
                SAPreferences.getInstance().edit().setUserLogin(false).apply();
                new MyPreference(this).deletePref();
            }

            Boolean pref = SAPreferences.getInstance().isUserLogin();
            Log.d("SplashActivity", "pref:" + pref);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void startApp() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, ShoppingActivity.class));
                // finish() takes the splash off the back stack, so Back from the main screen does
                // not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so a splash destroyed before
        // the 3000 ms elapse never starts ShoppingActivity.
        handler.removeCallbacksAndMessages(null);
    }
}
