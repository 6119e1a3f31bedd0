package com.ralrobex.spaceplus.boost.view.rocket;

/**
 * The rocket animation as the boost screens drive it: start it, hand it the scan result, let it
 * fly; listeners hear when it is up and when it has gone.
 */
public interface RocketCallbacks {

    void startAnimation(boolean animateEnable, RocketStateListener listener, int extra, boolean isShort, long duration);

    /** The packages being stopped; null means nothing to stop, and the rocket leaves at once. */
    void setScanResult(Object result);

    void startCleanAnimation();

    interface RocketStateListener {
        /** The rocket has gone; data is the scan result it was handed. */
        void onBoostResult(boolean success, Object data);
    }

    interface RocketUpCallback {
        void onRocketUp();
    }
}
