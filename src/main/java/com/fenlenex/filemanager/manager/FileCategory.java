package com.fenlenex.filemanager.manager;

import java.io.File;

/**
 * The category on screen: -1 none, 0 recent, 1 images, 2 video, 3 audio, 4 Download, 5
 * Bluetooth, 6 archives, 7 APKs, 8 documents, 9 favorites. locationType says what the list shows:
 * 1 a category, 2 a folder.
 */
public class FileCategory {
    public static int currentCategory = -1;
    public static int locationType = 0;

    /** The Download (4) or Bluetooth (5) folder of a storage. */
    public static String getCategoryFolder(String storageRoot, int category) {
        return new File(storageRoot, category == 4 ? "Download" : "bluetooth").getPath();
    }
}
