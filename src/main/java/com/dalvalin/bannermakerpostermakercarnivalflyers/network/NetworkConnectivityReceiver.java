/*
 * Reports whether the device has a connected active network, using the app-wide Context from App
 * so callers need none; no active network at all counts as offline.
 */
package com.dalvalin.bannermakerpostermakercarnivalflyers.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvalin.bannermakerpostermakercarnivalflyers.App;

public class NetworkConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
