package com.ralrobex.spaceplus.antivirus.sdkwrapper;

/**
 * Set when a setting card of the antivirus result page was tapped, so the page can play that
 * card's animation on return.
 */
public class AntivirusResultFlags {
    public static boolean fromRecommend = false;
    public static int recommendPosition = -1;
}
