/*
 * Holds the catalogue of event-name strings for counting feature use and ad steps, plus two static
 * methods that send one such name. reportEvent and reportEventWithApp each log the name with NLog
 * and pass it to EventReporter.onEvent. They then pass it to the application's eventLogger inside
 * a try block that prints and swallows any exception. The fields are public static but not final,
 * so the name sent is whatever the field holds when a caller reads it; an assignment anywhere
 * changes all later sends. Fields are grouped by screen or feature, and each group's values mostly
 * share a prefix.
 */
package com.ralrobex.spaceplus.util.report;

import android.os.Bundle;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.framework.log.NLog;

/**
 * The class declares no instance fields or constructors, and every member is reached statically.
 * The field initialisers run once, in textual order, when the class is first initialised, which
 * happens before any of these values can be read.
 */
public class EventKeys {
    //首页：************************************************************************************************
    public  static  String homeInstallerNum = "home_installer_num";//点击Installer次数
    /**
     * Each home-screen entry has its own event name rather than one shared name with a parameter.
     * A tap on Audio and a tap on Image therefore produce totals under two separate names, and
     * adding an entry means adding a field here.
     */
    public  static  String homeAudioNum = "home_audio_num";//点击Audio次数
    public  static  String homeImageNum = "home_image_num";//点击Image次数
    public  static  String homeVideoNum = "home_video_num";//点击Video次数
    public  static  String homeFavoriteNum = "home_favorite_num";//点击Favorite次数
    public  static  String homePrivateModeNum = "home_private_mode_num";//点击Private Mode次数
    public  static  String homeRecentsNum = "home_recents_num";//点击Recents次数
    public  static  String homeBluetoothNum = "home_bluetooth_num";//点击Bluetooth次数
    public  static  String homeDocumentsNum = "home_documents_num";//点击Documents次数
    public  static  String homeDownloadsNum = "home_downloads_num";//点击Downloads次数
    public  static  String homeArchivesNum = "home_archives_num";//点击Archives次数
    public  static  String homeAppwallNum = "home_appwall_num";//点击Appwall次数
    public  static  String homeInternalStorageNum = "home_internal_storage_num";//点击Internal Storage次数
    public  static  String homeSdCardNum = "home_sd_card_num";//点击Sd Card次数
    public  static  String homeOtgCardNum = "home_otg_card_num";//点击Otg Card次数
    /**
     * These click names are distinct strings from home_junk_num, home_Phone_boost_num,
     * home_antivirus_num and home_main_boost_num further down. Sending one never adds to the count
     * of the other, even though the field names look alike.
     */
    public  static  String homeJunkClickNum = "home_junk_click_num";//点击Junk Clean次数
    public  static  String homePhoneboostClickNum = "home_phoneboost_click_num";//点击Phone Boost次数
    public  static  String homeAntivirusClickNum = "home_antivirus_click_num";//点击Antivirus
    public  static  String homeMainboostClickNum = "home_mainboost_click_num";//点击Mainboost
    public  static  String homeCatgZhikeAdShowNum = "home_catg_zhike_ad_show_num";//Catg和Zhike广告个数 - 显示
    public  static  String homeCatgZhikeAdClickNum = "home_catg_zhike_ad_click_num";//Catg和Zhike广告个数 - 点击
    /**
     * From here to the click key, the home wall placement follows the ad-cache pattern that
     * repeats for later placements. Each step has an attempt key and a success key: load, save
     * result cache, get result cache, get common cache, display native and display common.
     * Subtracting a pair gives the attempts with no success; for example, 40 loads and 30 load
     * successes leave 10.
     */
    public  static  String homeWallLoadResultAdNum = "home_wall_load_result_ad_num";//计算广告adsdk数量
    public  static  String homeWallLoadResultAdSuccessNum = "home_wall_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String homeWallSaveResultAdCacheNum = "home_wall_save_result_ad_cache_num";//保存adsdk中广告的个数
    /**
     * In this group the success keys end in _suc, except the load-success key, which ends in
     * _success_num. The suffix is part of the name that is sent, so any lookup must use each exact
     * string.
     */
    public  static  String homeWallSaveResultAdCacheSuc = "home_wall_save_result_ad_cache_suc";//保存adsdk中广告的个数：成功次数
    public  static  String homeWallGetResultAdCacheNum = "home_wall_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String homeWallGetResultAdCacheSuc = "home_wall_get_result_ad_cache_suc";//计算成功获取adsdk广告的次数：成功次数
    public  static  String homeWallGetCommonAdCacheNum = "home_wall_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String homeWallGetCommonAdCacheSuc = "home_wall_get_common_ad_cache_suc";//计算成功获取common广告的次数：成功次数
    public  static  String homeWallDisplayNativeAdCacheNum = "home_wall_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String homeWallDisplayNativeAdCacheSuc = "home_wall_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String homeWallDisplayCommonAdCacheNum = "home_wall_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String homeWallDisplayCommonCacheSuc = "home_wall_display_common_cache_suc";//计算展示传统广告的次数：成功次数
    /**
     * These three count the placement's ad being shown, closed and clicked. They are separate from
     * the cache and display steps above, which have no show, close or click names of their own.
     */
    public  static  String homeWallAdShowNum = "home_wall_ad_show_num";//计算广告显示的个数
    public  static  String homeWallAdCloseNum = "home_wall_ad_close_num";//计算广告广告关闭的个数
    public  static  String homeWallAdClickNum = "home_wall_ad_click_num";//计算广告广告点击的个数

    /**
     * The home wall interstitial has five names: load, load success, display, click and close. It
     * has no display-success name, unlike the junkfiles, phoneboost and antivirus interstitials,
     * which each pair their display name with one.
     */
    public  static  String homeWallLoadInterstitialAdNum = "home_wall_load_interstitial_ad_num";//加载插屏广告
    public  static  String homeWallLoadInterstitialAdSuc = "home_wall_load_interstitial_ad_suc";//加载插屏广告成功
    public  static  String homeWallDisplayInterstitialAdNum = "home_wall_display_interstitial_ad_num";//展示插屏广告
    public  static  String homeWallClickInterstitialAdNum = "home_wall_click_interstitial_ad_num";//点击插屏广告
    public  static  String homeWallCloseInterstitialAdNum = "home_wall_close_interstitial_ad_num";//关闭插屏广告

    //mainboost************************************************************************************************
    public  static  String mainboostAdShowNum = "mainboost_ad_show_num";//计算广告显示的个数
    /**
     * This first mainboost group holds only the show, close and click names. The load, cache and
     * display pairs for the same placement are in the second mainboost group further down, and
     * both groups share the mainboost_ prefix.
     */
    public  static  String mainboostAdCloseNum = "mainboost_ad_close_num";//计算广告广告关闭的个数
    public  static  String mainboostAdClickNum = "mainboost_ad_click_num";//计算广告广告点击的个数

    //popup************************************************************************************************
    public  static  String popupLoadResultAdNum = "popup_load_result_ad_num";//计算广告adsdk数量
    /**
     * The popup placement repeats the cache pattern with the popup_ prefix. Most success names
     * here end in _success_num, but the display-native one ends in _suc, so the two spellings sit
     * side by side within one group.
     */
    public  static  String popupLoadResultAdSuccessNum = "popup_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String popupSaveResultAdCacheNum = "popup_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String popupSaveResultAdCacheSuccessNum = "popup_save_result_ad_cache_success_num";//计算保存Result广告的次数：成功次数
    public  static  String popupGetResultAdCacheNum = "popup_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String popupGetResultAdCacheSuccessNum = "popup_get_result_ad_cache_success_num";//计算成功获取adsdk广告的次数：成功次数
    public  static  String popupGetCommonAdCacheNum = "popup_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String popupGetCommonAdCacheSuccessNum = "popup_get_common_ad_cache_success_num";//计算成功获取common广告的次数：成功次数
    public  static  String popupDisplayNativeAdCacheNum = "popup_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String popupDisplayNativeAdCacheSuc = "popup_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String popupDisplayCommonAdCacheNum = "popup_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String popupDisplayCommonCacheSuccessNum = "popup_display_common_cache_success_num";//计算展示传统广告的次数：成功次数
    public  static  String popupAdShowNum = "popup_ad_show_num";//计算广告显示的个数
    public  static  String popupAdCloseNum = "popup_ad_close_num";//计算广告广告关闭的个数
    public  static  String popupAdClickNum = "popup_ad_click_num";//计算广告广告点击的个数

    //secondary************************************************************************************************
    public  static  String secondaryShareNum = "secondary_share_num";//分享次数
    /**
     * These count actions on secondary list pages. secondary_sort_key, secondary_view_key and
     * secondary_files_view_key end in _key rather than _num. Through reportEvent or
     * reportEventWithApp they still carry only the name, with no chosen option attached.
     */
    public  static  String secondarySearchNum = "secondary_search_num";//搜索次数
    public  static  String secondarySortKey = "secondary_sort_key";//排序方式选择选择名字的个数
    public  static  String secondaryViewKey = "secondary_view_key";//进入Video/images/Apks页面的视图（List/Grid）模式
    public  static  String secondaryFilesViewKey = "secondary_files_view_key";//Internal Storage、SD下选择视图
    public  static  String secondaryGridViewNum = "secondary_grid_view_num";//点击Grid View的个数
    public  static  String secondaryListViewNum = "secondary_list_view_num";//点击List View的个数
    public  static  String secondaryCompressNum = "secondary_compress_num";//压缩的个数
    public  static  String secondaryDeatailNum = "secondary_deatail_num";//点击Deatail的个数

    //search************************************************************************************************
    public  static  String searchLoadResultAdNum = "search_load_result_ad_num";//计算广告adsdk数量
    /**
     * The search placement uses the same step names as the popup group, with the search_ prefix,
     * including the mix of _success_num and _suc endings.
     */
    public  static  String searchLoadResultAdSuccessNum = "search_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String searchSaveResultAdCacheNum = "search_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String searchSaveResultAdCacheSuccessNum = "search_save_result_ad_cache_success_num";//计算保存Result广告的次数：成功次数
    public  static  String searchGetResultAdCacheNum = "search_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String searchGetResultAdCacheSuccessNum = "search_get_result_ad_cache_success_num";//计算成功获取adsdk广告的次数：成功次数
    public  static  String searchGetCommonAdCacheNum = "search_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String searchGetCommonAdCacheSuccessNum = "search_get_common_ad_cache_success_num";//计算成功获取common广告的次数：成功次数
    public  static  String searchDisplayNativeAdCacheNum = "search_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String searchDisplayNativeAdCacheSuc = "search_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String searchDisplayCommonAdCacheNum = "search_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String searchDisplayCommonCacheSuccessNum = "search_display_common_cache_success_num";//计算展示传统广告的次数：成功次数
    public  static  String searchAdShowNum = "search_ad_show_num";//计算广告显示的个数
    public  static  String searchAdCloseNum = "search_ad_close_num";//计算广告广告关闭的个数
    public  static  String searchAdClickNum = "search_ad_click_num";//计算广告广告点击的个数
    //openingPage************************************************************************************************
    public  static  String openingPageShowNum = "opening_page_show_num";//开机页显示数
    /**
     * These are the opening page's show and ad-event names. Its load and cache step names are in
     * the later openingPage group, where the load names read opening_page_load_ad rather than
     * containing result.
     */
    public  static  String openingPageAdShowNum = "opening_page_ad_show_num";//计算广告显示的个数
    public  static  String openingPageAdCloseNum = "opening_page_ad_close_num";//计算广告广告关闭的个数
    public  static  String openingPageAdClickNum = "opening_page_ad_click_num";//计算广告广告点击的个数
    //其他************************************************************************************************
    public  static  String enterHomePageNum = "enter_home_page_num";//icon打开到主页的个数
    /**
     * These split entry to the home page by route (launcher icon, app drawer) and also keep a
     * page-view total. Each is a separate name, so one visit can reach more than one of them only
     * if the caller sends more than one.
     */
    public  static  String enterHomePageByAppdrawNum = "enter_home_page_by_appdraw_num";//Appdraw icon点击打开进入主页
    public  static  String homePagePvNum = "home_page_pv_num";//主页打开个数(pv数)
    /**
     * The values of enter_Internal_storage_num and home_Phone_boost_num keep their capital
     * letters. Names are sent exactly as stored, so a lookup must match their case.
     */
    public  static  String enterInternalStorageNum = "enter_Internal_storage_num";//internal storage点击进入
    public  static  String enterSdCardNum = "enter_sd_card_num";//sd card点击进入
    public  static  String enterOtgCardNum = "enter_otg_card_num";//otg card点击进入
    /**
     * Ad cards and other cards each have a generate name and a display name. Only other cards have
     * a click name in this group.
     */
    public  static  String homeExpandBtnNum = "home_expand_btn_num";//点击展开按钮
    public  static  String homeJunkNum = "home_junk_num";//垃圾文件入口
    public  static  String homePhoneBoostNum = "home_Phone_boost_num";//Phone boost入口
    public  static  String homeAntivirusNum = "home_antivirus_num";//手机病毒入口
    public  static  String homeMainBoostNum = "home_main_boost_num";//home页显示main boost入口
    /**
     * Manual scrolls are counted separately by direction, while the auto-scroll name has a left
     * form only.
     */
    public  static  String homeAllScrollLeftNum = "home_all_scroll_left_num";//对入口滑动的个数(向左)
    public  static  String homeAllScrollRightNum = "home_all_scroll_right_num";//对入口滑动的个数(向右)
    public  static  String homeAutoScrollLeftNum = "home_auto_scroll_left_num";//自动滑动到某个入口的个数
    public  static  String homeGenerateAdCardNum = "home_generate_ad_card_num";//生成广告卡片次数
    public  static  String homeDisplayAdCardNum = "home_display_ad_card_num";//展示广告卡片次数
    public  static  String homeGenerateOtherCardNum = "home_generate_other_card_num";//生成其它卡片次数
    public  static  String homeDisplayOtherCardNum = "home_display_other_card_num";//展示其它卡片次数
    public  static  String homeClickOtherCardNum = "home_click_other_card_num";//点击其它卡片次数
    public  static  String homeSettingsNum = "home_settings_num";//点击设置按钮次数
    /**
     * Each settings switch has separate enable and disable names rather than one name with a
     * state. Turning the shortcut on and then off sends setting_shortcut_enable_num and then
     * setting_shortcut_disable_num, and each total grows by one.
     */
    public  static  String settingsIgnoreListNum = "settings_ignore_list_num";//点击ignore list
    public  static  String settingShortcutEnableNum = "setting_shortcut_enable_num";//打开桌面快捷方式
    public  static  String settingShortcutDisableNum = "setting_shortcut_disable_num";//关闭桌面快捷方式
    public  static  String settingsAutoCleanEnableNum = "settings_auto_clean_enable_num";//打开自动清理
    public  static  String settingsAutoCleanDisableNum = "settings_auto_clean_disable_num";//关闭自动清理
    public  static  String settingsNotificationEnableNum = "settings_notification_enable_num";//打开notification
    public  static  String settingsNotificationDisableNum = "settings_notification_disable_num";//关闭notification
    public  static  String settingsFeedbackNum = "settings_feedback_num";//Feedback
    //junkfile************************************************************************************************
    public  static  String junkfileEnterNum = "junkfile_enter_num";//垃圾清理模块进入
    /**
     * Values in the junk-cleaning groups use two prefixes: junkfile_ and junkfiles_. For example,
     * junkfile_click_clean_btn_num sits beside junkfiles_enter_result_page_num, so finding every
     * name for this feature means searching both spellings.
     */
    public  static  String junkfileClickCleanBtnNum = "junkfile_click_clean_btn_num";//点击垃圾清理的clean按钮
    public  static  String junkfilesEnterResultPageNum = "junkfiles_enter_result_page_num";//进入垃圾结果页
    public  static  String junkfilesDisplayResultPageAdNum = "junkfiles_display_result_page_ad_num";//垃圾结果页展示广告
    public  static  String junkfilesClickResultPageAdNum = "junkfiles_click_result_page_ad_num";//垃圾结果页点击广告
    public  static  String junkfilesDisplayInterstitialAdNum = "junkfiles_display_interstitial_ad_num";//垃圾清理展示插屏广告
    public  static  String junkfilesClickInterstitialAdNum = "junkfiles_click_interstitial_ad_num";//垃圾清理点击插屏广告
    public  static  String junkfilesCloseInterstitialAdNum = "junkfiles_close_interstitial_ad_num";//垃圾清理关闭插屏广告
    public  static  String junkfilesDeepCleanNum = "junkfiles_deep_clean_num";//深度清理Deep Clean
    public  static  String junkfilesVirutusNum = "junkfiles_virutus_num";//垃圾清理中病毒相关
    public  static  String junkfilesCardBoostNum = "junkfiles_card_boost_num";//垃圾清理点击boost卡片

    //phoneboost************************************************************************************************
    public  static  String phoneboostEnterNum = "phoneboost_enter_num";//手机加速boost模块进入
    /**
     * The phone-boost group mirrors the junk group's steps with the phoneboost_ prefix: enter,
     * main button, result page, result-page ad, interstitial display/click/close, and cross-links
     * to other features' cards.
     */
    public  static  String phoneboostClickBoostBtnNum = "phoneboost_click_boost_btn_num";//点击手机加速BOOST按钮
    public  static  String phoneboostEnterAdvanceBoostNum = "phoneboost_enter_advance_boost_num";//手机加速advance boost模块进入
    public  static  String phoneboostEnterResultPageNum = "phoneboost_enter_result_page_num";//进入手机加速结果页
    public  static  String phoneboostDisplayResultPageAdNum = "phoneboost_display_result_page_ad_num";//加速结果页展示广告
    public  static  String phoneboostClickResultPageAdNum = "phoneboost_click_result_page_ad_num";//加速结果页点击广告
    public  static  String phoneboostDisplayInterstitialAdNum = "phoneboost_display_interstitial_ad_num";//手机加速展示插屏广告
    public  static  String phoneboostClickInterstitialAdNum = "phoneboost_click_interstitial_ad_num";//手机加速点击插屏广告
    public  static  String phoneboostCloseInterstitialAdNum = "phoneboost_close_interstitial_ad_num";//手机加速关闭插屏广告
    public  static  String phoneboostSuperboostNum = "phoneboost_superboost_num";//Phone Boost点击Super Boost
    public  static  String phoneboostVirutusNum = "phoneboost_virutus_num";//Phone Boost中病毒相关
    public  static  String phoneboostCardJunkfileNum = "phoneboost_card_junkfile_num";//Phone Boost点击垃圾卡片
    public  static  String phoneboostDeepCleanJunkfileNum = "phoneboost_deep_clean_junkfile_num";//Phone Boost点击深度清理卡片
    public  static  String phoneboostEnterSettingNumb = "phoneboost_enter_setting_numb";//Phone Boost点击设置按钮
    //antivirus************************************************************************************************
    public  static  String antivirusEnterNum = "antivirus_enter_num";//杀毒扫描模块进入
    /**
     * Antivirus has three separate result-page entry names, one per route: the safe result, the
     * result after clearing a risk, and the result after a file scan finishes.
     */
    public  static  String antivirusSafeEnterResultPageNum = "antivirus_safe_enter_result_page_num";//进入病毒安全结果页
    public  static  String antivirusDetectRiskNum = "antivirus_detect_risk_num";//杀毒扫描检测到安全隐患
    public  static  String antivirusClickHandleBtnNum = "antivirus_click_handle_btn_num";//点击杀毒扫描"handle"按钮
    public  static  String antivirusCleanRiskEnterResultPage = "antivirus_clean_risk_enter_result_page";//杀毒扫清理隐患进入结果页
    public  static  String antivirusDisplayResultPageAdNum = "antivirus_display_result_page_ad_num";//杀毒结果页展示广告
    public  static  String antivirusClickResultPageAdNum = "antivirus_click_result_page_ad_num";//杀毒结果页点击广告
    public  static  String antivirusDisplayInterstitialAdNum = "antivirus_display_interstitial_ad_num";//杀毒展示插屏广告
    public  static  String antivirusClickInterstitialAdNum = "antivirus_click_interstitial_ad_num";//杀毒点击插屏广告
    public  static  String antivirusCloseInterstitialAdNum = "antivirus_close_interstitial_ad_num";//杀毒关闭插屏广告
    public  static  String antivirusEnterScanfilesNum = "antivirus_enter_scanfiles_num";//杀毒Enter scan files
    public  static  String antivirusScanfileEnterResultPageNum = "antivirus_scanfile_enter_result_page_num";//病毒Scan files Finish进入结果页
    public  static  String antivirusCardBoostNum = "antivirus_card_boost_num";//病毒扫描点击Boost卡片
    public  static  String antivirusCardJunkfileNum = "antivirus_card_junkfile_num";//病毒扫描点击垃圾卡片
    public  static  String antivirusDeepcleanNum = "antivirus_deepclean_num";//病毒扫描点击Deep clean
    //quickboost************************************************************************************************
    public  static  String quickboostEnterNum = "quickboost_enter_num";//quickboost按钮进入
    /**
     * Each quickboost page (rocket, advance, tick) has its own enter name. Several of these values
     * have no _num ending, such as quickboost_enter_rocket and quickboost_enter_tick.
     */
    public  static  String quickboostClickCloseBtnNum = "quickboost_click_close_btn_num";//quickboost点击close按钮
    public  static  String quickboostEnterRocket = "quickboost_enter_rocket";//quickboost进入rocket页面
    public  static  String quickboostClickRocketBtnNum = "quickboost_click_rocket_btn_num";//quickboost点击rocket按钮
    public  static  String quickboostEnterAdvance = "quickboost_enter_advance";//quickboost进入advance页面
    public  static  String quickboostEnableAdvanceBoostNum = "quickboost_enable_advance_boost_num";//quickboost点击advance boost按钮
    public  static  String quickboostEnterTick = "quickboost_enter_tick";//quickboost进入tick页面
    public  static  String quickboostTickEnterJunkfileNum = "quickboost_tick_enter_junkfile_num";//quickboost点击垃圾清理入口
    public  static  String quickboostTickEnterAntivirusNum = "quickboost_tick_enter_antivirus_num";//quickboost点击病毒扫描入口
    //toolbar************************************************************************************************
    public  static  String toolbarDisplayNum = "toolbar_display_num";//Toolbar显示个数
    /**
     * Toolbar names cover its display, its open and close taps, one entry name per tool, and one
     * highlight name per highlighted icon. Junkfile, boost and antivirus appear both as entry and
     * as highlight names.
     */
    public  static  String toolbarOpenNum = "toolbar_open_num";//点击打开Toolbar次数
    public  static  String toolbarCloseNum = "toolbar_close_num";//点击关闭Toolbar次数
    public  static  String toolbarEnterMainpageNum = "toolbar_enter_Mainpage_num";//toolbar进入主页次数
    public  static  String toolbarEnterJunkfileNum = "toolbar_enter_junkfile_num";//toolbar进入垃圾清理次数
    public  static  String toolbarEnterBoostNun = "toolbar_enter_boost_nun";//toolbar boost次数
    public  static  String toolbarEnterFlashlightNum = "toolbar_enter_flashlight_num";//toolbar flashlight次数
    public  static  String toolbarEnterAntivirusNum = "toolbar_enter_antivirus_num";//toolbar 进入病毒清理次数
    public  static  String toolbarEnterCameraNum = "toolbar_enter_camera_num";//toolbar进入相机次数
    public  static  String toolbarHighlightJunkfileNum = "toolbar_highlight_junkfile_num";//Toolbar高亮Junkfile图标数量
    public  static  String toolbarHighlightBoostNum = "toolbar_highlight_boost_num";//Toolbar高亮Boost图标数量
    public  static  String toolbarHighlightAntivirusNum = "toolbar_highlight_antivirus_num";//Toolbar高亮Antivirus图标数量
    //notification************************************************************************************************
    public  static  String notificationDisplayBoostSizeNum = "notification_display_boost_size_num";//通知栏fm显示drop boost size
    /**
     * Notification display names are split by the condition shown: two for boost and four for
     * junk. The two enter names count taps on the matching action buttons.
     */
    public  static  String notificationDisplayBoostExpiredNum = "notification_display_boost_expired_num";//通知栏fm显示drop boost expired
    public  static  String notificationDisplayJunkfileSmall = "notification_display_junkfile_small";//通知栏fm显示clean small junkfile
    public  static  String notificationDisplayJunkfileBig = "notification_display_junkfile_big";//通知栏fm显示clean big junkfile
    public  static  String notificationDisplayJunkfileSizelimit = "notification_display_junkfile_sizelimit";//通知栏fm显示clean junkfile limit
    public  static  String notificationDisplayJunkfileExpired = "notification_display_junkfile_expired";//通知栏fm显示clean junkfile expired
    public  static  String notificationEnterBoostNum = "notification_enter_boost_num";//点击notification点击boost入口(boost nowbutton)
    public  static  String notificationEnterJunkfileNum = "notification_enter_junkfile_num";//点击notification点击junkfile入口(Junkfile nowbutton)
    //filemanager************************************************************************************************
    public  static  String filemanagerBackgroundActiveNum = "filemanager_background_active_num";//fm后台activeFm的次数
    /**
     * This is an attempt-and-success pair for starting the ad SDK. Subtracting the success count
     * from the attempt count gives the starts that did not succeed.
     */
    public  static  String filemanagerInitAdSdkNun = "filemanager_init_ad_sdk_nun";//filemanager初始化ad的次数
    public  static  String filemanagerInitAdSdkSuccessNun = "filemanager_init_ad_sdk_success_nun";//filemanager初始化ad成功的次数
    //openingPage************************************************************************************************
    public  static  String openingPageLoadAdNum = "opening_page_load_ad_num";//计算广告adsdk数量
    /**
     * In the opening-page cache steps, load has three names: attempt, success and success-null. A
     * null outcome is counted apart from a plain success, so the two load-success totals are
     * separate figures.
     */
    public  static  String openingPageLoadAdSuccessNum = "opening_page_load_ad_success_num";//计算广告adsdk成功的数量
    public  static  String openingPageLoadAdSuccessNullNum = "opening_page_load_ad_success_null_num";//计算广告adsdk成功的数量-null
    public  static  String openingPageSaveResultAdCacheNum = "opening_page_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String openingPageSaveResultAdCacheSuc = "opening_page_save_result_ad_cache_suc";//计算保存Result广告的次数：成功次数
    public  static  String openingPageGetResultAdCacheNum = "opening_page_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String openingPageGetResultAdCacheSuc = "opening_page_get_result_ad_cache_suc";//计算成功获取adsdk广告的次数：成功次数
    public  static  String openingPageGetCommonAdCacheNum = "opening_page_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String openingPageGetCommonAdCacheSuc = "opening_page_get_common_ad_cache_suc";//计算成功获取common广告的次数：成功次数
    public  static  String openingPageDisplayNativeAdCacheNum = "opening_page_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String openingPageDisplayNativeAdCacheSuc = "opening_page_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String openingPageDisplayCommonAdCacheNum = "opening_page_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String openingPageDisplayCommonCacheSuc = "opening_page_display_common_cache_suc";//计算展示传统广告的次数：成功次数
    //mainboost************************************************************************************************
    public  static  String mainboostLoadResultAdNum = "mainboost_load_result_ad_num";//计算广告adsdk数量
    /**
     * The mainboost cache steps use the pattern from the home wall group, with _suc success
     * endings. Its show, close and click names are in the first mainboost group.
     */
    public  static  String mainboostLoadResultAdSuccessNum = "mainboost_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String mainboostSaveResultAdCacheNum = "mainboost_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String mainboostSaveResultAdCacheSuc = "mainboost_save_result_ad_cache_suc";//计算保存Result广告的次数：成功次数
    public  static  String mainboostGetResultAdCacheNum = "mainboost_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String mainboostGetResultAdCacheSuc = "mainboost_get_result_ad_cache_suc";//计算成功获取adsdk广告的次数：成功次数
    public  static  String mainboostGetCommonAdCacheNum = "mainboost_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String mainboostGetCommonAdCacheSuc = "mainboost_get_common_ad_cache_suc";//计算成功获取common广告的次数：成功次数
    public  static  String mainboostDisplayNativeAdCacheNum = "mainboost_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String mainboostDisplayNativeAdCacheSuc = "mainboost_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String mainboostDisplayCommonAdCacheNum = "mainboost_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String mainboostDisplayCommonCacheSuc = "mainboost_display_common_cache_suc";//计算展示传统广告的次数：成功次数
    //junkfile************************************************************************************************
    public  static  String junkfileLoadResultAdNum = "junkfile_load_result_ad_num";//计算广告adsdk数量
    /**
     * In the junkfile cache steps, the two get-cache success names end in _success_num while the
     * other success names end in _suc.
     */
    public  static  String junkfileLoadResultAdSuccessNum = "junkfile_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String junkfileSaveResultAdCacheNum = "junkfile_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String junkfileSaveResultAdCacheSuc = "junkfile_save_result_ad_cache_suc";//计算保存Result广告的次数：成功次数
    public  static  String junkfileGetResultAdCacheNum = "junkfile_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String junkfileGetResultAdCacheSuccessNum = "junkfile_get_result_ad_cache_success_num";//计算成功获取adsdk广告的次数：成功次数
    public  static  String junkfileGetCommonAdCacheNum = "junkfile_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String junkfileGetCommonAdCacheSuccessNum = "junkfile_get_common_ad_cache_success_num";//计算成功获取common广告的次数：成功次数
    public  static  String junkfileDisplayNativeAdCacheNum = "junkfile_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String junkfileDisplayNativeAdCacheSuc = "junkfile_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String junkfileDisplayCommonAdCacheNum = "junkfile_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String junkfileDisplayCommonCacheSuc = "junkfile_display_common_cache_suc";//计算展示传统广告的次数：成功次数

    /**
     * These interstitial names pair with junkfiles_display_interstitial_ad_num in the first junk
     * group. For example, 12 display events and 9 display successes mean 3 displays did not
     * succeed.
     */
    public  static  String junkfilesLoadInterstitialAdNum = "junkfiles_load_interstitial_ad_num";//加载垃圾清理插屏广告
    public  static  String junkfilesLoadInterstitialAdSuccessNum = "junkfiles_load_interstitial_ad_success_num";//加载垃圾清理插屏广告成功数量
    public  static  String junkfilesDisplayInterstitialAdSuccessNum = "junkfiles_display_interstitial_ad_success_num";//垃圾清理插屏广告展示成功数量
    //phoneboost************************************************************************************************
    public  static  String phoneboostLoadResultAdNum = "phoneboost_load_result_ad_num";//计算广告adsdk数量
    /**
     * The phone-boost cache steps follow the same shape, with _suc success endings throughout.
     */
    public  static  String phoneboostLoadResultAdSuccessNum = "phoneboost_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String phoneboostSaveResultAdCacheNum = "phoneboost_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String phoneboostSaveResultAdCacheSuc = "phoneboost_save_result_ad_cache_suc";//计算保存Result广告的次数：成功次数
    public  static  String phoneboostGetResultAdCacheNum = "phoneboost_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String phoneboostGetResultAdCacheSuc = "phoneboost_get_result_ad_cache_suc";//计算成功获取adsdk广告的次数：成功次数
    public  static  String phoneboostGetCommonAdCacheNum = "phoneboost_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String phoneboostGetCommonAdCacheSuc = "phoneboost_get_common_ad_cache_suc";//计算成功获取common广告的次数：成功次数
    public  static  String phoneboostDisplayNativeAdCacheNum = "phoneboost_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String phoneboostDisplayNativeAdCacheSuc = "phoneboost_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String phoneboostDisplayCommonAdCacheNum = "phoneboost_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String phoneboostDisplayCommonCacheSuc = "phoneboost_display_common_cache_suc";//计算展示传统广告的次数：成功次数
    /**
     * The display-success name here pairs with phoneboost_display_interstitial_ad_num in the first
     * phoneboost group, while load and load success pair with each other.
     */
    public  static  String phoneboostLoadInterstitialAdNum = "phoneboost_load_interstitial_ad_num";//加载手机加速插屏广告
    public  static  String phoneboostLoadInterstitialAdSuc = "phoneboost_load_interstitial_ad_suc";//加载手机加速插屏广告成功数量
    public  static  String phoneboostDisplayInterstitialAdSuc = "phoneboost_display_interstitial_ad_suc";//手机加速插屏广告展示成功数量
    //antivirus************************************************************************************************
    public  static  String antivirusLoadResultAdNum = "antivirus_load_result_ad_num";//计算广告adsdk数量
    /**
     * The antivirus cache steps follow the same shape with the antivirus_ prefix.
     */
    public  static  String antivirusLoadResultAdSuccessNum = "antivirus_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String antivirusSaveResultAdCacheNum = "antivirus_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String antivirusSaveResultAdCacheSuc = "antivirus_save_result_ad_cache_suc";//计算保存Result广告的次数：成功次数
    public  static  String antivirusGetResultAdCacheNum = "antivirus_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String antivirusGetResultAdCacheSuc = "antivirus_get_result_ad_cache_suc";//计算成功获取adsdk广告的次数：成功次数
    public  static  String antivirusGetCommonAdCacheNum = "antivirus_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String antivirusGetCommonAdCacheSuc = "antivirus_get_common_ad_cache_suc";//计算成功获取common广告的次数：成功次数
    public  static  String antivirusDisplayNativeAdCacheNum = "antivirus_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String antivirusDisplayNativeAdCacheSuc = "antivirus_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String antivirusDisplayCommonAdCacheNum = "antivirus_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String antivirusDisplayCommonCacheSuc = "antivirus_display_common_cache_suc";//计算展示传统广告的次数：成功次数

    /**
     * The display-success name pairs with antivirus_display_interstitial_ad_num in the first
     * antivirus group.
     */
    public  static  String antivirusLoadInterstitialAdNum = "antivirus_load_interstitial_ad_num";//加载病毒扫描插屏广告
    public  static  String antivirusLoadInterstitialAdSuc = "antivirus_load_interstitial_ad_suc";//加载病毒扫描插屏广告成功数量
    public  static  String antivirusDisplayInterstitialAdSuc = "antivirus_display_interstitial_ad_suc";//病毒扫描插屏广告展示成功数量
    //common************************************************************************************************
    public  static  String commonLoadAdNum = "common_load_ad_num";//计算广告adsdk数量
    /**
     * The common group covers only the load, save-result and get-result steps. It has no
     * get-common, display, show, close or click names. The get-result attempt value starts with
     * commone_ while its success value starts with common_, so the pair does not share a prefix.
     */
    public  static  String commonLoadAdSuccessNum = "common_load_ad_success_num";//计算广告adsdk成功的数量
    public  static  String commonSaveResultAdCacheNum = "common_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String commonSaveResultAdCacheSuccessNum = "common_save_result_ad_cache_success_num";//计算保存Result广告的次数：成功次数
    public  static  String commoneGetResultAdCacheNum = "commone_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String commonGetResultAdCacheSuccessNum = "common_get_result_ad_cache_success_num";//计算成功获取adsdk广告的次数：成功次数
    //rate****************************************************************************************************************
    public  static  String filemanagerRatePopup1 = "filemanager_rate_popup1";//弹出第一个rate框的次数
    /**
     * The two popup-count names tell the two rate dialogs apart. The refuse, accept and close
     * names carry no dialog number, so the same name is sent whichever dialog the tap came from.
     */
    public  static  String filemanagerRatePopup2 = "filemanager_rate_popup2";//弹出第二个rate框的次数
    public  static  String filemanagerRatePopupRefuse = "filemanager_rate_popup_refuse";//点击拒绝
    public  static  String filemanagerRatePopupAccept = "filemanager_rate_popup_accept";//点击确认
    public  static  String filemanagerRatePopupClose = "filemanager_rate_popup_close";//点击关闭
    //************************************************************************************************************
    public  static  String junkfileStartNoscanNum = "junkfile_start_noscan_num";//开始未扫描
    /**
     * The junk screen's start is split into two names, with and without a scan. The back-press
     * names that follow split leaving into three stages: before the clean button, after it, and on
     * the result page.
     */
    public  static  String junkfileStartScanNum = "junkfile_start_scan_num";//开始扫描

    public  static  String junkfileBackBeforeBtnNum = "junkfile_back_before_btn_num";//清理键前bk
    public  static  String junkfileBackAfterBtnNum = "junkfile_back_after_btn_num";//清理键后bk
    public  static  String junkfileBackInResultpageNum = "junkfile_back_in_resultpage_num";//结果界面点击bk

    /**
     * The pre-result page has its own enter name, separate from junkfiles_enter_result_page_num.
     */
    public  static  String junkfilesEnterPreResultPageNum = "junkfiles_enter_pre_result_page_num";//进入垃圾预结果页

    /**
     * Phone boost repeats the junk start and back-press split with the phoneboost_ prefix, using
     * the boost button as the stage boundary.
     */
    public  static  String phoneboostStartNoscanNum = "phoneboost_start_noscan_num";//开始未扫描
    public  static  String phoneboostStartScanNum = "phoneboost_start_scan_num";//开始扫描

    public  static  String phoneboostBackBeforeBtnNum = "phoneboost_back_before_btn_num";//boost按钮点击前点击bk
    public  static  String phoneboostBackAfterBtnNum = "phoneboost_back_after_btn_num";//boost按钮点击后点击bk
    public  static  String phoneboostBackInResultpageNum = "phoneboost_back_in_resultpage_num";//结果界面点击bk

    public  static  String phoneboostEnterPreResultPageNum = "phoneboost_enter_pre_result_page_num";//进入加速预结果页

    /**
     * Antivirus back presses are split by the scan-finish point and by the clean-risk page, not by
     * a button.
     */
    public  static  String antivirusNoRiskNum = "antivirus_no_risk_num";//无风险扫描（没有搜索到）

    public  static  String antivirusBackBeforeScanFinishNum = "antivirus_back_before_scan_finish_num";//scan finish前点击bk
    public  static  String antivirusBackInCleanRiskNum = "antivirus_back_in_clean_risk_num";//clean risk界面点击bk
    public  static  String antivirusBackInResultpageNum = "antivirus_back_in_resultpage_num";//结果界面点击bk

    /**
     * These variants count entries to a result page under a specific condition (no network, no ad
     * cache). They are separate names from the plain result-page entry names in the earlier
     * groups.
     */
    public  static  String junkfilesEnterResultPageNoInternet = "junkfiles_enter_result_page_no_internet";//进入垃圾结果页-无网络
    public  static  String junkfilesEnterResultPageNoAdCache = "junkfiles_enter_result_page_no_ad_cache";//进入垃圾结果页-无缓存

    public  static  String phoneboostEnterResultpageNoInternet = "phoneboost_enter_resultpage_no_internet";//进入加速结果页-无网络
    public  static  String phoneboostEnterResultpageNoAdCache = "phoneboost_enter_resultpage_no_ad_cache";//进入加速结果页-无缓存

    public  static  String antivirusEnterResultPageNoInternet = "antivirus_enter_result_page_no_internet";//进入杀毒结果页-无网络
    public  static  String antivirusEnterResultPageNoAdCache = "antivirus_enter_result_page_no_ad_cache";//进入杀毒结果页-无缓存

    //退出弹窗统计
    //junkfile
    public  static  String junkfileOtherExitBeforeBtnNum = "junkfile_other_exit_before_btn_num";//清理键前其它入口退出
    /**
     * These mirror the back-press stages above for the same features, but count leaving by another
     * route rather than the back key.
     */
    public  static  String junkfileOtherExitAfterBtnNum = "junkfile_other_exit_after_btn_num";//清理键后其它入口退出
    public  static  String junkfileOtherExitInResultpageNum = "junkfile_other_exit_in_resultpage_num";//结果页其它入口退出

    //phoneboost
    public  static  String phoneboostOtherExitBeforeBtnNum = "phoneboost_other_exit_before_btn_num";//boost按钮点击前其它入口退出
    public  static  String phoneboostOtherExitAfterBtnNum = "phoneboost_other_exit_after_btn_num";//boost按钮点击后其它入口退出
    public  static  String phoneboostOtherExitInResultpageNum = "phoneboost_other_exit_in_resultpage_num";//结果页其它入口退出

    //antivirus
    public  static  String antivirusOtherExitBeforeScanFinish = "antivirus_other_exit_before_scan_finish";//scan finish前其它入口退出
    public  static  String antivirusOtherExitInCleanRiskNum = "antivirus_other_exit_in_clean_risk_num";//clean risk界面其它入口退出
    public  static  String antivirusOtherExitInResultpageNum = "antivirus_other_exit_in_resultpage_num";//结果页其它入口退出

    /**
     * The shortcut entry name is separate from the launcher-icon and app-drawer entry names in the
     * home group.
     */
    public  static  String shortEnterNum = "short_enter_num";//快捷方式进入
    //hpad
    public  static  String homeHpLoadResultAdNum = "home_hp_load_result_ad_num";//计算广告adsdk数量
    /**
     * The home hp placement repeats the cache steps and ends with click and close names only.
     * Unlike the home wall group, it has no show name.
     */
    public  static  String homeHpLoadResultAdSuccessNum = "home_hp_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String homeHpSaveResultAdCacheNum = "home_hp_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String homeHpSaveResultAdCacheSuccessNum = "home_hp_save_result_ad_cache_success_num";//计算保存Result广告的次数：成功次数
    public  static  String homeHpGetResultAdCacheNum = "home_hp_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String homeHpGetResultAdCacheSuccessNum = "home_hp_get_result_ad_cache_success_num";//计算成功获取adsdk广告的次数：成功次数
    public  static  String homeHpGetCommonAdCacheNum = "home_hp_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String homeHpGetCommonAdCacheSuccessNum = "home_hp_get_common_ad_cache_success_num";//计算成功获取common广告的次数：成功次数
    public  static  String homeHpDisplayNativeAdCacheNum = "home_hp_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String homeHpDisplayNativeAdCacheSuccessNum = "home_hp_display_native_ad_cache_success_num";//计算展示原生广告的次数：成功次数
    public  static  String homeHpDisplayCommonAdCacheNum = "home_hp_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String homeHpDisplayCommonCacheSuccessNum = "home_hp_display_common_cache_success_num";//计算展示传统广告的次数：成功次数
    public  static  String homeHpAdClickNum = "home_hp_ad_click_num";//计算广告广告点击的个数
    public  static  String homeHpAdCloseNum = "home_hp_ad_close_num";//计算广告广告关闭的个数

    //listpage
    public  static  String listpageLoadResultAdNum = "listpage_load_result_ad_num";//计算广告adsdk数量
    /**
     * The list-page placement has the same set of names as the home hp group, with the listpage_
     * prefix and _success_num success endings.
     */
    public  static  String listpageLoadResultAdSuccessNum = "listpage_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String listpageSaveResultAdCacheNum = "listpage_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String listpageSaveResultAdCacheSuccessNum = "listpage_save_result_ad_cache_success_num";//计算保存Result广告的次数：成功次数
    public  static  String listpageGetResultAdCacheNum = "listpage_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String listpageGetResultAdCacheSuccessNum = "listpage_get_result_ad_cache_success_num";//计算成功获取adsdk广告的次数：成功次数
    public  static  String listpageGetCommonAdCacheNum = "listpage_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String listpageGetCommonAdCacheSuccessNum = "listpage_get_common_ad_cache_success_num";//计算成功获取common广告的次数：成功次数
    public  static  String listpageDisplayNativeAdCacheNum = "listpage_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String listpageDisplayNativeAdCacheSuccessNum = "listpage_display_native_ad_cache_success_num";//计算展示原生广告的次数：成功次数
    public  static  String listpageDisplayCommonAdCacheNum = "listpage_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String listpageDisplayCommonCacheSuccessNum = "listpage_display_common_cache_success_num";//计算展示传统广告的次数：成功次数
    public  static  String listpageAdClickNum = "listpage_ad_click_num";//计算广告广告点击的个数
    public  static  String listpageAdCloseNum = "listpage_ad_close_num";//计算广告广告关闭的个数

    //弹窗
    public  static  String popupJunkfileShowNum = "popup_junkfile_show_num";//junkfile弹窗显示
    /**
     * Each dialog in this block has a show name, one or more action names and a cancel name. The
     * unsafe-antivirus dialog is the only one with two action names: kill and enter app.
     */
    public  static  String popupJunkfileClickCleanNum = "popup_junkfile_click_clean_num";//junkfile弹窗点击clean
    public  static  String popupJunkfileCancelNum = "popup_junkfile_cancel_num";//junkfile弹窗点击取消

    public  static  String popupAntivirusShowNum = "popup_antivirus_show_num";//病毒弹窗显示
    public  static  String popupAntivirusClickKillNum = "popup_antivirus_click_kill_num";//病毒弹窗点击kill
    public  static  String popupAntivirusCancelNum = "popup_antivirus_cancel_num";//病毒弹窗点击取消

    public  static  String popupLeakStroageShowNum = "popup_leak_stroage_show_num";//漏洞弹窗显示
    public  static  String popupLeakStroageClickCleanNum = "popup_leak_stroage_click_clean_num";//漏洞弹窗点击clean
    /**
     * This cancel name completes the show and clean pair above for the same dialog.
     */
    public  static  String popupLeakStroageCancelNum = "popup_leak_stroage_cancel_num";

    public  static  String popupAntivirusUnsafeShowNum = "popup_antivirus_unsafe_show_num";//病毒不安全弹窗显示
    public  static  String popupAntivirusUnsafeClickKillNum = "popup_antivirus_unsafe_click_kill_num";//病毒不安全弹窗点击kill
    public  static  String popupAntivirusUnsafeEnterAppNum = "popup_antivirus_unsafe_enter_app_num";//病毒不安全弹窗点击enterapp
    public  static  String popupAntivirusUnsafeCancelNum = "popup_antivirus_unsafe_cancel_num";//病毒不安全弹窗点击取消

    public  static  String popupAntivirusSafeShowNum = "popup_antivirus_safe_show_num";//病毒安全弹窗显示
    public  static  String popupAntivirusSafeClickCleanNum = "popup_antivirus_safe_click_clean_num";//病毒安全弹窗点击clean
    public  static  String popupAntivirusSafeCancelNum = "popup_antivirus_safe_cancel_num";//病毒安全弹窗点击取消

    public  static  String popupUninstallShowNum = "popup_uninstall_show_num";//卸载弹窗显示
    public  static  String popupUninstallClickCleanNum = "popup_uninstall_click_clean_num";//卸载弹窗点击clean
    public  static  String popupUninstallCancelNum = "popup_uninstall_cancel_num";//卸载弹窗点击取消
    //flashlight
    public  static  String flashlightEnterNum = "flashlight_enter_num";//手电筒进入
    public  static  String flashlightOnoffNum = "flashlight_onoff_num";//手电筒开关点击
    /**
     * The four flash-mode names are numbered 0 to 3. Each mode is counted under its own name
     * rather than as a parameter of one event.
     */
    public  static  String flashlightSos0Num = "flashlight_sos0_num";//闪光频率
    public  static  String flashlightSos1Num = "flashlight_sos1_num";//闪光频率
    public  static  String flashlightSos2Num = "flashlight_sos2_num";//闪光频率
    public  static  String flashlightSos3Num = "flashlight_sos3_num";//闪光频率

    /**
     * The flashlight placement repeats the cache steps and adds click and close names, but has no
     * show name.
     */
    public  static  String flashlightLoadResultAdNum = "flashlight_load_result_ad_num";//计算广告adsdk数量
    public  static  String flashlightLoadResultAdSuccessNum = "flashlight_load_result_ad_success_num";//计算广告adsdk成功的数量
    public  static  String flashlightSaveResultAdCacheNum = "flashlight_save_result_ad_cache_num";//计算保存Result广告的次数
    public  static  String flashlightSaveResultAdCacheSuc = "flashlight_save_result_ad_cache_suc";//计算保存Result广告的次数：成功次数
    public  static  String flashlightGetResultAdCacheNum = "flashlight_get_result_ad_cache_num";//计算成功获取adsdk广告的次数
    public  static  String flashlightGetResultAdCacheSuc = "flashlight_get_result_ad_cache_suc";//计算成功获取adsdk广告的次数：成功次数
    public  static  String flashlightGetCommonAdCacheNum = "flashlight_get_common_ad_cache_num";//计算成功获取common广告的次数
    public  static  String flashlightGetCommonAdCacheSuc = "flashlight_get_common_ad_cache_suc";//计算成功获取common广告的次数：成功次数
    public  static  String flashlightDisplayNativeAdCacheNum = "flashlight_display_native_ad_cache_num";//计算展示原生广告的次数
    public  static  String flashlightDisplayNativeAdCacheSuc = "flashlight_display_native_ad_cache_suc";//计算展示原生广告的次数：成功次数
    public  static  String flashlightDisplayCommonAdCacheNum = "flashlight_display_common_ad_cache_num";//计算展示传统广告的次数
    public  static  String flashlightDisplayCommonCacheSuc = "flashlight_display_common_cache_suc";//计算展示传统广告的次数：成功次数
    public  static  String flashlightAdClickNum = "flashlight_ad_click_num";//计算广告广告点击的个数
    public  static  String flashlightAdCloseNum = "flashlight_ad_close_num";//计算广告广告关闭的个数
    //fm
    public  static  String filemanagerBgActiveNum = "filemanager_bg_active_num";//fm后台启动

    /**
     * 上报事件
     * @param title 事件名
     */
    public  static  void reportEventWithApp(String title, SpaceApplication application){
        // String concatenation turns a null title into the text "null", so this log line does not
        // throw on null. reportEvent(EventKeys.homeAudioNum) logs the title as home_audio_num.
        NLog.e("filemanagertest_adsdk","埋点上传 ,title is :"+title);
        // This call runs outside the try block below. If it throws, the exception reaches the
        // caller and the eventLogger step is never reached.
        EventReporter.onEvent(title);
        Bundle params = new Bundle();
        params.putString("content_type", "count");
        // The try covers only the eventLogger call. If SpaceApplication.getInstance() or its
        // eventLogger is null, the resulting NullPointerException is printed and swallowed, as is
        // any other exception from logEvent, so this step does not fail the caller.
        try {
            SpaceApplication.getInstance().eventLogger.logEvent(title);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Performs the same three steps as reportEventWithApp in the same order, taking only the name.
     */
    public  static  void reportEvent(String title){
        NLog.e("filemanagertest_adsdk","埋点上传 ,title is :"+title);
        // As above, this call is unguarded, so an exception here skips the eventLogger step and
        // propagates.
        EventReporter.onEvent(title);
        Bundle params = new Bundle();
        params.putString("content_type" , "count");
        // Any exception from getting the instance or logging is printed here and not rethrown.
        try {
            SpaceApplication.getInstance().eventLogger.logEvent(title);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
