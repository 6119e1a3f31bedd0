/*
 * Reads the junk (rubbish) notification settings from the loaded cloud-control notice bar config,
 * with fixed defaults when values are missing. Each getter goes through getRubbishBean, which
 * reloads the config before reading config.rubbish, or returns null when config is null.
 * JunkOverSizeConfig extends this class with storage keys and a size threshold.
 */
package com.ralrobex.spaceplus.notify.junk;

import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.NoticeBarBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;

/**
 * 垃圾相关云控配置管理
 */

public class JunkNotifyConfig extends NoticeBarBase {


    public int getHoursLater() {
        CloudControlNoticeBarBean.NoticeBarRubbishBean rubbish = getRubbishBean();
        // Defaults to 24 hours when the bean or field is missing or empty, and also when the value
        // parses to 0.
        int hours = 24;
        if (rubbish != null && !TextUtils.isEmpty(rubbish.hoursLater)) {
            hours = StringFormatUtil.parseInt(rubbish.hoursLater);
            if (hours == 0) {
                hours = 24;
            }
        }
        return hours;
    }


    public CloudControlNoticeBarBean.NoticeBarRubbishBean getRubbishBean() {
        loadConfig();
        return config != null ? config.rubbish : null;
    }

    public int getTimes() {
        CloudControlNoticeBarBean.NoticeBarRubbishBean rubbish = getRubbishBean();
        // Defaults to 3 only when the bean or string is missing or empty; a parsed 0 is returned
        // unchanged.
        int to = 3;
        if (rubbish != null && !TextUtils.isEmpty(rubbish.times)) {
            to = StringFormatUtil.parseInt(rubbish.times);
        }
        return to;
    }

    /**
     * 是否关闭垃圾通知推送
     */
    public boolean isNotifyDisabled() {
        // Stays disabled unless the bean exists and barSwitch is exactly "1"; any other value,
        // null included, keeps it true.
        boolean disabled = true;

        CloudControlNoticeBarBean.NoticeBarRubbishBean rubbishBean = getRubbishBean();
        if (rubbishBean != null) {
            if (DebugUtils.isDebug()) {
                NLog.d("BaseNotifyConfigManager", "checkJunkIndividualNotifySwitch barSwitch = %s", rubbishBean.barSwitch);
            }
            if ("0".equals(rubbishBean.barSwitch)) {
                disabled = true;
            } else if ("1".equals(rubbishBean.barSwitch)) {
                disabled = false;
            }
        }
        return disabled;
    }

}
