package com.ralrobex.spaceplus.base.view.adstate;

/**
 * What a result page must do when it comes back: set by a card's or an ad's action, read on resume.
 */
public class AdDisplayFlags {
    /** An ad was clicked: the cards are refreshed on return. */
    public static boolean adClicked;
    /** The next bind of an ad card loads its ad again. */
    public static boolean forceReload;
    /** The accessibility prompt of the super boost card was opened: its card is checked on return. */
    public static boolean checkAccessibilityOnResume;
    /** The screen-lock card was tapped: its card (at pendingPosition) is checked on return. */
    public static boolean checkScreenLockOnResume;
    public static int pendingPosition = -1;
}
