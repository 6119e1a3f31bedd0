package com.ralrobex.spaceplus.boot;

import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;

/**
 * Start-up work put off until a tool page closes: refills that page type's ads for its next visit.
 */
public class BootTaskRunner {

    public static void runTasks(int pageType) {
        AdLoader.getInstance().loadForPage(pageType);
    }
}
