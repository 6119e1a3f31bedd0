// Stand-in for MediaTek's OMA DRM helpers (com.mediatek.omadrm.OmaDrmUtils), answering as a phone without DRM content.
package com.mediatek.omadrm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.drm.DrmManagerClient;
import android.graphics.Bitmap;
import android.net.Uri;

public class OmaDrmUtils {
    /** No protected file, so no lock icon to draw. */
    public static Bitmap overlapLockIcon(DrmManagerClient client, Resources resources, int width, String uri) {
        return null;
    }

    /** No rights to consume, so no dialog. */
    public static void showConsumerDialog(Context context, DrmManagerClient client, Uri uri,
            DialogInterface.OnClickListener listener) {
    }

    /** No protection info to show. */
    public static void showProtectionInfoDialog(Context context, DrmManagerClient client, Uri uri) {
    }

    public static void showProtectionInfoDialog(Context context, DrmManagerClient client, String path) {
    }
}
