/*
 * Answers connectivity questions through ConnectivityManager, returning false rather than throwing
 * when the service, network data or a call fails.
 */
package app.ads.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import app.util.text.StringDecoder;

public class NetworkUtils {
    /**
     * Returns true on the first network whose info reports connected, skipping networks with no
     * info; connected never changes, so falling out of the loop or an exception yields false.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
            if (connMgr == null) {
                return false;
            }
            Network[] networks = connMgr.getAllNetworks();
            if(networks == null)  {
                return false;
            }

            for(int i=0; i<networks.length; i++) {
                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                if(networkInfo == null) {
                    continue;
                }
                if(networkInfo.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connected;
    }

    /**
     * True only when the active network is available, of Wi-Fi type and connected; the second
     * lookup is null-checked again because the active network may change between calls.
     */
    public static boolean isWifiConnected(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(StringDecoder.decode(""));
            NetworkInfo activeWifiInfo = cm.getActiveNetworkInfo();
            if (activeWifiInfo == null || !activeWifiInfo.isAvailable()) {
                return false;
            }

            NetworkInfo active = cm.getActiveNetworkInfo();
            return active != null && active.getType() == ConnectivityManager.TYPE_WIFI && active.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
