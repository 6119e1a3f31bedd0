/*
 * Default values for the notification feature, as compile-time constants grouped by kind: Rubbish,
 * Ram, Cpu, ScreenLock and AppMgt, plus Common values for all kinds. No state or call order is
 * involved. Several values are written as products, such as 24 * 60, which evaluates to 1440, the
 * same value that ScreenLock's frequency spells out literally.
 */
package com.ralrobex.spaceplus.setting.control.bean;

public class NotificationSettings {

    public static class Rubbish {

        /**
         * The delay default differs between groups: 24 here and in Ram and ScreenLock, 72 in Cpu
         * and AppMgt.
         */
        public static final int DEFAULT_HOURS_LATER = 24;
        public static final int DEFAULT_NOTIFY_RUBBISH_ALLTIMES = 3;//通知栏垃圾清理的总次数

        public static final boolean DEFAULT_BAR_SWITCH = true;
        public static final int DEFAULT_SDCARD_FREE_SPACE_NOTIFY_THRESOLD = 20;      // sdcard可用空间剩余比例阈值
        public static final int DEFAULT_SDCARD_FREE_SPACE_NOTIFY_FREQUENCY = 24 * 60;  //sdcard可用空间剩余比例通知频率
        /**
         * A separate second threshold of 5, not derived from the threshold of 20 above; changing
         * one does not change the other.
         */
        public static final int DEFAULT_SDCARD_FREE_SPACE_NOTIFY_THRESOLD2 = 5;      // sdcard可用空间剩余比例阈值
        public static final int DEFAULT_JUNK_OVERSIZE_THRESOLD = 200;             // 垃圾大小超过阈值大小
        public static final int DEFAULT_JUNK_OVER_SIZE_NOTIFY_FREQUENCY = 24 * 60; //垃圾清理通知频率
        public static final int DEFAULT_UNUSED_INTERVAL_DAY_THRESOLD = 2;         // 垃圾清理距离上次未使用间隔天数
        public static final int DEFAULT_OVER_DAT_NOTIFY_FREQUENCY = 24 * 60; //垃圾清理通知频率
    }

    public static class Ram {
        public static final int DEFAULT_HOURS_LATER = 24;
        public static final int DEFAULT_NOTIFY_RAM_ALLTIMES = 3;//通知栏手机加速的总次数

        public static final boolean DEFAULT_BAR_SWITCH = true;
        public static final int DEFAULT_RAM_FREE_SPACE_NOTIFY_THRESOLD = 50;    // 内存可用百分比阈值
        public static final int DEFAULT_RAM_FREE_SPACE_NOTIFY_FREQUENCY = 24 * 60;  // 内存可用百分比通知频率
        public static final int DEFAULT_RAM_OVER_DAY_NO_USED_SPACE_NOTIFY_THRESOLD = 20;   // 内存占用连续X次阈值大小
        public static final int DEFAULT_RAM_OVER_DAY_NO_USED_NOTIFY_THRESOLD = 2;           // 内存占用距离上次使用间隔天数
        public static final int DEFAULT_RAM_OVER_DAYS_NO_USED_NOTIFY_FREQUENCY = 24 * 60;// 内存占用距上次提示通知的频率
    }

    public static class Cpu   {

        public static final boolean DEFAULT_BAR_SWITCH = true;
        public static final int DEFAULT_HOURS_LATER = 72;
        public static final int DEFAULT_NOTIFY_CPU_ALLTIMES = 1;//通知栏CPU冷却的总次数

        public static final int DEFAULT_CPU_OVER_TEMPERATUIRE_THRESOLD = 50;      // cpu温度阈值
        /**
         * 60 * 48 evaluates to 2880, twice the 1440 used by the other groups' frequencies.
         */
        public static final int DEFAULT_CPU_OVER_TEMPERATURE_NOTIFY_FREQUENCY = 60 * 48;    // cpu温度通知频率
        public static final int DEFAULT_CPU_NOT_USED_NOTIFY_THRESOLD = 3;               // CPU冷却距离上次使用间隔天数
    }

    public static class ScreenLock {
        public static final int DEFAULT_HOURS_LATER = 24;
        public static final int DEFAULT_NOTIFY_SCREENLOCK_ALLTIMES = 1;//息屏清理的总次数

        public static final boolean DEFAULT_BAR_SWITCH = true;
        /*息屏前运行提醒时间，默认 180s*/
        public static final int DEFAULT_SCREEN_LOCK_RUNTIME = 60 * 3;               /*息屏前运行提醒时间*/
        public static final int DEFAULT_COUNT1 = 3;
        /**
         * Derived from DEFAULT_COUNT1, so it follows that count: with 3 it is 3 * 24 * 60 = 4320,
         * and setting DEFAULT_COUNT1 to 2 would make it 2880.
         */
        public static final int DEFAULT_HOUR1 = DEFAULT_COUNT1 * 24 * 60;
        public static final int DEFAULT_COUNT2 = 3;
        public static final int DEFAULT_CPU_OVER_TEMPERATURE_NOTIFY_FREQUENCY = 1440;    // cpu温度通知频率

    }


    public static class AppMgt {
        public static final boolean DEFAULT_BAR_SWITCH = true;
        public static final int DEFAULT_HOURS_LATER = 72;
        public static final int DEFAULT_NOTIFY_APPMGT_ALLTIMES = 1;//通知栏应用管理的总次数
        public static final int DEFAULT_APP_COUNT = 1;
        public static final int DEFAULT_OVER_SIZE = 0;
        public static final int DEFAULT_APPMGT_OVER_DAY_NO_USED_NOTIFY_THRESOLD = 7;
        /**
         * 48 * 60 evaluates to 2880, the same value as Cpu's temperature frequency.
         */
        public static final int DEFAULT_APPMGT_OVER_DAYS_NO_USED_NOTIFY_FREQUENCY = 48*60;
    }

    public static class Common {
        /**
         * 常驻进程的存活时间
         */
        public static final int DEFAULT_PROCESS_SURVIVAL_TIME = 120;

        /**
         * 通知栏文本颜色
         */
        public static final String DEFAULT_NOTIFICATION_TEXT_COLOR = "#2c2c2c";
        /**
         * 通知栏背景颜色
         */
        public static final String DEFAULT_NOTIFICATION_BG_COLOR = "#ffffff";
        /**
         * 允许通知的时间段
         */
        public static final int DEFAULT_NOTIFY_ALLOW_BEGIN_HOUR = 9;
        /**
         * Together with the begin hour of 9, this bounds the notification window.
         */
        public static final int DEFAULT_NOTIFY_ALLOW_STOP_HOUR = 22;
        /**
         * A daily cap of 6; the minimum gap below, 2 * 60, evaluates to 120.
         */
        public static final int DEFAULT_MAX_NOTIFY_COUNT_ONEDAY = 6;
        /**
         * 两次通知的最小间隔
         */
        public static final int DEFAULT_MIN_NOTIFY_INTERVAL_ONEDAY = 2 * 60;
        /**
         * Kept as one comma-separated literal; nothing here splits or checks its tokens.
         */
        public static final String DEFAULT_NOTIFICATION_SORT = "t5,t2,t1,t3,t4,t7";

    }

}
