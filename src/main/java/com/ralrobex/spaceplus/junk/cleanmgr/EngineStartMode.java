package com.ralrobex.spaceplus.junk.cleanmgr;

/**
 * How a scan is started: from the junk page, from the junk page with auto clean on, or for deep clean.
 */
public enum EngineStartMode {
    MODE_NORMAL, MODE_AUTO_CLEAN, MODE_DEEP
}
