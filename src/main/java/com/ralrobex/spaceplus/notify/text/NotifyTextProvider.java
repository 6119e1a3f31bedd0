package com.ralrobex.spaceplus.notify.text;

import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.StringFormatUtil;

import system.monitor.data.CpuTemperatureData;

import java.util.Map;

/**
 * The notification texts the cloud config sends (its "texts", by type); null where it sends none,
 * so the pushes fall back to their local strings.
 */
public class NotifyTextProvider {

    public static String[] getCloudTexts(int type) {
        return getTexts(String.valueOf(type));
    }

    public static String[] getLevelTitles(int type, int level) {
        return getTexts(type + "_" + level);
    }

    public static int getPromptType(CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean) {
        return cpuBean != null && "1".equals(cpuBean.promptType) ? 1 : 0;
    }

    /** Type 7's text for the prompt type (0 real temperature, 1 template); null without one. */
    public static String getNotifyMessage(int promptType, CloudControlNoticeBarBean.NoticeBarCPUBean cpuBean, int temperature) {
        String[] texts = getTexts("7");
        if (cpuBean == null || texts == null || texts.length <= promptType) {
            return null;
        }
        return StringFormatUtil.format(texts[promptType], CpuTemperatureData.formatTemperature(temperature));
    }

    private static String[] getTexts(String key) {
        Map<String, String[]> texts = CloudControlManager.getInstance().getNoticeBarBean().texts;
        return texts == null ? null : texts.get(key);
    }
}
