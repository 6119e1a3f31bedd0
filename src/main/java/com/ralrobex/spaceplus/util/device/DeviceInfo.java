/*
 * Static getters for the identifiers and versions that requests send. The telephony values come
 * back as "" when they are refused or absent, the build fields come straight from Build, and the
 * version code comes from this app's own package.
 */
package com.ralrobex.spaceplus.util.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ralsadex.mig.commonframework.base.BaseApplication;

/** The device and app values the cloud-config requests carry; "" where the system refuses one. */
public class DeviceInfo {

    public static String getImei(Context context) {
        try {
            // A missing phone-state permission, which throws SecurityException, and a missing
            // TelephonyManager both end up as "".
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    /**
     * This reads this app's own versionCode. A name that cannot be found gives 0.
     */
    public static int getVersionCode() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAndroidId(Context context) {
        // Unlike the telephony values, this result is not passed through `orEmpty`.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getOsVersionCode(Context context) {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
