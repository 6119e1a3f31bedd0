package com.ralrobex.spaceplus.notify.provider;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.util.StorageInfoUtils;

import java.io.File;

/**
 * Sizes of the storage volumes other than data: the internal SD card (primary external storage)
 * and a removable card.
 */
public class StorageInfoProvider {

    /** part of total in whole percent; sizes that make no share throw IllegalArgumentException. */
    public static int calculatePercent(long part, long total) {
        if (total <= 0 || part < 0 || part > total) {
            throw new IllegalArgumentException("part " + part + " of total " + total);
        }
        return (int) (part * 100 / total);
    }

    /** null when the primary external storage is not mounted or not readable. */
    public static StorageInfo getInternalSdInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return StorageInfoUtils.getStorageInfo(Environment.getExternalStorageDirectory());
    }

    /** The first removable volume holding this app's files; null without one. */
    public static StorageInfo getRemovableSdInfo() {
        if (Build.VERSION.SDK_INT < 21) {
            return null;
        }
        Context context = SpaceApplication.getContext();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null && Environment.isExternalStorageRemovable(dir)) {
                return StorageInfoUtils.getStorageInfo(dir);
            }
        }
        return null;
    }
}
