package com.ralrobex.spaceplus.notify.push.ram;

import android.text.TextUtils;

import com.ralrobex.spaceplus.notify.NoticeBarBase;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.StringFormatUtil;

/**
 * The cloud's RAM section, shared by the two boost notifications.
 */
public abstract class NotifyConfigBase extends NoticeBarBase {

    public CloudControlNoticeBarBean.NoticeBarRamBean getNoticeBarRamBean() {
        loadConfig();
        return config != null ? config.ram : null;
    }

    /** Hours a dismissed boost notification waits; 24 by default. */
    public int getHoursLaterFrequency() {
        CloudControlNoticeBarBean.NoticeBarRamBean ram = getNoticeBarRamBean();
        int hours = ram != null && !TextUtils.isEmpty(ram.hoursLater) ? StringFormatUtil.parseInt(ram.hoursLater) : 0;
        return hours != 0 ? hours : 24;
    }

    /** Boost notifications per day; 3 by default. */
    public int getTimes() {
        CloudControlNoticeBarBean.NoticeBarRamBean ram = getNoticeBarRamBean();
        return ram != null && !TextUtils.isEmpty(ram.times) ? StringFormatUtil.parseInt(ram.times) : 3;
    }

    /** On only when the cloud switch is "1", like the junk switch. */
    public boolean isEnabled() {
        CloudControlNoticeBarBean.NoticeBarRamBean ram = getNoticeBarRamBean();
        return ram != null && "1".equals(ram.barSwitch);
    }
}
