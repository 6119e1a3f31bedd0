/*
 * Holds one cached ad with its AdKey and the moment it was built, and judges expiry from that
 * moment. The lifetime in milliseconds comes from nativeAd.getDownloadCount(), or is 55 minutes
 * when there is no native ad.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.os.SystemClock;

import com.allinone.ads.NativeAd;
import com.ralrobex.spaceplus.ad.adver.interstitial.InterstitialAdShower;

public class AdInfo {

    public CleanerNativeAd nativeAd;
    public final AdKey key;
    public AdKey placement = null;
    /**
     * The time comes from elapsedRealtime, which is monotonic and ignores wall-clock changes, so
     * expiry cannot jump when the device time is changed.
     */
    private long createTime = SystemClock.elapsedRealtime();
    public NativeAd sourceAd;
    public int retryCount;
    public InterstitialAdShower adLoader;
    public AdInfo(AdKey key, CleanerNativeAd nativeAd) {
        this.nativeAd = nativeAd;
        this.key = key;
    }

    public boolean isExpired() {
        boolean isExpired = false;
        if (nativeAd != null) {
            // For example, a NativeAdWrapper reports 3,300,000 ms, so an ad created at 10,000 is
            // expired from 3,310,000 on.
            isExpired = SystemClock.elapsedRealtime() - createTime >= nativeAd.getDownloadCount();
        }else{
            isExpired = SystemClock.elapsedRealtime() - createTime >= 55*1000*60;// 默认 55 分钟过期
        }
        return isExpired;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "adKey=" + key +
                ", mNativeAd=" + nativeAd +
                ", lastCreateTime=" + createTime +
                '}';
    }

    /**
     * Returns the milliseconds left before isExpired becomes true; the result is negative once it
     * has.
     */
    public long getRemainingTime(){
       return nativeAd!=null?(createTime+nativeAd.getDownloadCount() - SystemClock.elapsedRealtime()):(createTime+55*1000*60 - SystemClock.elapsedRealtime());
    }
}
