/*
 * Reads and writes a file's private mark in the media database, matching rows by the file's path
 * in the DATA column, through one application-wide instance. Each call first checks
 * CommonUtils.isTctPrivateColumn, so where the column is absent a read answers false and a write
 * does nothing.
 */
package com.fenlenex.filemanager.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

/**
 * The vendor privacy mode. Its service is absent on this host; a file's private mark lives in the
 * media database's tct_is_private column, which is there only where the media provider has it.
 */
public class PrivacyModeHelper {
    private static PrivacyModeHelper instance;
    /**
     * Holds the application context, not the caller's, because the singleton outlives any one
     * activity.
     */
    private final Context context;

    private PrivacyModeHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized PrivacyModeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrivacyModeHelper(context);
        }
        return instance;
    }

    public boolean isSupported() {
        return CommonUtils.isTctPrivateColumn(context);
    }

    /**
     * True only when a row matches and its single column holds 1; a null cursor, no row or any
     * other value gives false. The finally block closes the cursor even if getInt throws.
     */
    public boolean isPrivateFile(String packageName, String path) {
        if (!isSupported()) {
            return false;
        }
        Cursor c = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"tct_is_private"}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        try {
            return c != null && c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Sends one update per path, each matching rows whose DATA equals that path; a path with no
     * row changes nothing and raises no error.
     */
    public void setFilePrivateFlag(String packageName, ArrayList<String> paths, boolean isPrivate) {
        if (!isSupported()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("tct_is_private", isPrivate ? 1 : 0);
        for (String path : paths) {
            context.getContentResolver().update(MediaStore.Files.getContentUri("external"), values,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        }
    }
}
