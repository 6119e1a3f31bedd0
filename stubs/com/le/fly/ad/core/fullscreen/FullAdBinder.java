// Stand-in for the outside "fly" ad SDK: readies its full-screen slot before an interstitial shows; it counts the calls.
package com.le.fly.ad.core.fullscreen;

public class FullAdBinder {
    public static int prepared;

    public static void prepare() {
        prepared++;
    }
}
