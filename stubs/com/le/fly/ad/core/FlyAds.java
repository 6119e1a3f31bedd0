// Stand-in for the outside "fly" ad SDK: its start-up call; it keeps what it was started with.
package com.le.fly.ad.core;

import android.content.Context;

public class FlyAds {
    public static String appId;
    public static FlyConfig config;

    public static void init(Context context, String appId, FlyConfig config) {
        FlyAds.appId = appId;
        FlyAds.config = config;
    }
}
