package com.ralrobex.spaceplus.boost.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ralrobex.spaceplus.boost.BoostPreferences;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanResult;
import com.ralrobex.spaceplus.boost.engine.scan.ScanConfig;
import com.ralrobex.spaceplus.boost.utils.MemoryUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The boost's rules and records kept in the boost preferences: last boost, freed size, the
 * home grade, what a one-tap boost stops and the quick-boost tip state.
 */
public class BoostPrefs {
    /** Quick boosts closer together than this alternate between the rocket and the offer tip. */
    private static final int BOOST_INTERVAL_MINUTES = 30;

    public interface ResultCallback {
        void onResult(long size);
    }

    /** Super boost (force stop through the accessibility service) needs Android 4.1. */
    public static boolean isSuperAccAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static long getLastBoostTime() {
        return BoostPreferences.getInstance().getLongValue("last_boost_time", 0);
    }

    public static void setLastBoostTime(long time) {
        BoostPreferences.getInstance().setLongValue("last_boost_time", time);
    }

    public static long getLastFreedSize() {
        return BoostPreferences.getInstance().getLongValue("last_freed_size", 0);
    }

    public static void setLastFreedSize(long size) {
        BoostPreferences.getInstance().setLongValue("last_freed_size", size);
    }

    /** The home grade: 100 within a boost's cooldown, else the share of memory that is free. */
    public static int getBoostCount(int type) {
        if (BoostCooldownChecker.isCoolingDown(type)) {
            return 100;
        }
        return 100 - MemoryUtils.getUsedPercent(type);
    }

    public static ScanConfig getScanConfig(int type) {
        return new ScanConfig(type);
    }

    /** The processes of a scan result that a one-tap boost stops: user apps, not whitelisted, not kept. */
    public static List<ProcessModel> toProcessModels(Object result, int type) {
        if (!(result instanceof ProcessScanResult)) {
            return null;
        }
        List<ProcessModel> models = new ArrayList<ProcessModel>();
        for (ProcessModel model : ((ProcessScanResult) result).getProcesses()) {
            if (!model.systemApp && !model.isProtected()
                    && ProcessPolicy.isBoostable(ProcessCache.getInstance().getState(type, model.getPackageName()))) {
                models.add(model);
            }
        }
        return models;
    }

    public static int getBoostIntervalMinutes() {
        return BOOST_INTERVAL_MINUTES;
    }

    public static boolean isWindowTipShown() {
        return BoostPreferences.getInstance().getBooleanValue("window_tip_shown", false);
    }

    public static void setWindowTipShown(boolean shown) {
        BoostPreferences.getInstance().setBooleanValue("window_tip_shown", shown);
    }

    /** "N MB freed" with the size highlighted. */
    public static SpannableStringBuilder buildFreedSizeText(Context context, long size) {
        String sizeText = SizeFormatter.formatSizeToString(size);
        SpannableStringBuilder builder = new SpannableStringBuilder(context.getString(R.string.boost_tips_freed, sizeText));
        int start = builder.toString().indexOf(sizeText);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC107")), start, start + sizeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static String getWindowTipsTitle() {
        return ResourceUtils.getString(R.string.boost_window_tips_title);
    }
}
