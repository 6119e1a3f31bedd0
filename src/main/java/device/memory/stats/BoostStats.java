package device.memory.stats;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * The last boost's time, as the boost module keeps it, and the running apps a boost would stop.
 */
public class BoostStats {

    /** 0 when the boost module has no boost on record. */
    public static long getLastBoostTime() {
        Bundle result = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 3, new Bundle());
        return result == null ? 0L : result.getLong("result");
    }

    public static int getRunningAppCount() {
        ActivityManager am = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        return processes == null ? 0 : processes.size();
    }
}
