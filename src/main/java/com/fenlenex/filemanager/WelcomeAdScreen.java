/*
 * Shows a full-screen welcome overlay inside a given root container, then either puts a native ad
 * in it or removes it. start() builds the view, asks the ad loader for the welcome ad, registers a
 * load listener, attaches the overlay and tints the status bar. One Handler drives the timeline: a
 * check at 1.5 s, a later fallback at the configured load timeout, and a dismiss timer once an ad
 * is shown. Between those two checks, the listener can show an ad as soon as one loads. dismiss()
 * tears down the timers, listener and window state, marks the screen finished so late callbacks
 * are ignored, and tells the activity. Analytics events are sent at each step, and adShownState
 * records whether an ad appeared.
 */
package com.fenlenex.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.google.gson.Gson;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.activity.FileBaseActivity;
import com.fenlenex.filemanager.activity.FileBrowserActivity;
import com.fenlenex.filemanager.bean.TclCloudsAdList;
import com.fenlenex.filemanager.internet.TclCloudsRequest;
import com.fenlenex.filemanager.utils.Blur;
import com.fenlenex.filemanager.utils.BlurredUtil;
import com.fenlenex.filemanager.utils.PostRunHelper;
import com.velvatra.view.NativeAdBuilder;

public class WelcomeAdScreen implements TclCloudsRequest.ResponseListener {

    /**
     * Inflated in showWelcome; attachToRoot, showAd and restoreWindow all use it, so showWelcome
     * has to run first.
     */
    private View welcomeView;
    private ViewGroup rootContainer;
    private ImageView backgroundView = null;

    private View topPlaceholder = null;
    private View bottomPlaceholder = null;
    private ImageView skipButton;
    private Context context;
    /**
     * Seconds left on the MSG_COUNTDOWN and MSG_AFTER_SEARCH ticks; the handler dismisses when it
     * reads 1, so a start value of 6 closes the screen about five seconds after the first tick.
     */
    private int countdown = 0;
    private TclCloudsRequest cloudsRequest = null;
    /**
     * Set in showWelcome; -1 means showWelcome has not run yet, which showAd treats as a fixed
     * 1500 ms display time.
     */
    private long startTime = -1; //记录开始显示开屏广告的时间
    private long resumeTime = -1;
    /**
     * Checked by onAdLoaded and onResponse so that callbacks arriving after dismiss() change
     * nothing.
     */
    private boolean finished = false; //是否已经关闭广告开屏
    private boolean adDisplaying = false; //是否有广告开屏

    private Window window;

    private FileBaseActivity activity = null;

    private FrameLayout adContainer = null;

    /**
     * Stays 0 unless showAd attaches an ad view, which sets it to 1; dismiss() sends it as the
     * value of the Splash/show event.
     */
    private int adShownState = 0; //记录开屏广告的状态, 这个是最终状态

    /**
     * Read in showWelcome with default 1; when 0, no ad is requested and the 1.5 s check dismisses
     * the screen straight away.
     */
    private int adOpenFlag; //用于控制是否打开开屏广告的开关
    /**
     * Milliseconds, default 1500; added to adLoadTimeout to get the latest point, from startTime,
     * at which a shown ad is closed.
     */
    private int adDisplayExtraTime;
    /**
     * Milliseconds from startTime, default 5000, after which the last ad lookup runs.
     */
    private int adLoadTimeout;

    /**
     * Created in start() and removed from the registry in dismiss().
     */
    AdListenerRegistry.AdListener2 adListener;

    /**
     * dismiss() expects non-null activity and window, since restoreWindow uses both without
     * checks; the activity's mainView is shown again when the welcome ends.
     */
    public WelcomeAdScreen(Context context, ViewGroup rootContainer, FileBaseActivity activity, Window window) {
        this.context = context;
        this.rootContainer = rootContainer;
        this.activity = activity;
        this.window = window;
    }

    /**
     * Called from start() before the listener is registered and before the view is attached. It
     * wires the skip button, reads the three config values, requests the ad, stamps startTime and
     * schedules the 1.5 s cache check.
     */
    public void showWelcome() {
        welcomeView = View.inflate(context, R.layout.activity_welcome, null);
        adContainer = (FrameLayout) welcomeView.findViewById(R.id.big_ad_container);
        skipButton = (ImageView) welcomeView.findViewById(R.id.skip_cloud);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip tap reports its close event (code "18") before it tears the screen
                // down.
                AnalyticsTracker.getInstance().sendEvent("1", null, null,
                        SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "18");
                EventKeys.reportEventWithApp(EventKeys.openingPageAdCloseNum, SpaceApplication.getInstance());
                dismiss();
            }
        });
        adOpenFlag = SharedPrefsUtils.getJunkInt(context, "files_lite_welcom_ad_open_0126", 1); //用于开关是否开启welcome广告
        adDisplayExtraTime = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_openpage_ad_display_extend_time", 1500);
        adLoadTimeout = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_openpage_ad_load_time", 5000);
        // The welcome ad is asked for here, so the cache can hold one when it is looked at.
        if (adOpenFlag != 0) {
            AdLoader.getInstance().requestAd(AdKey.WELCOME_AD_KEY_POSITION1, true);
        }
        // The 1.5 s gates in onAdLoaded and the delays in showAd are all measured from this
        // timestamp.
        startTime = System.currentTimeMillis();
        // 1500 ms matches the threshold in onAdLoaded, so an ad that loads early waits for this
        // check, and one that loads later is shown by the listener.
        this.timerHandler.sendEmptyMessageDelayed(MSG_CACHE_DELAY, 1500);
        EventKeys.reportEventWithApp(EventKeys.openingPageShowNum, SpaceApplication.getInstance());
        AnalyticsTracker.getInstance().sendEvent("1", null, null,
                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "1");
    }
    /**
     * Message codes for timerHandler; MSG_CACHE_DELAY starts the chain, and the others are sent
     * from the cases below, from showAd or from onResponse.
     */
    private static final int MSG_CACHE_DELAY = 11;
    private static final int MSG_COUNTDOWN = 1;
    private static final int MSG_AFTER_SEARCH = 2;
    private static final int MSG_DISMISS = 0;
    private static final int MSG_ADLOAD_AFTER_DELAY = 12;

    /**
     * Fired 200 ms after start() to paint the status bar with the welcome colour; dismiss() clears
     * its queue so it cannot repaint after restoreWindow has set the theme colour.
     */
    private Handler statusBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (window != null) {
                if (activity != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(activity.getResources().getColor(R.color.welcome_top_bar));
                }
            }
        }
    };

    /**
     * Every timed step runs here on the looper of the thread that created this object, so these
     * steps never run at the same time. dismiss() empties this queue, which stops any chain that
     * is still pending.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_COUNTDOWN:
                    // Example: with countdown 6, ticks go 6→5, 5→4, 4→3, 3→2 and 2→1 one second
                    // apart, and the next tick dismisses.
                    if (countdown == 1) {
                        dismiss();
                    } else {
                        countdown = countdown - 1;
                        timerHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    }
                    break;
                case MSG_AFTER_SEARCH:
                    if (countdown == 1) {
                        dismiss();
                    } else {
                        countdown = countdown - 1;
                        timerHandler.sendEmptyMessageDelayed(MSG_AFTER_SEARCH, 1000);
                    }

                    break;
                case MSG_DISMISS:
                    NLog.e("filemanagertest_adsdk", "Handler MSG_DISMISS");
                    dismiss();
                    break;
                // Last lookup at the load deadline. With the switch off, or with no ad in the
                // cache, the screen closes.
                case MSG_ADLOAD_AFTER_DELAY:
                    AdInfo mHKNativeAd = null;
                    if (adOpenFlag != 0) {
                        mHKNativeAd = getAnyAd();
                    }
                    if (mHKNativeAd == null) {
                        dismiss();
                    } else {
                        showAd(mHKNativeAd);
                    }
                    break;
                // The 1.5 s check: it dismisses if the switch is off or ads are disabled;
                // otherwise it tries the cache and either shows an ad or waits for the load
                // deadline.
                case MSG_CACHE_DELAY:
                    if (adOpenFlag == 0) {
                        NLog.e("filemanagertest_adsdk", "1.5 second welcome ad is closed");
                        timerHandler.sendEmptyMessage(MSG_DISMISS);
                    } else {
                        boolean isAdAvailable = AdAvailability.isAdEnabled();
                        if (isAdAvailable) {
                            NLog.e("filemanagertest_adsdk", "1.5 second get ad from cache");
                            AdInfo cachedAd = null;
                            EventKeys.reportEvent(EventKeys.openingPageGetResultAdCacheNum);
                            AnalyticsTracker.getInstance().sendEvent("1", null, null,
                                    SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                    AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "8");
                            // Tried first at 1.5 s; a null result is reported as a failed cache
                            // hit (code "10").
                            cachedAd = getCachedAd();
                            if (cachedAd == null) {
                                AnalyticsTracker.getInstance().sendEvent("1", null, "1",
                                        SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                        AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "10");
                                NLog.e("filemanagertest_adsdk", "1.5 second ad failed");
                                // Waits out the rest of the load timeout, measured from startTime.
                                // For example, with 5000 ms it posts the final lookup 3500 ms
                                // later; with 1000 ms the deadline has already passed, so it looks
                                // up at once.
                                if (adLoadTimeout-1500 > 0) {
                                    timerHandler.sendEmptyMessageDelayed(MSG_ADLOAD_AFTER_DELAY, adLoadTimeout - 1500);
                                } else if(adLoadTimeout-1500 <= 0) {
                                    AdInfo anyAd = getAnyAd();
                                    if (anyAd == null) {
                                        timerHandler.sendEmptyMessage(MSG_DISMISS);
                                    } else {
                                        showAd(anyAd);
                                    }
                                }
                            } else {
                                NLog.e("filemanagertest_adsdk", "1.5 second ad succeed");
                                EventKeys.reportEvent(EventKeys.openingPageGetResultAdCacheSuc);
                                AnalyticsTracker.getInstance().sendEvent("1", null, null,
                                        SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                        AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "9");
                                showAd(cachedAd);
                            }
                        } else {
                            NLog.e("filemanagertest_adsdk", "1.5 second welcome ad is closed");
                            timerHandler.sendEmptyMessage(MSG_DISMISS);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Returns what the loader gives for the welcome key from getAdFromCacheOrPublic, or null. The
     * result's key can be either the welcome key or the public result key, which showAd reports
     * separately.
     */
    private AdInfo getCachedAd() {
        AdInfo hkNativeAd = AdLoader.getInstance().getAdFromCacheOrPublic(AdKey.WELCOME_AD_KEY_POSITION1);
        if (hkNativeAd != null) {
            NLog.e("filemanagertest_adsdk", "welcomeScreen get ad from self succeed");
        } else {
            NLog.e( "filemanagertest_adsdk", "welcomeScreen get ad from self failed");
        }
        return hkNativeAd;

    }

    /**
     * Lookup used at the load deadline and by the load listener; it returns null when the loader
     * has nothing for the welcome key.
     */
    private AdInfo getAnyAd() {
        AdInfo hkNativeAd = AdLoader.getInstance().getAdFromCache(AdKey.WELCOME_AD_KEY_POSITION1, "");
        if (hkNativeAd != null) {
            NLog.e( "filemanagertest_adsdk", "welcomeScreen get ad from all succeed");
        } else {
            NLog.e( "filemanagertest_adsdk", "welcomeScreen get ad from all failed");
        }
        return hkNativeAd;
    }

    /**
     * Turns an ad into the visible screen. On success it attaches the view, replaces any pending
     * dismiss with one timed from startTime, shows the skip button, blurs the background and
     * registers the view for clicks. A missing source ad or a null built view closes the screen
     * instead.
     */
    private void showAd(AdInfo hkNativeAd) {
        // nativeAd has to be non-null here; only the returned type may be null, and then the
        // report code stays "2".
        CleanerNativeAd.AdType type = hkNativeAd.nativeAd.getAdType();
        // Report codes: Facebook → "1", content, install and default → "2", Hawk → "6", MoPub →
        // "5", and any other type keeps "2".
        String adType = "2";
        if (type != null) {
            if (type.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)) {
                adType = "1";
            } else if (type.equals(CleanerNativeAd.AdType.DATA_CONTENT)) {
                adType = "2";
            } else if (type.equals(CleanerNativeAd.AdType.DATA_INSTALL)) {
                adType = "2";
            } else if (type.equals(CleanerNativeAd.AdType.DATA_DEFAULT)) {
                adType = "2";
            } else if (type.equals(CleanerNativeAd.AdType.DATA_HAWK)) {
                adType = "6";
            } else if (type.equals(CleanerNativeAd.AdType.DATA_MOPUB)) {
                adType = "5";
            }
        }
        adDisplaying = true;
        AnalyticsTracker.getInstance().sendEvent("1", adType, null,
                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "14");
        // Splits the display-attempt count by which cache key the ad came from; other keys are
        // counted in neither.
        if (AdKey.WELCOME_AD_KEY_POSITION1.equals(hkNativeAd.key)) {
            EventKeys.reportEvent(EventKeys.openingPageDisplayNativeAdCacheNum);
        } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(hkNativeAd.key)) {
            EventKeys.reportEvent(EventKeys.openingPageDisplayCommonAdCacheNum);
        }
        if (hkNativeAd.sourceAd  != null) {
            if (adContainer != null) {
                adContainer.removeAllViews();
            }
            View nativeView = NativeAdBuilder.createWelcomeAd(context, hkNativeAd.sourceAd);
            if (nativeView == null) {
                // Posting MSG_DISMISS instead of calling dismiss() runs the teardown on a later
                // handler turn, after this method returns.
                timerHandler.sendEmptyMessage(MSG_DISMISS);
                AnalyticsTracker.getInstance().sendEvent("1", adType, "2",
                        SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "16");
            } else {
                NLog.e("filemanagertest_adsdk", "loadtime mHKNativeAd: " + hkNativeAd.sourceAd);
                if (hkNativeAd.sourceAd  != null) {
                    if (AdKey.WELCOME_AD_KEY_POSITION1.equals(hkNativeAd.key)) {
                        AnalyticsTracker.getInstance().sendEventDetailed("1", adType, null,
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "15", "1");
                        EventKeys.reportEvent(EventKeys.openingPageDisplayNativeAdCacheSuc);
                    } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(hkNativeAd.key)) {
                        AnalyticsTracker.getInstance().sendEventDetailed("1", adType, null,
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "15", "2");
                        EventKeys.reportEvent(EventKeys.openingPageDisplayCommonCacheSuc);
                    }
                    AnalyticsTracker.getInstance().sendEvent("1", adType, null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "15");
                    countdown = 6;
                    // Drops any dismiss that is already queued, so the ad is not closed before its
                    // own timer.
                    timerHandler.removeMessages(MSG_DISMISS);
                    EventKeys.reportEventWithApp(EventKeys.openingPageAdShowNum, SpaceApplication.getInstance());
                    adContainer.addView(nativeView);
                    adContainer.setVisibility(View.VISIBLE);
                    adShownState = 1;
                    int activeTime;
                    if (startTime == -1) {
                        activeTime = 1500;
                    } else {
                        // Example: with 1500 extra and 5000 timeout, an ad shown 2000 ms after
                        // start stays 4500 ms; one shown at 6000 ms gets 500, which the next line
                        // raises to 1500.
                        activeTime = (int)(adDisplayExtraTime + adLoadTimeout - (System.currentTimeMillis() - startTime));
                    }
                    timerHandler.sendEmptyMessageDelayed(MSG_DISMISS,  activeTime > 1500 ? activeTime:1500);
                    skipButton.setVisibility(View.VISIBLE);
                    RelativeLayout bottomInfo = (RelativeLayout) welcomeView.findViewById(R.id.bottom_info);
                    if(bottomInfo != null) {
                        bottomInfo.setVisibility(View.VISIBLE);
                    }

                    // The welcome drawable is blurred with radius 15 behind the ad; if any step
                    // returns null, the view keeps its inflated background.
                    Drawable drawable = context.getDrawable(R.drawable.welcome_background);
                    if(drawable != null) {
                        Bitmap blurImage = BlurredUtil.drawableToBitmap(drawable);
                        if(null != blurImage) {
                            Bitmap blurredBitmap = Blur.fastblur(context, blurImage, 15);
                            if(null != blurredBitmap) {
                                welcomeView.setBackground(new BitmapDrawable(context.getResources(), blurredBitmap));
                            }
                        }
                    }
                    // Registered after the view has been added and made visible.
                    hkNativeAd.sourceAd.registerViewForInteraction(nativeView);
                }
                else {
                    AnalyticsTracker.getInstance().sendEvent("1", adType, "3",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "16");
                    dismiss();
                }
            }
        } else {
            AnalyticsTracker.getInstance().sendEvent("1",adType, "3",
                    SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "16");
            dismiss();
        }
    }

    /**
     * Can run more than once, from skip, timers or the listener, with no guard, so each call sends
     * the analytics event again. The teardown steps run in order inside the try, and finished is
     * set only after the listener is removed and the queues are cleared.
     */
    public void dismiss() {
        try {
            adDisplaying = false;
            AdListenerRegistry.getInstance().removeCallback(adListener);
            restoreWindow();
            // A null token removes every pending message, so no countdown, deadline lookup or
            // repeat dismiss can fire after this.
            timerHandler.removeCallbacksAndMessages(null);
            statusBarHandler.removeCallbacksAndMessages(null);
            if (cloudsRequest != null) {
                cloudsRequest.setResponseListener(null);
            }
            finished = true;
            if (activity != null && activity instanceof FileBrowserActivity) {
                ((FileBrowserActivity) activity).onWelcomeFinished();
            }
        } catch (Exception e) {
             NLog.e( "filemanagertest_adsdk", e);
        }
        // Kept outside the try so the final state is reported even if the teardown throws.
        AnalyticsTracker.getInstance().trackEventValue(context, "Splash", "show", adShownState);
    }

    /**
     * showWelcome must come first, because the listener reads startTime and attachToRoot adds
     * welcomeView.
     */
    public void start() {
        AnalyticsTracker.getInstance().sendEventWithLabel("100", "100", "1");
        showWelcome();
        adListener = new AdListenerRegistry.AdListener2() {
            @Override
            public void onAdLoaded(AdKey adKey) {
                NLog.e("filemanagertest_adsdk","load welcome ad success" + adKey);
                if(AdKey.WELCOME_AD_KEY_POSITION1.equals(adKey)) {
                    // Earlier loads are left to the 1.5 s check, so the listener only acts after
                    // it and while ads are enabled.
                    if (!finished && (System.currentTimeMillis() - startTime > 1500) && AdAvailability.isAdEnabled()) {
                        showLoadedAd();
                    }
                }
            }
            @Override
            public void onAdClosed(AdKey adKey) {

            }
            @Override
            public void onAdError(AdKey adKey, String entrance) {
                NLog.e("filemanagertest_adsdk","load welcome ad failed" + adKey);
            }

            @Override
            public void onAdClicked(AdKey adKey) {

            }
        };
        AdListenerRegistry.getInstance().addCallback(adListener);
        attachToRoot();
        // The delay lets the status bar colour be set after the overlay has been attached.
        statusBarHandler.sendEmptyMessageDelayed(1, 200);

    }



    /**
     * Shows an ad that arrived after the 1.5 s check. The pending deadline lookup is cancelled
     * first so that it cannot show a second ad later.
     */
    private void showLoadedAd() {
        AdInfo mHKNativeAd;
        mHKNativeAd = getAnyAd();
        if (mHKNativeAd == null) {
            NLog.e("filemanagertest_adsdk", "save ad success,but get ad failed");
            dismiss();
        } else {
            timerHandler.removeMessages(MSG_ADLOAD_AFTER_DELAY);
            showAd(mHKNativeAd);
        }
    }


    /**
     * The do-nothing click listener makes the overlay clickable, so taps are consumed there and do
     * not reach views behind it.
     */
    private void attachToRoot() {
        welcomeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
                NLog.e("filemanagertest_adsdk", "do nothing");
            }
        });
        rootContainer.addView(welcomeView);
        rootContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Undoes the welcome UI: it restores the theme status bar colour, makes the activity's
     * mainView visible, and hides and empties the root container. PostRunHelper.run receives the
     * runnable together with whether mainView is still null.
     */
    private void restoreWindow() {
        window.setStatusBarColor(context.getResources().getColor(R.color.filemanager_theme_color_dark));
        PostRunHelper.run( activity.mainView == null, new Runnable() {
            @Override
            public void run() {
                activity.mainView.setVisibility(View.VISIBLE);
            }
        });
        rootContainer.setVisibility(View.GONE);
        rootContainer.removeAllViews();
        // Drops the click listener, since the view has already been detached from the container.
        welcomeView.setOnClickListener(null);
    }

    /**
     * Ignored once finished. Only the first entry of a non-empty list is used, and only when it
     * has both an icon and a URL. It then cancels any queued dismiss and starts the countdown at
     * once, so the screen closes about five seconds later unless the user skips.
     */
    @Override
    public void onResponse(String response) {
        if (finished) {
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            TclCloudsAdList adListModel = new Gson().fromJson(response, TclCloudsAdList.class);
            if (adListModel != null && adListModel.getList() != null && adListModel.getList().size() > 0) {
                TclCloudsAdList.ListBean ad = adListModel.getList().get(0);
                if (ad != null && !TextUtils.isEmpty(ad.getIcon()) && !TextUtils.isEmpty(ad.getUrl())) {
                    countdown = 6;
                    timerHandler.removeMessages(MSG_DISMISS);
                    timerHandler.sendEmptyMessage(MSG_AFTER_SEARCH);
                    skipButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
