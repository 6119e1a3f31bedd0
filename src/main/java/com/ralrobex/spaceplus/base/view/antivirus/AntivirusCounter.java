package com.ralrobex.spaceplus.base.view.antivirus;

import com.ralrobex.spaceplus.util.SharedPrefsUtils;

/**
 * The number of threats the last virus scan left on the device; -1 before any scan.
 */
public class AntivirusCounter {
    private static final String KEY = "antivirus_virus_count";

    public static int getVirusCount() {
        return SharedPrefsUtils.getDefaultInt(KEY, -1);
    }

    public static void setCount(int count) {
        SharedPrefsUtils.putDefaultInt(KEY, count);
    }
}
