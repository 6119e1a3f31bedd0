package com.ralrobex.spaceplus.util;

import android.content.BroadcastReceiver;
import android.content.Context;

public class ReceiverUtils {

    /** Unregisters the receiver; one that is null or not registered is left alone. */
    public static void unregister(Context context, BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
