/*
 * Builds the cards shown on a result page. Each resultCardBean method creates a fresh bean and
 * fills title, content, icon, button text and background from resources. The code field matches
 * the number in the method name, except that resultCardBean5001 can yield 5002. Most cards also
 * get a target, SettingRecommendDisplayBean cards get a resultPrompt, and 5001 builds a
 * PermissionRecommendDisplayBean. The appendResultCardBean methods add an ad card to the caller's
 * list only when the network and ad checks pass, and appendResultCardBean0006 with setBiUtilsCode
 * reports analytics when that big card is skipped. No state is kept between calls.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.os.Build;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlCleaningRulesBean;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;

import java.util.List;

public class DisplayFactory {

    //系统内容类型
    public static final int BOOST = 1;
    public static final int JUNK = 2;


    /**
     * 应用管理」
     */
    public static RecommendDisplayBean resultCardBean9001() {
        // This is a plain RecommendDisplayBean, so its inherited doAction turns the APP_MANAGER
        // target into an Intent through IntentUtils.createIntent.
        RecommendDisplayBean recommendDisplayBean = new RecommendDisplayBean();
        recommendDisplayBean.iconDefaultId = R.drawable.result_mgr_normal;
        recommendDisplayBean.code = 9001;
        recommendDisplayBean.title = ResourceUtils.getString(R.string.result_9001_title);
        recommendDisplayBean.content = ResourceUtils.getString(R.string.result_9001_content);
        recommendDisplayBean.btnContent = ResourceUtils.getString(R.string.result_recommend_app_mgr_action);
        recommendDisplayBean.target = IntentUtils.ActionTarget.APP_MANAGER;
        recommendDisplayBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return recommendDisplayBean;
    }

    /**
     * 深度清理」
     */
    public static RecommendDisplayBean resultCardBean12001() {
        // Title and content come from the 1007 string resources while the code is 12001, so
        // editing those strings changes this card.
        RecommendDisplayBean itemBean = new RecommendDisplayBean();
        itemBean.iconDefaultId = R.drawable.result_deep_clean;
        itemBean.code = 12001;
        itemBean.title = ResourceUtils.getString(R.string.result_1007_title);
        itemBean.content = ResourceUtils.getString(R.string.result_1007_content);
        itemBean.target = IntentUtils.ActionTarget.DEEP_CLEAN;
        itemBean.btnContent = ResourceUtils.getString(R.string.result_junk_clean_clean_now);
        itemBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return itemBean;
    }

    /**
     * 自动清理卡」
     */
    public static RecommendDisplayBean resultCardBean1006() {
        // Setting-style card: no target is assigned, so target keeps the empty-string default, and
        // resultPrompt is filled from result_1006_title_finish.
        String contentStr = ResourceUtils.getString(R.string.result_1006_content);

        int iconDefaultId = R.drawable.result_auto_clean;

        SettingRecommendDisplayBean itemBean = new SettingRecommendDisplayBean();
        itemBean.title = ResourceUtils.getString(R.string.result_1006_title);
        itemBean.iconDefaultId = iconDefaultId;
        itemBean.content = contentStr;
        itemBean.code = 1006;
        itemBean.resultPrompt = ResourceUtils.getString(R.string.result_1006_title_finish);
        itemBean.btnContent = ResourceUtils.getString(R.string.result_recommend_auto_clean_des_action);
        itemBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return itemBean;
    }

    /**
     * 自动加速卡」
     */
    public static RecommendDisplayBean resultCardBean3006() {
        // Same layout as 1006 but with the auto-boost strings and icon; target is likewise left at
        // its empty default.
        String contentStr = ResourceUtils.getString(R.string.result_3006_content);
        int iconDefaultId = R.drawable.result_auto_boost;
        SettingRecommendDisplayBean itemBean = new SettingRecommendDisplayBean();
        itemBean.code = 3006;
        itemBean.iconDefaultId = iconDefaultId;
        itemBean.title = ResourceUtils.getString(R.string.result_3006_title);
        itemBean.content = contentStr;
        itemBean.resultPrompt = ResourceUtils.getString(R.string.result_3006_title_finish);
        itemBean.btnContent = ResourceUtils.getString(R.string.result_recommend_auto_boost_des_action);
        itemBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);

        return itemBean;
    }

    /**
     * 锁屏加速卡」
     */
    public static RecommendDisplayBean resultCardBean3007() {
        // Shares its button text with 3006 (result_recommend_auto_boost_des_action), while its
        // title, content and prompt come from the lock-screen boost strings.
        String contentStr = ResourceUtils.getString(R.string.result_lock_screen_bst_desc);
        int iconDefaultId = R.drawable.result_lock_screen_bst;
        SettingRecommendDisplayBean itemBean = new SettingRecommendDisplayBean();
        itemBean.code = 3007;
        itemBean.iconDefaultId = iconDefaultId;
        itemBean.title = ResourceUtils.getString(R.string.result_lock_screen_bst);
        itemBean.content = contentStr;
        itemBean.resultPrompt = ResourceUtils.getString(R.string.result_3007_title_finish);
        itemBean.btnContent = ResourceUtils.getString(R.string.result_recommend_auto_boost_des_action);
        itemBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);

        return itemBean;
    }

    /**
     * 超级加速卡」
     */
    public static RecommendDisplayBean resultCardBean3004() {
        // Another setting card with no target; only the super-boost strings, icon and code 3004
        // set it apart.
        String contentStr = ResourceUtils.getString(R.string.result_3004_content);
        int iconDefaultId = R.drawable.result_super_boost;

        SettingRecommendDisplayBean itemBean = new SettingRecommendDisplayBean();
        itemBean.iconDefaultId = iconDefaultId;
        itemBean.code = 3004;
        itemBean.title = ResourceUtils.getString(R.string.result_3004_title);
        itemBean.resultPrompt = ResourceUtils.getString(R.string.result_3004_title_finish);
        itemBean.content = contentStr;
        itemBean.btnContent = ResourceUtils.getString(R.string.result_recommend_super_boost_des_action);
        itemBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);

        return itemBean;
    }


    /**
     * CPU降温」
     */

    public static RecommendDisplayBean resultCardBean8002(String str) {
        // str arrives already as text. It is wrapped by result_number_str_style, a unit sign is
        // appended after that wrapping, and the result fills result_8002_title.
        String strContent = ResourceUtils.getString(R.string.result_8002_content);
        RecommendDisplayBean item = new RecommendDisplayBean();
        item.iconDefaultId = R.drawable.result_cpu_cold;
        // Asks the cpu module through ModuleDelegate for its unit setting, read as the int under
        // "result". If the call throws DelegateException, config stays 0 and the first branch is
        // taken.
        int config = 0;
        try{
             config = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cpu", 5, null).getInt("result");
        }catch (DelegateException e){
            e.printStackTrace();
        }
        // 0 为摄氏度，其余为华氏度
        if (0 == config) {
            // For example, a str of 45 is first formatted by result_number_str_style, then ℃ is
            // added outside that formatted part, and the whole goes into the title template.
            item.title = String.format(ResourceUtils.getString(R.string.result_8002_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str) + "℃");
        } else {
            item.title = String.format(ResourceUtils.getString(R.string.result_8002_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str) + "℉");
        }
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.CPU_COOLER;
        item.code = 8002;
        item.btnContent = ResourceUtils.getString(R.string.result_8002_action);
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }

    public static RecommendDisplayBean resultCardBean11001() {
        // Reuses the app-manager button text but points at NOTIFICATION_MANAGER; the strings come
        // from the 11001 resources.
        String strContent = ResourceUtils.getString(R.string.result_11001_content);

        RecommendDisplayBean item = new RecommendDisplayBean();
        item.iconDefaultId = R.drawable.result_notify_toomuch;
        item.title = ResourceUtils.getString(R.string.result_11001_title);
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.NOTIFICATION_MANAGER;
        item.btnContent = ResourceUtils.getString(R.string.result_recommend_app_mgr_action);
        item.code = 11001;
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }


    /**
     * 一键加速卡片」
     */
    public static RecommendDisplayBean resultCardBean3005() {
        // Unlike the other setting cards this one sets both a target (BOOST) and the type string
        // "3005", and it borrows the auto-clean button text.
        String contentStr = ResourceUtils.getString(R.string.result_3005_content);

        int iconDefaultId = R.drawable.result_onekey_boost;
        SettingRecommendDisplayBean itemBean = new SettingRecommendDisplayBean();
        itemBean.title = ResourceUtils.getString(R.string.result_3005_title);
        itemBean.iconDefaultId = iconDefaultId;
        itemBean.content = contentStr;
        itemBean.target = IntentUtils.ActionTarget.BOOST;
        itemBean.resultPrompt = ResourceUtils.getString(R.string.result_3005_title_finish);
        itemBean.btnContent = ResourceUtils.getString(R.string.result_recommend_auto_clean_des_action);
        itemBean.code = 3005;
        itemBean.type = "3005";
        itemBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return itemBean;

    }

    /**
     * 发现病毒」
     */
    public static RecommendDisplayBean resultCardBean7002(String str) {
        // str is wrapped by result_number_str_style before filling result_7002_title; unlike 8002,
        // no unit is added.
        String strContent = ResourceUtils.getString(R.string.result_7002_content);
        RecommendDisplayBean item = new RecommendDisplayBean();
        item.title = String.format(ResourceUtils.getString(R.string.result_7002_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str));
        item.iconDefaultId = R.drawable.result_virus;
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.ANTIVIRUS;
        item.btnContent = ResourceUtils.getString(R.string.result_7002_action);
        item.code = 7002;
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }

    /**
     * 只删除5%」
     */
    public static RecommendDisplayBean resultCardBean1005(String str) {
        // The cards 1005, 1004, 1003 and 1002 differ only in icon, strings and code. Each fills
        // its title from the caller's str, targets JUNK_CLEAN and uses the clean-now button text.
        String strContent = ResourceUtils.getString(R.string.result_1005_content);

        RecommendDisplayBean item = new RecommendDisplayBean();
        item.iconDefaultId = R.drawable.result_clean_5percent;
        item.title = String.format(ResourceUtils.getString(R.string.result_1005_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str));
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.JUNK_CLEAN;
        item.btnContent = ResourceUtils.getString(R.string.result_junk_clean_clean_now);
        item.code = 1005;
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }


    /**
     * 只删除7天之前」
     */
    public static RecommendDisplayBean resultCardBean1004(String str) {
        String strContent = ResourceUtils.getString(R.string.result_1004_content);

        RecommendDisplayBean item = new RecommendDisplayBean();
        item.iconDefaultId = R.drawable.result_clean_7day;
        item.title = String.format(ResourceUtils.getString(R.string.result_1004_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str));
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.JUNK_CLEAN;
        item.btnContent = ResourceUtils.getString(R.string.result_junk_clean_clean_now);
        item.code = 1004;
        item.backgroundColorId =ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }

    /**
     * 剩余空间不足」
     */
    public static RecommendDisplayBean resultCardBean1003(String str) {
        String strContent = ResourceUtils.getString(R.string.result_1003_content);

        RecommendDisplayBean item = new RecommendDisplayBean();
        item.iconDefaultId = R.drawable.result_clean_fewspace;
        item.title = String.format(ResourceUtils.getString(R.string.result_1003_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str));
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.JUNK_CLEAN;
        item.btnContent = ResourceUtils.getString(R.string.result_junk_clean_clean_now);
        item.code = 1003;
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }

    /**
     * 残留卡」
     */
    public static RecommendDisplayBean resultCardBean1002(String str) {
        String contentStr = ResourceUtils.getString(R.string.result_1002_content);

        RecommendDisplayBean itemBean = new RecommendDisplayBean();
        itemBean.iconDefaultId = R.drawable.result_clean_rubbish;
        itemBean.title = String.format(ResourceUtils.getString(R.string.result_1002_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str));
        itemBean.content = contentStr;
        itemBean.target = IntentUtils.ActionTarget.JUNK_CLEAN;
        itemBean.btnContent = ResourceUtils.getString(R.string.result_junk_clean_clean_now);
        itemBean.code = 1002;
        itemBean.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return itemBean;
    }

    public static RecommendDisplayBean resultCardBean3002(String str) {
        // 3002 and 3003 follow the same pattern with BOOST as target and the boost-now button
        // text.
        String strContent = ResourceUtils.getString(R.string.result_3002_content);

        RecommendDisplayBean item = new RecommendDisplayBean();
        item.iconDefaultId = R.drawable.result_boost_30percent;
        item.title = String.format(ResourceUtils.getString(R.string.result_3002_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str));
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.BOOST;
        item.btnContent = ResourceUtils.getString(R.string.result_boost_now);
        item.code = 3002;
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }

    public static RecommendDisplayBean resultCardBean3003(String str) {
        String strContent = ResourceUtils.getString(R.string.result_3003_content);

        RecommendDisplayBean item = new RecommendDisplayBean();
        item.iconDefaultId = R.drawable.result_boost_7day;
        item.title = String.format(ResourceUtils.getString(R.string.result_3003_title), String.format(ResourceUtils.getString(R.string.result_number_str_style), str));
        item.content = strContent;
        item.target = IntentUtils.ActionTarget.BOOST;
        item.btnContent = ResourceUtils.getString(R.string.result_boost_now);
        item.code = 3003;
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        return item;
    }


    public static RecommendDisplayBean resultCardBean2001() {
        // Setting card with no target; its prompt comes from result_2001_title_finish and its
        // button from result_2001_action.
        SettingRecommendDisplayBean item = new SettingRecommendDisplayBean();
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        item.iconDefaultId = R.drawable.result_power;
        item.btnContent = ResourceUtils.getString(R.string.result_2001_action);
        item.content = ResourceUtils.getString(R.string.result_2001_content);
        item.title = ResourceUtils.getString(R.string.result_2001_title);
        item.code = 2001;
        item.resultPrompt = ResourceUtils.getString(R.string.result_2001_title_finish);
        return item;
    }

    /**
     * 锁屏卡
     */
    public static RecommendDisplayBean resultCardBean4001() {
        // Unlike most setting cards it sets target SCREEN_LOCK, and its prompt comes from
        // result_screenlock_opened rather than a _title_finish string.
        SettingRecommendDisplayBean item = new SettingRecommendDisplayBean();
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        item.iconDefaultId = R.drawable.result_screen_lock;
        item.btnContent = ResourceUtils.getString(R.string.result_4001_action);
        item.content = ResourceUtils.getString(R.string.result_4001_content);
        item.title = ResourceUtils.getString(R.string.result_4001_title);
        item.code = 4001;
        item.target = IntentUtils.ActionTarget.SCREEN_LOCK;
        item.resultPrompt = ResourceUtils.getString(R.string.result_screenlock_opened);
        return item;
    }


    /**
     * 追加 入口推荐广告卖卡
     *
     * @param entrance 广告对应的 enum value  pos 从0 开始
     */
    public static void appendResultCardBean0001(List<RecommendDisplayBean> list, int entrance, int pos) {
        // Adds the card only while the network is connected. It then also needs either a cached ad
        // for the key at (entrance, pos) or ads switched off altogether. For example, with the
        // network up, ads enabled and no ad for the key, the list stays unchanged; offline,
        // nothing is added and nothing is reported.
        if(AdAvailability.isNetworkConnected()){
            if(AdAvailability.hasAdForKey(AdKey.getKeyByPosition(entrance,pos))
                    ||!AdAvailability.isAdEnabled()){
                // The item keeps pos, code 1 marks the install ad card, and contentId is set to 0,
                // so getContentId yields "0".
                RecommendDisplayBean item = new AdvertiseInstallItem(pos);
                item.code = 1;
                item.contentId = 0;
                list.add(item);
            }
        }

    }

    /**
     * 追加 进入访问推荐广告卖卡
     *
     * @param entrance 广告对应的 enum value  pos 从0 开始
     */
    public static void appendResultCardBean0002(List<RecommendDisplayBean> list, int entrance, int pos) {
        // Same gate as appendResultCardBean0001; only the item class (AdvertiseVisitItem) and code
        // 2 differ.
        if(AdAvailability.isNetworkConnected()){
            if(AdAvailability.hasAdForKey(AdKey.getKeyByPosition(entrance,pos))
                    ||!AdAvailability.isAdEnabled()){
                RecommendDisplayBean item = new AdvertiseVisitItem(pos);
                item.code = 2;
                item.contentId = 0;
                list.add(item);
            }
        }

    }


    /**
     * 追加 结果页广告卡片推荐
     *
     * @param entrance 广告对应的 enum value  pos 从0 开始
     */
    public static void appendResultCardBean0003(List<RecommendDisplayBean> list, int entrance, int pos) {
        // Same gate again, adding an AdverItem3 with code 3.
        if(AdAvailability.isNetworkConnected()){
            if(AdAvailability.hasAdForKey(AdKey.getKeyByPosition(entrance,pos))
                    ||!AdAvailability.isAdEnabled()){
                RecommendDisplayBean item = new AdverItem3(pos);
                item.code = 3;
                item.contentId = 0;
                list.add(item);

            }
        }

    }


    /**
     * 追加 推荐应用卡片带关闭按钮
     *
     * @param entrance 广告对应的 enum value  pos 从0 开始
     */
    public static void appendResultCardBean0004(List<RecommendDisplayBean> list, int entrance, int pos) {
        // Same gate again, adding an AdverItem4 with code 4.
        if(AdAvailability.isNetworkConnected()){
            if(AdAvailability.hasAdForKey(AdKey.getKeyByPosition(entrance,pos))
                    ||!AdAvailability.isAdEnabled()){
                RecommendDisplayBean item = new AdverItem4(pos);
                item.code = 4;
                item.contentId = 0;
                list.add(item);

            }
        }

    }


    /**
     * 追加 结果页额外的大卡片建议方式
     *
     * @param entrance 广告对应的 enum value  pos 从0 开始
     */
    public static void appendResultCardBean0006(List<RecommendDisplayBean> list, int entrance, int pos) {
        // The key is resolved once and drives both the offline reporting and the per-entrance
        // availability check below.
        AdKey mAdKey = AdKey.getKeyByPosition(entrance, pos);
        // When offline and the key is one of the three known position-1 result keys, this sends a
        // tracker event with final argument "91" and reports the matching no-internet event. It
        // then returns without adding a card; any other key returns silently.
        if (!AdAvailability.isNetworkConnected()) {
            if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(mAdKey)) {
                // The fourth argument is the stored filemanager_enter_from string, or "6" when
                // none is stored; the first argument differs per key ("5", "7", "9").
                AnalyticsTracker.getInstance().sendEvent("5", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "91");
                EventKeys.reportEvent(EventKeys.junkfilesEnterResultPageNoInternet);
            } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(mAdKey)) {
                AnalyticsTracker.getInstance().sendEvent("7", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "91");
                EventKeys.reportEvent(EventKeys.phoneboostEnterResultpageNoInternet);
            } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(mAdKey)) {
                AnalyticsTracker.getInstance().sendEvent("9", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "91");
                EventKeys.reportEvent(EventKeys.antivirusEnterResultPageNoInternet);
            }
            return;
        }

        if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(mAdKey)) {
            // When both the shared flag and the junk-specific flag in the junk preferences are
            // nonzero, the looser hasAdOrPublicSpace check is used; otherwise a cached ad for the
            // key is required. For example, all_ad_open_used 1 with the junkfile flag 0 falls to
            // hasAdForKey. Either failure reports through setBiUtilsCode and returns without a
            // card.
            if(SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_zhike_all_ad_open_used", 0) != 0 && SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_zhike_junkfile_ad_open", 0) != 0) {
                if (!AdAvailability.hasAdOrPublicSpace(mAdKey)) {
                    setBiUtilsCode(mAdKey);
                    return;
                }
            }else{
                if (!AdAvailability.hasAdForKey(mAdKey)) {
                    setBiUtilsCode(mAdKey);
                    return;
                }
            }

        } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(mAdKey)) {
            // Same rule for the boost key, using files_lite_zhike_boost_ad_open as the second
            // flag.
            if(SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_zhike_all_ad_open_used", 0) != 0 && SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_zhike_boost_ad_open", 0) != 0) {
                if (!AdAvailability.hasAdOrPublicSpace(mAdKey)) {
                    setBiUtilsCode(mAdKey);
                    return;
                }
            }else{
                if (!AdAvailability.hasAdForKey(mAdKey)) {
                    setBiUtilsCode(mAdKey);
                    return;
                }
            }
        } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(mAdKey)) {
            // Same rule for the antivirus key, using files_lite_zhike_antivirus_ad_open as the
            // second flag.
            if(SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_zhike_all_ad_open_used", 0) != 0 && SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_zhike_antivirus_ad_open",0) != 0) {
                if (!AdAvailability.hasAdOrPublicSpace(mAdKey)) {
                    setBiUtilsCode(mAdKey);
                    return;
                }
            }else{
                if (!AdAvailability.hasAdForKey(mAdKey)) {
                    setBiUtilsCode(mAdKey);
                    return;
                }
            }
        }

            // Reached when online and either the key's check passed or the key is none of the
            // three known ones, in which case no availability check runs at all.
            RecommendDisplayBean item = new AdvertiseFullItem(pos);
            item.code = 6;
            item.contentId = 0;
            list.add(item);
    }

    /**
     * Reports a skipped big ad card in two places: first the per-entrance no-ad-cache event key,
     * then a tracker event whose final argument is "92", where the offline path of
     * appendResultCardBean0006 uses "91". A key outside the three known ones reports nothing.
     */
    public static void setBiUtilsCode(AdKey mAdKey) {
        if(AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(mAdKey)){
            EventKeys.reportEvent(EventKeys.junkfilesEnterResultPageNoAdCache);
        }else if(AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(mAdKey)){
            EventKeys.reportEvent(EventKeys.phoneboostEnterResultpageNoAdCache);
        }else if(AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(mAdKey)){
            EventKeys.reportEvent(EventKeys.antivirusEnterResultPageNoAdCache);
        }

        if(AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(mAdKey)){
            AnalyticsTracker.getInstance().sendEvent("5",null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"), AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "92");
        }else if(AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(mAdKey)){
            AnalyticsTracker.getInstance().sendEvent("7",null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"), AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "92");
        }else if(AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(mAdKey)){
            AnalyticsTracker.getInstance().sendEvent("9",null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from","6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "92");
        }
    }


    public static RecommendDisplayBean resultCardBean5001(long cacheSize){
        // Permission card whose title combines the formatted cache size with Build.BRAND and whose
        // target is JUNK_PERMISSION.
        PermissionRecommendDisplayBean item = new PermissionRecommendDisplayBean();
        item.backgroundColorId = ResourceUtils.getColor(R.color.result_background_color);
        item.iconDefaultId = R.drawable.result_junk_permission;
        item.btnContent = ResourceUtils.getString(R.string.result_5001_action);
        item.content = ResourceUtils.getString(R.string.result_5001_content);
        // splitSize fills sizes[0] and sizes[1]. They are joined with a space, a trailing space is
        // added, and result_number_style wraps the result before it goes into the title.
        final String sizes[] = new String[2];
        SizeFormatter.splitSize(cacheSize, sizes);
        String cacheSizeStr = String.format(ResourceUtils.getString(R.string.result_number_style),sizes[0] + " " +sizes[1] + " ");
        item.title = String.format(ResourceUtils.getString(R.string.result_5001_title), cacheSizeStr, Build.BRAND);
        CloudControlCleaningRulesBean ruleBean = CloudControlManager.getInstance().getCleaningRules();

        // The code becomes 5002 only when cloud cleaning rules with an authorization block exist
        // and cacheSize reaches the value from sizeThresholdToByte(). For example, with a
        // threshold of 104857600, a cacheSize of 104857600 or 209715200 gives 5002. A missing rule
        // bean or authorization gives 5001 whatever the size.
        if(null != ruleBean && null != ruleBean.authorization && cacheSize >= ruleBean.authorization.sizeThresholdToByte()){
            item.code = 5002;
        }else{
            item.code = 5001;
        }
        item.target = IntentUtils.ActionTarget.JUNK_PERMISSION;
        // The raw byte count is kept alongside the formatted title.
        item.cacheSize = cacheSize;
        return item;
    }



}
