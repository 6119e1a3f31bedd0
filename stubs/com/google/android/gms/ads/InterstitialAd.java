// Stand-in for the outside Google Mobile Ads SDK: an interstitial that loads at once; show() draws nothing, so it is closed right after it opens.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public String adUnitId;
    private AdListener listener;
    public int shows;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(0);
    }

    public void show() {
        shows++;
        post(1);
        post(2);
    }

    /** event: 0 loaded, 1 opened, 2 closed. */
    private void post(final int event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (event == 0) listener.onAdLoaded();
                else if (event == 1) listener.onAdOpened();
                else listener.onAdClosed();
            }
        });
    }
}
