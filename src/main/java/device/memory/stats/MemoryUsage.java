/*
 * Computes used memory as (total - available) * 100 / total, truncated; for example, 4000 MB total
 * with 1000 MB available gives 75.
 */
package device.memory.stats;

import android.app.ActivityManager;
import android.content.Context;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * The device's memory use, from ActivityManager.MemoryInfo.
 */
public class MemoryUsage {

    /** Used memory in percent of the total (0-100). */
    public static int getUsedPercent() {
        ActivityManager am = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // A zero total returns 0 instead of dividing by zero.
        if (info.totalMem <= 0) {
            return 0;
        }
        return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
