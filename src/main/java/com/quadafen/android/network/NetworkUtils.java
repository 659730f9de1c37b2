/*
 * Maps the device's active network to a NetworkType by asking the ConnectivityManager obtained
 * from the given Context.
 */
package com.quadafen.android.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadafen.net.NetworkType;

public class NetworkUtils {

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // No active network gives None.
        if (activeNetwork == null) {
            return NetworkType.None;
        }
        int activeType = activeNetwork.getType();

        switch (activeType) {
            case android.net.ConnectivityManager.TYPE_WIFI:
                return NetworkType.Wifi;
            case android.net.ConnectivityManager.TYPE_MOBILE:
                return NetworkType.Cellular;
            // Any active type other than Wi-Fi or mobile also gives None.
            default:
                return NetworkType.None;
        }
    }

    private NetworkUtils() {
    }
}
