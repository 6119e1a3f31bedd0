/*
 * Wraps PrivacyModeHelper to set, clear and test the private flag of files under this app's
 * package name; the helper is created lazily by getPrivacyHelper and cached in privacyHelper.
 */
package com.fenlenex.filemanager.manager;

import android.content.Context;

import com.fenlenex.filemanager.utils.PrivacyModeHelper;

import java.util.ArrayList;

/**
 *
 * Works as a privacy controller
 * Mark private files/delete marks/check private files
 *
 */
public class PrivacyController {
    private Context context;
    private PrivacyModeHelper privacyHelper;

    public PrivacyController(Context context) {
        this.context = context;
    }

    public PrivacyModeHelper getPrivacyHelper() {
        if (privacyHelper == null) {
            privacyHelper = PrivacyModeHelper.getInstance(context);
        }
        return privacyHelper;
    }

    public void markPrivate(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            // Does nothing until getPrivacyHelper has been called once, and the same holds for
            // unmarkPrivate; a null or empty list is also ignored.
            if (privacyHelper != null) {
                privacyHelper.setFilePrivateFlag(
                        "com.fenlenex.filemanager", list, true);
            }
        }
    }

    public void unmarkPrivate(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            if (privacyHelper != null) {
                if (privacyHelper != null) {
                    privacyHelper.setFilePrivateFlag(
                            "com.fenlenex.filemanager", list, false);
                }
            }
        }
    }

    public static boolean isFilePrivate(PrivacyModeHelper privacyHelper, String filePath) {
        // Takes the helper as a parameter so it can be called without an instance; a missing
        // helper or path counts as not private.
        if (privacyHelper == null || filePath == null) {
            return false;
        }
        return privacyHelper.isPrivateFile(
                "com.fenlenex.filemanager", filePath);
    }
}
