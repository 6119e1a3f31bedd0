/*
 * Static helpers that read facts about installed apps from PackageManager, ActivityManager and
 * reflection, and that build InstalledPackageInfo records. The install location is resolved in
 * stages. isInstalledOnSdCard first checks the external-storage flag. getInstallLocation then
 * tries the ApplicationInfo field and, on its -2 sentinel, parses the package's manifest. A system
 * default read by reflection is the last resort. Most lookups swallow failures and return a
 * neutral value such as null, false, 0 or -1.
 */
package com.ralrobex.spaceplus.appmgr.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.util.PackageInfoUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class AppInfoUtils {
    /**
     * pkgInfo.applicationInfo must be non-null because its flags and label are read directly.
     * externalStorage mirrors only FLAG_EXTERNAL_STORAGE as 1 or 0, whereas installedOnSdCard also
     * weighs the declared install location.
     */
    public static InstalledPackageInfo buildInstalledPackageInfo(Context context, PackageInfo pkgInfo) {
        PackageManager pm = context.getPackageManager();
        android.content.pm.ApplicationInfo appInfo = pkgInfo.applicationInfo;
        InstalledPackageInfo installedPackageInfo = new InstalledPackageInfo(pkgInfo.packageName, appInfo);
		installedPackageInfo.firstInstallTime = getFirstInstallTime(pkgInfo);
        installedPackageInfo.appName = appInfo.loadLabel(pm).toString();
        installedPackageInfo.versionName = pkgInfo.versionName;
        installedPackageInfo.versionCode = pkgInfo.versionCode;

        if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            installedPackageInfo.externalStorage = 1;
        } else {
            installedPackageInfo.externalStorage = 0;
        }

        installedPackageInfo.installedOnSdCard = isInstalledOnSdCard(context, pkgInfo.applicationInfo);

        return installedPackageInfo;
    }

    /**
     * 获取应用的图标
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用图标
     */
    public static Drawable getAppIcon(final Context context, final String packageName) {
        Drawable drawable = null;
        // Both Exception (for example an unknown package) and Error are caught, so the caller gets
        // null instead of a crash. The message is logged only in debug builds.
        try {
            final PackageManager pkgMng = context.getPackageManager();
            drawable = pkgMng.getApplicationIcon(packageName);
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.e("AppInfoUtils", e.getMessage());
            }
        } catch (Error e) {
            if (DebugUtils.isDebug()) {
                NLog.e("AppInfoUtils", e.getMessage());
            }
        }
        return drawable;
    }

	/**
	 * True when the external-storage flag is set, or when the declared location is preferExternal
	 * or auto. internalOnly and any other value give false. For example, installLocation="auto"
	 * without the flag yields true.
	 */
	public static boolean isInstalledOnSdCard(Context context, ApplicationInfo applicationInfo) {
		boolean bFlags = false;

		if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
			//app is set as being installed on external storage
			//(i.e. via android:installLocation in her manifest)
			bFlags = true;
		} else {
			int installLocation = getInstallLocation(context, applicationInfo.packageName);

			if (installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL ||
					installLocation == PackageInfo.INSTALL_LOCATION_AUTO) {
				bFlags = true;
			} else if (installLocation == PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY) {
				bFlags = false;
			} else if (installLocation == -1) {
				// 未指定安装位置时，读取系统默认安装位置
				try {
					// With no declared location (-1), the system default is read through
					// ActivityThread. getPackageManager is called statically, hence the null
					// target. Only a default of preferExternal counts, and any reflection failure
					// leaves false.
					Class<?> atClass = Class.forName("android.app.ActivityThread");
					Method m = atClass.getMethod("getPackageManager", new Class[0]);
					Object target = m.invoke(null, new Object[0]);
					Method m2 = target.getClass().getMethod("getInstallLocation", new Class[0]);
					int mFlags = (Integer) m2.invoke(target);
					bFlags = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL == mFlags;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

		return bFlags;
	}

	/**
	 * Parses the manifest only when the ApplicationInfo read returns -2. The result is therefore a
	 * read value, a parsed value, or -1 when nothing was found.
	 */
	public static int getInstallLocation(Context context, String pkgName) {
		int result = readInstallLocationMeta(context, pkgName);
		if (result == -2) {
			result = parseManifestInstallLocation(context, pkgName);
		}
		return result;
	}

	/**
	 * 通过反射读取ApplicationInfo中的“installLocation”，读取不到时返回-2
	 *
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static int readInstallLocationMeta(Context context, String pkgName) {
		// -2 is kept apart from -1 so that getInstallLocation can tell a failed read from a value
		// that was actually read.
		int installLocation = -2;
		ApplicationInfo applicationInfo = PackageInfoUtils.getApplicationInfo(context, pkgName);
		if (applicationInfo != null) {
			Object object = ReflectUtils.getField(applicationInfo, "installLocation");
			if (object != null) {
				installLocation = (Integer) object;
			}
		}
		return installLocation;
	}

	/**
	 * 从AndroidManifest.xml解析应用的安装位置
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static int parseManifestInstallLocation(Context context, String pkgName) {
		// -1 is both the "not found" result and the loop's stop test.
		int installLocation = -1;

		XmlResourceParser parser = null;// 内部的xml文件解释器
		try {
			// An unknown package or an unreadable manifest lands in the catch, which returns the
			// current value (normally -1).
			Context otherAppsContext = context.createPackageContext(pkgName, 0);
			// apk里面的文件系统
			AssetManager assetmanager = otherAppsContext.getAssets();
			parser =
					assetmanager.openXmlResourceParser("AndroidManifest.xml");
			// Only a start tag whose name ends with "manifest" is inspected. A numeric value such
			// as "2" is used as is, and the names auto, internalOnly and preferExternal map to the
			// PackageInfo constants. Any other text leaves -1, so the walk goes on.
			while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
				switch (parser.getEventType()) {
				case XmlResourceParser.START_TAG:
					if (parser.getName().endsWith("manifest")) {
						// 是否包含“installLocation”标签
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if (parser.getAttributeName(i).equalsIgnoreCase("installLocation")) {
								if (TextUtils.isDigitsOnly(parser.getAttributeValue(i))) {
									installLocation = Integer.valueOf(parser.getAttributeValue(i));
								} else {
									if (parser.getAttributeValue(i).equals("auto")) {
										installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
									} else if (parser.getAttributeValue(i).equals("internalOnly")) {
										installLocation = PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
									} else if (parser.getAttributeValue(i).equals("preferExternal")) {
										installLocation = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
									}
								}
								// Stops at the first installLocation attribute, however it
								// resolved.
								break;
							}
						}

					}
					break;
				}
				if (installLocation != -1)
					break;
				parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed on every path, including after an exception.
			if (parser != null)
				parser.close();
		}

		return installLocation;

	}

	/**
	 * Reads the public field by reflection. Any failure is printed and 0 is returned, so a 0
	 * cannot be told apart from a failed read.
	 */
	public static long getFirstInstallTime(PackageInfo info) {
		long firstInstall = 0;
		try {
			Field f = info.getClass().getField("firstInstallTime");
			f.setAccessible(true);
			firstInstall = f.getLong(info);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstInstall;
	}

    /**
     * A null info, a system app and an updated system app all count as not a user app.
     */
    public static boolean isUserApp(ApplicationInfo ai) {
        // 用户应用
        return (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
    }
    
    /**
     * Compares against the package of the BaseApplication context. A null info gives false.
     */
    public static boolean isOwnPackage(ApplicationInfo ai) {
        return ai == null ? false : BaseApplication.getContext().getPackageName().equals(ai.packageName);
    }
    
    /**  
	 * 获取应用的标签
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static String getAppLabel(Context context, String packageName) {
		String label = null;
		try{
			final PackageManager pm = context.getPackageManager();
			// GET_META_DATA is requested, but only the label is used. An unknown package or any
			// other failure leaves null, with a stack trace only in debug builds.
			try {
				label = pm.getApplicationLabel(
						pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA))
						.toString();
			}catch(PackageManager.NameNotFoundException e){
				if (DebugUtils.isDebug()) {
					NLog.printStackTrace(e);
				}
			} catch (Exception e) {
				if (DebugUtils.isDebug()) {
					NLog.printStackTrace(e);
				}
			}
		}catch (Exception e){
		}

		return label;
	}

    /**
     * Looks up the package of the given context itself. If the lookup fails, the initial empty
     * value is returned.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static final int STATE_NORMAL = 0;
    public static final int STATE_STOPPED = 1;

    /** STATE_STOPPED for a force-stopped app (or one that is gone), else STATE_NORMAL. */
    public static int getAppState(Context context, String packageName) {
        ApplicationInfo info = PackageInfoUtils.getApplicationInfo(context, packageName);
        return info == null || (info.flags & ApplicationInfo.FLAG_STOPPED) != 0 ? STATE_STOPPED : STATE_NORMAL;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageInfoUtils.getApplicationInfo(context, packageName) != null;
    }

    /**
     * A missing ActivityManager or process list gives false. A process that hosts several packages
     * counts as running for each of them.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList != null && Arrays.asList(process.pkgList).contains(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the system's details page of the app. */
    public static Intent getAppDetailsIntent(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK. The
        // data Uri has the form package:<packageName>.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
