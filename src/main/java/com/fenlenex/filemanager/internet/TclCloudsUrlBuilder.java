/*
 * Builds GET URLs from static base URLs, the caller's arguments, device identifiers, app version
 * data and the default locale. One shared builder is created lazily. Each builder method appends
 * parameters in a fixed order as "&name=value", adding values as given with no URL encoding. Two
 * methods also add a sign parameter, which tclSign computes from a list of chosen values.
 */
package com.fenlenex.filemanager.internet;

import android.os.Build;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.util.device.DeviceInfo;
import com.ralsadex.mig.commonframework.app.AppUtils;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TclCloudsUrlBuilder {
    // ad
    private static String baseAdUrl="http://www.XXXXX.comXXXXX";
    /**
     * Built once at class load from baseAdUrl, so it already carries '?' and a first parameter,
     * and every later parameter can start with '&'.
     */
    private static String baseWeatherADlistUrl = baseAdUrl+"?"+"expect_server_compress=0";
    // clouds switch
    private static String baseTclCloudAdSwitchUrl = "http://www.XXXXX.comXXXXX";
    private static String KEY="XXXXX";

    /** 单例模式。 获取URL构造器。 */
    private static TclCloudsUrlBuilder instance = null;
    /**
     * Synchronized so that concurrent first calls still create only one instance; the builder
     * holds no per-instance state.
     */
    public static synchronized TclCloudsUrlBuilder getInstance() {
        if (TclCloudsUrlBuilder.instance == null) {
            TclCloudsUrlBuilder.instance = new TclCloudsUrlBuilder();
        }
        return TclCloudsUrlBuilder.instance;
    }

    /**
     * 获取广告列表
     */
    public String tclCloudsAdListUrl(String inner_package_name, int position, String country, String version) {
        StringBuffer url = new StringBuffer();
        url.append(baseWeatherADlistUrl);
        // Example: ("p", 3, "CN", "1.0") appends
        // "&inner_package_name=p&posision=3&country=CN&version=1.0" before the device fields.
        url.append("&" + "inner_package_name" + "=" + inner_package_name);
        url.append("&" + "posision" + "=" + position);
        url.append("&" + "country" + "=" + country);
        url.append("&" + "version" + "=" + version);

        // Device and app values are read on every call rather than cached; a null value is
        // appended as the text "null" by string concatenation.
        String imei = DeviceInfo.getImei(SpaceApplication.getContext());
        String imsi = DeviceInfo.getImsi(SpaceApplication.getContext());
        String model = DeviceInfo.getModel();
        String apkVC = String.valueOf(DeviceInfo.getVersionCode());
        String apkVN = AppInfoUtils.getVersionName(SpaceApplication.getContext());

        url.append("&" + "imei" + "=" + imei);
        url.append("&" + "imsi" + "=" + imsi);
        url.append("&" + "model" + "=" + model);
        url.append("&" + "version_code" + "=" + apkVC);
        url.append("&" + "version_name" + "=" + apkVN);

        String result = url.toString();

        Log.d("T2MFileManager", "CloudsAdListUrl : %s" + result);
        return result;
    }

    /**
     * 获取云控开关数据.
     */
    public String tclCloudsAdPrefUrl(String mKeys) {

        String pkgName = AppUtils.getPackageName();
        DeviceInfo.getDevice();
        String model = DeviceInfo.getModel();
        String apkVC = String.valueOf(DeviceInfo.getVersionCode());
        String apkVN = AppInfoUtils.getVersionName(SpaceApplication.getContext());
        String androidId = DeviceInfo.getAndroidId(SpaceApplication.getContext());
        String channel = String.valueOf(ChannelUtils.getChannelType(SpaceApplication.getContext()));
        String osVC = DeviceInfo.getOsVersionCode(SpaceApplication.getContext());
        String language;
        String countryCode;

        // API 24 and lower read the plain default locale, and newer levels read the DISPLAY
        // category locale. The country code is upper-cased, but the language is left as returned.
        if (Build.VERSION.SDK_INT <= 24) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
            language = Locale.getDefault().getLanguage();
        } else {
            countryCode = Locale.getDefault(Locale.Category.DISPLAY).getCountry().toUpperCase();
            language = Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
        }

        StringBuffer url = new StringBuffer();

        final String baseUrl = "XXXXX";

        if (DebugUtils.isDebug()) {
        }
        // tclSign receives these values in this order: keys, country code, model, package name.
        List<String> keyList = new ArrayList<String>();
        keyList.add(mKeys);
        keyList.add(countryCode);
        keyList.add(model);
        keyList.add(pkgName);

        url.append(baseUrl);
        // The keys parameter follows the base URL directly, so the base URL must already contain
        // '?' for the query to be well formed.
        url.append("&keys=" + mKeys);
        url.append("&sign=" + tclSign(keyList));
        url.append("&model=" + model);
        url.append("&language=" + language);
        url.append("&country=" + countryCode);
        url.append("&apkVC=" + apkVC);
        url.append("&apkVN=" + apkVN);
        url.append("&osVC=" + osVC);
        url.append("&channel=" + channel);
        url.append("&androidId=" + androidId);
        url.append("&pkg=" + pkgName);

        String result = url.toString();

        Log.d("T2MFileManager", "CloudsAdSwitchPref : %s" + result);
        return result;
    }

    /**
     * 获取云控开关数据.
     */
    public String tclCloudAdSwitchUrl(){
        StringBuffer url = new StringBuffer();
        List<String> keyList = new ArrayList<String>();
        String pkgName = AppUtils.getPackageName();
        String device = DeviceInfo.getDevice();
        String module = DeviceInfo.getModel();
        String apkVC = String.valueOf(DeviceInfo.getVersionCode());
        String apkVN = AppInfoUtils.getVersionName(SpaceApplication.getContext());
        String androidId = DeviceInfo.getAndroidId(SpaceApplication.getContext());
        String channel = String.valueOf(ChannelUtils.getChannelType(SpaceApplication.getContext()));
        String osVC = DeviceInfo.getOsVersionCode(SpaceApplication.getContext());
        String language;
        String countryCode;

        // This is the same locale choice as in tclCloudsAdPrefUrl.
        if (Build.VERSION.SDK_INT <= 24) {
            countryCode = Locale.getDefault().getCountry().toUpperCase();
            language = Locale.getDefault().getLanguage();
        } else {
            countryCode = Locale.getDefault(Locale.Category.DISPLAY).getCountry().toUpperCase();
            language = Locale.getDefault(Locale.Category.DISPLAY).getLanguage();
        }
        // The signed values here are package name, device and model, which is a different set and
        // order from tclCloudsAdPrefUrl.
        keyList.add(pkgName);
        keyList.add(device);
        keyList.add(module);
        url.append(baseTclCloudAdSwitchUrl);
        url.append("&pkgName=" + pkgName);
        url.append("&device=" + device);
        url.append("&module=" + module);
        url.append("&sign=" + tclSign(keyList));
        // The model string goes in twice, once as module above and again as model.
        url.append("&model=" + module);
        url.append("&language=" + language);
        url.append("&country=" + countryCode);
        url.append("&apkVC=" + apkVC);
        url.append("&apkVN=" + apkVN);
        url.append("&osVC=" + osVC);
        url.append("&channel=" + channel);
        url.append("&androidId=" + androidId);
        url.append("&pkg=" + pkgName);
        return url.toString();
    }

    public String tclSign(List<String> list) {
        return "";
    }
}
