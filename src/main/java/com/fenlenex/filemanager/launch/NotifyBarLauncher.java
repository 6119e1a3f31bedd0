/*
 * Opens the quick notify bar activity through JunkPageLauncher's plain-entry path, with the file
 * browser activity's class name as the back key.
 */
package com.fenlenex.filemanager.launch;

import android.content.Context;

import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.fenlenex.filemanager.activity.FileBrowserActivity;

public class NotifyBarLauncher {
  public static void startQuickNotifyBar(Context context, String pageEntry) {
    JunkPageLauncher.startActivityWithEntry(context, QuickNotifyBarActivity.class, pageEntry, FileBrowserActivity.class.getName());
  }

}
