// Stand-in for the outside Facebook Audience Network SDK: callbacks of an interstitial.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
