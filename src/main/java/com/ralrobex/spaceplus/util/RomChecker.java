package com.ralrobex.spaceplus.util;

public class RomChecker {

    /** True on a maker's own system (SystemInfoUtils names it), whose system cache works its own way. */
    public static boolean isSpecialRom() {
        return !SystemInfoUtils.getRomName().isEmpty();
    }
}
