/*
 * Reads and clears the system clipboard through the application context. hasClip is true only when
 * getClipText returns non-empty text. clear replaces the primary clip with an empty plain-text
 * clip, so hasClip then returns false.
 */
package com.ralrobex.spaceplus.antivirus.helper;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Text left on the clipboard, which every app can read: a privacy risk.
 */
public class ClipboardCheck {

    private static ClipboardManager manager() {
        return (ClipboardManager) SpaceApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static boolean hasClip() {
        return !TextUtils.isEmpty(getClipText());
    }

    /** The primary clip's text, or null. */
    public static String getClipText() {
        ClipData clip = manager().getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read. coerceToText also turns a URI or intent item into text, so
        // clips that are not plain text can count too.
        CharSequence text = clip.getItemAt(0).coerceToText(SpaceApplication.getContext());
        return text == null ? null : text.toString();
    }

    public static void clear() {
        manager().setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
