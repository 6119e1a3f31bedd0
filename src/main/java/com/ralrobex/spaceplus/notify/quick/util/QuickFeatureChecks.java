/*
 * Answers two kinds of yes/no question through the application context's PackageManager: whether a
 * system feature is declared, and whether some installed activity resolves the intent a cell would
 * send. Each call queries again, and no result is cached.
 */
package com.ralrobex.spaceplus.notify.quick.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Which optional cells this device can offer: hardware features and apps that answer the cells' intents.
 */
public class QuickFeatureChecks {

    public static boolean hasFlashlight() {
        return hasFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean hasCamera() {
        return hasFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean supportsMobileData() {
        return hasFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean hasCalendar() {
        // Uses the same selector intent that ItemType118 launches, so the check matches what a tap
        // would do.
        return canOpen(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR));
    }

    public static boolean hasAlbums() {
        return canOpen(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_GALLERY));
    }

    public static boolean hasFileManager() {
        return canOpen(new Intent(Intent.ACTION_GET_CONTENT).setType("file/*").addCategory(Intent.CATEGORY_OPENABLE));
    }

    private static boolean hasFeature(String feature) {
        return SpaceApplication.getContext().getPackageManager().hasSystemFeature(feature);
    }

    private static boolean canOpen(Intent intent) {
        // resolveActivity returns null when no installed activity matches, and that is the only
        // case that gives false.
        return intent.resolveActivity(SpaceApplication.getContext().getPackageManager()) != null;
    }
}
