/*
 * Turns each broadcast into a yes-or-no connectivity answer: onReceive ignores the intent, asks
 * ConnectivityManager for the active network, and passes the result to the subclass's
 * onNetworkChanged.
 */
package com.downloader.privatebrowser.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public abstract class NetworkReceiver extends BroadcastReceiver {
    private static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service there is nothing to query, so this reports disconnected.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    @Override
    public void onReceive(@NonNull Context context, Intent intent) {
        boolean connected = isNetworkAvailable(context);
        onNetworkChanged(connected);
    }

    public abstract void onNetworkChanged(boolean connected);
}
