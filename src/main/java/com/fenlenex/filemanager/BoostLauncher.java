/*
 * Opens the boost screen. Both launch methods build an intent for BoostActivity with flag 1001 and
 * a "mem_pre" extra, then pass it to ActivityLauncher with the caller's from and entryType and
 * FileBrowserActivity's class name. They differ only in that extra, which is fixed at 10 or taken
 * from ratio.
 */
package com.fenlenex.filemanager;

import android.content.Context;
import android.content.Intent;

import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.fenlenex.filemanager.activity.FileBrowserActivity;

public class BoostLauncher {
    public static void launchBoost(Context context, String from, String entryType) {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.addFlags(1001);
        intent.putExtra("mem_pre", String.valueOf(10));
        ActivityLauncher.startActivity(context, intent, BoostActivity.class.getName(), from, entryType,
                FileBrowserActivity.class.getName());
    }

    public static void launchBoostWithPercent(Context context, String from, String entryType, int ratio) {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.addFlags(1001);
        // The percent travels as text, so ratio 35 arrives as "35", the same string form
        // launchBoost uses for its fixed 10.
        intent.putExtra("mem_pre", String.valueOf(ratio));
        ActivityLauncher.startActivity(context, intent, BoostActivity.class.getName(), from, entryType,
                FileBrowserActivity.class.getName());
    }

    public static String getOneKeyBoostAction() {
        return "action_one_key_boost";
    }

}
