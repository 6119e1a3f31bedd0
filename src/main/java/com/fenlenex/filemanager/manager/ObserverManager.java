package com.fenlenex.filemanager.manager;

import android.content.Context;
import android.os.Environment;

import com.fenlenex.filemanager.FileManagerApplication;

import java.io.File;
import java.util.Locale;

/**
 * The storage volumes: the phone's own storage, an SD card and a USB (OTG) drive, with their
 * mount state read each time it is asked.
 */
public class ObserverManager {
    private static final ObserverManager INSTANCE = new ObserverManager();
    private String sdPath;
    private String usbPath;

    private ObserverManager() {
        update(FileManagerApplication.getInstance());
    }

    public static ObserverManager getInstance() {
        return INSTANCE;
    }

    /** Finds the removable volumes again (after a mount). */
    public synchronized void update(Context context) {
        sdPath = null;
        usbPath = null;
        File[] dirs = context == null ? new File[0] : context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int end = path.indexOf("/Android/data");
            String root = end > 0 ? path.substring(0, end) : path;
            if (root.toLowerCase(Locale.ROOT).contains("usb")) {
                usbPath = root;
            } else if (sdPath == null) {
                sdPath = root;
            }
        }
    }

    public String getPhonePath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public String getPrimaryStoragePath() {
        return getPhonePath();
    }

    /** The SD card's root while it is mounted, else null. */
    public String getSdPath() {
        return isPathAvailable(sdPath) ? sdPath : null;
    }

    public String getSecondaryStoragePath() {
        return getSdPath();
    }

    /** The USB drive's root while it is mounted, else null. */
    public String getExternalPath() {
        return isPathAvailable(usbPath) ? usbPath : null;
    }

    public boolean hasSdCard() {
        return getSdPath() != null;
    }

    public boolean hasExternalCard() {
        return getExternalPath() != null;
    }

    public boolean isPathAvailable(String path) {
        return path != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(path)));
    }

    /** Whether the path is a storage volume's root. */
    public boolean isObserved(String path) {
        return path != null && (path.equals(getPhonePath()) || path.equals(getSdPath()) || path.equals(getExternalPath()));
    }
}
