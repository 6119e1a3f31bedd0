package com.fenlenex.filemanager.utils;

import android.content.Context;

import com.fenlenex.filemanager.manager.ObserverManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The safes on the mounted storages.
 */
public class SafeUtils {
    /** Every folder directly under a storage root that holds a safe database (msb.db). */
    public static List<SafeInfo> getSafeItem(ObserverManager manager, Context context) {
        List<SafeInfo> safes = new ArrayList<>();
        for (String root : new String[]{manager.getPhonePath(), manager.getSdPath(), manager.getExternalPath()}) {
            File[] dirs = root == null ? null : new File(root).listFiles();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                if (new File(dirs[i], "msb.db").isFile()) {
                    safes.add(new SafeInfo(dirs[i].getPath(), dirs[i].getName()));
                }
            }
        }
        return safes;
    }
}
