package com.ralrobex.spaceplus.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of the current day.
 */
public class TimeUtils {

    /** Today as yyyy-MM-dd, the form the daily notification count is kept under. */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Today's time at the start of the given hour (0-24). */
    public static long getHourMillis(int hour) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.HOUR_OF_DAY, hour);
        return c.getTimeInMillis();
    }
}
