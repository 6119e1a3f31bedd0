package com.fenlenex.filemanager.drm;

import android.content.Context;

import com.ralsalia.omadrm.MtkDrmManager;

import java.util.Locale;

/**
 * A file's DRM state, asked of the OMA DRM manager.
 */
public class DrmHelper {
    private static DrmHelper instance;
    private final Context context;

    private DrmHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DrmHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DrmHelper(context);
        }
        return instance;
    }

    /** Whether the file at path is DRM-protected content. */
    public boolean isDrmPath(String path) {
        return MtkDrmManager.isDrmEnabled() && MtkDrmManager.isDrm(path);
    }

    /** Separate-delivery content, which may be passed on (shared) without its rights. */
    public boolean isSafe(String path) {
        return MtkDrmManager.getInstance(context).isSdType(path);
    }

    /** A DRM content file by its name (.dcf, OMA's DRM content format). */
    public static boolean isDrmFile(String name) {
        return name != null && name.toLowerCase(Locale.ROOT).endsWith(".dcf");
    }
}
