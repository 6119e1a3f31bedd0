/*
 * Shows a popup that takes one cached native ad for the main-page result slot, renders it into a
 * container and reports each stage to analytics. All the ad work runs once in onCreate. It fetches
 * the ad from the cache, maps the ad's type to a code, reports the cache hit, builds the view,
 * then attaches and registers it. A missing source ad or a null view ends that chain with a
 * failure event. adState records how far the work got and is reported when the activity is
 * destroyed. The close button and onStop both end the screen through finish.
 */
package com.fenlenex.filemanager.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.allinone.ads.NativeAd;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd;
import com.ralrobex.spaceplus.adver.NativeAdViewFactory;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.HomeAdConfig;

public class BoostResultActivity extends BaseActivity {
    FrameLayout adContainer;
    ImageView closeButton;

    /**
     * Progress marker sent in onDestroy. It stays -1 when no cached ad was found, becomes 2 once
     * one is found, and becomes 3 only after the ad view has been added and registered.
     */
    int adState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.boost_result_dialog);
        adContainer = (FrameLayout) findViewById(R.id.boost_result_ad_container);
        closeButton = (ImageView) findViewById(R.id.boost_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventKeys.reportEvent(EventKeys.popupAdCloseNum);
                finish();
            }
        });
        // The returned AdInfo's key is compared with two keys below, so the reports show which of
        // the two keys the cached ad carries.
        AdInfo adInfo = AdLoader.getInstance().getAdFromCache(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2,"");
        if (adInfo != null ) {
            adState = 2;
            CleanerNativeAd.AdType adtype = adInfo.nativeAd.getAdType();
            // The code is "2" when the type is null or matches no branch. Content, install and
            // default types also map to "2", so only three types get a different code.
            String adType = "2";
            if (adtype != null) {
                if (adtype.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)) {
                    adType = "1";
                } else if (adtype.equals(CleanerNativeAd.AdType.DATA_CONTENT)) {
                    adType = "2";
                } else if (adtype.equals(CleanerNativeAd.AdType.DATA_INSTALL)) {
                    adType = "2";
                } else if (adtype.equals(CleanerNativeAd.AdType.DATA_DEFAULT)) {
                    adType = "2";
                } else if (adtype.equals(CleanerNativeAd.AdType.DATA_HAWK)) {
                    adType = "6";
                } else if (adtype.equals(CleanerNativeAd.AdType.DATA_MOPUB)) {
                    adType = "5";
                }
            }
            // Cache-hit counters are kept per key. An ad whose key matches neither key is still
            // shown but adds to neither counter.
            if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.equals(adInfo.key)) {
                EventKeys.reportEvent(EventKeys.popupDisplayNativeAdCacheNum);
            } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                EventKeys.reportEvent(EventKeys.popupDisplayCommonAdCacheNum);
            }
            AnalyticsTracker.getInstance().sendEvent("17", adType, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "14");
            NativeAd  nativeAd  = adInfo.sourceAd;
            // The view is built from adInfo.nativeAd, but interaction is registered on
            // adInfo.sourceAd, so both must be present. A missing source ad is reported as a
            // failure and nothing is shown.
            if(nativeAd == null){
                AnalyticsTracker.getInstance().sendEvent("17", adType, "3", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "16");
            }else{
                // Clears any earlier children so the container holds only this ad.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                View adView = NativeAdViewFactory.createAdView(SpaceApplication.getContext(), adInfo.nativeAd,
                        12, AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2);
                if (adView == null) {
                    AnalyticsTracker.getInstance().sendEvent("17", adType, "2", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "16");
                } else {
                    // This success report passes a final argument of "1" or "2" depending on which
                    // key supplied the ad. The shared show events below are sent in either case.
                    if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.equals(adInfo.key)) {
                        AnalyticsTracker.getInstance().sendEventDetailed("17", adType, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "15", "1");
                        EventKeys.reportEvent(EventKeys.popupDisplayNativeAdCacheSuc);
                    } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                        AnalyticsTracker.getInstance().sendEventDetailed("17", adType, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "15", "2");
                        EventKeys.reportEvent(EventKeys.popupDisplayCommonCacheSuccessNum);
                    }
                    EventKeys.reportEvent(EventKeys.popupAdShowNum);
                    AnalyticsTracker.getInstance().sendEvent("17", adType, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "15");

                    // Shown bookkeeping uses the main-page slot's unit id even when the ad came
                    // from the other key.
                    HomeAdConfig.notifyAdShown(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId());
                    adContainer.addView(adView);
                    // Hands the attached view to the source ad for interaction handling. adState
                    // becomes 3 only after this call.
                    nativeAd.registerViewForInteraction(adView);
                    adState = 3;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().sendEvent("17", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "1");
    }

    @Override
    public void finish() {
        // Makes the whole window transparent before finishing, so every exit path, including
        // onStop, takes the popup off screen at once.
        getWindow().getDecorView().setAlpha(0.0f);
        super.finish();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the foreground ends the popup, so it is not resumed later from the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports the final adState, which is -1, 2 or 3, once per destruction.
        AnalyticsTracker.getInstance().trackEventValue(getApplicationContext(), "Button", "act", adState);
    }
}
