package com.ralrobex.spaceplus.boost.engine.scan;

/**
 * What a process scan looks for: its scan type (1 is the memory boost), which keys the cached
 * result, the whitelist and the cooldown.
 */
public class ScanConfig {
    public final int type;

    public ScanConfig(int type) {
        this.type = type;
    }

    public static ScanConfig getDefault() {
        return new ScanConfig(1);
    }
}
