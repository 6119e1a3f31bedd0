/*
 * Wraps the virus engine in one process-wide instance. It runs a quick scan of all installed
 * packages, checks each newly installed package in real time, and keeps a merged list of threats.
 * init wires the package and network receivers. start, or a network reconnect while waiting,
 * triggers startScan, whose engine events fan out to registered ScanListenerAdapter objects until
 * a finish or error, after which the callback list is cleared. scanState gates startScan,
 * addCallback and event forwarding. Packages installed while offline are queued and checked when
 * the network returns, and a 35-second timeout forces completion.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ralrobex.spaceplus.antivirus.ActivityStackManager;
import com.ralrobex.spaceplus.antivirus.AppInstallInfoActivity;
import com.ralrobex.spaceplus.antivirus.helper.ScanTimingPrefs;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.app.AppListManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.Dialog.NotifyDialogManager;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.security.virusengine.VirusEngine;
import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.func_interface.IRealTimeScanListener;
import com.ralsadex.security.virusengine.func_interface.IScanListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ralrobex.spaceplus.ad.check.AdAvailability;

/**
 * 文件名称：病毒管家 wrapper
 */

public class AntiVirusManager {
	/**
	 * Read once when the class loads, so the application context must already be available by
	 * then.
	 */
	private static final Context appContext = SpaceApplication.getContext();
	private final VirusEngine virusEngine;
	private final int scanIntervalMs = 12 * 60 * 60 * 1000;
	private volatile boolean started;
	private volatile boolean scanRequested;

	private final ArrayList<ScanListenerAdapter> callbacks;
	/**
	 * Built in the static block along with other one-time setup. Loading the class therefore opens
	 * the engine and clears the stored timing state.
	 */
	public static final AntiVirusManager instance;
	// 0 idle, 1 scanning, 2 finished, 3 waiting for network, -1 failed
	private int scanState;
	private final ArrayList<ScanInfo> scanResults;
	/**
	 * Package names installed while offline, each mapped to the time it was queued. That time
	 * later counts toward the elapsed time of its check.
	 */
	private final HashMap<String, Long> pendingPackages;

	static {
		instance = new AntiVirusManager();
		ActivityStackManager.init();
		ScanTimingPrefs.clearTimingState();
	}

	public AntiVirusManager() {
		callbacks = new ArrayList<ScanListenerAdapter>(0);
		scanState = 0;
		virusEngine = VirusEngine.open(appContext, null);
		scanResults = new ArrayList<ScanInfo>(0);
		pendingPackages = new HashMap<String, Long>(0);
	}

	/**
	 * Finds the running-process entry whose pid matches this process. Returns null if the list is
	 * unavailable or has no match.
	 */
	private static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (mActivityManager.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
				if (appProcess.pid == pid) {
					processName = appProcess.processName;
					break;
				}
			}
		}
		return processName;
	}

	/**
	 * Only the first call starts a scan. Later calls do nothing, even if that scan failed or is
	 * still waiting for the network.
	 */
	public void start() {
		if (!scanRequested) {
			scanRequested = true;
			startScan();
		}
	}

	/**
	 * Acts only in the main process, whose name equals the package name, and only once, guarded by
	 * started. Other processes register no receivers.
	 */
	public synchronized void init() {
		String currentProcessName = getCurrentProcessName(SpaceApplication.getContext());
		String mainAppPackageName = SpaceApplication.getInstance().getPackageName();
		if (currentProcessName != null && currentProcessName.equals(mainAppPackageName)) {
			if (!started) {
				started = true;
				VirusReceiverRegistry.registerPackageReceiver(new VirusReceiverRegistry.PackageChangeListener() {
					@Override
					public void onPackageInstalled(String packageName) {
						SharedPrefsUtils.putDefaultBoolean("filemanager_antivirus_installed", true);
						QuickNotifyManager.getInstance().startNotification(appContext,false);
						// After the flag is stored and the notification refreshed, the new package
						// is checked now, or queued if offline.
						scanInstalledPackage(packageName);
					}

					@Override
					public void onPackageUninstalled(String packageName) {
						SharedPrefsUtils.putSecondaryBoolean("filemanager_app_uninstalled", true);
						QuickNotifyManager.getInstance().startNotification(appContext,false);
						// Drops the package's threat entry so it no longer appears in results,
						// then shows the uninstall dialog.
						removeResultForPackage(packageName);
						NotifyDialogManager.getInstance(SpaceApplication.getInstance(),null).showDialog(NotifyDialogManager.NOTIFY_DIALOG_TYPE_APP_UNINSTALLED);
					}
				});
				VirusReceiverRegistry.registerNetworkReceiver(new VirusReceiverRegistry.NetworkStateListener() {
					@Override
					public void onNetworkConnected() {
						// State 3 means a full scan was deferred for lack of network. startScan
						// lists every installed package, so queued installs are covered and the
						// queue is dropped; in any other state, only the queued installs are
						// checked.
						if (getScanState() == 3) {
							pendingPackages.clear();
							startScan();
						} else {
							rescanPendingPackages();
						}
					}

					@Override
					public void onNetworkDisconnected() {
					}
				});
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so later merges and removals show through it.
	 */
	public List<ScanInfo> getScanResults() {
		return scanResults;
	}

	public int getScanState() {
		return scanState;
	}

	/**
	 * Callbacks are accepted only while idle or scanning, and duplicates are ignored. A callback
	 * added after a finish or failure is not stored and receives nothing.
	 */
	public void addCallback(ScanListenerAdapter callback) {
		if (!callbacks.contains(callback)) {
			int state = getScanState();
			if (state == 0 || state == 1) {
				callbacks.add(callback);
			}
		}
	}

	/**
	 * Set by the first completion, so whichever of the engine's finish or the timeout arrives
	 * second is ignored.
	 */
	private boolean scanFinished = false;
	private final Runnable scanTimeoutTask = new Runnable() {
		@Override
		public void run() {
			// Runs 35 seconds after the scan starts. If the scan is still running, it completes
			// with an empty list, keeping any results already gathered from real-time checks.
			if (scanState == 1) {
				onScanComplete(null);
				logScanTimeout();
			}
		}
	};

	/**
	 * Cancels the pending timeout, marks the state finished, keeps only threats, and merges them
	 * into scanResults. Listeners receive the merged list rather than the raw one, and are cleared
	 * afterwards.
	 */
	private void onScanComplete(List<ScanInfo> list) {
		if (scanFinished) {
			return;
		}
		scanFinished = true;
		SpaceApplication.getInstance().getHandler().removeCallbacks(scanTimeoutTask);
		scanState = 2;
		if (list == null) {
			list = new ArrayList<ScanInfo>(0);
		}
		filterThreats(list);
		addResults(list);
		dispatchToCallbacks(new ListenerNotifier() {
			@Override
			public void deliver(ScanListenerAdapter listener) {
				listener.onScanFinish(scanResults);
			}
		}, true);
		logScanDuration(System.currentTimeMillis() - scanStartTime);
	}

	private long scanStartTime;

	/**
	 * Runs only from idle or waiting. When offline it only records state 3, so the network
	 * listener can retry later. The timeout is posted before the engine call, so a scan that never
	 * reports still finishes.
	 */
	public void startScan() {
		if (getScanState() == 0 || getScanState() == 3) {
			if (!isNetworkAvailable()) {
				scanState = 3;
			} else {
				try {
					scanState = 1;
					ArrayList<String> paths = new ArrayList<String>();
					for (PackageInfo info : AppListManager.getInstance().getInstalledPackages()) {
						paths.add(info.packageName);
					}
					scanStartTime = System.currentTimeMillis();
					SpaceApplication.getInstance().getHandler().postDelayed(scanTimeoutTask, 35000);
					virusEngine.startQuickScan(paths, new IScanListener() {
						@Override
						public void onScanStart(int scanType) {
						}

						@Override
						public void onScanFinish(List<ScanInfo> list) {
							onScanComplete(list);
						}

						@Override
						public void onScanOneComplete(final int index, final ScanInfo info) {
							// Per-item and progress events are forwarded only while the state is
							// still 1, so nothing reaches listeners after a timeout has completed
							// the scan.
							if (scanState == 1) {
								dispatchToCallbacks(new ListenerNotifier() {
									@Override
									public void deliver(ScanListenerAdapter listener) {
										listener.onScanOneComplete(index, info);
									}
								}, false);
							}
						}

						@Override
						public void onScanProgress(final int progress) {
							if (scanState == 1) {
								dispatchToCallbacks(new ListenerNotifier() {
									@Override
									public void deliver(ScanListenerAdapter listener) {
										listener.onScanProgress(progress);
									}
								}, false);
							}
						}

						@Override
						public void onError(final String message) {
							// An error is terminal: the state becomes -1, and listeners are
							// cleared after notification. startScan does not run again from this
							// state.
							scanState = -1;
							dispatchToCallbacks(new ListenerNotifier() {
								@Override
								public void deliver(ScanListenerAdapter listener) {
									listener.onError(message);
								}
							}, true);
						}
					});
				} catch (Exception e) {
					// An exception while listing packages or starting the engine is reported like
					// an engine error, with a null message.
					scanState = -1;
					dispatchToCallbacks(new ListenerNotifier() {
						@Override
						public void deliver(ScanListenerAdapter listener) {
							listener.onError(null);
						}
					}, true);
				}
			}
		}
	}

	/**
	 * Removes only the first entry with that package name. Returning right after the removal
	 * avoids continuing to iterate over the modified list.
	 */
	private void removeResultForPackage(String pkgName) {
		if (!scanResults.isEmpty() && pkgName != null) {
			for (ScanInfo item : scanResults) {
				if (pkgName.equals(item.packageName)) {
					scanResults.remove(item);
					return;
				}
			}
		}
	}

	/**
	 * clear is true for finish and error, so each callback receives at most one of those. With no
	 * callbacks registered, the event is dropped.
	 */
	private void dispatchToCallbacks(ListenerNotifier listenerNotifier, boolean clear) {
		if (callbacks.isEmpty()) {
			if (clear) {
				callbacks.clear();
			}
		} else {
			for (ScanListenerAdapter listener : callbacks) {
				listenerNotifier.deliver(listener);
			}
			// Remove all callbacks after callback is called
			if (clear) {
				callbacks.clear();
			}
		}
	}

	/**
	 * An item counts as a threat when it is non-null and its riskLevel is anything other than
	 * -10001.
	 */
	private boolean isThreat(ScanInfo item) {
		return item != null && item.riskLevel != -10001;
	}

	/**
	 * Filters in place, so the caller's list ends up holding only threats. An empty list is left
	 * as is.
	 */
	private void filterThreats(List<ScanInfo> scanResults) {
		if (!scanResults.isEmpty()) {
			ArrayList<ScanInfo> threats = new ArrayList<ScanInfo>();
			for (ScanInfo item : scanResults) {
				if (isThreat(item)) {
					threats.add(item);
				}
			}

			scanResults.clear();
			scanResults.addAll(threats);
		}
	}

	/**
	 * An offline install is queued with the current time and checked later by
	 * rescanPendingPackages. If the engine call throws, the exception is swallowed, and the
	 * package is neither checked nor queued.
	 */
	private void scanInstalledPackage(String packageName) {
		if (packageName == null) {
			return;
		}

		if (!isNetworkAvailable()) {
			pendingPackages.put(packageName, System.currentTimeMillis());
			return;
		}

		final long startTime = System.currentTimeMillis();
		try {
			virusEngine.isVirus(packageName, new IRealTimeScanListener() {
				@Override
				public void onScanRealTimeComplete(ScanInfo item) {
					if (isThreat(item)) {
						addResult(item);
						reportInstallCheck(item.packageName, false, System.currentTimeMillis() - startTime, false);
					} else if (item != null) {
						reportInstallCheck(item.packageName, true, System.currentTimeMillis() - startTime, false);
					}
				}
			});
		} catch (Exception e) {
			//Ignore exception
		}
	}

	/**
	 * Merges by package name: an incoming entry whose package is already listed is skipped. With
	 * existing [a] and incoming [a, b], only b is added. The incoming list is modified in place.
	 */
	private void addResults(List<ScanInfo> resultList) {
		if (resultList != null && !resultList.isEmpty()) {

			if (!scanResults.isEmpty()) {
				//SDK 获取到的所有病毒

				ArrayList<String> existingPackageNames = new ArrayList<String>(scanResults.size());
				for (ScanInfo result : scanResults) {
					existingPackageNames.add(result.packageName);
				}

				ArrayList<ScanInfo> existing = new ArrayList<ScanInfo>(0);
				for (ScanInfo result : resultList) {
					if (existingPackageNames.contains(result.packageName)) {
						existing.add(result);
					}
				}
				resultList.removeAll(existing);
				scanResults.addAll(resultList);
			} else {
				scanResults.addAll(resultList);
			}
			Log.e("filemanagertest", "list :" + resultList.size() + "resultList :" + scanResults.size());
		}
	}

	private void addResult(ScanInfo item) {
		ArrayList<ScanInfo> tempList = new ArrayList<ScanInfo>(0);
		tempList.add(item);
		addResults(tempList);
	}

	private boolean isNetworkAvailable() {
		return AdAvailability.isNetworkConnected();
	}

	/**
	 * Each queued package is checked with its queue time as the start time. The queue is cleared
	 * once all checks are issued, whatever their outcome.
	 */
	private void rescanPendingPackages() {
		if (!pendingPackages.isEmpty()) {
			for (Map.Entry<String, Long> entry : pendingPackages.entrySet()) {
				String packageName = entry.getKey();
				final long startTime = entry.getValue();
				try {
					virusEngine.isVirus(packageName, new IRealTimeScanListener() {
						@Override
						public void onScanRealTimeComplete(ScanInfo item) {
							if (isThreat(item)) {
								addResult(item);
								reportInstallCheck(item.packageName, false, System.currentTimeMillis() - startTime, true);
							} else if (item != null) {
								reportInstallCheck(item.packageName, true, System.currentTimeMillis() - startTime, true);
							}
						}
					});
				} catch (Exception e) {
					//Ignore exception
				}
			}
			pendingPackages.clear();
		}
	}

	/**
	 * Shows the install result only for a prompt, non-delayed check. A check taking over 30000 ms,
	 * for example one finishing after 31000 ms, shows nothing, and neither does any delayed check.
	 */
	private void reportInstallCheck(String packageName,boolean isSafit, long timeElapsedMillis, boolean delay) {
		if (timeElapsedMillis > 30 * 1000 || delay) {
			//如果扫描超过30s或者延迟扫描的app不在抬头上显示风险
			return;
		}
		//通知显示风险
		AppInstallInfoActivity.showInstallResult(packageName, isSafit);
	}

	private void logScanDuration(long duration) {
		if( DebugUtils.isDebug() ){
			NLog.e("---->>", "后台扫描完成时间 :" + duration);
		}
	}

	private void logScanTimeout(){
		if( DebugUtils.isDebug() ){
			NLog.e("---->>", "---------杀毒功能后台扫描超时---------");
		}
	}

	/**
	 * Base for manager callbacks, with empty defaults. onScanStart and onScanOneComplete are final
	 * no-ops, so the per-item events dispatched by startScan reach no subclass code.
	 */
	public static class ScanListenerAdapter implements IScanListener {

		@Override
		public final void onScanStart(int scanType) {
		}

		@Override
		public void onScanProgress(int progress) {
		}

		@Override
		public void onScanFinish(List<ScanInfo> list) {
		}

		@Override
		public final void onScanOneComplete(int progress, ScanInfo scanInfo) {
		}

		@Override
		public void onError(String error) {
		}
	}

	/**
	 * Carries one event to one callback, so dispatchToCallbacks applies the same loop and clearing
	 * rule to every event type.
	 */
	private interface ListenerNotifier {
		void deliver(ScanListenerAdapter listener);
	}
}
