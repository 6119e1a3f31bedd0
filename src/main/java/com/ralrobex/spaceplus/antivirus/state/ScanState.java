package com.ralrobex.spaceplus.antivirus.state;

/**
 * The antivirus scan page's state and the last scan's times.
 */
public class ScanState {
    public static final int SCANNING = 1;
    public static final int SCANNED = 2;

    /** When the last scan of the page ended (ms), 0 before any. */
    public static long lastScanTime = 0L;
    /** How long the last scan animation ran (ms). */
    public static long scanDuration = 0L;
}
