/*
 * Answers the "boost" module's commands. Memory figures and boost times come from preferences and
 * utilities, while super-boost progress is forwarded as ACTION_BOOST broadcasts with an "action"
 * extra. Turning super boost on records state 3 when the accessibility service is already enabled;
 * otherwise it records state 2 and shows the guide.
 */
package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.util.BoostPrefs;
import com.ralrobex.spaceplus.boost.utils.MemoryUtils;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralrobex.spaceplus.delegate.BaseDelegate;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Module "boost": 0 used memory percent, 1 super-boost progress, 2 super boost ended
 * abnormally, 3 last boost time, 6 turn super boost on (1: guide opened, 2: already on),
 * 8 report a boost event, 10 boosted today.
 */
public class BoostModuleDelegate extends BaseDelegate {

    @Override
    public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
        Bundle result = new Bundle();
        // Broadcasts and the guide fallback use the application context, which is available
        // whatever context the caller passes.
        Context app = BaseApplication.getContext();
        switch (command) {
            case 0:
                result.putInt("result", MemoryUtils.getUsedPercent(1));
                break;
            case 1:
                app.sendBroadcast(new Intent(MonitorAccessibilityService.ACTION_BOOST).putExtra("action", "one")
                        .putExtra("force_stop_package", args.getString("pkgName")));
                // Each progress step sends "one" for its package. When progress reaches total
                // (e.g. 5 of 5), a "finish" follows in the same call. Missing keys read as 0,
                // which also counts as finished.
                if (args.getInt("progress") >= args.getInt("total")) {
                    app.sendBroadcast(new Intent(MonitorAccessibilityService.ACTION_BOOST).putExtra("action", "finish"));
                }
                break;
            case 2:
                if (args.getBoolean("abnormal")) {
                    app.sendBroadcast(new Intent(MonitorAccessibilityService.ACTION_BOOST).putExtra("action", "abnormal_finish"));
                }
                break;
            case 3:
                result.putLong("result", BoostPrefs.getLastBoostTime());
                break;
            case 6:
                if (AccessibilityUtils.isServiceEnabled(app, app.getPackageName(), MonitorAccessibilityService.class.getName())) {
                    BoostPreferences.getInstance().setSuperAccelerateState(3);
                    result.putInt("result", 2);
                } else {
                    BoostPreferences.getInstance().setSuperAccelerateState(2);
                    // The guide needs a Context to show from: the caller's context is preferred,
                    // and the application context is used when it is null.
                    AccessibilityUtils.showGuide(context != null ? context : app, R.drawable.base_super_acce_icon,
                            ResourceUtils.getString(R.string.base_super_accelearte_recommand_tips), true);
                    result.putInt("result", 1);
                }
                break;
            case 8:
                // Precondition: extras holds the event key as a String in its first element.
                EventKeys.reportEvent((String) extras[0]);
                break;
            case 10:
                // True when the last boost time is at or after the start of today, so a boost
                // exactly at that start time counts as today.
                result.putBoolean("result", BoostPrefs.getLastBoostTime() >= CloudControlManager.getTodayStart());
                break;
            default:
                return null;
        }
        return result;
    }
}
