// Stand-in for the outside Facebook Audience Network SDK: an interstitial that loads at once; show() draws nothing, so it is dismissed right after it is displayed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public final String placementId;
    private InterstitialAdListener listener;
    public int shows;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(0);
    }

    public void show() {
        shows++;
        post(1);
        post(2);
    }

    public void destroy() {
        listener = null;
    }

    /** event: 0 loaded, 1 displayed, 2 dismissed. */
    private void post(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (event == 0) listener.onAdLoaded(InterstitialAd.this);
                else if (event == 1) listener.onInterstitialDisplayed(InterstitialAd.this);
                else listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
    }
}
