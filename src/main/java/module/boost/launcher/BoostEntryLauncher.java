/*
 * Resolves an implicit intent limited to this app's own package, reports the resolved activity's
 * class name with the entry details, then starts it. Returns false when nothing resolves or the
 * start throws, and true otherwise.
 */
package module.boost.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralsadex.framework.log.NLog;

/**
 * Opens a boost screen by its action (e.g. the one-key boost "action_one_key_boost") within this
 * app, recording the page's entry first.
 */
public class BoostEntryLauncher {

    public static boolean launch(Context context, int flags, String action, String pageEntry, String backKey,
                                 String funEntry) {
        Intent intent = new Intent(action).setPackage(context.getPackageName()).addFlags(flags);
        ResolveInfo target = context.getPackageManager().resolveActivity(intent, 0);
        // Resolving first supplies the activity name for the report and returns early for an
        // action that no screen of this app handles.
        if (target == null || target.activityInfo == null) {
            return false;
        }
        ReportHelper.reportPageEntry(target.activityInfo.name, pageEntry, funEntry, backKey);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            NLog.e("BoostEntryLauncher", e);
            return false;
        }
    }
}
