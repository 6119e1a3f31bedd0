package com.ralrobex.spaceplus.base.utils;

/**
 * When the page being tracked (the junk scan) was opened.
 */
public class PageTracker {
    private static long startTime;

    public static void start() {
        startTime = System.currentTimeMillis();
    }
}
