/*
 * Sets up the whole process: a crash handler that restarts at ShoppingActivity, a static copy of
 * the application context, SAPreferences initialized with that context, and the default font and
 * custom view styles for Calligraphy. It also holds an in-memory cart list merged by product id.
 * The analytics tracker is created lazily on first request.
 */
package com.garravia.shopping;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.garravia.shopping.extra.CustomViewWithTypefaceSupport;
import com.garravia.shopping.extra.TextField;
import com.garravia.shopping.item.CartItem;
import com.garravia.shopping.preferences.SAPreferences;
import com.garravia.shopping.webservices.GsonUtil;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MyApplication extends Application {

    private static final String TAG = "SampleCrashingApp";

    /**
     * Set in onCreate; getAppContext returns null before that runs.
     */
    private static Context context;

    public ArrayList<CartItem> cartItems = new ArrayList<>();

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        CustomActivityOnCrash.install(this);
        CustomActivityOnCrash.setRestartActivityClass(ShoppingActivity.class);
        // Must be set before SAPreferences is initialized, since that call receives this same
        // context.
        context = getApplicationContext();

        SAPreferences.getInstance().initialize(context);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(getString(R.string.celiasRegular))
                .setFontAttrId(R.attr.fontPath)
                .addCustomViewWithSetTypeface(CustomViewWithTypefaceSupport.class)
                .addCustomStyle(TextField.class, R.attr.textFieldStyle)
                .build());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can load
        // before any setup code uses them.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }



    public static synchronized Gson getGsonInstance() {
        return GsonUtil.getGsonInstance();
    }

    /**
     * Merges by product id: with a cart holding id "7" at qty 2, adding id "7" with qty 3 leaves
     * one entry at qty 5, and an unknown id is appended. The method is not synchronized.
     */
    public void addToCart(CartItem cartItem) {

        boolean isProductExist = false;

        for (CartItem item : cartItems) {
            if (cartItem.getProduct().getProduct_id().equals(item.getProduct().getProduct_id())) {

                item.setQty(item.getQty() + cartItem.getQty());
                isProductExist = true;
                break;
            }
        }

        if (!isProductExist) {
            cartItems.add(cartItem);
        }

    }

    /**
     * Synchronized so that concurrent first calls create only one tracker; later calls return the
     * same instance.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }
}
