/*
 * Stores the chosen scan type and the time it was saved in a private preferences file, and shows a
 * settings-saved toast that replaces any earlier one.
 */
package com.ralrobex.spaceplus.antivirus.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.app.SpaceApplication;

public class ScanTimingPrefs {

    private static boolean scanning = false;

    private static boolean timingEnabled = true;

    public static boolean isTimingEnabled() {
        return timingEnabled;
    }

    public static void clearTimingState() {
    }

    private static SharedPreferences prefs() {
        return SpaceApplication.getContext().getSharedPreferences("antivirus_timing_scan", Context.MODE_PRIVATE);
    }

    /**
     * 保存选择的扫描类型，并记录当前时间
     */
    public static void saveScanType(int scanType) {
        // Saving a type also stamps the current time, so the stored time marks the last type
        // change.
        prefs().edit().putInt("type", scanType).apply();
        saveScanTime();
    }

    public static int getScanType() {
        // Returns 4 when no type has been saved.
        return prefs().getInt("type", 4);
    }


    /**
     * 单位 毫秒
     */
    public static void saveScanTime() {
        // apply writes in the background, so a read right after may race with the disk write but
        // sees the in-memory value.
        prefs().edit().putLong("time", System.currentTimeMillis()).apply();
    }


    private static Toast toast;


    public static void showSettingToast() {
        // Cancels the previous toast so repeated saves do not queue up several toasts.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(SpaceApplication.getContext(), R.string.antivirus_setting_success, Toast.LENGTH_LONG);
        toast.show();
    }


}
