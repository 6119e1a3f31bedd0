// Stand-in for the outside Facebook Audience Network SDK: a native ad that loads at once, with no images and no network.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class NativeAd implements Ad {
    public final String placementId;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdLoaded(NativeAd.this);
            }
        });
    }

    public Image getAdIcon() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    /** The stand-in serves no images, so there is nothing to fetch. */
    public static void downloadAndDisplayImage(Image image, ImageView view) {
    }

    public static class Image {
    }
}
