/*
 * Checks whether external storage is mounted and returns its root path, which is resolved once and
 * then cached in static fields.
 */
package com.ralrobex.spaceplus.util;

import android.os.Environment;

public class SdCardUtils {

    private static final String TAG = SdCardUtils.class.getSimpleName();

    private static boolean pathResolved = false;
    private static String sdCardPath = "";

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static synchronized String getSdCardPath() {

        // The first call fixes the result: if storage is unmounted then, "" is cached and returned
        // from then on.
        if (!pathResolved) {
            String extStoragePath = Environment.getExternalStorageState();
            if (extStoragePath.equals(Environment.MEDIA_MOUNTED)) {
                sdCardPath = Environment.getExternalStorageDirectory().toString();
            }

            pathResolved = true;
        }
        return sdCardPath;
    }

}
