/*
 * Shows the outcome of a compress or extract job. When a cached native ad, a network connection
 * and the ad switch all allow it, the page slides the result block up over two seconds and then
 * places the ad below it. onCreate binds the views, reads the result from the intent, registers a
 * receiver for system-dialog closes and starts the animation; the animation's end, or a later
 * onResume, calls showAd. The back button, the back key and the receiver share the flags
 * animationStarted, animationEnded and reportPending, so that leaving during the animation is
 * reported once, by result type. Each ad decision also sends an analytics event.
 */
package com.fenlenex.filemanager.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allinone.ads.NativeAd;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.adver.NativeAdViewFactory;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.fenlenex.filemanager.R;

/**
 * 压缩与解压结果页
 *
 */
public class CompressAndExtractActivity extends BaseActivity {

    /**
     * Container for the native ad view; showAd empties it before adding a new view.
     */
    private FrameLayout adLayout;
    private ImageView resultImage;
    private ImageView backButton;
    private TextView titleView;
    private LinearLayout centerLayout;

    /**
     * Set only when the slide animation finishes; together with animationStarted it bounds the
     * window in which a back, home or recents exit is reported.
     */
    private boolean animationEnded = false;
    /**
     * Becomes true only once startResultAnimation has run; it stays false when onCreate decides no
     * ad will be shown, so exits then send no report.
     */
    private boolean animationStarted = false;
    /**
     * Result code from the intent: 1 compress ok, 2 compress failed, 3 extract ok, 4 extract
     * failed, 0 unknown; exit reports pick the compress or extract event family from it.
     */
    private int resultType = 0;
    /**
     * False until the first onResume, which only arms it, so showAd is reached from onResume only
     * on the second and later resumes.
     */
    private boolean adPending = false;
    /**
     * Cleared by an exit report so that the home and recents receiver sends at most one.
     */
    private boolean reportPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compress_and_extract);
        adPending = false;
        // Views must be bound first because readResultIntent writes into resultImage and
        // titleView.
        initViews();
        readResultIntent();
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Paired with unregisterReceiver in onDestroy.
        this.registerReceiver(closeDialogReceiver, intentFilter);
        // The ad switch is read with a default of 1, so it is on unless stored as 0; all three
        // conditions must hold to start the animation that later shows the ad.
        if (AdAvailability.hasAdForKey(AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1) && AdAvailability.isNetworkConnected() && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_compress_ad_open_0126", 1) != 0) {
            startResultAnimation();
        } else {
            // No animation runs, so exits from this page send no exit report.
            animationStarted = false;
            // Reports why no ad is shown: one code when an ad is cached but the device is offline,
            // another when it is online but nothing is cached; nothing is sent when the switch is
            // off or both checks fail.
            if (AdAvailability.hasAdForKey(AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1) && !AdAvailability.isNetworkConnected() && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_compress_ad_open_0126", 1) != 0) {
                AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "91");
            } else if (!AdAvailability.hasAdForKey(AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1) && AdAvailability.isNetworkConnected() && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_compress_ad_open_0126", 1) != 0) {
                AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "92");
            }
        }
    }

    /**
     * Converts dp to pixels, rounding to nearest: 200 dp at density 2.75 gives 550.5, which the
     * cast truncates to 550.
     */
    private int dpToPx(float dpi) {
        float density = getResources().getDisplayMetrics().density;
        return (int)(dpi * density + 0.5f);
    }

    /**
     * Slides centerLayout up by 200 dp over 2000 ms, once, and keeps the end position through
     * fillAfter; the end handler sets animationEnded and calls showAd, the usual way the ad
     * appears.
     */
    private void startResultAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -dpToPx(200f));
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEnded = true;
                showAd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Set before the animation starts, so the exit handlers treat the whole two seconds as the
        // animation window.
        animationStarted = true;
        centerLayout.startAnimation(translateAnimation);
    }

    private void showAd() {

        // The ad is shown only while the activity is live and resumed, online, and with the switch
        // on; otherwise this block is skipped and only the trailing reason reports run.
        if (!isFinishing() && !isDestroyed() && isResumed() && AdAvailability.isNetworkConnected() && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_compress_ad_open_0126", 1) != 0) {
            // Reads this placement's ad from the loader cache; null means nothing is cached and is
            // reported in the else branch.
            AdInfo adInfo = AdLoader.getInstance().getAdFromCache(AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1, "");
            if (adInfo != null) {
                CleanerNativeAd.AdType adType = adInfo.nativeAd.getAdType();
                // Maps the ad's network type to a report code; a null or unlisted type keeps "2".
                String adTypeString = "2";
                if (adType != null) {
                    if (adType.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)) {
                        adTypeString = "1";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_CONTENT)) {
                        adTypeString = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_INSTALL)) {
                        adTypeString = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_DEFAULT)) {
                        adTypeString = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_HAWK)) {
                        adTypeString = "6";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_MOPUB)) {
                        adTypeString = "5";
                    }
                }
                if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                } else {

                }
                // Sent before the source-ad and view checks, so it goes out even when the ad then
                // fails to render.
                AnalyticsTracker.getInstance().sendEvent("14", adTypeString, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "14");
                NativeAd sourceAd = adInfo.sourceAd;
                // Without the source ad the view cannot be registered for interaction, so it
                // reports failure reason "3" and stops before touching adLayout.
                if (sourceAd == null) {
                    AnalyticsTracker.getInstance().sendEvent("14", adTypeString, "3", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "16");
                    return;
                }
                if (adLayout == null) {
                    return;
                }

                // Emptied before inflating, so repeated calls from the animation end and from
                // onResume do not stack ad views.
                adLayout.removeAllViews();

                View view = NativeAdViewFactory.createAdView(SpaceApplication.getContext(), adInfo.nativeAd, 13, AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1);
                // A null view from the factory is reported with failure reason "2", leaving the
                // emptied container without an ad.
                if (view == null) {
                    AnalyticsTracker.getInstance().sendEvent("14", adTypeString, "2", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "16");
                    return;
                }

                // The detailed event records which placement key the cached ad carries, while the
                // report still uses this page's ad unit id.
                if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                    AnalyticsTracker.getInstance().sendEventDetailed("14", adTypeString, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15", "1");
                } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                    AnalyticsTracker.getInstance().sendEventDetailed("14", adTypeString, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15", "2");
                }
                AnalyticsTracker.getInstance().sendEvent("14", adTypeString, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "15");

                // Made visible only once a view exists, then registered so that taps on it reach
                // the ad.
                adLayout.setVisibility(View.VISIBLE);
                adLayout.addView(view);
                sourceAd.registerViewForInteraction(view);
            } else {
                AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "92");
            }
        }

        // Runs whether or not the block above ran, repeating the same two reason reports as
        // onCreate.
        if (AdAvailability.hasAdForKey(AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1) && !AdAvailability.isNetworkConnected() && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_compress_ad_open_0126", 1) != 0) {
            AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "91");
        } else if (!AdAvailability.hasAdForKey(AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1) && AdAvailability.isNetworkConnected() && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_compress_ad_open_0126", 1) != 0) {
            AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "92");
        }
    }

    /**
     * Sets the icon, title and resultType from the "compress_or_uncompress" extra, and sends an
     * entry event plus a per-result event for compress or extract. A missing intent, a missing
     * extra or an unknown value leaves the layout defaults and resultType 0, so later exit reports
     * send nothing.
     */
    private void readResultIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String resultStatus = intent.getStringExtra("compress_or_uncompress");
            if (resultStatus != null) {
                switch (resultStatus) {
                    case "compress_succeed":
                        resultImage.setImageResource(R.drawable.successfully_extracted);
                        titleView.setText(R.string.main_zip_the_file_successfully);
                        AnalyticsTracker.getInstance().sendEventWithLabel("1400", "1400", "1");
                        AnalyticsTracker.getInstance().sendEventWithLabel("1400", "14011", "1");
                        resultType = 1;
                        break;

                    case "compress_unsucceed":
                        resultImage.setImageResource(R.drawable.unsuccessfully_extracted);
                        titleView.setText(R.string.main_zip_the_file_failed);
                        AnalyticsTracker.getInstance().sendEventWithLabel("1400", "1400", "1");
                        AnalyticsTracker.getInstance().sendEventWithLabel("1400", "14012", "1");
                        resultType = 2;
                        break;

                    case "uncompress_succeed":
                        resultImage.setImageResource(R.drawable.successfully_extracted);
                        titleView.setText(R.string.main_unzip_the_file_successfully);
                        AnalyticsTracker.getInstance().sendEventWithLabel("1500", "1500", "1");
                        AnalyticsTracker.getInstance().sendEventWithLabel("1500", "15011", "1");
                        resultType = 3;
                        break;

                    case "uncompress_unsucceed":
                        resultImage.setImageResource(R.drawable.unsuccessfully_extracted);
                        titleView.setText(R.string.main_unzip_the_file_failed);
                        AnalyticsTracker.getInstance().sendEventWithLabel("1500", "1500", "1");
                        AnalyticsTracker.getInstance().sendEventWithLabel("1500", "15012", "1");
                        resultType = 4;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    private void initViews() {
        adLayout = (FrameLayout) findViewById(R.id.fl_compress_ad_layout);
        resultImage = (ImageView) findViewById(R.id.iv_result);
        backButton = (ImageView) findViewById(R.id.iv_back);
        centerLayout = (LinearLayout) findViewById(R.id.ll_center_layout);
        titleView = (TextView) findViewById(R.id.tv_title);

        // The button reports an exit only inside the animation window, then finishes the activity
        // in every case.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!animationEnded && animationStarted) {
                    reportPending = false;
                    if (resultType == 1 || resultType == 2) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("1400", "14021", "2");
                    } else if (resultType == 3 || resultType == 4) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("1500", "15021", "2");
                    }
                }
                finish();
            }
        });
    }

    /**
     * Listens for the broadcast sent when system dialogs close and reads its "reason" extra. Home
     * key and recent apps each send their own event, only while the animation runs and only once
     * per activity through reportPending; other reasons are ignored.
     */
    private final BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";

        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";//多任务

        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";//Home键

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                    if (reportPending && !animationEnded && animationStarted) {
                        reportPending = false;
                        if (resultType == 1 || resultType == 2) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("1400", "14022", "2");
                        } else if (resultType == 3 || resultType == 4) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("1500", "15022", "2");
                        }
                    }
                } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                    if (reportPending && !animationEnded && animationStarted) {
                        reportPending = false;
                        if (resultType == 1 || resultType == 2) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("1400", "14023", "2");
                        } else if (resultType == 3 || resultType == 4) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("1500", "15023", "2");
                        }
                    }
                }
            }
        }
    };

    /**
     * Sends a page-show event on every resume. From the second resume on, if the ad can still be
     * shown, it stops a running animation, places centerLayout above the ad container and shows
     * the ad at once; otherwise it arms adPending for the next resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "1");
        if (adPending && SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_compress_ad_open_0126", 1) != 0 && AdAvailability.isNetworkConnected() && AdAvailability.hasAdForKey(AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1)) {
            // Clearing the animation removes the kept slide offset, so centerLayout is laid out
            // above the ad container instead, leaving room for the ad.
            if (!animationEnded) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ABOVE, R.id.fl_compress_ad_layout);
                centerLayout.clearAnimation();
                centerLayout.setLayoutParams(params);
            }
            showAd();
        } else {
            adPending = true;
        }
    }

    @Override
    protected void onDestroy() {
        adPending = false;
        // Unregisters the receiver registered in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        this.unregisterReceiver(closeDialogReceiver);
        resultType = 0;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mirrors the back button: a back key inside the animation window reports an exit by result
     * type, and the key is then passed to the superclass unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !animationEnded && animationStarted) {
            reportPending = false;
            if (resultType == 1 || resultType == 2) {
                AnalyticsTracker.getInstance().sendEventWithLabel("1400", "14021", "2");
            } else if (resultType == 3 || resultType == 4) {
                AnalyticsTracker.getInstance().sendEventWithLabel("1500", "15021", "2");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
