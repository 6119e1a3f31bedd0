package com.ralrobex.spaceplus.boost.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener that the screen went off or that the user unlocked it.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    public interface ScreenStateListener {
        void onScreenOff();

        void onUserPresent();
    }

    private final ScreenStateListener listener;

    public ScreenBroadcastReceiver(ScreenStateListener listener) {
        this.listener = listener;
    }

    /** Registers a receiver for the listener and returns it, for the caller to unregister. */
    public static BroadcastReceiver register(Context context, ScreenStateListener listener) {
        ScreenBroadcastReceiver receiver = new ScreenBroadcastReceiver(listener);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            listener.onScreenOff();
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            listener.onUserPresent();
        }
    }
}
