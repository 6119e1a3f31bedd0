/*
 * Shows a loaded full-screen ad by unwrapping the ad object held by the NativeAd passed in. It
 * then calls show on whichever of the three supported interstitial types it is. An unknown type or
 * a missing object throws only in debug builds; otherwise it is ignored.
 */
package com.ralrobex.spaceplus.ad.adver.interstitial;

import com.allinone.ads.NativeAd;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.google.android.gms.ads.InterstitialAd;
import com.le.fly.ad.core.fullscreen.FullAdBinder;

/**
 * 全屏广告展示者
 *
 */
public class InterstitialAdShower {

	private NativeAd nativeAd;
	
    public InterstitialAdShower(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
	
	public void show(AdKey adKey) {
	    // nativeAd must be non-null here, or this call throws NullPointerException.
	    Object adDataObject = nativeAd.getAdObject();
		if(adDataObject != null){
			if(adDataObject instanceof InterstitialAd){
				((InterstitialAd)adDataObject).show();
			} else if(adDataObject instanceof com.facebook.ads.InterstitialAd){
				// Runs before the Facebook interstitial's show call, only for that type.
				FullAdBinder.prepare();
				((com.facebook.ads.InterstitialAd)adDataObject).show();
			} else if(adDataObject instanceof com.allinone.ads.InterstitialAd){
				((com.allinone.ads.InterstitialAd)adDataObject).show();
			} else {
				String message = "Unexcpected type of Ad" + adDataObject.getClass().getName();
				// In release builds the message is built but nothing is shown or thrown.
				if(DebugUtils.isDebug()){
					throw new IllegalStateException(message);
				}
			}
		} else {
			if(DebugUtils.isDebug()){
				throw new IllegalStateException("Unexcpected null ad data");
			}
		}
	}
}
