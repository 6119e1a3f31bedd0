// Stand-in for the outside all-in-one ad SDK: callbacks of an aggregated ad.
package com.allinone.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, String error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    /** A shown full-screen ad was closed. */
    default void onAdClosed(Ad ad) {
    }
}
