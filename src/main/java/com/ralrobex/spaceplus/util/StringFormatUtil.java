package com.ralrobex.spaceplus.util;

import com.ralsadex.framework.log.NLog;

public class StringFormatUtil {

    /** String.format that gives the pattern back unchanged when it does not fit the arguments. */
    public static String format(String pattern, Object... args) {
        try {
            return String.format(pattern, args);
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return pattern;
        }
    }

    /** The value as a whole number (cloud config values come as text); 0 when it is none. */
    public static int parseInt(Object value) {
        try {
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
