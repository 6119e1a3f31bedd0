/*
 * Models a recommendation card for another app whose button either launches that package or opens
 * its store page. updateActionState compares state with the package's install status, flips it
 * when they disagree, and rewrites btnContent to match. doAction then dispatches on state to
 * openApp or openGooglePlay and always returns null, so the caller never gets an Intent to start
 * itself. Both helpers recheck the package name and the Activity before they act.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.ThreadUtils;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class AppRecommendDisplayBean extends RecommendDisplayBean {
    /**
     * OPEN makes the button launch the installed package and DOWNLOAD makes it open the store
     * page; a new bean starts as OPEN.
     */
    public enum RecommendStatus {
        OPEN,
        DOWNLOAD,
    }

    public String packageName;
    public String tipName;
    public RecommendStatus state = RecommendStatus.OPEN;

    @Override
    public String toString() {
        // Reports title under the label name, unlike the base class, which labels it title.
        return "RecommendDisplayBean{" +
                "icon=" + icon +
                ", name='" + title + '\'' +
                ", target=" + target +
                '}';
    }

    /**
     * State changes only when the install check disagrees with it. A DOWNLOAD card whose app is
     * now installed becomes OPEN, and an OPEN card whose app is gone becomes DOWNLOAD. An empty
     * packageName leaves state and btnContent unchanged.
     */
    public void updateActionState() {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (state == RecommendStatus.DOWNLOAD) {
            if (AppInfoUtils.isAppInstalled(SpaceApplication.getContext(), packageName)) {
                state = RecommendStatus.OPEN;
                btnContent = ResourceUtils.getString(R.string.result_antivirus_recommend_start_scan);
            }
        } else if (state == RecommendStatus.OPEN) {
            if (!AppInfoUtils.isAppInstalled(SpaceApplication.getContext(), packageName)) {
                state = RecommendStatus.DOWNLOAD;
                btnContent = ResourceUtils.getString(R.string.result_antivirus_recommend_download);
            }
        }
    }

    @Override
    public Intent doAction(Activity activity) {
        // doAction returns null on every path; the real work happens inside the helpers.
        if (null == activity || activity.isFinishing()) {
            return null;
        }
        if (state == RecommendStatus.OPEN) {
            openApp(activity, packageName);
        } else if (state == RecommendStatus.DOWNLOAD) {
            // Referrer query string appended to this card's store request; it is passed through
            // unchanged.
            String para = "&referrer=utm_source%3Dcom.apps.go.clean.boost.master%26utm_medium%3Dscan%2520results%26utm_content%3Dkeep%2520infected%2520files%2520away%2520from%2520you";
            openGooglePlay(activity, packageName, para);
        }
        return null;
    }

    private static void openGooglePlay(final Activity activity, final String packageName, final String para) {
        if (TextUtils.isEmpty(packageName) || null == activity || activity.isFinishing()) {
            return;
        }
        ThreadUtils.openGooglePlay(activity, packageName, para);
    }

    private static void openApp(final Activity activity, final String packageName) {
        if(TextUtils.isEmpty(packageName) || null == activity || activity.isFinishing()) {
            return;
        }

        PackageManager mPackageManager = activity.getPackageManager();
        Intent intent = null;
        intent = mPackageManager.getLaunchIntentForPackage(packageName);

        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launchable activity, so a stale OPEN state simply does nothing.
        if(null == intent) {
            return;
        }
        // NEW_TASK lets the other app start in a task of its own rather than on top of this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ThreadUtils.startActivity(activity, intent);
    }
}
