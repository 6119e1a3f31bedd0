package com.ralrobex.spaceplus.antivirus.core;

import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusManager;

/**
 * Starts the background virus checks: the package and network receivers and the one quick scan of
 * the process.
 */
public class AntivirusInitializer {

    public static void init() {
        AntiVirusManager.instance.init();
        AntiVirusManager.instance.start();
    }
}
