/*
 * Lazily creates one shared MAPIServiceHelper and hands out its MAPIHttpService, with a variant
 * that shows a progress dialog first.
 */
package com.garravia.shopping.webservices;

import android.content.Context;

import com.garravia.shopping.MyApplication;
import com.garravia.shopping.constant.AppGlobal;

public class RetrofitApi {

    private static MAPIServiceHelper mapiServiceHelper;


    public static MAPIHttpService getHttpService(Context context, String msg) {
        // The dialog is shown before any request is made; nothing in this class closes it.
        AppGlobal.showProgressDialog(context);
        return getMAPIHttpService();
    }

    public static MAPIHttpService getMAPIHttpService() {
        return getMAPIServiceHelper().getMAPIHttpService();
    }

    public static MAPIServiceHelper getMAPIServiceHelper() {
        // Locking on MyApplication.class lets concurrent first calls build only one helper, which
        // is then reused for the life of the process.
        synchronized (MyApplication.class) {
            if (mapiServiceHelper == null) {
                mapiServiceHelper = new MAPIServiceHelper(MyApplication.getAppContext());
            }
        }
        return mapiServiceHelper;
    }

}
