/*
 * Loads a Facebook ads native ad and forwards its result and events to the shared NativeAd,
 * passing the loaded ad object on success and the network's error message on failure.
 */
package com.ralrobex.spaceplus.ad.adver.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

public class FacebookNativeSdk implements IThirdPartySDK {

	private NativeAd nativeAd;
	private Context context;
	public FacebookNativeSdk (Context context, NativeAd nativeAd){
		this.nativeAd = nativeAd;
		this.context = context;
	}

	@Override
	public void load(final String placementId) {
		// Creation and loading are posted to the main thread, so load may be called from any
		// thread but returns before the ad exists.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final com.facebook.ads.NativeAd ad = new com.facebook.ads.NativeAd(context, placementId);
				ad.setAdListener(new AdListener() {

					@Override
					public void onError(Ad ad, AdError adError) {
						nativeAd.onSDKFailed(adError.getErrorMessage());
					}

					@Override
					public void onAdLoaded(Ad ad) {
						nativeAd.onSDKSuccess(ad);
					}

					@Override
					public void onAdClicked(Ad ad) {
						nativeAd.onAdClicked();
					}

					@Override
					public void onLoggingImpression(Ad ad) {
						// Impressions come from the network's impression logging callback.
						nativeAd.onAdImpression();
					}

				});


				ad.loadAd();
			}

		});
	}

	@Override
	public String sdkName() {
		return "fb_sdk1";
	}


}
