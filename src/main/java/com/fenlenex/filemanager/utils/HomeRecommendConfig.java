/*
 * Keeps the home page's recommendation flags and counters through the value getters and setters
 * inherited from NoticeBarBase, using one preference key per value. It also gives out the cloud's
 * card order from the inherited config. The one shared instance is made on first use.
 * getHomepageCardBean calls loadConfig itself before reading config, so callers need no separate
 * load step.
 */
package com.fenlenex.filemanager.utils;

import com.ralrobex.spaceplus.notify.NoticeBarBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;

/**
 * The home page's recommendation state: first visit of the main page, the junk clean clicks that
 * decide the first cards, how often each card was shown, and the cloud's card order.
 */
public class HomeRecommendConfig extends NoticeBarBase {
    /** The antivirus card is shown at most this many times. */
    private static final int MAX_ANTIVIRUS_COUNT = 3;
    private static HomeRecommendConfig instance;

    /**
     * Synchronized, so two threads calling at once cannot each create an instance; the first call
     * makes it and every later call gets the same object.
     */
    public static synchronized HomeRecommendConfig getInstance() {
        if (instance == null) {
            instance = new HomeRecommendConfig();
        }
        return instance;
    }

    /**
     * Defaults to true, so a fresh install reads as a first visit until false is stored.
     */
    public boolean getIsFirstInMainFragment() {
        return getBooleanValue("home_first_in_main", true);
    }

    public void setIsFirstInMainFragment(boolean first) {
        setBooleanValue("home_first_in_main", first);
    }

    public boolean getIsAlreadyClickJunkclean() {
        return getBooleanValue("home_clicked_junkclean", false);
    }

    public void setIsAlreadyClickJunkclean(boolean clicked) {
        setBooleanValue("home_clicked_junkclean", clicked);
    }

    /**
     * Defaults to true, the opposite of getIsAlreadyClickJunkclean, which defaults to false.
     */
    public boolean getIsFirstClickJunkclean() {
        return getBooleanValue("home_first_click_junkclean", true);
    }

    public void setIsFirstClickJunkclean(boolean first) {
        setBooleanValue("home_first_click_junkclean", first);
    }

    public int getCurrAntivirusCount() {
        return getIntValue("home_antivirus_count", 0);
    }

    public void setCurrAntivirusCount(int count) {
        setIntValue("home_antivirus_count", count);
    }

    /**
     * A constant rather than a stored value; callers compare it with getCurrAntivirusCount.
     */
    public int getMaxAntivirusCount() {
        return MAX_ANTIVIRUS_COUNT;
    }

    public int getCurrNotifyCount() {
        return getIntValue("home_notify_count", 0);
    }

    public void setCurrNotifyCount(int count) {
        setIntValue("home_notify_count", count);
    }

    public long getCurrHomeRecomTotalCount() {
        return getLongValue("home_recommend_total", 0L);
    }

    public void setCurrHomeRecomTotalCount(long count) {
        setLongValue("home_recommend_total", count);
    }

    /**
     * Null when config is still null after loadConfig; otherwise config's homepage field.
     */
    public CloudControlNoticeBarBean.HomepageCardBean getHomepageCardBean() {
        loadConfig();
        return config != null ? config.homepage : null;
    }
}
