/*
 * Returns the default locale's language code.
 */
package com.ralrobex.spaceplus.util;

import java.util.Locale;

public class LanguageUtils {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
