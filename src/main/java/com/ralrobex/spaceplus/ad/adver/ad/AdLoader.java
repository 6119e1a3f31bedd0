/*
 * Loads native and interstitial ads per AdKey, keeps them in a queue cache keyed by ad unit id,
 * and hands them out with a fallback to a shared public pool. requestAd and requestInsertAd build
 * a prioritized Request for RequestDispatcher; when the dispatcher runs its callback, a NativeAd
 * with third-party SDK adapters is loaded on the main thread, and a success puts an AdInfo into
 * adCache. Native successes usually submit a further non-immediate request, so the cache refills
 * until checkUpperLimit refuses. getAdFromCache and getAdFromCacheOrPublic take ads out through
 * the synchronized acquireCachedAd and report an analytics event at each step, and only
 * getAdFromCache falls back to the public key. When NetworkConfig is enabled, a background
 * HandlerThread periodically evicts expired public-space ads and re-requests them, and it locks
 * the singleton just as the synchronized methods do.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.allinone.ads.Ad;
import com.allinone.ads.AdListener;
import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;
import com.ralrobex.spaceplus.ad.adver.request.Request;
import com.ralrobex.spaceplus.ad.adver.request.RequestCallback;
import com.ralrobex.spaceplus.ad.adver.request.RequestDispatcher;
import com.ralrobex.spaceplus.ad.adver.interstitial.InterstitialAdShower;
import com.ralrobex.spaceplus.ad.adver.interstitial2.AdmobInterstitialSdk;
import com.ralrobex.spaceplus.ad.adver.interstitial2.FacebookInterstitialSdk;
import com.ralrobex.spaceplus.ad.adver.nativead.AdmobNativeExpressSdk;
import com.ralrobex.spaceplus.ad.adver.nativead.FacebookNativeSdk;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.mopub.nativeads.ViewBinder;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import space.network.config.NetworkConfig;

/**
 * 广告的请求、缓存与获取，统一入口方法为 getAdFromCache
 */
public class AdLoader {
    /**
     * Reuses AdHelper's tag, so log lines from this loader and from AdHelper filter under one tag.
     */
    private static final String TAG = AdHelper.TAG;



    /**
     * Per-unit-id queues of loaded AdInfo objects. The constructor registers every unit id before
     * any request can run. checkUpperLimit compares each queue's size with key.adCount, and
     * acquireCachedAd and the expiry handler take ads from the head.
     */
    private final AdQueueManager adCache = new AdQueueManager();

    /**
     * Public-pool ads handed out by getAdFromCache. Each add first removes every entry whose
     * placement is set, and the added ad always has its placement set, so after an add the list
     * holds only the latest borrowed public ad.
     */
    private List<AdInfo> publicAdList = new ArrayList<AdInfo>();
    //存放广告id和获取到的广告的对应关系
    private HashMap<AdKey, AdInfo> keyAdMap = new HashMap<AdKey, AdInfo>();
    // 用于标记是否允许开始加载
    private boolean needLoadPublic;
    /**
     * Like needLoadPublic above, updateLoadFlags can only set this to true and never clears it, so
     * once raised it stays raised for the life of the singleton.
     */
    private boolean needLoadMainpage;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a half-built loader.
     */
    private static volatile AdLoader sInstance = null;

    /**
     * Sticky like the load flags: both the main-page load and the public load in updateLoadFlags
     * need it to be true.
     */
    private boolean initSuccess;

    /**
     * Stays null when NetworkConfig is disabled. In that case no periodic expiry check runs, and
     * expired ads are dropped only lazily in checkUpperLimit and acquireCachedAd.
     */
    private ExpireHandler expireHandler;

    private ViewBinder viewBinder;

    /**
     * Lazy singleton with double-checked locking. The private constructor runs once, so keys are
     * registered once and at most one expiry thread is started.
     */
    public static AdLoader getInstance() {
        if (sInstance == null) {
            synchronized (AdLoader.class) {
                if (sInstance == null) {
                    // Construction happens inside the class lock, so two threads racing on first
                    // use cannot each start a CheckExpiredThread.
                    sInstance = new AdLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Order matters: unit ids are registered before any ad can be put. The thread is started
     * before getLooper, because HandlerThread.getLooper returns null for a thread that was never
     * started and otherwise blocks until the looper exists.
     */
    private AdLoader() {
        adCache.registerKeys(AdKey.getAllAdUnitIds());
        if (NetworkConfig.isEnabled()) {
            CheckExpiredThread checkExpiredThread = new CheckExpiredThread();
            checkExpiredThread.start();
            // Binding the handler to the background thread's looper makes handleMessage, and so
            // the peek/poll/re-request work, run off the main thread.
            expireHandler = new ExpireHandler(checkExpiredThread.getLooper(),
                    this);
            // 55 分钟后执行过期检查
            expireHandler.sendEmptyMessageDelayed(ExpireHandler.WHATEXPIRE,
                    3300000L);
        }
    }

    /**
     * Dedicated looper thread for the expiry checks. It is started at foreground priority so the
     * checks are not starved.
     */
    private static class CheckExpiredThread extends HandlerThread {
        CheckExpiredThread() {
            super("CheckExpiredThread", Process.THREAD_PRIORITY_FOREGROUND);
        }
    }

    /**
     * Each argument can only raise its stored flag, and false leaves the flag as it was. Example:
     * a call with (true, false, false) records the public flag but loads nothing; a later (false,
     * true, false) sets initSuccess, and the public load now starts because the stored public flag
     * is still true. Every call made after both conditions hold requests again, and
     * checkUpperLimit stops the cache from overfilling.
     */
    public void updateLoadFlags(boolean needLoadPublic, boolean initSuccess, boolean needLoadMainpage) {
        if (needLoadPublic) {
            this.needLoadPublic = needLoadPublic;
        }
        if (initSuccess) {
            this.initSuccess = initSuccess;
        }
        if (needLoadMainpage) {
            this.needLoadMainpage = needLoadMainpage;
        }
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "startLoad mNeedLoadPublic=" + this.needLoadPublic + ",mInitSuccess=" + this.initSuccess + ", mNeedLoadMainpage=" + this.needLoadMainpage);
        }
        // The main page is requested before the public pool. loadForPage itself also queues a
        // public request, so one call can submit the public request twice; the second is refused
        // once the pool is full.
        if (this.needLoadMainpage && this.initSuccess) {
            // The stored switch defaults to 1, so loading is on unless the stored value is exactly
            // 0.
            if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_home_1013_ad_open", 1) != 0) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "start load main page ad");
                }
                NLog.e("filemanagertest_adsdk", "start LoadMainpage");

                // Passes page type 10 to loadForPage, which requests that type's keys at immediate
                // priority.
                loadForPage(10);
            }
        }
        if (this.needLoadPublic && this.initSuccess) {
            if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_public_cache_ad_open", 1) != 0) {//广告的配置
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "start load public ad");
                }
                NLog.e("filemanagertest_adsdk", "start LoadPublic");

                // Non-immediate, so the public request gets HIGH priority while the public cache
                // is empty and LOW once it holds at least one ad.
                requestAd(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, false);
            }
        }
    }

    /**
     * 按页面id预加载广告
     */
    public void loadForPage(int adType) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "收到模块加载请求，页面id是 %s", adType);
            NLog.i(TAG,"check adsdk config");
        }
        // With advertising enabled, every key registered for this page type is requested.
        // Otherwise only position 1 of the type is requested. Both branches use immediate
        // priority.
        if (AdHelper.isAdvertisementEnabled()) {
            AdKey[] keys = AdKey.getKeysByType(adType);
            for (int i = 0; i < keys.length; i++) {
                requestAd(keys[i], true);
            }
        } else {
            // Fallback path: a single key, looked up by page type and position 1.
            requestAd(AdKey.getKeyByPosition(adType, 1), true);
        }
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "load public key ready");
        }

        // A follow-up public request is queued after the page's own requests if the public-cache
        // switch is not 0. It is non-immediate, so its priority depends on how full the public
        // cache already is.
        if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_public_cache_ad_open", 1) != 0) {
            NLog.e("filemanagertest_adsdk", "When you load home ads, low priority public ads are loaded");

            requestAd(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, false);
        }

    }


    /**
     * Returns true when the key's queue is below key.adCount. At or above the limit, it removes
     * the head if it has expired and returns true, otherwise false. Example: with adCount 2 and 2
     * cached, an expired head is polled (count drops to 1) and the request may proceed; a fresh
     * head returns false. The method is synchronized, so the count, peek and poll happen as one
     * step with respect to the other synchronized methods and the expiry handler.
     */
    private synchronized boolean checkUpperLimit(AdKey key) {
        // 广告可以重复缓存,只要目前广告不过期且未超过了key的限制就可以。超过限制返回false
        if (adCache.getAdCount(key.getAdUnitId()) >= key.adCount) {
            // Only the head is examined, and at most one ad is removed per call, so one call frees
            // room for exactly one new request.
            if (adCache.peekAd(
                    key.getAdUnitId()) != null &&
                    adCache.peekAd(
                            key.getAdUnitId()).isExpired()) {
                AdInfo at = adCache.pollAd(
                        key.getAdUnitId());
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "广告过期删除广告 adinfo =" + at);
                }
                NLog.e("filemanagertest_adsdk", "ad expired,delete ad" + at);
            } else {
                return false;
            }
        }
        return true;
    }


    /**
     * Synchronized so the count is read under the same monitor that guards eviction in
     * checkUpperLimit and acquireCachedAd.
     */
    public synchronized int getCachedCount(AdKey key) {
        return adCache.getAdCount(key.getAdUnitId());
    }

    /**
     * Same as getCachedCount but takes a raw unit id string, for callers that hold no AdKey.
     */
    public synchronized int getCachedCountByKey(String key) {
        return adCache.getAdCount(key);
    }

    /**
     * 请求广告
     *
     * @param key
     * @param immediate 是否立即请求
     */
    public void requestAd(final AdKey key, final boolean immediate) {
        // The limit check comes first, before any SDK object is built, and it may evict an expired
        // head as a side effect. Returning here submits nothing, so a full cache makes any preload
        // chain end at this point.
        if (!checkUpperLimit(key)) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "key=" + key + " [pool size is limited!!!!]");
            }
            return;
        }
        // Keys with an empty unit id are skipped. The limit check above has already run against
        // that same empty id.
        if (key.getAdUnitId().isEmpty()) {
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "Empty key, returned " + key.id);
            }
            return;
        }
        // The Request carries only the unit id. RequestDispatcher decides when, or whether, its
        // callback runs, based on the priority set below.
        final Request request = new Request(
                key.getAdUnitId());

        NLog.e(AdHelper.TAG, "loadAdInfo,key : " + key);

        // 该key的缓存为0时，新请求的广告优先级为 Priority.HIGH
        if (immediate) {
            // An immediate request always outranks cache-driven priorities, whatever the cache
            // already holds.
            request.setPriority(Request.Priority.IMMEDIATE);
        } else {
            // Mirrors the existing note: when the key already has at least one cached ad, the
            // refill drops to LOW.
            request.setPriority((getCachedCount(key) > 0) ? Request.Priority.LOW : Request.Priority.HIGH);
        }

        final Context context = SpaceApplication.getContext();

        // The NativeAd is created at submit time, but its listener is set and its load is started
        // only inside execute. A request that is canceled before it runs therefore never loads.
        NativeAd nativeAdComponent = new NativeAd(
                context,
                key.getAdUnitId());
        // Each adapter is constructed around this same NativeAd instance, which receives the array
        // of both.
        nativeAdComponent.setThirdPartySDKs(new IThirdPartySDK[]{
                new FacebookNativeSdk(context, nativeAdComponent),
                new AdmobNativeExpressSdk(context, nativeAdComponent)
        });

        // Submit time on the uptime clock, so the time spent waiting in the dispatcher can be
        // measured when execute runs.
        final long timeForWaiting = SystemClock.uptimeMillis();
        request.setCallback(new RequestCallback() {

            // Each path through this callback ends in exactly one fail or finish call: cancel
            // gives fail(-1), no network gives fail(1000), a loaded ad gives finish(), a null ad
            // gives fail(-1) and an SDK error gives fail(error.hashCode()).
            @Override
            public void execute() {

                // The cancel check comes before the network check, so a canceled request always
                // reports -1 even while offline.
                if (request.isCanceled()) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "广告位 key=" + request.getAdUnitId() + ",this.request.mSequence=" + request.getSequence() + " 请求被取消 ");
                    }
                    NLog.e("filemanagertest_adsdk", "ad key=" + request.getAdUnitId() + ",this.request.mSequence=" + request.getSequence() + " request is canceled ");
                    fail(-1);
                    return;
                }
                // When offline, the request fails with code 1000 and no SDK call is made, so the
                // slot is released without starting a load.
                if (!AdAvailability.isNetworkConnected()) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "广告位 key=" + request.getAdUnitId() + ",this.request.mSequence=" + request.getSequence() + " 由于网络无链接，请求被取消 ");
                    }
                    NLog.e("filemanagertest_adsdk", "ad key=" + request.getAdUnitId() + ",this.request.mSequence=" + request.getSequence() + " request is canceled by no internet");
                    fail(1000);
                    String requestResult = "1" + "," + (SystemClock.uptimeMillis() - timeForWaiting) + ",";
                    return;
                }
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "loadAdInfo---即将发起的请求-key is " + key + " ,request.mSequence is " + request.getSequence());
                }
                // The listener is attached before the load is posted to the main thread, so it is
                // in place when loadAd runs.
                nativeAdComponent.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // A success callback with a null ad is treated as a failure: listeners get
                        // error "-1" and the request fails with -1.
                        if (ad != null) {
                            // The cached entry wraps the component through NativeAdWrapper, and
                            // sourceAd keeps a reference to the raw NativeAd.
                            AdInfo adInfo = new AdInfo(key, NativeAdWrapper.wrap(nativeAdComponent));
                            if (DebugUtils.isDebug()) {
                                NLog.i(TAG, "ad-load--success, key is " + key + " ,request.mSequence is " + request.getSequence());
                            }
                            adInfo.sourceAd = nativeAdComponent;
                            // The retry count records how the ad was requested: 1 for an immediate
                            // request, 0 for a preload.
                            if (immediate) {
                                adInfo.retryCount = 1;
                            } else {
                                adInfo.retryCount = 0;
                            }
                            // 保存到缓存
                            adCache.putAd(key.getAdUnitId(), adInfo);
                            // finish() is called only after the ad is in the cache, so the
                            // dispatcher treats the request as done once the ad can be taken.
                            finish();
                            if (DebugUtils.isDebug()) {
                                NLog.i(TAG, "ad-load--loadNext to fill cache, key is %s", key);
                            }
                            // Refill chain: each native success submits another non-immediate
                            // request for the same key, unless that key's config switch is 0.
                            // Example: with adCount 2, the first load makes the count 1 and
                            // preloads, the second makes it 2 and preloads, and that third request
                            // stops at checkUpperLimit.
                            if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_home_1013_ad_open", 1) != 0) {//广告的配置
                                    preloadAd(key);
                                }
                            } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(key)) {
                                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_public_cache_ad_open", 1) != 0) {//广告的配置
                                    preloadAd(key);
                                }
                            } else {
                                preloadAd(key);
                            }

                            // Listeners are notified after the follow-up request is submitted, so
                            // a listener that reads the cache sees the new ad already stored.
                            AdListenerRegistry.getInstance().notifyAdLoaded(key);

                        } else {
                            AdListenerRegistry.getInstance().notifyAdError(key, "-1");
                            fail(-1);
                        }
                    }

                    @Override
                    public void onError(Ad ad, String error) {
                        // Registry listeners get the raw error text. The dispatcher gets an
                        // integer made from the text with String.hashCode, so equal messages
                        // always give equal codes.
                        AdListenerRegistry.getInstance().notifyAdError(key, error);

                        if (DebugUtils.isDebug()) {
                            // The placement id is read only for the debug log line.
                            NLog.d(AdHelper.TAG, "Failed " + error + ", " + ad.getPlacementId());
                        }
                        fail(error.hashCode());
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        AdListenerRegistry.getInstance().notifyAdClicked(key);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

                // loadAd is always posted to the main looper, whatever thread runs execute.
                // execute returns at once and the SDK load starts later on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (DebugUtils.isDebug()) {
                            NLog.i(TAG, "执行广告请求 key is %s", key);
                        }
                        nativeAdComponent.loadAd();
                    }
                });
                if (DebugUtils.isDebug()) {
                    if (immediate) {
                        NLog.i(TAG, "进入模块立即加载广告，线程id: %s, ad id is : %s", Process.myTid(), key);
                    } else {
                        NLog.i(TAG, "加载广告, 线程id: %s, ad id is : %s", Process.myTid(), key);
                    }
                }
            }
        });
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "广告请求准备 key:" + key);
        }
        // Submission happens last, after the priority and callback are set, so the dispatcher
        // never sees a request without its callback.
        RequestDispatcher.getInstance().submit(request);
    }

    /**
     * 以非立即的优先级再请求一条广告
     *
     * @param key
     */
    private void preloadAd(AdKey key) {
        // Always non-immediate, so the refill's priority depends on the current cache count.
        requestAd(key, false);
    }

    /**
     * Takes one ad for the key. An expired head is dropped first, then the next ad is polled,
     * which removes it from the cache. Depending on the key, a refill may also be scheduled.
     * Synchronized so the peek, poll and count checks do not interleave with checkUpperLimit or
     * the expiry handler.
     */
    private synchronized AdInfo acquireCachedAd(final AdKey key, final String placement) {
        AdInfo peekedAd = adCache.peekAd(key.getAdUnitId());
        if (peekedAd != null && peekedAd.isExpired()) {
            AdInfo expiredAd = adCache.pollAd(key.getAdUnitId());
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "广告过期删除广告 adinfo =" + expiredAd);
            }
        }

        // Polling transfers the ad to the caller. The cache no longer holds it whether or not it
        // is returned below.
        AdInfo adInfo = adCache.pollAd(key.getAdUnitId());

        // For the public key, the polled ad, or null, is returned as it is, and one refill is
        // queued whenever the public-cache switch is not 0, even when the poll found nothing.
        if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key.getAdUnitId())) {
            if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_public_cache_ad_open", 1) != 0) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "取完广告，立即预加载一条， 广告id = %s", key);
                }
                preloadAd(key);
            }
        } else if (!AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId().equals(key.getAdUnitId())
                && !AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId().equals(key.getAdUnitId())
                && !AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId().equals(key.getAdUnitId())
                && !AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId().equals(key.getAdUnitId())) {

            // For every key except the public key and the four excluded ones, only video ads are
            // returned. A non-video ad is discarded (it was already polled) and null is returned.
            // A video hit raises the key's pre-cache counter.
            if (adInfo == null) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "acquireAd failed adkey=" + key);
                }
            } else if (adInfo.nativeAd != null && adInfo.nativeAd.isVideoAd()) {
                AdKey.setPreCacheNum(key, AdKey.getPreCacheNum(key) + 1);
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "广告id = %s, 成功取得缓存次数 = %s", key.getAdUnitId(), AdKey.getPreCacheNum(key));
                }
            } else {
                adInfo = null;
            }

            // A refill is queued while the key's pre-cache counter is below the key's priority
            // from AdHelper. Example: priority 3 and counter 1 means a refill; counter 3 means
            // none. The counter grows only on video hits, so it limits automatic refills after
            // successful takes.
            int autoCheckPreCacheNumVal = AdKey.getPreCacheNum(key);
            int adPriority = AdHelper.getAdPriority(key);
            if (autoCheckPreCacheNumVal < adPriority) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "自动成功预加载次数上限为 %s次, 目前自动成功预加载的次数是 %s次，立即预加载一条， 广告id = %s", adPriority, autoCheckPreCacheNumVal, key.getAdUnitId());
                }
                // The main-page key also needs its config switch to be nonzero before it refills.
                // Other keys refill unconditionally once under the counter limit.
                if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                    if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_home_1013_ad_open", 1) != 0) {//广告的配置
                        preloadAd(key);
                    }
                } else {
                    preloadAd(key);
                }
            } else {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "自动预加载广告次数已经达到上限，不预加载了， 广告id = %s", key.getAdUnitId());
                }
            }
        }

        // May be null: the queue was empty, the head was expired and nothing followed it, or a
        // non-video ad was discarded above.
        return adInfo;
    }


    /**
     * Main entry point for native ads. It takes from the key's own queue, and on a miss falls back
     * to the public queue, then, for three keys, to keyAdMap. An analytics event is reported at
     * each stage, and a public ad that is handed out is recorded in publicAdList with its
     * placement set to the requesting key.
     */
    public AdInfo getAdFromCache(final AdKey key, final String placement) {
        AdInfo returnView = null;
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "從緩存取廣告key = %s", key);
        }
        // A null key returns before any cache access or reporting.
        if (key == null) {
            return null;
        }

        // Taking the key's own ad may itself queue a refill, as described in acquireCachedAd.
        returnView = acquireCachedAd(key, placement);

        // Reports that a take was attempted, with one event per matched key. Keys not listed in
        // this chain report nothing here.
        if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.mainboostGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("3", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.junkfileGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("5", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.phoneboostGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("7", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.antivirusGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("9", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent("11", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent("12", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.flashlightGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("13", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.WELCOME_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.openingPageGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("1", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.equals(key)) {
            EventKeys.reportEvent(EventKeys.popupGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("17", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "8");
        } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.homeWallGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("19", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "8");
        } else if (AdKey.SEARCH_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.searchGetResultAdCacheNum);
        }


        //如果缓存为空,调用下公共缓存
        if (returnView == null) {
            // Miss path: the key's own queue gave nothing, so events are reported and the public
            // queue is tried next.
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "****************取到的廣告是空，需要從公共緩存取一次，广告爲空的id = %s", key);
            }
            // Each listed key reports two miss events, one with the extra "1" argument and one
            // without.
            if (AdKey.WELCOME_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("1", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("1", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("3", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("3", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("5", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("5", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("7", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("7", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("9", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("9", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("11", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("11", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("12", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("12", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("13", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("13", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("14", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("14", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "11");
            } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("17", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("17", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "11");
                EventKeys.reportEvent(EventKeys.popupGetCommonAdCacheNum);
            } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("19", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "10");
                AnalyticsTracker.getInstance().sendEvent("19", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "11");
                EventKeys.reportEvent(EventKeys.homeWallGetCommonAdCacheNum);
            } else if (AdKey.SEARCH_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.searchGetCommonAdCacheNum);
            }

            // This error log is written on every miss, in release builds too, unlike the
            // debug-only line above.
            NLog.e("filemanagertest_adsdk", "***************load native ad, failed,null ID:" + key);
            if (AdKey.WELCOME_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.openingPageGetCommonAdCacheNum);
            } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.mainboostGetCommonAdCacheNum);
            } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.junkfileGetCommonAdCacheNum);
            } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.phoneboostGetCommonAdCacheNum);
            } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.antivirusGetCommonAdCacheNum);
            } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)) {

            } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.equals(key)) {

            } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.flashlightGetCommonAdCacheNum);
            }

            // A shared counter reported for every miss, whatever the key.
            EventKeys.reportEvent("common_get_result_ad_cache_num");

            // 公共广告
            returnView = acquireCachedAd(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1, placement);
            // The public queue was also empty. The take still queued a public refill if that
            // switch is nonzero.
            if (returnView == null) {
                if (AdKey.WELCOME_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("1", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("3", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("5", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("7", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("9", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("11", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("12", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("13", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("14", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "13");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("17", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "13");
                } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("19", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "13");
                }

                //-----加载内置广告------------------------
                if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key) || AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)
                        || AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                    // Only the junk, boost and antivirus keys consult keyAdMap as a last fallback.
                    // Other keys return null here.
                    returnView = keyAdMap.get(key);
                }

                if (returnView != null) {
                    NLog.e("filemanagertest_adsdk", "************Internal recommendation advertising get succeed,ID:" + key);
                } else {
                    NLog.e("filemanagertest_adsdk", "************Internal recommendation advertising get failed,ID:" + key);
                }
            } else {

                // Maps the public ad's type to a code for the report. A null or unmatched type
                // keeps the default "2". Example: DATA_HAWK gives "6" and DATA_MOPUB gives "5".
                CleanerNativeAd.AdType adType = returnView.nativeAd.getAdType();
                String prePlacement = "2";
                if (adType != null) {
                    if (adType.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)) {
                        prePlacement = "1";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_CONTENT)) {
                        prePlacement = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_INSTALL)) {
                        prePlacement = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_DEFAULT)) {
                        prePlacement = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_HAWK)) {
                        prePlacement = "6";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_MOPUB)) {
                        prePlacement = "5";
                    }
                }

                // Reports that the public fallback succeeded, together with the type code computed
                // above.
                if (AdKey.WELCOME_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("1", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("3", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("5", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("7", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("9", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("11", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("12", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("13", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("14", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.equals(key)) {
                    EventKeys.reportEvent(EventKeys.popupGetCommonAdCacheSuccessNum);
                    AnalyticsTracker.getInstance().sendEvent("17", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "12");
                } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.homeWallGetCommonAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("19", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "12");
                } else if (AdKey.SEARCH_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.searchGetCommonAdCacheSuccessNum);
                }

                if (AdKey.WELCOME_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.openingPageGetCommonAdCacheSuc);
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.mainboostGetCommonAdCacheSuc);
                } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.junkfileGetCommonAdCacheSuccessNum);
                } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.phoneboostGetCommonAdCacheSuc);
                } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.antivirusGetCommonAdCacheSuc);
                } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.homeHpGetCommonAdCacheSuccessNum);
                } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.equals(key)) {

                } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.flashlightGetCommonAdCacheSuc);
                }

                // A shared success counter, reported for every key once the public fallback has
                // found an ad.
                EventKeys.reportEvent(EventKeys.commonGetResultAdCacheSuccessNum);
            }
            // Reached after both the public-hit and the final-miss branches, so returnView here
            // may also be the keyAdMap result.
            if (returnView == null) {
                NLog.e(AdHelper.TAG, "************get public ad, failed it is empty,ID:" + key);
            } else {
                NLog.e(AdHelper.TAG, "************get public ad, success,ID:" + key + "ad type:" + returnView.nativeAd.getAdType());
                // The ad records which key borrowed it from the pool. That non-null placement is
                // what the cleanup loop below matches on.
                returnView.placement = key;
                // Removes every previously recorded entry with a placement, so only the ad about
                // to be added remains.
                Iterator<AdInfo> iterator = publicAdList.iterator();
                while (iterator.hasNext()) {
                    AdInfo eachItem = iterator.next();
                    if (eachItem.placement != null) {
                        iterator.remove();
                    }
                }
                publicAdList.add(returnView);
            }

        } else {
            // The key's own queue supplied the ad, or the take failed in a way that skipped the
            // fallback. Here only success or failure of the own-cache take is logged and reported.
            if (returnView == null) {
                NLog.e("filemanagertest_adsdk", "************APPLOCK_RESULT_AD load ad null,ID:" + key + "key.equals(AdKey.APPLOCK_RESULT_AD_KEY_POSITION1)");

            } else {
                // Same type-to-code mapping as in the public-hit branch: "1", "2", "5" or "6",
                // with "2" as the default.
                CleanerNativeAd.AdType adType = returnView.nativeAd.getAdType();
                String prePlacement = "2";
                if (adType != null) {
                    if (adType.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)) {
                        prePlacement = "1";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_CONTENT)) {
                        prePlacement = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_INSTALL)) {
                        prePlacement = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_DEFAULT)) {
                        prePlacement = "2";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_HAWK)) {
                        prePlacement = "6";
                    } else if (adType.equals(CleanerNativeAd.AdType.DATA_MOPUB)) {
                        prePlacement = "5";
                    }
                }
                NLog.e("filemanagertest_adsdk", "************load native ad success,ID:" + key + "ad type:" + returnView.nativeAd.getAdType());
                // Reports the own-cache success event and the type code for each listed key.
                if (AdKey.WELCOME_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.openingPageGetResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("1", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.mainboostGetResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("3", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.junkfileGetResultAdCacheSuccessNum);
                    AnalyticsTracker.getInstance().sendEvent("5", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.phoneboostGetResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("7", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.antivirusGetResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("9", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.homeHpGetResultAdCacheSuccessNum);
                    AnalyticsTracker.getInstance().sendEvent("11", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("12", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.flashlightGetResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("13", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("14", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.equals(key)) {
                    EventKeys.reportEvent(EventKeys.popupGetResultAdCacheSuccessNum);
                    AnalyticsTracker.getInstance().sendEvent("17", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId(), "9");
                } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.homeWallGetResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("19", prePlacement, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "9");
                } else if (AdKey.SEARCH_AD_KEY_POSITION1.equals(key)) {
                    EventKeys.reportEvent(EventKeys.searchGetResultAdCacheSuccessNum);
                }
            }

        }
        // Null only when every stage applicable to the key came up empty.
        return returnView;

    }

    /**
     * 有网络时从缓存取广告，否则只上报
     */
    public AdInfo getAppwallAd(final AdKey key, final String placement) {
        // Takes an ad only while the network is connected. Offline, it reports an event for the
        // two app-wall keys and returns null without touching the cache.
        AdInfo adInfo = null;
        if (AdAvailability.isNetworkConnected()) {
            adInfo = getAdFromCache(key, placement);
            // An extra report for app-wall position 1 when the connected take, including the
            // public fallback, still found nothing.
            if (adInfo == null) {
                if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("19", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "92");
                }
            }
        } else {
            if (AdKey.APPWALL_AD_KEY_POSITION2.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("16", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId(), "91");
            } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("19", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "91");
            }
        }

        return adInfo;
    }

    /**
     * 插屏广告
     *
     * @param key
     * @return
     */
    public AdInfo getInterstitialAd(final AdKey key) {
        AdInfo adInfo = null;
        // Online, it takes from the key's own queue alone, through getAdFromCacheOrPublic.
        // Offline, it reports an event per key and returns null, and the cache is left as it is.
        if (AdAvailability.isNetworkConnected()) {
            adInfo = getAdFromCacheOrPublic(key);
        } else {
            if (AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("6", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId(), "91");
            } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("8", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(), "91");
            } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("10", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId(), "91");
            } else if (AdKey.APPWALL_AD_KEY_POSITION2.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("16", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId(), "91");
            }
        }
        return adInfo;
    }


    /**
     * Takes from the key's own queue only. Unlike getAdFromCache, there is no public or keyAdMap
     * fallback, and nothing is added to publicAdList. The excluded interstitial and app-wall keys
     * skip the video filter and the refill in acquireCachedAd.
     */
    public AdInfo getAdFromCacheOrPublic(final AdKey key) {
        AdInfo returnView = null;
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "從緩存取廣告key = %s", key);
        }
        if (key == null) {
            return null;
        }
        // An empty placement is passed because no placement applies to this path.
        returnView = acquireCachedAd(key, "");

        if (AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent("6", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId(), "8");
        } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent("8", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(), "8");
        } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent("10", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId(), "8");
        } else if (AdKey.APPWALL_AD_KEY_POSITION2.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent("16", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId(), "8");
        } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.homeWallGetResultAdCacheNum);
            AnalyticsTracker.getInstance().sendEvent("19", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "8");
        }
        // Miss reports per key. Like the attempt report above, app-wall position 1 is the only
        // listed key without the "1" argument here.
        if (returnView == null) {
            if (AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("6", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId(), "10");
            } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("8", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(), "10");
            } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("10", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId(), "10");
            } else if (AdKey.APPWALL_AD_KEY_POSITION2.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("16", null, "1", SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId(), "10");
            } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("19", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "10");
            }
            NLog.e("filemanagertest_adsdk", "***************load native ad, failed,null ID:" + key);
        } else {

            if (AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("6", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId(), "9");
            } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("8", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(), "9");
            } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("10", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId(), "9");
            } else if (AdKey.APPWALL_AD_KEY_POSITION2.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent("16", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId(), "9");
            } else if (AdKey.APPWALL_AD_KEY_POSITION1.equals(key)) {
                EventKeys.reportEvent(EventKeys.homeWallGetResultAdCacheSuc);
                AnalyticsTracker.getInstance().sendEvent("19", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId(), "9");
            }
            // An ad from requestAd carries nativeAd, while one from requestInsertAd has a null
            // nativeAd and an adLoader, so the log picks whichever is set.
            if (returnView.nativeAd != null) {
                NLog.e("filemanagertest_adsdk", "************load native ad success,ID:" + key + "ad type:" + returnView.nativeAd.getAdType());
            } else if (returnView.adLoader != null) {
                NLog.e("filemanagertest_adsdk", "************load native ad success,ID:" + key);
            }
        }
        return returnView;

    }


    /**
     * Static nested handler with an explicit owner reference. It runs on the CheckExpiredThread
     * looper, and each run reschedules itself.
     */
    static class ExpireHandler extends Handler {
        /**
         * The only message code sent to or handled by this handler.
         */
        private static final int WHATEXPIRE = 0x01;
        private final AdLoader owner;

        ExpireHandler(Looper looper, AdLoader owner) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHATEXPIRE) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "執行過期檢查");
                }
                // The next check delay starts at the same 3300000 ms as the first check and is
                // lowered to the smallest remaining time of any fresh head. Example: heads with 10
                // and 40 minutes left give a next check in 10 minutes. All-empty or all-expired
                // queues keep the full delay.
                long earliestRefreshTime = 3300000L;
                long remainingTime;
                // Only public-space keys are scanned. Other keys' expired ads are dropped lazily
                // when they are taken or when a new request is limit-checked.
                AdKey[] keys = AdKey.getPublicSpaceKeys();
                for (AdKey key : keys) {
                    // Locks the loader so this peek and poll cannot interleave with the
                    // synchronized methods. requestAd called inside the lock takes the same
                    // monitor again in checkUpperLimit, which Java's reentrant locks allow.
                    synchronized (owner) {
                    AdInfo at = owner.adCache.peekAd(key.getAdUnitId());
                    if (at != null) {
                        if (at.isExpired()) {
                            // Only the head is checked and removed per key per run. A replacement
                            // is then requested at non-immediate priority.
                            owner.adCache.pollAd(key.getAdUnitId());
                            if (DebugUtils.isDebug()) {
                                NLog.i(TAG, "广告过期删除广告 adinfo =" + at);
                            }
                            owner.requestAd(key, false);
                        } else {
                            // Only fresh heads contribute to the next delay. A key that was just
                            // refreshed has nothing cached yet, so it does not shorten the delay.
                            remainingTime = at.getRemainingTime();
                            // 取最早到期的剩余时间作为下次检查的间隔
                            earliestRefreshTime = earliestRefreshTime > remainingTime ? remainingTime
                                    : earliestRefreshTime;
                        }
                    }
                    }
                }
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "發送過期檢查請求，在時間" + earliestRefreshTime / 1000 + "秒後執行");
                }
                // Rescheduling is unconditional, so once started by the constructor the check
                // repeats for the life of the thread.
                sendEmptyMessageDelayed(WHATEXPIRE, earliestRefreshTime);
            }
        }
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * 請求插屏廣告
     *
     * @param key
     * @param immediate
     */
    public void requestInsertAd(final AdKey key, final boolean immediate) {
        // Same limit check as requestAd, including the side effect of evicting an expired head.
        // This path has no empty-id check and no network check before loading.
        if (!checkUpperLimit(key)) {
            NLog.e(TAG, "插屏广告====》checkUpperLimit return");
            return;
        }

        final Request request = new Request(key.getAdUnitId());
        // Priority rules are the same as for native requests: immediate always, otherwise LOW with
        // a non-empty cache and HIGH with an empty one.
        if (immediate) {
            request.setPriority(Request.Priority.IMMEDIATE);
        } else {
            request.setPriority((getCachedCount(key) > 0) ? Request.Priority.LOW : Request.Priority.HIGH);
        }
        Context context = SpaceApplication.getContext();
        final NativeAd nativeAdComponent = new NativeAd(
                context,
                key.getAdUnitId());
        // Interstitial adapters replace the native ones. Both are constructed around the same
        // NativeAd.
        nativeAdComponent.setThirdPartySDKs(new IThirdPartySDK[]{
                new AdmobInterstitialSdk(context, nativeAdComponent),
                new FacebookInterstitialSdk(context, nativeAdComponent)
        });

        request.setCallback(new RequestCallback() {
            @Override
            public void execute() {
                // A canceled request fails with -1 and never sets a listener or starts a load.
                if (request.isCanceled()) {
                    fail(-1);
                    if (DebugUtils.isDebug()) {
                        NLog.e(TAG, "插屏广告====》doAction failed");
                    }
                    return;
                }
                nativeAdComponent.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // An interstitial entry has no native ad. It is shown through the
                        // InterstitialAdShower built from the component, which is why
                        // getAdFromCacheOrPublic checks adLoader.
                        AdInfo adInfo = new AdInfo(key, null);
                        adInfo.adLoader = new InterstitialAdShower(nativeAdComponent);
                        adCache.putInterstitialAd(key.getAdUnitId(), adInfo,1);
                        // Unlike the native path, an interstitial success queues no refill and
                        // does not check for a null ad.
                        finish();
                        AdListenerRegistry.getInstance().notifyAdLoaded(key);
                        if (DebugUtils.isDebug()) {
                            NLog.i(TAG, "插屏广告====》广告加载成功 adKey: %s ", key.getAdUnitId());
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        AdListenerRegistry.getInstance().notifyAdClicked(key);
                    }

                    @Override
                    public void onAdClosed(Ad ad) {
                        AdListenerRegistry.getInstance().notifyAdClosed(key);
                    }

                    @Override
                    public void onError(Ad ad, String error) {
                        AdListenerRegistry.getInstance().notifyAdError(key, error);
                        // After reporting the failure, the component is destroyed, so a failed
                        // interstitial NativeAd is not kept or reused.
                        fail(error.hashCode());
                        nativeAdComponent.destroy();
                        if (DebugUtils.isDebug()) {
                            NLog.i(TAG, "插屏广告====》load 失败 adKey: %s  ， 错误码：%s", key.getAdUnitId(), error);
                        }

                    }


                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The load starts only when the request has a unit id, and it runs on the
                        // main thread, like the native path.
                        if (request.getAdUnitId() != null) {
                            if (DebugUtils.isDebug()) {
                                NLog.i(TAG, "插屏广告====》开始load, adKey: %s", key.getAdUnitId());
                            }
                            nativeAdComponent.loadAd();
                        }

                    }
                });
            }
        });
        // Submitted last, after the priority and callback are set, as in requestAd.
        RequestDispatcher.getInstance().submit(request);
    }
}
