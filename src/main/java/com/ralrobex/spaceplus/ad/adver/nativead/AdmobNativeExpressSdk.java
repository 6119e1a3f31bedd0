/*
 * Loads a Google Mobile Ads native express view for a placement and hands the view itself to
 * NativeAd.onSDKSuccess, mapping open to an impression and leaving the app to a click.
 */
package com.ralrobex.spaceplus.ad.adver.nativead;

import android.content.Context;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdmobNativeExpressSdk implements IThirdPartySDK {

	private NativeAd nativeAd;
	private Context context;
	public AdmobNativeExpressSdk (Context context, NativeAd nativeAd){
		this.nativeAd = nativeAd;
		this.context = context;
	}

	@Override
	public void load(String placementId) {
		//加载Admob
		final NativeExpressAdView adView = new NativeExpressAdView(context);
		// Fixed size of 344 by 320 density-independent pixels; the layout that hosts the view has
		// to fit it.
		adView.setAdSize(new com.google.android.gms.ads.AdSize(344, 320));
		adView.setAdUnitId(placementId);
		adView.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (null != nativeAd)
					nativeAd.onSDKSuccess(adView);
			}

			public void onAdFailedToLoad(int errorCode) {
				if (null != nativeAd)
					nativeAd.onSDKFailed("");
			}

			public void onAdOpened() {
				nativeAd.onAdImpression();
			}

			// Closing is not reported to NativeAd.
			public void onAdClosed() {
			}

			public void onAdLeftApplication() {
				nativeAd.onAdClicked();
			}
		});
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public String sdkName() {
		return "am_sdk";
	}



}
