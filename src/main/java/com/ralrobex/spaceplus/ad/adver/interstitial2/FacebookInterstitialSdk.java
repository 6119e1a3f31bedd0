/*
 * Loads a Facebook ads interstitial for a placement and relays its events to the shared NativeAd,
 * handing the loaded interstitial object to onSDKSuccess and mapping display, dismissal and click
 * to impression, close and click.
 */
package com.ralrobex.spaceplus.ad.adver.interstitial2;

import android.content.Context;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookInterstitialSdk implements IThirdPartySDK {

	private NativeAd nativeAd;
	private Context context;
	public FacebookInterstitialSdk (Context context, NativeAd nativeAd){
		this.nativeAd = nativeAd;
		this.context = context;
	}

	@Override
	public void load(String placementId) {
		final InterstitialAd interstitialAd = new InterstitialAd(context, placementId);
		interstitialAd.setAdListener(new InterstitialAdListener() {
			@Override
			public void onInterstitialDisplayed(Ad ad) {
				nativeAd.onAdImpression();
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				nativeAd.onAdClosed();
			}

			@Override
			public void onError(Ad ad, AdError adError) {
				// Detaches the listener and destroys the failed ad before reporting, so it raises
				// no further callbacks and releases its resources.
				if (interstitialAd != null) {
					interstitialAd.setAdListener(null);
					interstitialAd.destroy();
				}
				// The error detail is dropped; onSDKFailed gets an empty string.
				nativeAd.onSDKFailed("");
			}

			@Override
			public void onAdLoaded(Ad ad) {
				nativeAd.onSDKSuccess(interstitialAd);
			}

			@Override
			public void onAdClicked(Ad ad) {
				nativeAd.onAdClicked();
			}

			@Override
			public void onLoggingImpression(Ad ad) {

			}
		});
		interstitialAd.loadAd();
	}

	@Override
	public String sdkName() {
		return "fb_ins";
	}


}
