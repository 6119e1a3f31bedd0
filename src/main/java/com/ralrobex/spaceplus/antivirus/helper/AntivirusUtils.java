/*
 * Static helpers for the antivirus screens: a null-or-empty list check, a liveness check based on
 * a view's context, the depth of a file below a root, the app title text, and the status bar
 * height read by reflection.
 */
package com.ralrobex.spaceplus.antivirus.helper;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class AntivirusUtils {

    public static <D> boolean isListEmpty(List<D> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Only Activity, Application and Service contexts can count as alive. A null view, or any
     * other context type such as a wrapper, gives false.
     */
    public static boolean isViewAlive(View view) {
        boolean isAlive = false;
        if (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                isAlive = !((Activity) context).isFinishing();
            } else if (context instanceof Application) {
                isAlive = true;
            } else if (context instanceof Service) {
                isAlive = true;
            }
        }
        return isAlive;
    }

    /**
     * Expects file to lie under rootFile. For root /a and file /a/b/c, the offset "/b/c" splits
     * into three parts, so the depth is 2; the root itself gives 0.
     */
    public static int getPathDepth(File rootFile, File file) {
        String basePath = file.getAbsolutePath();
        String offset = basePath.substring(rootFile.getAbsolutePath().length(), basePath.length());
        return offset.isEmpty() ? 0 : offset.split("/").length - 1;
    }

    public static void setAppTitle(TextView title, String desc) {
        String appName = AppInfoUtils.getAppLabel(SpaceApplication.getContext(), ChannelUtils.getPackageName());
        // Falls back to a fixed name when no label is found for the package.
        title.setText(appName == null ? "Space Cleaner" : appName);
        if (desc != null) {
            title.append(desc);
        }
    }

    // 通过反射读取系统内部的状态栏高度资源，失败时返回 0
    public static int getStatusBarHeight(Context context) {

        Class c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            // The reflected field holds a resource id, which is then resolved to pixels.
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
        }
        return statusBarHeight;
    }
}
