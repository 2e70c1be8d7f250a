/*
 * Decides whether the app may use the network: Wi-Fi is always allowed, other connections only
 * when the user preference permits cellular download and a network is available.
 */
package com.core.nautical.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.core.nautical.preferences.NauticalPreferences;
import com.selvimex.core.android.result.ConnectionState;

public class NetworkUtils {
    /**
     *
     * @return True if current network connection is a wifi connection.
     */
    public static boolean isOnWifi(Context context) {
        // A null context gives false rather than failing.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // No active network, as when offline, counts as not on Wi-Fi.
            return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return false;
    }

    public static boolean isAllowedFor(NauticalPreferences prefs, ConnectionState connectionState) {
        // Connected state stands for network availability.
        return isAllowed(prefs, connectionState.isWifi(), connectionState.isConnected());
    }



    public static boolean isAllowed(NauticalPreferences prefs, boolean isWifi, boolean networkAvailable) {
        //always allow wifi, otherwise check if data is allowed and is available
        return isWifi || (prefs.isCellularDownload() && networkAvailable);
    }
}
