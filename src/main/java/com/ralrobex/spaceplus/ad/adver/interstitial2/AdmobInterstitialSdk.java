/*
 * Loads a Google Mobile Ads interstitial for a placement and relays its events to the shared
 * NativeAd. A load passes the interstitial object to onSDKSuccess, a failure calls onSDKFailed
 * with an empty message, opening counts as an impression, leaving the app counts as a click, and
 * closing calls onAdClosed. Only loading happens here; showing is left to whoever receives the
 * object.
 */
package com.ralrobex.spaceplus.ad.adver.interstitial2;

import android.content.Context;
import android.util.Log;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialSdk implements IThirdPartySDK {

	private static final String TAG = "ContentValues";

	private NativeAd nativeAd;
	private Context context;
	public AdmobInterstitialSdk (Context context, NativeAd nativeAd){
		this.nativeAd = nativeAd;
		this.context = context;
	}

	@Override
	public void load(String placementId) {
		Log.i(TAG,"load admob_ins: "+placementId);
		AdRequest adRequest = new AdRequest.Builder().build();
		// A new interstitial on every call, so repeated loads produce independent ads.
		final InterstitialAd interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(placementId);
		interstitialAd.setAdListener(new AdListener(){
			public void onAdClosed() {
				nativeAd.onAdClosed();
			}

			public void onAdFailedToLoad(int errorCode) {
				Log.i(TAG,"load admob_ins 失败: "+errorCode);
				if(null != nativeAd)
					nativeAd.onSDKFailed("");
			}

			public void onAdLeftApplication() {
				nativeAd.onAdClicked();
			}

			public void onAdOpened() {
				nativeAd.onAdImpression();
				//展示admob广告
				Log.i(TAG,"展示admob广告 ");
			}

			public void onAdLoaded() {
				if(null != nativeAd)
					nativeAd.onSDKSuccess(interstitialAd);
			}

		});

		interstitialAd.loadAd(adRequest);
	}

	@Override
	public String sdkName() {
		return "am_ins";
	}


}
