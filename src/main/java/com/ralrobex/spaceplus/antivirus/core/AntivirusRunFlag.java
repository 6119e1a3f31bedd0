package com.ralrobex.spaceplus.antivirus.core;

import com.ralrobex.spaceplus.util.SharedPrefsUtils;

/**
 * Whether the last antivirus page ended safe (no risk left).
 */
public class AntivirusRunFlag {

    public static void setSafeResult(boolean safe) {
        SharedPrefsUtils.putDefaultBoolean("antivirus_safe_result", safe);
    }
}
