package com.ralsadex.framework.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.framework.log.NLog;

/**
 * The network sensor: once registered, it follows the system's connectivity broadcasts and logs
 * each change of the active network.
 */
public class NetworkHelper {
    private static final NetworkHelper helper = new NetworkHelper();
    private BroadcastReceiver sensor;

    public static NetworkHelper sharedHelper() {
        return helper;
    }

    /** Registers the sensor on context; a second call does nothing. */
    public synchronized void registerNetworkSensor(Context context) {
        if (sensor != null) {
            return;
        }
        sensor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                NLog.i("NetworkHelper", "network %s", info != null && info.isConnected() ? info.getTypeName() : "none");
            }
        };
        context.registerReceiver(sensor, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
