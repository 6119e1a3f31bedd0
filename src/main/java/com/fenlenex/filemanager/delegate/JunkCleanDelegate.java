/*
 * Answers the cleaner's module commands through invoke: 104 returns a bundle naming the junk
 * screen's class, 100 and 102 start that screen by class name and return null, and any other
 * command does nothing and returns null.
 */
package com.fenlenex.filemanager.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.spaceplus.delegate.BaseDelegate;
import com.ralrobex.spaceplus.util.ActivityLauncher;

/**
 * The cleaner module: commands 100 and 102 open the junk screen with the caller's entry
 * (extra_entry, extra_entry_func, extra_backkey); 104 answers the junk screen's class as "path".
 */
public class JunkCleanDelegate extends BaseDelegate {
    private static final String JUNK_ACTIVITY = "com.ralrobex.spaceplus.junk.JunkActivity";

    @Override
    public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
        if (command == 104) {
            Bundle result = new Bundle();
            result.putString("path", JUNK_ACTIVITY);
            return result;
        }
        // Commands 100 and 102 are treated alike; without a context nothing is started.
        if ((command == 100 || command == 102) && context != null) {
            // Missing args become an empty bundle, so the entry strings read as null rather than
            // failing.
            Bundle entry = args == null ? new Bundle() : args;
            Intent intent = new Intent().setClassName(context, JUNK_ACTIVITY).putExtras(entry);
            // Starting an activity from a context that is not an activity, such as a service,
            // needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // ActivityLauncher gets the class name and the three entry strings along with the
            // intent.
            ActivityLauncher.startActivity(context, intent, JUNK_ACTIVITY, entry.getString("extra_entry"),
                    entry.getString("extra_entry_func"), entry.getString("extra_backkey"));
        }
        return null;
    }
}
