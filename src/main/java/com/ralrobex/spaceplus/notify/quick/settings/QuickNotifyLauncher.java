/*
 * Static helpers used by the quick notification bar to launch the main app, open feedback, build
 * the broadcast PendingIntent for a shortcut tap, and fetch boost, junk and CPU figures for
 * display. Requests to other parts of the app go through ModuleDelegate, passing a module name, a
 * numeric command and a Bundle. Each query method returns 0 when the delegate throws or the result
 * Bundle lacks the expected key.
 */
package com.ralrobex.spaceplus.notify.quick.settings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.notify.quick.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.notify.process.ProcessChecker;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralsadex.framework.log.NLog;

public class QuickNotifyLauncher {
	/**
	 * 从快捷通知栏启动应用
	 *
	 * @param entrance 入口id
	 */
	public static void launchFromQuickBar(int entrance) {
		// The outer catch also covers a null launch intent from getLaunchIntentForPackage: the
		// resulting NullPointerException is printed instead of reaching the caller.
		try {
			Context context = SpaceApplication.getContext();
			String packageName = SpaceApplication.getContext().getPackageName();
			// When ProcessChecker reports the process alive, the launch is handed to the app
			// module's command 101 with the flags in the Bundle; otherwise the package's launcher
			// intent is started directly.
			if (ProcessChecker.isProcessAlive(context, packageName)) {
				try {
					Bundle bundle = new Bundle();
					bundle.putInt("NotiftId", entrance);
					// Entrance 75 uses only NEW_TASK; every other entrance also adds CLEAR_TASK,
					// which clears the existing task before the activity starts.
					if(entrance == 75){
						bundle.putInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
					}else{
						bundle.putInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
					}
					bundle.putString("action", "action_notify_quick_bar");
					NLog.e("filemanagertest123", "launchFromQuickNoticeBar: ");
					ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app", 101, bundle ,context);
				} catch (DelegateException e) {
					e.printStackTrace();
				}
			} else {
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
				// On this path, entrances other than 75 use RESET_TASK_IF_NEEDED instead of
				// CLEAR_TASK.
				if(entrance == 75){
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}else{
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				}
				NLog.e("filemanagertest123", "launchIntent : " + launchIntent);
				ActivityLauncher.startActivity(context, launchIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * show 反馈
	 */
	public static void openFeedback(Context context) {
		try {
			Bundle param = new Bundle();
			param.putString("action", "FEEDBACK_TOOLBAR_ACTION");
			param.putString("extra_entry", "5022");
			// The bar activity's class name is passed as extra_backkey, with entry 5022, to the
			// cleaner module's command 100.
			param.putString("extra_backkey", QuickNotifyBarActivity.class.getName());
			ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.cleaner", 100, param, context);
		} catch (DelegateException e) {
			e.printStackTrace();
		}
	}

	public static PendingIntent createPendingIntent(Context context, QuickItem item) {
		// The explicit package limits the broadcast to receivers in this app; service_check_type
		// 11 and the item type go along as extras.
		Intent down = new Intent("com.ralrobex.spaceplus.notify.quick.task.quicknotify");
		down.setPackage(context.getPackageName());
		down.putExtra("service_check_type", 11);
		down.putExtra("extra_data", item.getType());
		// The shortcut type serves as the request code, so each shortcut has its own
		// PendingIntent, and FLAG_CANCEL_CURRENT replaces an earlier one of the same type so that
		// its extras are current.
		return PendingIntent.getBroadcast(SpaceApplication.getContext(), item.getType(), down, PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static  int getBoostResult() {
		int boostresult = 0;
		try {
			// Boost command 0 with no arguments; result is read as an int.
			Bundle ret = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 0, null);
			if (ret != null && ret.containsKey("result")) {
				boostresult = ret.getInt("result");
			}

		} catch (DelegateException e) {
			e.printStackTrace();
		}
		return boostresult;
	}

	public static  int getDefaultResult() {
		return 0;
	}

	public static  long getJunkSize() {
		Bundle param = new Bundle();
		// junkSizeType 1 is sent with junk command 10000, and junkSize is returned as read, in
		// whatever unit the junk module reports.
		param.putInt("junkSizeType", 1);

		try {
			Bundle ret = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.junk",10000, param);
			if (ret != null && ret.containsKey("junkSize")) {
				return ret.getLong("junkSize");
			}
		} catch (DelegateException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static  long getBoostResultLong() {
		long boostresult = 0;
		try {
			// Boost command 3; if the module stored result as an int, Bundle.getLong returns 0 for
			// the type mismatch.
			Bundle ret = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boost", 3, null);
			if (ret != null && ret.containsKey("result")) {
				boostresult = ret.getLong("result");
			}
		} catch (DelegateException e) {
			if (DebugUtils.isDebug()) {
				NLog.printStackTrace(e);
			}
		}
		return boostresult;
	}

	public static  int getCpuResult() {
		Bundle param = new Bundle();
		// The CPU query sends the same junkSizeType 1 parameter with CPU command 2 and reads
		// result as an int.
		param.putInt("junkSizeType", 1);
		int cpuresult = 0;
		try {
			Bundle ret = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cpu", 2, param);
			if (ret != null && ret.containsKey("result")) {
				cpuresult = ret.getInt("result");
			}

		} catch (DelegateException e) {
			e.printStackTrace();
		}
		return cpuresult;
	}

	public static  long getCpuResultLong() {
		long cpuresult = 0;
		try {
			// CPU command 4 with no arguments; a delegate failure is logged only in debug builds,
			// and 0 is returned.
			Bundle ret = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.cpu", 4, null);
			if (ret != null && ret.containsKey("result")) {
				cpuresult = ret.getLong("result");
			}

		} catch (DelegateException e) {
			if (DebugUtils.isDebug()) {
				NLog.printStackTrace(e);
			}
		}
		return cpuresult;
	}

}
