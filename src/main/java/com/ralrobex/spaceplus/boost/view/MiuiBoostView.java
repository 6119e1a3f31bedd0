package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * MIUI refuses phone-type overlays without its own permission; there the float view is a
 * toast-type window (until Android 8, which allows only the application overlay).
 */
public class MiuiBoostView extends DefaultBoostView {

    public MiuiBoostView(Context context) {
        super(context);
    }

    @Override
    protected int getWindowType() {
        return Build.VERSION.SDK_INT >= 26 ? super.getWindowType() : WindowManager.LayoutParams.TYPE_TOAST;
    }
}
