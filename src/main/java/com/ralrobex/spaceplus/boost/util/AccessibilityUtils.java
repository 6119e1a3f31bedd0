package com.ralrobex.spaceplus.boost.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.main.viewnew.permit.PermissionGuideWindow;

import java.util.List;

/**
 * The app's accessibility service: whether the user enabled it, the guide that leads there, and
 * the commands the boost sends it ("force_stop" with packages, "close_force_stop_app",
 * "hide_force_stop_view").
 */
public class AccessibilityUtils {

    public static boolean isServiceEnabled(Context context, String packageName, String className) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        String shortName = className.startsWith(packageName + ".") ? className.substring(packageName.length()) : className;
        for (String service : enabled.split(":")) {
            if (service.equalsIgnoreCase(packageName + "/" + className) || service.equalsIgnoreCase(packageName + "/" + shortName)) {
                return true;
            }
        }
        return false;
    }

    public static void reportAction(String action, List<String> packages) {
        MonitorAccessibilityService.onCommand(action, packages);
    }

    /**
     * Opens the accessibility settings with the guide window on top. With returnToCaller the
     * service brings the calling screen back once the user has enabled it.
     */
    public static void showGuide(Context context, int iconRes, final String title, boolean returnToCaller) {
        MonitorAccessibilityService.setReturnTarget(returnToCaller ? context.getClass() : null);
        context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final PermissionGuideWindow window = PermissionGuideWindow.getInstance(context.getApplicationContext());
        window.setTitle(title);
        window.setTitleIcon(iconRes);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    window.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
}
