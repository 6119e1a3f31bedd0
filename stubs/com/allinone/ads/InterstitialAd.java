// Stand-in for the outside all-in-one ad SDK: an interstitial; nothing is drawn, shows are counted.
package com.allinone.ads;

public class InterstitialAd {
    public int shows;

    public void show() {
        shows++;
    }
}
