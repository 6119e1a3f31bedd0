/*
 * Handles two broadcasts. A device-reset action puts the file list preferences back to their
 * defaults, and a time change drops the cache entry keyed "0".
 */
package com.fenlenex.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.utils.SharedPreferenceUtils;

public class FilesReceiver extends BroadcastReceiver {

    private static final String logTag = FilesReceiver.class.getSimpleName();
    /**
     * Taken once when the receiver is built; the time-change branch returns early if it or its
     * cache is null.
     */
    private FileManagerApplication fileManagerApp = FileManagerApplication.getInstance();
    private String preferencesName = "com.fenlenex.filemanager_preferences";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.LAUNCH_DEVICE_RESET")) {
            Log.d("TAG", "Receive android.intent.action.LAUNCH_DEVICE_RESET");
            int sortItem = 0;
            // Sort goes to 0 both in the default-named preferences and in filemanager_sp, view
            // mode goes to listMode, and the show-hidden preference is removed. Each commit writes
            // synchronously before onReceive returns.
            SharedPreferences preferences = context.getSharedPreferences(preferencesName,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("sort_item", sortItem);
            editor.commit();
            SharedPreferences preferences2 = context.getSharedPreferences("filemanager_sp",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = preferences2.edit();
            editor2.putInt("pref_sort_by", 0);
            editor2.putString("pref_view_by", "listMode");
            editor2.commit();
            SharedPreferenceUtils.removeShowHiddenPref(context);
        }else if (action.equals("android.intent.action.TIME_SET")) {
            //time change
            if ((fileManagerApp == null) || (fileManagerApp.fileCache == null))
                return;
            fileManagerApp.fileCache.removeCache("0");
        }
    }
}
