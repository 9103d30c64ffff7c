/*
 * Static helpers shared across screens: one app-wide progress dialog, hiding the soft keyboard,
 * reading the app version and device ID, and converting dp to pixels. The dialog sits in a single
 * static field, so showing one first dismisses any earlier one, and at most one is tracked at a
 * time.
 */
package com.garravia.shopping.constant;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class AppGlobal {

    /**
     * Holds the dialog between a show call and the matching hide call; hideProgressDialog sets it
     * back to null.
     */
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Context context) {
        try {
            // Dismissing first means two quick show calls leave one dialog, not an earlier one
            // with no reference left to hide it.
            hideProgressDialog(context);
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgressDialog(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even if dismiss threw, so the next show starts fresh.
        progressDialog = null;
    }

    public static void hidekeyboard(Activity activity) {
        // The keyboard is closed through the focused view's window token; if nothing has focus,
        // nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getAppVersion(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; a missing ID becomes an empty string.
        return deviceId == null ? "" : deviceId;
    }

    public static int dpToPx(Context context, float dp) {
        // The cast drops fractions instead of rounding: 5 dp at density 1.5 gives 7.5, which
        // becomes 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
