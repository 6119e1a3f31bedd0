package com.ralrobex.spaceplus.junk.engine.junk;

/**
 * The engine's settings.
 */
public class JunkEngineConfig {
    /** Files from this size on are big files (deep clean). */
    public static final long BIG_FILE_SIZE = 10L * 1024 * 1024;
    /** A scan this soon after a clean shows the result page instead of scanning again. */
    public static final long CACHE_TIME = 3 * 60 * 1000L;
    /** How deep the storage walk goes below the storage root. */
    public static final int MAX_DEPTH = 8;

    private static volatile boolean sAccessibilityMode;

    /** Whether the system cache may be cleaned through the accessibility service. */
    public static void setAccessibilityMode(boolean enabled) {
        sAccessibilityMode = enabled;
    }
}
