/*
 * Maps bar commands onto the QuickNotifyManager singleton and uses the application context when
 * the caller passes none. Unknown commands do nothing, and every command returns null.
 */
package com.ralrobex.spaceplus.notify.quick.settings;

import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.delegate.BaseDelegate;

/**
 * The quicknotifybar module: 1 redraws the bar, 100 shows it, 101 hides it.
 */
public class QuickNotifyBarDelegate extends BaseDelegate {

    @Override
    public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
        // The fallback lets callers without a Context, such as a background trigger, still drive
        // the bar.
        Context ctx = context != null ? context : SpaceApplication.getContext();
        if (command == 1) {
            QuickNotifyManager.getInstance().startNotification(ctx, false);
        } else if (command == 100) {
            QuickNotifyManager.getInstance().start(ctx);
        } else if (command == 101) {
            QuickNotifyManager.getInstance().stop();
        }
        return null;
    }
}
