/*
 * Runs a flashlight screen with an on/off touch area, four mode rows (steady and three blink
 * speeds) and one native ad slot. Torch state lives only in the "notify_flashlight_open"
 * preference under "notify_tool_bar": each change passes the stored flag to
 * FlashlightController.toggle, stores what it returns and refreshes the quick notification.
 * Blinking is a chain of message 1024 passed between two handlers, and every manual action, event
 * or destroy removes it first. Ads are requested in onCreate, and are shown from the load
 * callback, onResume or a tap, throttled by adIntervalMs and adShownTime.
 */
package com.fenlenex.filemanager.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.eventbus.AppEventBus;
import com.ralrobex.spaceplus.eventbus.EventSubscriber;
import com.ralrobex.spaceplus.eventbus.FlashlightEvent;
import com.ralrobex.spaceplus.notify.quick.controller.FlashlightController;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.R;
import com.velvatra.view.NativeAdBuilder;

public class FlashLightActivity extends BaseActivity implements View.OnClickListener, EventSubscriber<FlashlightEvent> {
    /**
     * Wall-clock time of the last ad added to the container. It starts at 0, so the first showAd
     * call always passes the interval check.
     */
    private long adShownTime;

    private LinearLayout clickTouchArea;
    private ImageView backButton;
    private TextView statusText;
    private RelativeLayout lightBackground;
    private FrameLayout adContainer;
    /**
     * Set in onCreate from a preference counted in seconds, times 1000, so the default 3 becomes
     * 3000. Read by showAd, onAdLoaded and refreshLightState.
     */
    private int adIntervalMs;//ad 间隔时间，默认3秒。
    /**
     * Set to -1 in onCreate, so the first refreshLightState sees a gap of at least adIntervalMs
     * and counts as a new entry.
     */
    private long lastAdCheckTime;//上次广告检查的时间。
    /**
     * Mode rows. Row one runs syncFlashlightState, and rows two to four start blinking at 700, 300
     * and 100 ms.
     */
    private LinearLayout camberOneLayout;
    private LinearLayout camberTwoLayout;
    private LinearLayout camberThreeLayout;
    private LinearLayout camberFourLayout;

    private TextView camberOneText;
    private TextView camberTwoText;
    private TextView camberThreeText;
    private TextView camberFourText;

    private ImageView camberOneIcon;
    private ImageView camberTwoIcon;
    private ImageView camberThreeIcon;
    private ImageView camberFourIcon;

    /**
     * Reacts only to loads for the flashlight position key. The other callbacks do nothing. It is
     * registered in onCreate and removed in onDestroy.
     */
    private AdListenerRegistry.AdListener2 adListener = new AdListenerRegistry.AdListener2() {
        @Override
        public void onAdClicked(final AdKey adKey) {

        }

        @Override
        public void onAdLoaded(final AdKey adKey) {
            NLog.e("filemanageradsdk", "FlashLightActivity ad onSuccess");
            if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(adKey)) {
                // Time since the last ad was shown, clamped to 0 so a clock that moves backwards
                // does not give a negative gap.
                long time = System.currentTimeMillis() - adShownTime;
                time = time > 0 ? time : 0;
                if (time >= adIntervalMs) {
                    NLog.e("filemanageradsdk", "listFragment ad onSuccess :time >= 3000 : time = " + time);
                    showAd();
                } else {
                    NLog.e("filemanageradsdk", "listFragment ad onSuccess time < 3000 : time = " + time);
                    // Waits out the rest of the interval. With adIntervalMs 3000 and an ad shown
                    // 1000 ms ago, the delay is 2000 ms. When it fires, showAd runs its own checks
                    // again, including isDestroyed, so a late post after the screen closes shows
                    // nothing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAd();
                        }
                    }, adIntervalMs - time >= 0 ? adIntervalMs - time : 0);
                }
            }
        }

        @Override
        public void onAdError(final AdKey adKey, String msg) {

        }

        @Override
        public void onAdClosed(final AdKey adKey) {

        }

    };

    Handler defaultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_light);
        NLog.e("FlashLightActivity", "onCreate");
        initViews();
        // The ad request goes out before adListener is registered at the end of onCreate. A loaded
        // ad is later shown either from the listener or from the first refreshLightState.
        loadLightAd();
        // Lets this window turn the screen on and appear over the lock screen. onDestroy clears
        // both flags again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        lastAdCheckTime = -1;
        adIntervalMs = SharedPrefsUtils.getJunkInt(this, "files_lite_flashlight_ad_switch_frequency", 3) * 1000;
        // Both registrations are undone in onDestroy, so no flashlight event or ad callback
        // reaches this activity after it is gone.
        AppEventBus.getInstance().register(FlashlightEvent.class, this);
        AdListenerRegistry.getInstance().addCallback(adListener);
    }

    /**
     * Sends a request only while the "files_lite_flashlight_ad_open" switch is non-zero. It
     * defaults to 1, so ads stay on unless that preference holds 0.
     */
    private void loadLightAd() {
        if ((SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_flashlight_ad_open", 1) != 0)) {
            AdLoader.getInstance().requestAd(AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1, true);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        statusText = (TextView) findViewById(R.id.tv_on_or_off);
        lightBackground = (RelativeLayout) findViewById(R.id.rl_center_bg);
        clickTouchArea = (LinearLayout) findViewById(R.id.ll_click_touch);
        clickTouchArea.setOnClickListener(this);
        adContainer = (FrameLayout) findViewById(R.id.flash_light_ad_location);
        backButton.setOnClickListener(this);

        camberOneLayout = (LinearLayout) findViewById(R.id.ll_camber_one);
        camberTwoLayout = (LinearLayout) findViewById(R.id.ll_camber_two);
        camberThreeLayout = (LinearLayout) findViewById(R.id.ll_camber_three);
        camberFourLayout = (LinearLayout) findViewById(R.id.ll_camber_four);


        camberOneText = (TextView) findViewById(R.id.tv_camber_one);
        camberTwoText = (TextView) findViewById(R.id.tv_camber_two);
        camberThreeText = (TextView) findViewById(R.id.tv_camber_three);
        camberFourText = (TextView) findViewById(R.id.tv_camber_four);

        camberOneIcon = (ImageView) findViewById(R.id.iv_camber_one);
        camberTwoIcon = (ImageView) findViewById(R.id.iv_camber_two);
        camberThreeIcon = (ImageView) findViewById(R.id.iv_camber_three);
        camberFourIcon = (ImageView) findViewById(R.id.iv_camber_four);

        camberOneLayout.setOnClickListener(this);
        camberTwoLayout.setOnClickListener(this);
        camberThreeLayout.setOnClickListener(this);
        camberFourLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the entry report, may show an ad, and redraws the label from the stored flag
        // every time the screen comes back.
        refreshLightState();
    }

    private void showAd() {
        // All guards must hold. The activity is live and resumed, ads are enabled, and at least
        // adIntervalMs has passed since the last display. For example, with 3000 ms and an ad
        // shown 1200 ms ago, nothing happens here.
        if (!isFinishing() && !isDestroyed() && isResumed() && AdAvailability.isAdEnabled()
                && System.currentTimeMillis() - adShownTime >= adIntervalMs){
            if ((SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_flashlight_ad_open", 1) != 0)) {
                // Takes the ad from the loader cache. The returned key can be this position or the
                // public space position, and the reports below branch on that key.
                AdInfo adInfo = AdLoader.getInstance().getAdFromCache(AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1, "");
                if (adInfo != null) {
                    CleanerNativeAd.AdType adType = adInfo.nativeAd.getAdType();
                    // Advertiser code for the reports. DATA_FACEBOOK gives "1", DATA_HAWK "6" and
                    // DATA_MOPUB "5". Every other type, and a null type, stays "2".
                    String advertiser = "2";
                    if (adType != null){
                        if (adType.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)){
                            advertiser = "1";
                        }else if (adType.equals(CleanerNativeAd.AdType.DATA_CONTENT)){
                            advertiser = "2";
                        }else if (adType.equals(CleanerNativeAd.AdType.DATA_INSTALL)){
                            advertiser = "2";
                        }else if (adType.equals(CleanerNativeAd.AdType.DATA_DEFAULT)){
                            advertiser = "2";
                        }else if(adType.equals(CleanerNativeAd.AdType.DATA_HAWK)){
                            advertiser ="6";
                        }else if(adType.equals(CleanerNativeAd.AdType.DATA_MOPUB)){
                            advertiser="5";
                        }
                    }
                    if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                        EventKeys.reportEvent(EventKeys.flashlightDisplayNativeAdCacheNum);
                    } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                        EventKeys.reportEvent(EventKeys.flashlightDisplayCommonAdCacheNum);
                    }
                    // Reports a display attempt with code "14" before any view is built. The two
                    // early returns below report "16", with reason "3" for a missing source ad and
                    // "2" for a view that could not be built.
                    AnalyticsTracker.getInstance().sendEvent(
                            "13",advertiser,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                            AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"14");
                    final NativeAd sourceAd = adInfo.sourceAd;
                    if (sourceAd == null){
                        AnalyticsTracker.getInstance().sendEvent(
                                "13",advertiser,"3", SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                                AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"16");
                        return;
                    }
                    if (adContainer != null){
                        // The old ad is removed before the new view is built. If building then
                        // fails, the container is left empty.
                        adContainer.removeAllViews();
                    }
                    final View adView = NativeAdBuilder.createAllInOneAd(this,sourceAd);
                    if (adView == null){
                        AnalyticsTracker.getInstance().sendEvent(
                                "13",advertiser,"2", SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                                AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"16");
                        return;
                    }

                    if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                        EventKeys.reportEvent(EventKeys.flashlightDisplayNativeAdCacheSuc);
                        AnalyticsTracker.getInstance().sendEventDetailed(
                                "13",advertiser,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                                AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"15","1");
                    } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
                        AnalyticsTracker.getInstance().sendEventDetailed(
                                "13",advertiser,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                                AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"15","2");
                        EventKeys.reportEvent(EventKeys.flashlightDisplayCommonCacheSuc);
                    }
                    AnalyticsTracker.getInstance().sendEvent(
                            "13",advertiser,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                            AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"15");
                    // Stamping the time here restarts the interval. onAdLoaded and later showAd
                    // calls measure their wait from this moment.
                    adShownTime = System.currentTimeMillis();
                    NLog.e("filemanageradsdk","FlashLightActivity show ad time = " + adShownTime);
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(adView);
                    // The view is attached first and then registered with the source ad, so that
                    // ad can track clicks on the shown view.
                    sourceAd.registerViewForInteraction(adView);
                }

            }
        }
        // Runs whether or not the block above showed anything. Each call made while ads are
        // disabled reports code "91".
        if (!AdAvailability.isAdEnabled()){
            AnalyticsTracker.getInstance().sendEvent(
                    "13",null,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                    AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"91");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NLog.e("FlashLightActivity", "onRestart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        NLog.e("FlashLightActivity", "onPause");
    }

    @Override
    protected void onStart() {
        super.onStart();
        NLog.e("FlashLightActivity", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        NLog.e("FlashLightActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        // Pending blink messages are dropped before the final write, so no tick can run later and
        // overwrite the stored flag. The stored flag ends as whatever toggle(this, true)
        // returns.
        flashToggleHandler.removeMessages(1024);
        flashToggleBackHandler.removeMessages(1024);
        SharedPrefsUtils.putPref("notify_tool_bar","notify_flashlight_open",FlashlightController.toggle(this,true),3);
        // Rebuilds the quick notification so it reflects the flag just stored.
        QuickNotifyManager.getInstance().startNotification(this,false);
        NLog.e("FlashLightActivity", "onDestroy");
        AdListenerRegistry.getInstance().removeCallback(adListener);
        AppEventBus.getInstance().unregister(FlashlightEvent.class, this);
        //亮屏和锁屏显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        super.onDestroy();
    }

    /**
     * Dispatches by view id. Each mode row first reports its own counter and label and highlights
     * itself, then changes the torch.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_click_touch) {
            EventKeys.reportEvent(EventKeys.flashlightOnoffNum);
            // A pending blink tick is removed before the manual toggle. Otherwise it would flip
            // the torch again right after the tap.
            flashToggleHandler.removeMessages(1024);
            flashToggleBackHandler.removeMessages(1024);
            // A tap also tries to show an ad. The interval guard in showAd limits how often this
            // succeeds.
            showAd();
            highlightCamberOne();
            toggleFlashlight();
        } else if (id == R.id.ll_camber_one) {
            NLog.e("CLICKTEST","click one" + System.currentTimeMillis());
            EventKeys.reportEvent(EventKeys.flashlightSos0Num);
            AnalyticsTracker.getInstance().sendEventWithLabel("1000","1002","2");
            highlightCamberOne();
            syncFlashlightState();
        } else if (id == R.id.ll_camber_two) {
            NLog.e("CLICKTEST","click two" + System.currentTimeMillis());
            EventKeys.reportEvent(EventKeys.flashlightSos1Num);
            AnalyticsTracker.getInstance().sendEventWithLabel("1000","1003","2");
            highlightCamberTwo();
            startSlowBlink();
        } else if (id == R.id.ll_camber_three) {
            NLog.e("CLICKTEST","click three" + System.currentTimeMillis());
            EventKeys.reportEvent(EventKeys.flashlightSos2Num);
            AnalyticsTracker.getInstance().sendEventWithLabel("1000","1004","2");
            highlightCamberThree();
            startMediumBlink();
        } else if (id == R.id.ll_camber_four) {
            NLog.e("CLICKTEST","click four" + System.currentTimeMillis());
            EventKeys.reportEvent(EventKeys.flashlightSos3Num);
            AnalyticsTracker.getInstance().sendEventWithLabel("1000","1005","2");
            highlightCamberFour();
            startFastBlink();
        }
    }

    /**
     * Highlights row four. Its icon and text turn purple and the other three rows turn white. The
     * other highlight methods do the same for their own row.
     */
    private void highlightCamberFour() {
        camberOneIcon.setImageResource(R.drawable.ic_bg_white);
        camberTwoIcon.setImageResource(R.drawable.ic_bg_white);
        camberThreeIcon.setImageResource(R.drawable.ic_bg_white);
        camberFourIcon.setImageResource(R.drawable.ic_bg_purple);

        camberOneText.setTextColor(getResources().getColor(R.color.base_white));
        camberTwoText.setTextColor(getResources().getColor(R.color.base_white));
        camberThreeText.setTextColor(getResources().getColor(R.color.base_white));
        camberFourText.setTextColor(getResources().getColor(R.color.qnb_bg_purple));
        NLog.e("CLICKTEST","click one and change icon =" + System.currentTimeMillis());
    }

    private void highlightCamberThree() {

        camberOneIcon.setImageResource(R.drawable.ic_bg_white);
        camberTwoIcon.setImageResource(R.drawable.ic_bg_white);
        camberThreeIcon.setImageResource(R.drawable.ic_bg_purple);
        camberFourIcon.setImageResource(R.drawable.ic_bg_white);

        camberOneText.setTextColor(getResources().getColor(R.color.base_white));
        camberTwoText.setTextColor(getResources().getColor(R.color.base_white));
        camberThreeText.setTextColor(getResources().getColor(R.color.qnb_bg_purple));
        camberFourText.setTextColor(getResources().getColor(R.color.base_white));
        NLog.e("CLICKTEST","click three and change icon =" + System.currentTimeMillis());
    }

    private void highlightCamberTwo() {
        camberOneIcon.setImageResource(R.drawable.ic_bg_white);
        camberTwoIcon.setImageResource(R.drawable.ic_bg_purple);
        camberThreeIcon.setImageResource(R.drawable.ic_bg_white);
        camberFourIcon.setImageResource(R.drawable.ic_bg_white);

        camberOneText.setTextColor(getResources().getColor(R.color.base_white));
        camberTwoText.setTextColor(getResources().getColor(R.color.qnb_bg_purple));
        camberThreeText.setTextColor(getResources().getColor(R.color.base_white));
        camberFourText.setTextColor(getResources().getColor(R.color.base_white));
        NLog.e("CLICKTEST","click two and change icon =" + System.currentTimeMillis());
    }

    private void highlightCamberOne() {
        camberOneIcon.setImageResource(R.drawable.ic_bg_purple);
        camberTwoIcon.setImageResource(R.drawable.ic_bg_white);
        camberThreeIcon.setImageResource(R.drawable.ic_bg_white);
        camberFourIcon.setImageResource(R.drawable.ic_bg_white);

        camberOneText.setTextColor(getResources().getColor(R.color.qnb_bg_purple));
        camberTwoText.setTextColor(getResources().getColor(R.color.base_white));
        camberThreeText.setTextColor(getResources().getColor(R.color.base_white));
        camberFourText.setTextColor(getResources().getColor(R.color.base_white));
        NLog.e("CLICKTEST","click one and change icon =" + System.currentTimeMillis());
    }

    /**
     * The label is set to the opposite of the stored flag, and then toggle is called with
     * the stored flag. The flag then takes the returned value. Both branches write the same way
     * and differ only in UI and report label.
     */
    private void toggleFlashlight() {
        // Maps the stored boolean to 1 or 0. If the preference is missing, the default false gives
        // 0.
        int status = ((boolean)SharedPrefsUtils.getPref("notify_tool_bar","notify_flashlight_open",false,3))?1:0;
        if (status == 1) {
            statusText.setText(R.string.qnb_flashlight_off);
            lightBackground.setBackgroundResource(R.drawable.ic_bg_off);
            AnalyticsTracker.getInstance().sendEventWithLabel("1000","1001","4");

            // status == 1 is simply the stored flag, so toggle gets true when the preference says
            // on, and its return value replaces the preference.
            SharedPrefsUtils.putPref("notify_tool_bar","notify_flashlight_open",FlashlightController.toggle(this,status == 1),3);
            QuickNotifyManager.getInstance().startNotification(this,false);
        } else {
            statusText.setText(R.string.qnb_flashlight_on);
            lightBackground.setBackgroundResource(R.drawable.bg_icon_light_on);
            AnalyticsTracker.getInstance().sendEventWithLabel("1000","1001","3");

            SharedPrefsUtils.putPref("notify_tool_bar","notify_flashlight_open",FlashlightController.toggle(this,status == 1),3);
            QuickNotifyManager.getInstance().startNotification(this,false);
        }
    }

    /**
     * Stops any blink, restores the default 700 ms delay and makes a single toggle call
     * with the stored flag. Unlike toggleFlashlight, the label follows the returned value.
     */
    public void syncFlashlightState() {
        // Resets the delay so a later blink restart without a new speed uses 700 ms.
        blinkDelayMs = 700;
        flashToggleHandler.removeMessages(1024);
        flashToggleBackHandler.removeMessages(1024);
        // For example, with a stored flag of false, toggle(this, false) runs, and its result, as 1
        // or 0, both decides the label and becomes the new stored flag.
        int i = FlashlightController.toggle(this,
                (((boolean)SharedPrefsUtils.getPref("notify_tool_bar","notify_flashlight_open",false,3))?1:0) == 1)?1:0;
        SharedPrefsUtils.putPref("notify_tool_bar","notify_flashlight_open",i == 1,3);
        if (i == 1){
            statusText.setText(R.string.qnb_flashlight_on);
            lightBackground.setBackgroundResource(R.drawable.bg_icon_light_on);
        }else{
            statusText.setText(R.string.qnb_flashlight_off);
            lightBackground.setBackgroundResource(R.drawable.ic_bg_off);
        }
        QuickNotifyManager.getInstance().startNotification(this,false);
    }

    /**
     * Delay in milliseconds between blink ticks. Each handler reads it when it posts the next
     * message, so a new speed takes effect from the next post.
     */
    private int blinkDelayMs = 700;

    /**
     * Slowest blink, 700 ms per tick. The medium and fast variants use 300 and 100 ms.
     */
    public void startSlowBlink() {
        blinkDelayMs = 700;
        scheduleBlink();

    }

    public void startMediumBlink() {
        blinkDelayMs = 300;
        scheduleBlink();
    }

    public void startFastBlink() {
        blinkDelayMs = 100;
        scheduleBlink();
    }


    /**
     * Both handlers are cleared before the first post, so only one chain runs. Two chains at once
     * would interleave and change the blink rhythm. The first tick comes after one full
     * blinkDelayMs.
     */
    private void scheduleBlink() {
        flashToggleHandler.removeMessages(1024);
        flashToggleBackHandler.removeMessages(1024);
        flashToggleHandler.sendEmptyMessageDelayed(1024, blinkDelayMs);
    }

    /**
     * Blinking passes message 1024 back and forth between this handler and flashToggleBackHandler,
     * each posting to the other after blinkDelayMs. Every tick passes the stored flag to
     * toggle and stores what it returns, so the preference is the only state shared between
     * ticks.
     */
    private Handler flashToggleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For example, with a stored true, toggle(this, true) runs and its result is stored.
            // The back handler then repeats this after blinkDelayMs and posts back here, keeping
            // the loop going until a removeMessages call.
            int state = ((boolean)SharedPrefsUtils.getPref("notify_tool_bar","notify_flashlight_open",false,3))?1:0;

            int torchState  = FlashlightController.toggle(FlashLightActivity.this, state == 1 ? true : false) ? 1:0;
            SharedPrefsUtils.putPref("notify_tool_bar","notify_flashlight_open",torchState == 1,3);
            flashToggleBackHandler.sendEmptyMessageDelayed(1024, blinkDelayMs);
        }
    };

    /**
     * Mirror of flashToggleHandler. It reads the stored flag, passes it to toggle, stores the
     * result and then posts to the forward handler, which closes the loop.
     */
    private Handler flashToggleBackHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int state = ((boolean)SharedPrefsUtils.getPref("notify_tool_bar","notify_flashlight_open",false,3))?1:0;

            SharedPrefsUtils.putPref("notify_tool_bar","notify_flashlight_open",
                    (FlashlightController.toggle(FlashLightActivity.this,
            state == 1 ? true : false)?1:0) == 1,3);
            flashToggleHandler.sendEmptyMessageDelayed(1024, blinkDelayMs);
        }
    };

    @Override
    public void onEvent(FlashlightEvent event) {
        flashToggleHandler.removeMessages(1024);
        flashToggleBackHandler.removeMessages(1024);
        highlightCamberOne();
        refreshLightState();
        Log.e("FlashLightActivity", "flash = " + event.isOpen());

    }

    /**
     * Used by onResume and onEvent. It decides whether this counts as a new entry for the reports
     * and for an ad, then redraws the label.
     */
    private void refreshLightState() {
        boolean isCanLoadAd;
        // lastAdCheckTime is updated on both branches, so the gap is measured from the previous
        // refresh and not from the previous success. With 3000 ms, refreshes at t, t+2000 and
        // t+4000 give true, then false, then false.
        if (System.currentTimeMillis() - lastAdCheckTime >= adIntervalMs) {//上次检查的广告时间已经超出本次广告间隔了。
            isCanLoadAd = true;
            lastAdCheckTime = System.currentTimeMillis();
            EventKeys.reportEvent(EventKeys.flashlightEnterNum);
            AnalyticsTracker.getInstance().sendEvent(
                    "13",null,null,SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"),
                    AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(),"1");
            AnalyticsTracker.getInstance().sendEventWithLabel("1000","1000","1");
            NLog.e("FlashLightActivity", "isCanLoadAd" + true);
        } else {
            isCanLoadAd = false;
            lastAdCheckTime = System.currentTimeMillis();
            NLog.e("FlashLightActivity", "isCanLoadAd" + false);
        }
        NLog.e("FlashLightActivity", "onResume");
        //开关
        if ((SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_flashlight_ad_open", 1) != 0)  && isCanLoadAd) {
            showAd();
        }

        // Label and background follow the stored flag only. No toggle call is made here.
        if (((boolean) SharedPrefsUtils.getPref("notify_tool_bar", "notify_flashlight_open", false, 3) ? 1 : 0) == 1) {
            statusText.setText(R.string.qnb_flashlight_on);
            lightBackground.setBackgroundResource(R.drawable.bg_icon_light_on);
        } else {
            statusText.setText(R.string.qnb_flashlight_off);
            lightBackground.setBackgroundResource(R.drawable.ic_bg_off);
        }
    }
}
