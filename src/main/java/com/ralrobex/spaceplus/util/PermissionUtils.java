/*
 * Reports whether the app holds the external-storage read permission, asking PackageManager about
 * the package name that AppUtils supplies.
 */
package com.ralrobex.spaceplus.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.mig.commonframework.app.AppUtils;

public class PermissionUtils {

    private PermissionUtils(){}
    private static final String TAG = PermissionUtils.class.getSimpleName();

    /**有无sd卡读权限*/
    public static boolean hasReadExternalStoragePermission(){
        // Below API 16 this permission was not enforced, so access counts as granted without any
        // check.
        if(Build.VERSION.SDK_INT < 16){
            return true;
        }
        PackageManager pm = SpaceApplication.getContext().getPackageManager();
        return pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, AppUtils.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }


}
