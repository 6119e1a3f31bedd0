/*
 * Caches loaded ads in one FIFO queue per ad unit id and reports an analytics event each time an
 * ad is accepted into or turned away from its queue. Queues exist only for ids given to
 * registerKeys. putAd and putInterstitialAd add an AdInfo when its queue exists and holds fewer
 * than adInfo.key.adCount ads, and otherwise drop it. peekAd, pollAd and getAdCount let consumers
 * read the queues. The put, peek, poll and count methods all lock the manager, so the capacity
 * check and the offer happen as one step.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd.AdType;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class AdQueueManager {
    private static final String TAG = AdHelper.TAG;

    /**
     * Maps an ad unit id string to its queue. An id that was never registered has no queue: puts
     * for it go to the rejection branch, peekAd and pollAd return null, and getAdCount returns 0.
     */
    private HashMap<String, Queue<AdInfo>> queues = new HashMap<>();

    /**
     * Existing queues are kept, so registering an id a second time does not drop ads already
     * cached under it. A null array throws NullPointerException.
     */
    public void registerKeys(String[] keys) {
        for (String key : keys) {
            if (!queues.containsKey(key))
                queues.put(key, new LinkedList<AdInfo>());
        }
    }

    /**
     * Requires adInfo.nativeAd and adInfo.key to be non-null, because both are read below. The key
     * string chooses the queue and the event, while the capacity comes from adInfo.key, and the
     * method does not check that the two match.
     */
    public void putAd(String key, AdInfo adInfo) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "AdDataManager start put ad key=" + key);
        }
        synchronized (this) {
            Queue<AdInfo> adInfoQueue = queues.get(key);
            // This channel code is sent with every tracker event from this call. DATA_FACEBOOK
            // gives "1"; DATA_CONTENT, DATA_INSTALL and DATA_DEFAULT give "2"; DATA_HAWK gives
            // "6", DATA_MOPUB "5" and DATA_ZHIKESDK "8". A null type or any other type keeps the
            // default "2", so a wrapped NativeAppInstallAd reports "2".
            String finalRequsetChannel = "2";

            // NativeAdWrapper.getAdType reads the wrapped ad directly, so a wrapper around a null
            // ad throws here, before anything is queued.
            AdType type = adInfo.nativeAd.getAdType();
            if (type != null) {
                if (type.equals(AdType.DATA_FACEBOOK)) {
                    finalRequsetChannel = "1";
                } else if (type.equals(AdType.DATA_CONTENT)) {
                    finalRequsetChannel = "2";
                } else if (type.equals(AdType.DATA_INSTALL)) {
                    finalRequsetChannel = "2";
                } else if (type.equals(AdType.DATA_DEFAULT)) {
                    finalRequsetChannel = "2";
                } else if (type.equals(AdType.DATA_HAWK)) {
                    finalRequsetChannel = "6";
                } else if (type.equals(AdType.DATA_MOPUB)) {
                    finalRequsetChannel = "5";
                } else if (type.equals(AdType.DATA_ZHIKESDK)) {
                    finalRequsetChannel = "8";
                }
            }
            // Capacity check example: with adCount 2, a queue holding 0 or 1 ads accepts and a
            // queue holding 2 rejects. A missing queue also lands in the rejection branch. The
            // check and the offer share the lock, so two threads cannot both pass at size 1 and
            // overfill the queue.
            if (adInfoQueue != null && adInfoQueue.size() < adInfo.key.adCount) {
                // On success, the first placement whose ad unit id equals the key wins. Most
                // placements send an EventKeys event plus an AnalyticsTracker event with the
                // placement code first, null third and "6" last. PUBLIC_SPACE and SEARCH send only
                // the EventKeys event, while SPLASH and COMPRESS_EXTRACT send only the tracker
                // event. A key matching none of them sends nothing but is still queued.
                if (AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.openingPageSaveResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("1",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.mainboostSaveResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("3",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.junkfileSaveResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("5",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.phoneboostSaveResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("7",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.antivirusSaveResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("9",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.commonSaveResultAdCacheSuccessNum);
                } else if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("11",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.listpageSaveResultAdCacheSuccessNum);
                    AnalyticsTracker.getInstance().sendEvent("12",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.flashlightSaveResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("13",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("14",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.popupSaveResultAdCacheSuccessNum);
                    AnalyticsTracker.getInstance().sendEvent("17",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.homeWallSaveResultAdCacheSuc);
                    AnalyticsTracker.getInstance().sendEvent("19",
                            finalRequsetChannel,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "6");
                } else if (AdKey.SEARCH_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    EventKeys.reportEvent(EventKeys.searchSaveResultAdCacheSuccessNum);
                }
                // The ad is added at the tail, so the queue is FIFO and peekAd and pollAd return
                // the oldest accepted ad first.
                adInfoQueue.offer(adInfo);
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "AdDataManager put ad success, key=" + key);
                }
            } else {
                // Rejection reporting uses the same placement codes but sends "1" as the third
                // argument and "7" as the last, and sends no EventKeys event. This method stores
                // the rejected adInfo nowhere, so it is lost unless the caller keeps it.
                if (AdKey.WELCOME_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("1",
                            finalRequsetChannel,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "7");
                } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("3",
                            finalRequsetChannel,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "7");
                } else if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("5",
                            finalRequsetChannel,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "7");
                } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("7",
                            finalRequsetChannel,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "7");
                } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("9",
                            finalRequsetChannel,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            key,
                            "7");
                } else if (!AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                    if (AdKey.SPLASH_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                        AnalyticsTracker.getInstance().sendEvent("11",
                                finalRequsetChannel,
                                "1",
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                key,
                                "7");
                    } else if (AdKey.BOTTOM_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                        AnalyticsTracker.getInstance().sendEvent("12",
                                finalRequsetChannel,
                                "1",
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                key,
                                "7");
                    } else if (AdKey.FLASH_LIGHT_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                        AnalyticsTracker.getInstance().sendEvent("13",
                                finalRequsetChannel,
                                "1",
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                key,
                                "7");
                    } else if (AdKey.COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                        AnalyticsTracker.getInstance().sendEvent("14",
                                finalRequsetChannel,
                                "1",
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                key,
                                "7");
                    } else if (AdKey.MAINPAGE_RESULT_AD_KEY_POSITION2.getAdUnitId().equals(key)) {
                        AnalyticsTracker.getInstance().sendEvent("17",
                                finalRequsetChannel,
                                "1",
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                key,
                                "7");
                    } else if (AdKey.APPWALL_AD_KEY_POSITION1.getAdUnitId().equals(key)) {
                        AnalyticsTracker.getInstance().sendEvent("19",
                                finalRequsetChannel,
                                "1",
                                SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                                key,
                                "7");
                    }
                }
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "AdDataManager put ad fail, key=" + key);
                }
            }
        }
    }

    /**
     * Uses the same capacity rule and lock as putAd, but sends no channel code (the second
     * argument is null) and never reads adInfo.nativeAd, so an AdInfo with a null nativeAd can be
     * queued here. Events go out for JUNK_FILES ("6"), BOOST ("8"), ANTIVIRUS ("10") and
     * APPWALL_AD_KEY_POSITION2 ("16"). On success the last argument is "6"; on rejection the third
     * is "1" and the last is "7".
     */
    public void putInterstitialAd(String key, AdInfo adInfo, int ret) {
        synchronized (this) {
            Queue<AdInfo> adInfoQueue = queues.get(key);

            if (adInfoQueue != null && adInfoQueue.size() < adInfo.key.adCount) {
                if (AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId().equals(key)) {
                    // The ad unit id sent is read from the AdKey constant, and it equals key
                    // because that is what this branch matched.
                    AnalyticsTracker.getInstance().sendEvent("6",
                            null,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId(),
                            "6");
                } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("8",
                            null,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(),
                            "6");
                } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("10",
                            null,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId(),
                            "6");
                } else if (AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("16",
                            null,
                            null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId(),
                            "6");
                }
                // A key matching none of the four placements sends no event but is still queued.
                adInfoQueue.offer(adInfo);
            } else {
                if (AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("6",
                            null,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId(),
                            "7");
                } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("8",
                            null,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(),
                            "7");
                } else if (AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("10",
                            null,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId(),
                            "7");
                } else if (AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId().equals(key)) {
                    AnalyticsTracker.getInstance().sendEvent("16",
                            null,
                            "1",
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.APPWALL_AD_KEY_POSITION2.getAdUnitId(),
                            "7");
                }
            }
        }
    }

    /**
     * Returns the oldest ad without removing it, so repeated calls return the same AdInfo until
     * pollAd takes it. Returns null for an empty or unregistered queue, and expiry is not checked
     * here.
     */
    public AdInfo peekAd(String key) {
        synchronized (this) {
            Queue<AdInfo> adInfoQueue = queues.get(key);
            return adInfoQueue == null ? null : adInfoQueue.peek();
        }
    }

    /**
     * Removes and returns the oldest ad, which frees one slot for the capacity check in the put
     * methods. Returns null when the queue is empty or unregistered.
     */
    public AdInfo pollAd(String key) {
        synchronized (this) {
            Queue<AdInfo> adInfoQueue = queues.get(key);
            return adInfoQueue == null ? null : adInfoQueue.poll();
        }
    }

    /**
     * Returns 0 for an unregistered id as well as for an empty queue, so the two cannot be told
     * apart here.
     */
    public int getAdCount(String key) {
        synchronized (this) {
            Queue<AdInfo> adInfoQueue = queues.get(key);
            return adInfoQueue == null ? 0 : adInfoQueue.size();
        }
    }
}
