/*
 * Keeps the app's first-launch privacy and guide flags and a first-start timestamp in one private
 * SharedPreferences file, reached through a lazily created singleton. Each getter reads with a
 * fixed default, so an empty file gives false for the privacy flag, true for the guide flag, and a
 * reinstall answer of true. Each setter edits one key and hands the editor to
 * SharedPrefsUtils.applyOrCommit.
 */
package com.fenlenex.filemanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.fenlenex.filemanager.FileManagerApplication;

public class FristPrivacyUtils {


    public static final String SPACE_PRIVACY_CONFIG_SP_NAME = "space_privacy_config_sp_name";
    private static final String SPACE_PRIVACY = "space_privacy";
    private static final String GUIDE_SPACE_PRIVACY = "guide_space_privacy";
    private static final String SPACE_REINSTALL = "space_reinstall";
    private static volatile FristPrivacyUtils _instance = null;
    private SharedPreferences mSharedPreference;

    public static FristPrivacyUtils getInstance() {
        if (_instance == null) {
            synchronized (FristPrivacyUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each constructing an instance.
                if (_instance == null)
                    _instance = new FristPrivacyUtils();
            }
        }

        return _instance;
    }
    public SharedPreferences getSharedPreference() {
        if (mSharedPreference == null) {
            // Opened on first use and reused on later calls.
            mSharedPreference = FileManagerApplication.getAppContext().getSharedPreferences(SPACE_PRIVACY_CONFIG_SP_NAME, Context.MODE_PRIVATE);
        }
        return mSharedPreference;
    }

    /**
     * 首次启动标志位
     *
     * @return 首次标志位
     */
    public boolean getFirsrPrivacyStart() {
        return getSharedPreference().getBoolean(SPACE_PRIVACY, false);
    }

    /**
     * 重置首次启动标志位
     *
     * @return 首次标志位
     */
    public boolean resetFirsrPrivacy(boolean newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(SPACE_PRIVACY, newValue);
        SharedPrefsUtils.applyOrCommit(editor);
        // Returns the argument, not a value read back from storage.
        return newValue;
    }

    public void setFirstStartTime() {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        // Milliseconds since the epoch; each call overwrites the earlier time.
        editor.putLong(SPACE_REINSTALL, System.currentTimeMillis());
        SharedPrefsUtils.applyOrCommit(editor);
    }

    // True while no first start time has been stored yet
    public boolean getIsReInstall() {
        // A missing key and a stored 0 both give true.
        return (getSharedPreference().getLong(SPACE_REINSTALL, 0) == 0) ? true : false;
    }


    public boolean getGuideFirsrPrivacyStart() {
        // Defaults to true, unlike the privacy flag, so it reads true until set to false.
        return getSharedPreference().getBoolean(GUIDE_SPACE_PRIVACY, true);
    }

    public boolean resetGuideFirsrPrivacy(boolean newValue) {
        SharedPreferences.Editor editor = getSharedPreference().edit();
        editor.putBoolean(GUIDE_SPACE_PRIVACY, newValue);
        SharedPrefsUtils.applyOrCommit(editor);
        return newValue;
    }


}
