/*
 * getConnectivityStatus asks the system ConnectivityManager for the active network and maps its
 * state and type onto the constants below. Callers compare the result against those constants.
 * Only a connected active network yields a non-zero value.
 */
package com.lorrino.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state as a number: 0 = not connected, 1 = Wi-Fi, 2 = mobile data, 3 = any other
 * connected network (ethernet, VPN ...). Needs ACCESS_NETWORK_STATE.
 */
public class NetworkUtil {
    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;
    public static final int TYPE_OTHER = 3;

    public static int getConnectivityStatus(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported like no network rather than raising an error.
        if (connectivityManager == null) {
            return TYPE_NOT_CONNECTED;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting or is suspended counts as not connected.
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return TYPE_NOT_CONNECTED;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return TYPE_MOBILE;
        }
        return TYPE_OTHER;
    }
}
