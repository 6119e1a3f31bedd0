package com.ralrobex.spaceplus.base.utils.DataReport;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each page's entry, recorded by whoever starts the page, until the page reads it.
 */
public class ReportHelper {
    private static final Map<String, Entrys> ENTRIES = new HashMap<String, Entrys>();

    public static void reportPageEntry(String page, String pageEntry, String backKey) {
        reportPageEntry(page, pageEntry, "", backKey);
    }

    public static void reportPageEntry(String page, String pageEntry, String funEntry, String backKey) {
        saveEntry(page, new Entrys(pageEntry, funEntry, backKey));
    }

    public static synchronized void saveEntry(String page, Entrys entry) {
        ENTRIES.put(page, entry);
    }

    public static synchronized Entrys getEntry(String page) {
        return ENTRIES.get(page);
    }
}
