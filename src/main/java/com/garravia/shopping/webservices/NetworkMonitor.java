/*
 * Reports whether the device has any connected network, checking every interface that
 * ConnectivityManager lists.
 */
package com.garravia.shopping.webservices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {

    public static boolean isNetworkAvailable(Context context) {
        return checkNetworkConnectivity(context);
    }

    public static boolean checkNetworkConnectivity(Context context) {
        try {
            NetworkInfo[] allNetworkInfo =
                    ((ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE))
                            .getAllNetworkInfo();
            // Any connected network except MMS counts as available
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo.isConnected()&&networkInfo.getType()!= ConnectivityManager.TYPE_MOBILE_MMS) {
                    return true;
                }
            }
            // Reached when the list is empty or holds only disconnected or MMS networks.
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
