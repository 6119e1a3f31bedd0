package com.ralrobex.spaceplus.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;

/**
 * Opens the pages that recommendation cards and settings name by target.
 */
public class IntentUtils {

    /** Targets: the page's class, or a name of a module this program does not hold (no intent). */
    public interface ActionTarget {
        String JUNK_CLEAN = "com.ralrobex.spaceplus.junk.JunkActivity";
        String DEEP_CLEAN = "com.ralrobex.spaceplus.junk.JunkAdvancedActivity";
        String JUNK_PERMISSION = "com.ralrobex.spaceplus.junk.JunkSyscachePermissionActivity";
        String BOOST = "com.ralrobex.spaceplus.boost.BoostActivity";
        String ANTIVIRUS = "com.ralrobex.spaceplus.antivirus.AntivirusActivity";
        String NOTIFICATION_MANAGER = "com.fenlenex.filemanager.setting.notifysetting.NotifySettingActivity";
        String RECOMMEND_CARD = JUNK_CLEAN;
        String APP_MANAGER = "app_manager";
        String CPU_COOLER = "cpu_cooler";
        String SCREEN_LOCK = "screen_lock";
        String BATTERY = "battery";
    }

    /** The intent for target, or null when no page of this app answers it. */
    public static Intent createIntent(Context context, String target) {
        Intent intent = new Intent().setClassName(context, target);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return null;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent openTarget(Context context, String target) {
        return openTarget(context, null, target, null, null);
    }

    /** Opens target with the extras, after recording its entry when one is given; the intent or null. */
    public static Intent openTarget(Context context, Bundle extras, String target, String pageEntry, String backKey) {
        Intent intent = createIntent(context, target);
        if (intent == null) {
            return null;
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (pageEntry != null) {
            ReportHelper.reportPageEntry(target, pageEntry, backKey);
        }
        ActivityLauncher.startActivity(context, intent);
        return intent;
    }
}
