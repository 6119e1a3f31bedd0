package com.ralrobex.spaceplus.base.view.antivirus;

import com.ralrobex.spaceplus.util.SharedPrefsUtils;

/**
 * The number of viruses the last antivirus scan left on the device.
 */
public class AntivirusCounter {

    public static int getVirusCount() {
        return SharedPrefsUtils.getDefaultInt("antivirus_virus_count", 0);
    }

    public static void setCount(int count) {
        SharedPrefsUtils.putDefaultInt("antivirus_virus_count", count);
    }
}
