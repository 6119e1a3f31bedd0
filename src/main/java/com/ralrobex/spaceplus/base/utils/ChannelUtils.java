package com.ralrobex.spaceplus.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The app's package and distribution channel, and coloured texts.
 */
public class ChannelUtils {

    public static String getPackageName() {
        return BaseApplication.getContext().getPackageName();
    }

    /** The channel type the manifest's meta-data "channel_type" names; 0 when none. */
    public static int getChannelType(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? 0 : meta.getInt("channel_type", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The text in the given colour; null for an empty text. */
    public static SpannableString createColoredSpan(String text, int colorRes) {
        return createColoredSpan(text, colorRes, false);
    }

    public static SpannableString createColoredSpan(String text, int colorRes, boolean bold) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold) {
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
