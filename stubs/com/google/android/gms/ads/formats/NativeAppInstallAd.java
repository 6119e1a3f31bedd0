// Stand-in for the outside Google Mobile Ads SDK: a loaded app install ad (the stand-in loads none).
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
}
