/*
 * Starts activities in a new task after reporting the page entry. startJunkActivity takes the
 * feature-entry path only when funEntry is non-empty. The empty-string checks that block a launch
 * run only in debug builds, where they also show a toast, so in release builds an empty pageEntry
 * or backKey still launches. Both start methods return true only when startActivity returns
 * without throwing.
 */
package com.fenlenex.filemanager.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.util.DebugToast;
import com.ralsadex.framework.log.NLog;

/**
 * 垃圾页启动
 */
public class JunkPageLauncher {
  public static void startJunkActivity(Context context, String pageEntry, String funEntry, String backKey) {
    if (TextUtils.isEmpty(funEntry)) {
      startActivityWithEntry(context, JunkActivity.class, pageEntry, backKey);
    } else {
      startActivityWithFunEntry(context, JunkActivity.class, pageEntry, funEntry, backKey);
    }
  }

  /***
   *
   * @param context 上下文
   * @param target 目标Activity
   * @param pageEntry 页面入口
   * @param backKey 返回键
   * @return 是否启动成功
   */
  public static boolean startActivityWithEntry(Context context, Class<?> target, String pageEntry, String backKey) {
    boolean result = false;
    if (DebugUtils.isDebug()) {
      if (TextUtils.isEmpty(pageEntry)) {
        DebugToast.show(target.getName() + " pageEntry is empty");
        return result;
      }
    }
    if (validateBackKey(backKey)) {
      return result;
    }
    try {
      Intent intent = new Intent(context, target);
      // Required because context may be a non-Activity context, which cannot start an activity
      // without FLAG_ACTIVITY_NEW_TASK.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // The entry is reported before the launch, so it is recorded even if startActivity then
      // throws.
      ReportHelper.reportPageEntry(target.getName(), pageEntry, backKey);
      context.startActivity(intent);
      result = true;
    } catch (Exception e) {
      if (DebugUtils.isDebug()) {
        NLog.printStackTrace(e);
      }
    }
    return result;
  }

  public static boolean startActivityWithFunEntry(Context context, Class<?> target, String pageEntry, String featureEntry, String backKey) {
    boolean result = false;
    if (DebugUtils.isDebug()) {
      if (TextUtils.isEmpty(pageEntry) || TextUtils.isEmpty(featureEntry)) {
        DebugToast.show(target.getName() + " pageEntry or funEntry is empty");
        return result;
      }
    }

    if (validateBackKey(backKey)) {
      return result;
    }
    try {
      Intent intent = new Intent(context, target);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      // This differs from the plain path only by passing featureEntry to the report.
      ReportHelper.reportPageEntry(target.getName(), pageEntry, featureEntry, backKey);
      context.startActivity(intent);
      result = true;
    } catch (Exception e) {
      if (DebugUtils.isDebug()) {
        NLog.printStackTrace(e);
      }
    }
    return result;
  }

  /**
   * A true result tells the caller to abort the launch. It is true only in debug builds, and only
   * for an empty back key other than main_back_entry in any letter case. Example: debug with null
   * gives true, release with null gives false.
   */
  private static boolean validateBackKey(String backKey) {
    boolean result = false;
    /**
     * 	不对"main_back_entry"作校验
     */
    if (!"main_back_entry".equalsIgnoreCase(backKey)) {
      if (DebugUtils.isDebug()) {
        if (TextUtils.isEmpty(backKey)) {
          DebugToast.show(" backKey is empty");
          result = true;
        }
      }
    }
    return result;
  }
}
