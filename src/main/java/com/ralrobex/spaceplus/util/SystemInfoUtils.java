/*
 * Maps the device manufacturer to the name of its vendor system through a fixed table. An empty
 * result means no entry matched.
 */
package com.ralrobex.spaceplus.util;

import android.os.Build;

import java.util.Locale;

public class SystemInfoUtils {
    private static final String[][] ROMS = {{"xiaomi", "MIUI"}, {"huawei", "EMUI"}, {"honor", "EMUI"},
            {"oppo", "ColorOS"}, {"vivo", "Funtouch OS"}, {"meizu", "Flyme"}};

    /** The name of the maker's own system, or "" on other devices. */
    public static String getRomName() {
        // `String.valueOf` turns a null manufacturer into "null" text. Lowercasing with English
        // rules keeps the result the same under every locale.
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ENGLISH);
        for (String[] rom : ROMS) {
            // An exact match is needed, and the first matching row wins.
            if (maker.equals(rom[0])) {
                return rom[1];
            }
        }
        return "";
    }
}
