/*
 * Builds the list of recommendation cards for each result page from device state: module delegate
 * calls, the antivirus counter, storage figures and the first-use time in RecommendPreferences.
 * getRecommendList sends a container id through getRecommendListByType, which picks the page's
 * builder and decides from per-page settings whether the 0006/0002 cards are skipped. Each builder
 * starts from default values and fills them in a try from module calls, keeping the defaults for
 * whatever was not yet read when a call fails. It then adds cards in a fixed order, with at most
 * one storage card and at most one memory card per list. One shared instance is created lazily by
 * getInstance.
 */
package com.ralrobex.spaceplus.setting.recommend;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ralrobex.spaceplus.ModuleDelegateHelper;
import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.view.antivirus.AntivirusCounter;
import com.ralrobex.spaceplus.card.CardCondition;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.feature.check.SystemFeatureChecker;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.setting.recommend.bean.DisplayFactory;
import com.ralrobex.spaceplus.setting.recommend.bean.JunkScanInfoBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendInfoBean;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.StorageInfoUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;

/**
 * 推荐管理器
 */
public class RecommendManager {

    private static final String TAG = RecommendManager.class.getSimpleName();
    private final Object mLock = new Object();
    /**
     * volatile together with the second null check inside the lock lets the double-checked
     * creation in getInstance publish a fully built instance to other threads.
     */
    private static volatile RecommendManager sInstance = null;

    /**
     * Answers hasAdCard for the life of the singleton.
     */
    private CardCondition mCardCondition = new CardCondition();
    private ArrayList<RecommendInfoBean> mRecommendList = null;

    private RecommendManager() {
    }

    public static RecommendManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommendManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommendManager();
                }
            }
        }
        return sInstance;
    }


    public void onTabSelected(int index) {
    }

    /**
     * 格式化推荐信息
     */

    private ArrayList<RecommendDisplayBean> getHomeRecommendList(int containerId, boolean isSkipMonitor) {

        // Home page list, in order: the 0006 card at slot 1 unless isSkipMonitor, at most one
        // storage card, at most one memory card, card 2001, the virus card, card 11001, the
        // always-added card 9001, then 0006 at slot 2 when not skipped and ads are enabled.
        ArrayList<RecommendDisplayBean> retList = new ArrayList<>();


        if (!isSkipMonitor) {
            DisplayFactory.appendResultCardBean0006(retList, containerId, 1);
        }

        // With these defaults, a failure at the first module call adds no storage, junk, memory or
        // virus card, though the 7-day card can still appear. usageAccess and isOpenLock stay
        // false, which adds cards 11001 and 2001 when their other conditions hold.
        int storagePencent = 100;
        long rubbish = 100;
        int memory = 0;
        long lastBoostTime = 0;
        int virusNum = 0;
        boolean isOpenLock = false;
        boolean usageAccess = false;

        try {
            Bundle bundle = new Bundle();
            bundle.putInt("junkSizeType", 1);
            Bundle junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, bundle);
            rubbish = junkbgd.getLong("junkSize");
            // Two integer divisions by 1024: 629,145,600 becomes 600, which is above the 500
            // threshold used below.
            rubbish = rubbish / 1024 / 1024;
            // The Bundle returned by the junk call is passed as the argument of the boost call,
            // and that result in turn feeds the next boost call.
            junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 3, junkbgd);
            lastBoostTime = junkbgd.getLong("result");
            virusNum = AntivirusCounter.getVirusCount();
            junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 0, junkbgd);
            memory = junkbgd.getInt("result");
            StorageInfo storageInfo = StorageInfoUtils.getDataStorage();
            // availableSize over totalSize in whole percent, truncated: 3 of 64 gives 4.6875,
            // stored as 4, which selects card 1005.
            storagePencent = (int)((double) storageInfo.availableSize / storageInfo.totalSize * 100d);

            usageAccess = SystemFeatureChecker.hasUsageAccess(SpaceApplication.getAppContext());
            // The screenlock call is last in the try, so any earlier failure leaves isOpenLock
            // false.
            Bundle bundle2 = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.screenlock", 10000, null);
            isOpenLock = bundle2.getBoolean("key_smart_charge_enabled");
        } catch (DelegateException e) {
            e.printStackTrace();
        }

        long now = System.currentTimeMillis();
        long lastTime = RecommendPreferences.getInstance().getFirstUseTime();
        // getFirstUseTime writes the current time when none is stored, so on a first run days
        // comes out 0.
        long days = (now - lastTime) / (1000 * 60 * 60 * 24);
        // Only the first matching branch adds a card: free space under 5 % outranks the 7-day
        // card, which outranks space under 20 %, which outranks junk over 500.
        if (storagePencent < 5) {//1005:存储空间不足5%
            retList.add(DisplayFactory.resultCardBean1005(String.valueOf(storagePencent)));
        } else if (RecommendPreferences.getInstance().getFirstUseTime() != 0 && days >= 7) {//1004:超过7天未清理
            retList.add(DisplayFactory.resultCardBean1004(String.valueOf(days)));
        } else if (storagePencent < 20) {//1003:存储空间不足20%
            retList.add(DisplayFactory.resultCardBean1003(String.valueOf(storagePencent)));
        } else if (rubbish > 500) {//1002:建议清理垃圾
            retList.add(DisplayFactory.resultCardBean1002(String.valueOf(rubbish)));
        }

        // If the boost-time call failed, lastBoostTime is 0 and unBoostDays spans the whole epoch,
        // but the lastBoostTime != 0 guard keeps card 3003 out.
        int unBoostDays = (int) ((System.currentTimeMillis() - lastBoostTime) / (1000 * 60 * 60 * 24));
        // memory 75 gives 100 - 75 = 25, under 30, so card 3002 carries "25". memory 60 gives 40,
        // so with a boost 10 days ago the next branch sees 10 > 7 and 60 > 20, and card 3003
        // carries "10".
        if (100 - memory < 30) {
            retList.add(DisplayFactory.resultCardBean3002(String.valueOf(100 - memory)));
        } else if (lastBoostTime != 0 && unBoostDays > 7 && memory > 20) {
            retList.add(DisplayFactory.resultCardBean3003(String.valueOf(unBoostDays)));
        }

        //智能相关的cardbean
        if (!isOpenLock && ModuleDelegateHelper.isModuleAvailable(SpaceApplication.getAppContext(), "lockscreen")) {
            retList.add(DisplayFactory.resultCardBean2001());
        }

        if (virusNum > 0) {//病毒
            retList.add(DisplayFactory.resultCardBean7002(String.valueOf(virusNum)));
        }

        // Checked only above API 18, so at 18 and below card 11001 is never added.
        if (Build.VERSION.SDK_INT > 18) {
            if (!usageAccess) {
                retList.add(DisplayFactory.resultCardBean11001());
            }
        }

        retList.add(DisplayFactory.resultCardBean9001());

        if (!isSkipMonitor && AdHelper.isAdvertisementEnabled()) {
            DisplayFactory.appendResultCardBean0006(retList, containerId, 2);
        }

        return retList;
    }

    /**
     * Boost page list: the 0006 card at slot 1 unless skipped, card 3004 when superBoost is not 3,
     * the always-added card 12001, at most one storage card and the virus card. Each conditional
     * card also sends an analytics event.
     */
    private ArrayList<RecommendDisplayBean> getBoostRecommendList(int containerId, boolean isSkipMonitor) {

        ArrayList<RecommendDisplayBean> retList = new ArrayList<>();

        if (!isSkipMonitor) {
            DisplayFactory.appendResultCardBean0006(retList, containerId, 1);
        }

        // superBoost defaults to 0, so a failed boostengine call still adds card 3004.
        int superBoost = 0;
        int storagePencent = 100;
        boolean dayTimePref = false;
        long rubbish = 100;
        int virusNum = 0;
        long unCleanDays = 0;
        try {
            Bundle bd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boostengine", 8, null);
            bd.getBoolean("result");
            Bundle bd2 = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 10, null);
            dayTimePref = bd2.getBoolean("result");

            Bundle bd3 = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boostengine", 2, null);
            superBoost = bd3.getInt("result");
            StorageInfo storageInfo = StorageInfoUtils.getDataStorage();
            storagePencent = (int)((double) storageInfo.availableSize / storageInfo.totalSize * 100d);
            // 垃圾扫描请求复用上一次返回的Bundle
            bd3.putInt("junkSizeType", 1);
            Bundle junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, bd3);
            rubbish = junkbgd.getLong("junkSize");
            rubbish = rubbish / 1024 / 1024;
            long now = System.currentTimeMillis();
            long lastTime = RecommendPreferences.getInstance().getFirstUseTime();
            // Unlike the other builders, this count is taken inside the try, so a failure before
            // this point leaves unCleanDays at 0 and the 7-day card out.
            unCleanDays = (now - lastTime) / (1000 * 60 * 60 * 24);
            virusNum = AntivirusCounter.getVirusCount();
            NLog.e("filemanagertest123", "getBoostLocalRecommendList: virusNum is :" + virusNum + "--storagePencent is :" + storagePencent
                    + "-rubbish is : " + rubbish + "-unCleanDays is : " + unCleanDays
                    + "--isSuperBoost : " + superBoost);
        } catch (DelegateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (superBoost != 3) {
            Log.e(TAG, "getBoostLocalRecommendList: resultCardBean3004");
            retList.add(DisplayFactory.resultCardBean3004());
            AnalyticsTracker.getInstance().sendEventWithLabel("610", "611", "1");
        }

        retList.add(DisplayFactory.resultCardBean12001());
        if (storagePencent < 5) {//存储空间不足5%
            retList.add(DisplayFactory.resultCardBean1005(String.valueOf(storagePencent)));
            AnalyticsTracker.getInstance().sendEventWithLabel("610", "613", "1");
        } else if (RecommendPreferences.getInstance().getFirstUseTime() != 0 && unCleanDays >= 7) {//超过7天未清理
            retList.add(DisplayFactory.resultCardBean1004(String.valueOf(unCleanDays)));
            AnalyticsTracker.getInstance().sendEventWithLabel("610", "613", "1");
        } else if (storagePencent < 20) {//存储空间不足20%
            retList.add(DisplayFactory.resultCardBean1003(String.valueOf(storagePencent)));
            AnalyticsTracker.getInstance().sendEventWithLabel("610", "613", "1");
        } else if (rubbish > 500) {//建议清理垃圾
            retList.add(DisplayFactory.resultCardBean1002(String.valueOf(rubbish)));
            AnalyticsTracker.getInstance().sendEventWithLabel("610", "613", "1");
        }

        if (virusNum > 0) {//病毒
            retList.add(DisplayFactory.resultCardBean7002(String.valueOf(virusNum)));
            AnalyticsTracker.getInstance().sendEventWithLabel("610", "614", "1");
        }

        return retList;
    }

    /**
     * 格式化推荐信息
     */
    public ArrayList<RecommendDisplayBean> getSpaceRecommendList(int containerId, boolean isSkipMonitor) {

        // Space page list, in order: 0006 at slot 1 unless skipped, at most one storage card, at
        // most one memory card, the virus card, card 8002 when cpuScore exceeds 50, the
        // always-added card 9001, then 0002 at slot 2 when not skipped and ads are enabled.
        // Container 5 routes here, and the method is public for direct calls too.
        ArrayList<RecommendDisplayBean> retList = new ArrayList<>();

        if (!isSkipMonitor) {
            DisplayFactory.appendResultCardBean0006(retList, containerId, 1);
        }
        long rubbish = 100;
        long lastBoostTime = 0;
        int virusNum = 0;

        int memory = 0;
        int storagePencent = 100;
        // cpuScore is read last in the try, so any earlier failure leaves it 0 and card 8002 out.
        int cpuScore = 0;
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("junkSizeType", 1);
            Bundle junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, bundle);
            rubbish = junkbgd.getLong("junkSize");
            rubbish = rubbish / 1024 / 1024;

            junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 3, junkbgd);
            lastBoostTime = junkbgd.getLong("result");
            virusNum = AntivirusCounter.getVirusCount();
            junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 0, junkbgd);
            memory = junkbgd.getInt("result");

            //存储
            StorageInfo storageInfo = StorageInfoUtils.getDataStorage();
            storagePencent = (int)((double) storageInfo.availableSize / storageInfo.totalSize * 100d);

            //cpu
            junkbgd = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cpu", 2, junkbgd);
            cpuScore = junkbgd.getInt("result");
        } catch (DelegateException e) {
            e.printStackTrace();
        }

        long now = System.currentTimeMillis();
        long lastTime = RecommendPreferences.getInstance().getFirstUseTime();
        long days = (now - lastTime) / (1000 * 60 * 60 * 24);
        if (storagePencent < 5) {//1005:存储空间不足5%
            retList.add(DisplayFactory.resultCardBean1005(String.valueOf(storagePencent)));
        } else if (RecommendPreferences.getInstance().getFirstUseTime() != 0 && days >= 7) {//1004:超过7天未清理
            retList.add(DisplayFactory.resultCardBean1004(String.valueOf(days)));
        } else if (storagePencent < 20) {//1003:存储空间不足20%
            retList.add(DisplayFactory.resultCardBean1003(String.valueOf(storagePencent)));
        } else if (rubbish > 500) {//1002:建议清理垃圾
            retList.add(DisplayFactory.resultCardBean1002(String.valueOf(rubbish)));
        }


        int unBoostDays = (int) ((System.currentTimeMillis() - lastBoostTime) / (1000 * 60 * 60 * 24));
        if (100 - memory < 30) {
            retList.add(DisplayFactory.resultCardBean3002(String.valueOf(100 - memory)));
        } else if (lastBoostTime != 0 && unBoostDays > 7 && memory > 20) {
            retList.add(DisplayFactory.resultCardBean3003(String.valueOf(unBoostDays)));
        }

        if (virusNum > 0) {//病毒
            retList.add(DisplayFactory.resultCardBean7002(String.valueOf(virusNum)));
        }

        if (cpuScore > 50) {
            retList.add(DisplayFactory.resultCardBean8002(String.valueOf(cpuScore)));
        }

        retList.add(DisplayFactory.resultCardBean9001());

        if (!isSkipMonitor) {
            if (AdHelper.isAdvertisementEnabled()) {
                DisplayFactory.appendResultCardBean0002(retList, containerId, 2);
            }
        }


        return retList;
    }

    /**
     * 格式化推荐信息
     */
    private ArrayList<RecommendDisplayBean> getJunkRecommendList(int containerId, boolean isSkipMonitor,
                                                                 JunkScanInfoBean jsi) {

        // Junk page list: 0006 at slot 1 unless skipped, card 5001 on API 23+ when jsi asks for
        // it, card 1006 while AppStateManager reports not recommended, the always-added card
        // 12001, the virus card and at most one memory card. jsi is read only on API 23+, where it
        // must be non-null.
        ArrayList<RecommendDisplayBean> retList = new ArrayList<>();
        if (!isSkipMonitor) {
            DisplayFactory.appendResultCardBean0006(retList, containerId, 1);
        }
        //5001:您的手机有系统缓存(Android 6.0以上支持)
        if (Build.VERSION.SDK_INT >= 23) {
            if (jsi.isNeedShowSysCacheCard()) {
                retList.add(DisplayFactory.resultCardBean5001(jsi.getSysCacheSize()));
            }
        }
        boolean isReocommend = AppStateManager.getInstance().isRecommended();
        if (!isReocommend) {
            retList.add(DisplayFactory.resultCardBean1006());
            AnalyticsTracker.getInstance().sendEventWithLabel("510", "511", "1");
        }

        retList.add(DisplayFactory.resultCardBean12001());

        // memory starts at 100, so if the first boost call fails, 100 - memory is 0, under 30, and
        // card 3002 is added with "0".
        int memory = 100;
        long time = 0;
        int virusNum = 0;
        try {
            Bundle b = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 0, null);
            memory = b.getInt("result");
            b = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 3, null);
            time = b.getLong("result");
            virusNum = AntivirusCounter.getVirusCount();
        } catch (DelegateException e) {
            e.printStackTrace();
        }
        if (virusNum > 0) {//病毒
            retList.add(DisplayFactory.resultCardBean7002(String.valueOf(virusNum)));
            AnalyticsTracker.getInstance().sendEventWithLabel("510", "514", "1");
        }

        long lastTime = time;
        long now = System.currentTimeMillis();
        // When time is 0, days spans the whole epoch, and the time > 0 guard below keeps card 3003
        // out.
        int days = (int) ((now - lastTime) / (1000 * 60 * 60 * 24));
        NLog.e("filemanagertest123", "getJunkRecommendDisplayList: virusNum is : " + virusNum + "-memory is : " + memory + "-lastBoostTime is : " + time + " -unBoostDays is : " + days);
        if (100 - memory < 30) {//您的内存接近加满
            retList.add(DisplayFactory.resultCardBean3002(String.valueOf(100 - memory)));
            AnalyticsTracker.getInstance().sendEventWithLabel("510", "513", "1");
        } else if (time > 0 && days > 7 && memory > 20) {//超过7天未加速
            retList.add(DisplayFactory.resultCardBean3003(String.valueOf(days)));
            AnalyticsTracker.getInstance().sendEventWithLabel("510", "513", "1");
        }
        return retList;
    }
    /**
     * 格式化推荐信息
     */
    public ArrayList<RecommendDisplayBean> getAntiVirusRecommendList(int containerId, boolean isSkipMonitor) {
        // Antivirus page list: 0006 at slot 1 unless skipped, at most one storage card, at most
        // one memory card, then the always-added card 12001. It adds no virus card, and each
        // conditional card sends an analytics event.
        ArrayList<RecommendDisplayBean> retList = new ArrayList<>();

        if (!isSkipMonitor) {
            DisplayFactory.appendResultCardBean0006(retList, containerId, 1);
        }
        long rubbish = 100;
        int memory = 0;
        // The storage figures and unCleanDays are read outside the try, so a failed module call
        // leaves them intact, and an exception from getDataStorage is not caught here.
        StorageInfo storageInfo = StorageInfoUtils.getDataStorage();
        int storagePencent = (int)((double) storageInfo.availableSize / storageInfo.totalSize * 100d);
        long lastTime = RecommendPreferences.getInstance().getFirstUseTime();
        long unCleanDays = (System.currentTimeMillis() - lastTime) / (1000 * 60 * 60 * 24);
        long lastBoostTime = 0;
        try {
            Bundle b = new Bundle();
            b.putInt("junkSizeType", 1);
            b = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, b);
            rubbish = b.getLong("junkSize");
            rubbish = rubbish / 1024 / 1024;
            b = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 0, null);
            memory = b.getInt("result");
            b = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 3, null);
            lastBoostTime = b.getLong("result");
        } catch (DelegateException e) {
            // The stack trace is printed only when DebugUtils.isDebug() is true; otherwise a
            // failure is silent and the defaults stand.
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }
        }
        if (storagePencent < 5) {//1005:存储空间不足5%
            retList.add(DisplayFactory.resultCardBean1005(String.valueOf(storagePencent)));
            AnalyticsTracker.getInstance().sendEventWithLabel("720", "722", "1");
        } else if (RecommendPreferences.getInstance().getFirstUseTime() != 0 && unCleanDays >= 7) {//1004:超过7天未清理
            retList.add(DisplayFactory.resultCardBean1004(String.valueOf(unCleanDays)));
            AnalyticsTracker.getInstance().sendEventWithLabel("720", "722", "1");
        } else if (storagePencent < 20) {//1003:存储空间不足20%
            retList.add(DisplayFactory.resultCardBean1003(String.valueOf(storagePencent)));
            AnalyticsTracker.getInstance().sendEventWithLabel("720", "722", "1");
        } else if (rubbish > 500) {//1002:建议清理垃圾
            retList.add(DisplayFactory.resultCardBean1002(String.valueOf(rubbish)));
            AnalyticsTracker.getInstance().sendEventWithLabel("720", "722", "1");
        }
        int unBoostDays = (int) ((System.currentTimeMillis() - lastBoostTime) / (1000 * 60 * 60 * 24));
        NLog.e("filemanagertest123", "getAntiVirusRecommendList: unCleanDays is :" + unCleanDays + "-rubbish is :" + rubbish + " -memory is :" + memory + " -storagePencent is :" + storagePencent);
        // With memory's default of 0, a failed module call adds no memory card, as in the home list.
        if (100 - memory < 30) {//您的内存接近加满
            retList.add(DisplayFactory.resultCardBean3002(String.valueOf(100 - memory)));
            AnalyticsTracker.getInstance().sendEventWithLabel("720", "723", "1");
        } else if (lastBoostTime != 0 && unBoostDays > 7 && memory > 20) {//超过7天未加速
            retList.add(DisplayFactory.resultCardBean3003(String.valueOf(unBoostDays)));
            AnalyticsTracker.getInstance().sendEventWithLabel("720", "723", "1");
        }

        retList.add(DisplayFactory.resultCardBean12001());
        return retList;
    }

    public ArrayList<RecommendDisplayBean> getDefaultRecommendList(int containerId) {
        // Passes no JunkScanInfoBean; only the junk builder reads that argument.
        return getRecommendList(containerId, null);
    }


    public ArrayList<RecommendDisplayBean> getRecommendList(int containerId, JunkScanInfoBean jsi) {
        AdAvailability.isNetworkConnected();
        ArrayList<RecommendDisplayBean> list =new ArrayList<RecommendDisplayBean>();
        // isSkipMonitor is always false from here, so only the page settings read in
        // getRecommendListByType can turn the 0006/0002 cards off.
        list = getRecommendListByType(containerId, false, jsi);
        NLog.e("filemanagertest123", "getDisplayRecommandList: return loacl result list :" + list);
        return list;
    }


    private ArrayList<RecommendDisplayBean> getRecommendListByType(int containerId, boolean isSkipMonitor, JunkScanInfoBean jsi) {
        boolean isSkipAd = false;
        ArrayList<RecommendDisplayBean> retList = new ArrayList<RecommendDisplayBean>();
        // Containers 1 to 5 use the home, junk, boost, antivirus and space builders, 8 and 9 both
        // use the cpu builder, and any other id returns the empty list created above.
        switch (containerId) {
            case 1://首页
                retList = getHomeRecommendList(containerId, isSkipMonitor);
                break;
            case 2://垃圾清理页
                // isSkipAd becomes true only when "files_lite_junk_ad_open" reads 0 (its default
                // is 1). Otherwise it stays false whatever isSkipMonitor is.
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junk_ad_open", 1) == 0) {
                    if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junk_ad_open", 1) == 0) {
                        isSkipAd = true;
                    } else {
                        isSkipAd = isSkipMonitor;
                    }
                }
                retList = getJunkRecommendList(containerId, isSkipAd, jsi);
                break;
            case 3://加速页
                // Here the setting replaces isSkipMonitor outright: nonzero (default 1) shows the
                // cards, 0 skips them.
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_boost_ad_open", 1) != 0) {
                    isSkipMonitor = false;
                } else if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_boost_ad_open", 1) == 0) {
                    isSkipMonitor = true;
                }
                retList = getBoostRecommendList(containerId, isSkipMonitor);
                break;
            case 4://病毒扫描页
                // Same rule as the junk page, using "files_lite_antivirus_ad_open".
                if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_antivirus_ad_open", 1) == 0) {
                    if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_antivirus_ad_open", 1) == 0) {
                        isSkipAd = true;
                    } else {
                        isSkipAd = isSkipMonitor;
                    }
                }
                retList = getAntiVirusRecommendList(containerId, isSkipAd);
                break;
            case 5:
                retList = getSpaceRecommendList(containerId, isSkipMonitor);
                break;
            case 8:
                retList = getCpuRecommendList(containerId, isSkipMonitor);
                break;
            case 9:
                retList = getCpuRecommendList(containerId, isSkipMonitor);
                break;
            default:
                break;
        }
        return retList;
    }

    /**
     * 格式化推荐信息
     */
    private ArrayList<RecommendDisplayBean> getCpuRecommendList(int containerId, boolean isSkipMonitor) {

        // Cpu page list: 0006 at slot 1 unless skipped, the virus card, at most one storage card,
        // card 8002 when cpuScore exceeds 50, then the always-added card 9001. Here junk over 500
        // is checked first and outranks the storage cards.
        ArrayList<RecommendDisplayBean> retList = new ArrayList<>();
        // rubbish defaults to 0 and storagePencent to 100. If the junk call fails, no low-storage
        // card is added.
        long rubbish = 0;
        int storagePencent = 100;
        long lastTime = RecommendPreferences.getInstance().getFirstUseTime();
        // Computed before any module call, so a failed call cannot reset it.
        long unCleanDays = (System.currentTimeMillis() - lastTime) / (1000 * 60 * 60 * 24);
        if (!isSkipMonitor) {
            DisplayFactory.appendResultCardBean0006(retList, containerId, 1);
        }
        int virusNum = AntivirusCounter.getVirusCount();
        if (virusNum > 0) {//病毒
            retList.add(DisplayFactory.resultCardBean7002(String.valueOf(virusNum)));
        }
        Bundle b = new Bundle();
        b.putInt("junkSizeType", 1);
        // cpuScore has no initial value, so Java's definite-assignment rule needs both the try and
        // the catch to set it before it is read below.
        int cpuScore;
        try {
            // On DelegateException here the storage read and the cpu call are both skipped.
            rubbish = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk", 10000, b).getLong("junkSize");
            rubbish = rubbish / 1024 / 1024;
            StorageInfo storageInfo = StorageInfoUtils.getDataStorage();
            storagePencent = (int)((double) storageInfo.availableSize / storageInfo.totalSize * 100d);
            //cpu
            cpuScore = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cpu", 2, null).getInt("result");
        } catch (DelegateException e) {
            if (DebugUtils.isDebug()) {
                e.printStackTrace();
            }
            cpuScore = 0;
        }
        if (rubbish > 500) {//1002:建议清理垃圾
            retList.add(DisplayFactory.resultCardBean1002(String.valueOf(rubbish)));
        } else if (storagePencent < 5) {//1005:存储空间不足5%
            retList.add(DisplayFactory.resultCardBean1005(String.valueOf(storagePencent)));
        } else if (RecommendPreferences.getInstance().getFirstUseTime() != 0 && unCleanDays >= 7) {//1004:超过7天未清理
            retList.add(DisplayFactory.resultCardBean1004(String.valueOf(unCleanDays)));
        } else if (storagePencent < 20) {//1003:存储空间不足20%
            retList.add(DisplayFactory.resultCardBean1003(String.valueOf(storagePencent)));
        }
        if (cpuScore > 50) {
            retList.add(DisplayFactory.resultCardBean8002(String.valueOf(cpuScore)));
        }
        retList.add(DisplayFactory.resultCardBean9001());
        return retList;

    }

    /**
     * Whether the page's ad position (1-based) can show its card now: an ad is ready for it.
     */
    public boolean isAdPositionEnabled(int pageType, int position) {
        return AdAvailability.hasAdForPosition(AdKey.getKeyByPosition(pageType, position));
    }

    /**
     * Delegates to the CardCondition held by this singleton.
     */
    public boolean hasAdCard(int containerId, int currentCardShowVerison) {
        return mCardCondition.hasAdCard(containerId, currentCardShowVerison);
    }

}
