/*
 * Holds the notification-bar configuration as public fields, most of them strings that readers
 * parse themselves: switches as "1" or "0", numbers as decimal text. The common, rubbish, ram and
 * cpu sections are created eagerly. The homepage, setting and texts fields start null and exist
 * only when the config carries them, so readers must check for null. For example,
 * NotifyTextProvider treats a null texts map as having no cloud text.
 */
package com.ralrobex.spaceplus.setting.control.bean;

import android.text.TextUtils;

/**
 * The notification bar's remote switches, thresholds and texts, one section per notification
 * kind. Each field starts at the default NotificationSettings names, so a section that was never
 * received reads as its defaults.
 */
public class CloudControlNoticeBarBean {
    /**
     * Created eagerly so that readers need no null check on a section before any config has
     * arrived.
     */
    public NoticeBarCommonBean common = new NoticeBarCommonBean();
    public NoticeBarRubbishBean rubbish = new NoticeBarRubbishBean();
    public NoticeBarRamBean ram = new NoticeBarRamBean();
    public NoticeBarCPUBean cpu = new NoticeBarCPUBean();
    /**
     * Has no default instance and stays null unless the config sends it.
     */
    public HomepageCardBean homepage;
    public NoticeBarSettingBean setting;
    /** The notifications' texts by type ("3_1": type and level), two parts each. */
    public java.util.Map<String, String[]> texts;

    public static class NoticeBarCommonBean {
        public String textColor = NotificationSettings.Common.DEFAULT_NOTIFICATION_TEXT_COLOR;
        public String bgColor = NotificationSettings.Common.DEFAULT_NOTIFICATION_BG_COLOR;
        /**
         * Begin and stop hours are stored as the decimal text of the default int hours.
         */
        public String noticeBeginTime = String.valueOf(NotificationSettings.Common.DEFAULT_NOTIFY_ALLOW_BEGIN_HOUR);
        public String noticeStopTime = String.valueOf(NotificationSettings.Common.DEFAULT_NOTIFY_ALLOW_STOP_HOUR);
        /** Minutes between two notifications. */
        public String dayNoticeInterval = String.valueOf(NotificationSettings.Common.DEFAULT_MIN_NOTIFY_INTERVAL_ONEDAY);
    }

    public static class NoticeBarRubbishBean {
        /**
         * Boolean defaults are encoded as "1" or "0", the same encoding that isSwitchYes reads.
         */
        public String barSwitch = NotificationSettings.Rubbish.DEFAULT_BAR_SWITCH ? "1" : "0";
        public String hoursLater = String.valueOf(NotificationSettings.Rubbish.DEFAULT_HOURS_LATER);
        public String times = String.valueOf(NotificationSettings.Rubbish.DEFAULT_NOTIFY_RUBBISH_ALLTIMES);
        public String freeSpace = String.valueOf(NotificationSettings.Rubbish.DEFAULT_SDCARD_FREE_SPACE_NOTIFY_THRESOLD);
        public String freeSpaceTwo = String.valueOf(NotificationSettings.Rubbish.DEFAULT_SDCARD_FREE_SPACE_NOTIFY_THRESOLD2);
        /** Junk size in MB. */
        public String size = String.valueOf(NotificationSettings.Rubbish.DEFAULT_JUNK_OVERSIZE_THRESOLD);
        /** Days since the last clean. */
        public String day = String.valueOf(NotificationSettings.Rubbish.DEFAULT_UNUSED_INTERVAL_DAY_THRESOLD);
    }

    public static class NoticeBarRamBean {
        public String barSwitch = NotificationSettings.Ram.DEFAULT_BAR_SWITCH ? "1" : "0";
        public String hoursLater = String.valueOf(NotificationSettings.Ram.DEFAULT_HOURS_LATER);
        public String times = String.valueOf(NotificationSettings.Ram.DEFAULT_NOTIFY_RAM_ALLTIMES);
        public String freeSpace = String.valueOf(NotificationSettings.Ram.DEFAULT_RAM_FREE_SPACE_NOTIFY_THRESOLD);
        public String usedSpace = String.valueOf(NotificationSettings.Ram.DEFAULT_RAM_OVER_DAY_NO_USED_SPACE_NOTIFY_THRESOLD);
        public String notUsedSpeedDay = String.valueOf(NotificationSettings.Ram.DEFAULT_RAM_OVER_DAY_NO_USED_NOTIFY_THRESOLD);
    }

    /**
     * NotifyTextProvider.getPromptType maps promptType "1" to 1 and anything else, null included,
     * to 0. That value picks which of type 7's texts is used.
     */
    public static class NoticeBarCPUBean {
        public String barSwitch = NotificationSettings.Cpu.DEFAULT_BAR_SWITCH ? "1" : "0";
        public String hoursLater = String.valueOf(NotificationSettings.Cpu.DEFAULT_HOURS_LATER);
        public String times = String.valueOf(NotificationSettings.Cpu.DEFAULT_NOTIFY_CPU_ALLTIMES);
        /** Hours between two temperature checks. */
        public String cpuInterval = "3";
        /** "0": text with the real temperature, "1": the template text. */
        public String promptType;
    }

    /** The home page's card order. */
    public static class HomepageCardBean {
        public String prioritysplashcardNew;
    }

    /** The choices the notification settings screen offers: "1,3,5,7" days, "50,100" MB. */
    public static class NoticeBarSettingBean {
        /**
         * Comma-separated integers, read through toIntervalArray.
         */
        public String interval;
        public String size;
        /**
         * Only exactly "1" counts as on. Null, "0" and " 1" all read as off.
         */
        public String barSwitch;

        public int[] toIntervalArray() {
            return toArray(interval);
        }

        public int[] toSizeArray() {
            return toArray(size);
        }

        public boolean isSwitchYes() {
            return "1".equals(barSwitch);
        }

        /**
         * Returns null for null or empty input and for any part that is not an integer, so one bad
         * part discards the whole list. For example, "1, 3,5" gives [1,3,5] thanks to trim, while
         * "1,x" gives null.
         */
        private static int[] toArray(String values) {
            if (TextUtils.isEmpty(values)) {
                return null;
            }
            // split drops trailing empty parts, so "1,3," parses as [1,3]. In "1,,3" the empty
            // middle part fails parseInt, and the result is null.
            String[] parts = values.split(",");
            int[] result = new int[parts.length];
            try {
                for (int i = 0; i < parts.length; i++) {
                    result[i] = Integer.parseInt(parts[i].trim());
                }
            } catch (NumberFormatException e) {
                return null;
            }
            return result;
        }
    }
}
