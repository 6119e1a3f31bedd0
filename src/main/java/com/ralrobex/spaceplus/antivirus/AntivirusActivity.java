/*
 * Runs the virus-scan screen. onCreate resets shared static flags, works out the report entry and
 * position, starts the scan manager, shows AntivirusListFragment in content_frame and requests
 * ads. Scan callbacks then either swap in NoVirusFragment or recolor the top bar, and they move
 * pageState (-1 before any result, 2 safe result, 3 risk found, 4 after the secondary action, 1
 * after an interstitial click). Back presses, home and recent-apps broadcasts and leave reports
 * read pageState to pick their events. One-shot flags guard the timing and finish paths, so
 * repeated callbacks report once. onDestroy removes the receivers and ad listener that were
 * registered.
 */
package com.ralrobex.spaceplus.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.antivirus.common.AntivirusActionDialog;
import com.ralrobex.spaceplus.antivirus.common.AntivirusGlobalState;
import com.ralrobex.spaceplus.antivirus.common.AntivirusGuideLauncher;
import com.ralrobex.spaceplus.antivirus.base.AntivirusBaseActivity;
import com.ralrobex.spaceplus.antivirus.bean.AntiVirusEventBuilder;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusPageTimeEvent;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusScanListener;
import com.ralrobex.spaceplus.antivirus.core.AntivirusInitializer;
import com.ralrobex.spaceplus.antivirus.core.AntivirusRunFlag;
import com.ralrobex.spaceplus.antivirus.state.ScanState;
import com.ralrobex.spaceplus.antivirus.fragment.AntivirusListFragment;
import com.ralrobex.spaceplus.antivirus.fragment.NoVirusFragment;
import com.ralrobex.spaceplus.antivirus.fragment.ScanningFragment;
import com.ralrobex.spaceplus.antivirus.helper.AntivirusUtils;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusManager;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralrobex.spaceplus.boot.BootTaskRunner;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ScreenStateMonitor;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;

import java.util.List;

/**
 * 病毒查杀页面入口
 */
public class AntivirusActivity extends AntivirusBaseActivity implements
		AntivirusScanListener.ScanResultListener,
		AntivirusScanListener.ScanRiskListener,
		AntivirusListFragment.FragmentActionListener {

	/**
	 * 病毒查杀入口
	 */
	public static String funEntry = AntiVirusEventBuilder.DEFAULT_ENTRY;

	/**
	 * These are static, so they outlive this instance and are shared with callers of
	 * getReportPosition/getResultPageId. onCreate overwrites position from the report entry, and a scan result
	 * overwrites it again.
	 */
	private static String position = "5001";
	/**
	 * Filled lazily with "6001" by getResultPageId and replaced through setResultPageId; the
	 * ignore-list menu item passes it on when no fragment is present.
	 */
	private static String pageId;

	/**
	 * 进入忽略列表页时传递的入口类型
	 */
	private String adClickEntry = "2";

	/**
	 * While true, a back press finishes the page through finishWithResult. onScanResult clears it,
	 * so back is consumed without finishing, and onScanReset sets it again.
	 */
	private boolean static_state = true;
	/**
	 * Read by the back handlers and the home-key receiver to choose which exit event to send;
	 * values other than -1, 2 and 3 send none.
	 */
	private int pageState = -1;

	/**
	 * Captured when the instance is built, so page stay time covers everything from construction
	 * to the first reportPageStayTime call.
	 */
	private final long createTime = System.currentTimeMillis();
	/**
	 * Both are set only by onRiskScanDone; reportResultTime stays silent until both are present.
	 */
	private long resultStartTime = 0;
	private Boolean hasRisk = null;

	/**
	 * One-shot guards: each report or finish step runs at most once per instance, however many
	 * callbacks reach it.
	 */
	private boolean pageTimeReported = false;
	private boolean resultTimeReported = false;
	private boolean scanReported = false;
	private boolean finishHandled = false;

	/**
	 * 结果页显示标志位
	 */
	public static boolean resultShowing = false;

	/**
	 * Added in onResume and removed in onPause, so only a visible page reports a home-key leave:
	 * reason "4" while scanning, "8" once scanned or on the no-virus result.
	 */
	ScreenStateMonitor.ScreenStateListener visibilityListener = new ScreenStateMonitor.ScreenStateListener() {
		@Override
		public void onHomeClick() {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			if (fragment != null) {
				if (fragment instanceof AntivirusListFragment) {
					if (((AntivirusListFragment) fragment).getScanState() == ScanState.SCANNING) {
						((AntivirusListFragment) fragment).reportLeave("4");
					}
					if (((AntivirusListFragment) fragment).getScanState() == ScanState.SCANNED) {
						((AntivirusListFragment) fragment).reportLeave("8");
					}
				} else if (fragment instanceof NoVirusFragment) {
					((NoVirusFragment) fragment).reportLeave("8");
				}
			}
		}
	};
	/**
	 * Built on first use by setMenuVisible and kept afterwards, so later calls only attach or
	 * detach the same view.
	 */
	private ImageView menuButton;

	private AdInfo interstitialAd = null;
	AdListenerRegistry.AdListener2 adListener;

	private boolean homeReceiverRegistered = false;
	/**
	 * Never set back to true, so only the first home or recent-apps close during this instance's
	 * life is reported.
	 */
	private boolean homeKeyPending = true;
	/**
	 * Registered in onCreate through registerHomeKeyReceiver and removed in onDestroy. It tells
	 * the home key apart from recent apps by the "reason" extra of the close-system-dialogs
	 * broadcast.
	 */
	private final BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
		final String reasonExtra = "reason";
		final String homeKeyReason = "homekey";
		final String recentAppsReason = "recentapps";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				String reason = intent.getStringExtra(reasonExtra);
				if (homeKeyReason.equals(reason) && homeKeyPending) {
					homeKeyPending = false;
					// Same state mapping as the back handlers, but with the home or recent-apps
					// labels and the "other exit" events.
					if (pageState == -1) {
						AnalyticsTracker.getInstance().sendEventWithLabel("700", "7012", "2");
						EventKeys.reportEvent(EventKeys.antivirusOtherExitBeforeScanFinish);
					} else if (pageState == 3) {
						EventKeys.reportEvent(EventKeys.antivirusOtherExitInCleanRiskNum);
					} else if (pageState == 2) {
						AnalyticsTracker.getInstance().sendEventWithLabel("720", "7242", "2");
						EventKeys.reportEvent(EventKeys.antivirusOtherExitInResultpageNum);
					}
				} else if (recentAppsReason.equals(reason)&&homeKeyPending) {
					homeKeyPending = false;
					if (pageState == -1) {
						AnalyticsTracker.getInstance().sendEventWithLabel("700", "7013", "2");
						EventKeys.reportEvent(EventKeys.antivirusOtherExitBeforeScanFinish);
					} else if (pageState == 3) {
						EventKeys.reportEvent(EventKeys.antivirusOtherExitInCleanRiskNum);
					} else if (pageState == 2) {
						AnalyticsTracker.getInstance().sendEventWithLabel("720", "7243", "2");
						EventKeys.reportEvent(EventKeys.antivirusOtherExitInResultpageNum);
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the page show over the keyguard; onDestroy clears the flag again.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// These statics outlive earlier instances, so each new page resets them before anything
		// reads them.
		static_state = true;
		pageState = -1;
		resultShowing = false;
		ScanningFragment.scanStartTime = 0;
		ScanState.lastScanTime = 0L;
		AntivirusGlobalState.running = false;

		//设置上报位
		Entrys entry = ReportHelper.getEntry(this.getIntent().getComponent().getClassName());
		// With no matching entry, funEntry and position keep whatever values they held before.
		if (entry != null) {
			// A null funEntry in the entry falls back to "6".
			funEntry = entry.funEntry == null ? "6" : entry.funEntry;
			this.setPosition(entry.pageEntry);
		}

		// AntivirusOnceService sets this extra, and it overrides whatever the report entry chose,
		// leaving position empty.
		if ("notification".equals(this.getIntent().getStringExtra("from"))) {
			funEntry = "10";
			this.setPosition("");
		}
		setContentView(R.layout.antivirus_activity_antivirus);
		// The menu stays hidden until onScanReset shows it.
		setMenuVisible(false);
		SharedPrefsUtils.putDefaultBoolean("filemanager_antivirus_installed", false);
		SharedPrefsUtils.putDefaultLong("filemanager_antivirus_clicktime", System.currentTimeMillis());
		SharedPrefsUtils.setAntivirusScanInterval(0);
		//显示返回按钮
		getTitleBar().setShowBack(true);
		//显示菜单
		getTitleBar().setShowMenu(true);
		// Colour 0 is fully transparent, so the root layout colour set by setTopBarColor shows
		// through the title bar.
		getTitleBar().setBackground(new ColorDrawable(0));
		//启动文件清查杀服务
		AntiVirusManager.instance.start();

		AnalyticsTracker.getInstance().sendEventWithLabel("700", "700", "1");
		EventKeys.reportEventWithApp(EventKeys.antivirusEnterNum, SpaceApplication.getInstance());
		ActivityLauncher.replaceFragment(getSupportFragmentManager(), AntivirusListFragment.newInstance(), R.id.content_frame);
		setPageTitle(R.string.title_activity_antivirus);
		RecommendManager.getInstance().onTabSelected(4);
		//加载广告
		boolean isAntivirusAdOpen = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_antivirus_ad_open", 1) != 0;
		if (isAntivirusAdOpen) {
			AdLoader.getInstance().loadForPage(4);
		}

		AntivirusInitializer.init();

		// Translucent status exists from KITKAT on; the flag is ORed into the current window
		// attributes so other flags are kept.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams attr = getWindow().getAttributes();
			attr.flags = attr.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		// The interstitial is requested here, well before the result, so hasInterstitialAd can
		// find it later.
		initInterstitialAd();
		AdLoader.getInstance().requestAd(AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1, true);

		// Home and recent-apps exits are counted from this point on.
		registerHomeKeyReceiver();
		//埋点
		AnalyticsTracker.getInstance().trackEventValue(this, "Antivirus", "act", Integer.valueOf(1));
	}

	/**
	 * Safe-result path: shows NoVirusFragment with the scan status and sets the exit reporting to
	 * state 2.
	 */
	@Override
	public void onScanResult(int status, boolean isFindVirus) {
		static_state = false;
		pageState = 2;
		EventKeys.reportEventWithApp(EventKeys.antivirusSafeEnterResultPageNum, SpaceApplication.getInstance());

		resultShowing = true;
		AntivirusRunFlag.setSafeResult(true);
		setTopBarColor(ResourceUtils.getColor(R.color.antivirus_result_safe_head_bg_color));
		NoVirusFragment fragment = NoVirusFragment.newInstance(status, 0);
		ActivityLauncher.replaceFragment(getSupportFragmentManager(), fragment, R.id.content_frame);

		// The head-up receiver is registered at most once, and onDestroy uses the same flag to
		// decide whether to unregister it.
		if (!headUpRegistered) {
			headUpRegistered = true;
			LocalBroadcastManager.getInstance(SpaceApplication.getContext()).registerReceiver(resultHeadUpReceiver, new IntentFilter(
					"com.ralrobex.spaceplus.antivirus.result_head_up_over"));
		}
		//界面展示的相关点位信息
		if (status == 0) {
			position = "6001";
			adClickEntry = "2";
		} else if (isFindVirus) {
			position = "6004";
			adClickEntry = "3";
		} else {
			position = "6003";
			adClickEntry = "4";
		}
		reportPageStayTime();
		// Reports only if onRiskScanDone ran earlier in this instance.
		reportResultTime();
	}

	/**
	 * Risk path. Without needSelect the danger colour is used; otherwise the risk head colour is
	 * used.
	 */
	@Override
	public void onRiskScanDone(boolean isHasRisk, boolean needSelect) {
		pageState = 3;
		AnalyticsTracker.getInstance().sendEventWithLabel("710", "710", "1");
		EventKeys.reportEventWithApp(EventKeys.antivirusDetectRiskNum, SpaceApplication.getInstance());
		if (!needSelect) {
			setTopBarColor(ResourceUtils.getColor(R.color.antivirus_layout_danger_top_color));
		} else {
			setTopBarColor(ResourceUtils.getColor(R.color.antivirus_risk_head));
		}
		AntivirusRunFlag.setSafeResult(false);
		if (!dangerReported) {
			dangerReported = true;
		}
		// 记录页面耗时
		reportPageStayTime();
		// These values arm reportResultTime, which fires on the next onScanResult or onPause.
		hasRisk = isHasRisk;
		resultStartTime = System.currentTimeMillis();
	}

	/**
	 * Does nothing if the layout has no root_layout view.
	 */
	public void setTopBarColor(@ColorInt int color) {
		View root = findViewById(R.id.root_layout);
		if (root != null) {
			root.setBackgroundColor(color);
		}
	}

	private BroadcastReceiver resultHeadUpReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (AntivirusActivity.this.isFinishing()) {
				return;
			}
		}
	};
	private boolean headUpRegistered = false;

	private boolean dangerReported = false;

	/**
	 * Elapsed time since construction. For example, built at 1000 ms and called at 4500 ms, it
	 * reports 3500 under page "6001" with the current position.
	 */
	private void reportPageStayTime() {
		if (!pageTimeReported) {
			AntivirusPageTimeEvent.report(position, "6001", System.currentTimeMillis() - createTime);
			pageTimeReported = true;
		}
	}

	/**
	 * The page id comes from the stored risk flag: "6004" with risk, "6003" without. The time runs
	 * from onRiskScanDone to this call.
	 */
	private void reportResultTime() {
		if (!resultTimeReported && resultStartTime >= 1 &&
				hasRisk != null) {
			String pageId = hasRisk ? "6004" : "6003";
			long time = (System.currentTimeMillis() - resultStartTime);
			AntivirusPageTimeEvent.report(position, pageId, time);
			resultTimeReported = true;
		}
	}

	@Override
	public void onScanReset() {
		setMenuVisible(true);
		static_state = true;
	}

	@Override
	public void onSecondaryAction(boolean isInstalled) {
		if (isInstalled) {
			AnalyticsTracker.getInstance().sendEvent(
					"9", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "1");
		}
		// State 4 matches no back or home branch, so later exits send no state event.
		pageState = 4;
	}

	/**
	 * The button goes straight onto the window's decor view, 52 dp square, at the end edge and
	 * pushed below the status bar. The parent checks keep it from being added twice, which would
	 * throw, or removed when it is not attached.
	 */
	private void setMenuVisible(boolean visible) {
		int visibilityValue = visible ? View.VISIBLE : View.GONE;
		if (menuButton == null) {
			menuButton = new ImageView(SpaceApplication.getContext());
			menuButton.setImageResource(R.drawable.antivirus_ic_menu);
			menuButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResourceUtils.dpToPx(52.0F), ResourceUtils.dpToPx(52.0F));
			params.gravity = Gravity.END;
			params.topMargin = AntivirusUtils.getStatusBarHeight(this);
			menuButton.setLayoutParams(params);
			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击menu键上报
					AnalyticsTracker.getInstance().sendEventWithLabel("750", "750", "1");
					showMenuOptions();
				}
			});
		}
		if (visibilityValue == View.VISIBLE) {
			if (menuButton.getParent() == null) {
				((ViewGroup) getWindow().getDecorView()).addView(menuButton);
			}
		} else {
			if (menuButton.getParent() != null) {
				((ViewGroup) getWindow().getDecorView()).removeView(menuButton);
			}
		}
	}

	/**
	 * Type 1 opens the ignore list, from the current fragment if there is one, else from this
	 * activity with pageId. Type 2 opens file scan and flags every AntivirusListFragment. Type 3
	 * opens the guide. Other types are ignored.
	 */
	private void showMenuOptions() {
		if (menuButton != null) {
			AntivirusActionDialog.show(menuButton, new AntivirusActionDialog.ActionDialogListener() {
				@Override
				public void onItemClick(int type) {
					switch (type) {
						case 1: {
							Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
							if (fragment != null) {
								AntiVirusIgnoreActivity.start(fragment, adClickEntry);
							} else {
								AntiVirusIgnoreActivity.start(AntivirusActivity.this, adClickEntry, pageId);
							}
							break;
						}
						case 2: {
							FileScanActivity.entry = "8";
							FileScanActivity.start(AntivirusActivity.this);
							List<Fragment> fragments = getSupportFragmentManager().getFragments();
							if (fragments != null) {
								for (Fragment fragment : fragments) {
									if (fragment instanceof AntivirusListFragment) {
										((AntivirusListFragment) fragment).setFileScanStarted(true);
									}
								}
							}
							break;
						}
						case 3: {
							AntivirusGuideLauncher.launch(AntivirusActivity.this);
							break;
						}
					}
				}
			});
		}
	}


	@Override
	protected boolean shouldInterceptBack() {
		if (pageState == -1) {
			// scanReported is shared by both back handlers, so only one "7011" or "7241" event
			// goes out per instance.
			if (!scanReported) {
				scanReported = true;
				AnalyticsTracker.getInstance().sendEventWithLabel("700", "7011", "2");
			}
			EventKeys.reportEvent(EventKeys.antivirusBackBeforeScanFinishNum);
		} else if (pageState == 3) {
			EventKeys.reportEvent(EventKeys.antivirusBackInCleanRiskNum);
		} else if (pageState == 2) {
			if (!scanReported) {
				scanReported = true;
				AnalyticsTracker.getInstance().sendEventWithLabel("720", "7241", "2");
			}
			EventKeys.reportEvent(EventKeys.antivirusBackInResultpageNum);
		}
		if (static_state) {
			return finishWithResult(false);
		}
		return true;
	}

	@Override
	public boolean handleBackPressed() {
		if (pageState == -1) {
			if (!scanReported) {
				scanReported = true;
				AnalyticsTracker.getInstance().sendEventWithLabel("700", "7011", "2");
			}
			EventKeys.reportEvent(EventKeys.antivirusBackBeforeScanFinishNum);
		} else if (pageState == 3) {
			EventKeys.reportEvent(EventKeys.antivirusBackInCleanRiskNum);
		} else if (pageState == 2) {
			if (!scanReported) {
				scanReported = true;
				AnalyticsTracker.getInstance().sendEventWithLabel("720", "7241", "2");
			}
			EventKeys.reportEvent(EventKeys.antivirusBackInResultpageNum);
		}
		if (static_state) {
			return finishWithResult(true);
		}
		return true;
	}


	/**
	 * Runs its body once; any later call just returns true. The boot tasks are posted on the
	 * application handler 400 ms out, so they run after this page has begun closing.
	 */
	private boolean finishWithResult(boolean fromBackPress) {
		if (finishHandled) {
			return true;
		}
		finishHandled = true;
		// 延迟执行启动任务
		SpaceApplication.getInstance().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				BootTaskRunner.runTasks(4);
			}
		}, 400L);

		// The caller receives result code 1 with an empty intent.
		setResult(1, new Intent());
		switch (getResultPageId()) {
			case "6001": {
				String currentPosition = position;
				break;
			}
			case "6002": {
				String currentPosition = position;
				break;
			}
		}
		// Leave reasons are reported before finish so the fragment is still found in
		// content_frame.
		updateFragmentState(fromBackPress);
		this.finish();
		return true;

	}

	/**
	 * 更新Fragment状态
	 *
	 * @param fromBackPress
	 */
	private void updateFragmentState(boolean fromBackPress) {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		if (null != fragment) {
			if (fromBackPress) {
				if (fragment instanceof AntivirusListFragment) {
					if (((AntivirusListFragment) fragment).getScanState() == ScanState.SCANNING) {
						((AntivirusListFragment) fragment).reportLeave("3");
					}
					if (((AntivirusListFragment) fragment).getScanState() == ScanState.SCANNED) {
						((AntivirusListFragment) fragment).reportLeave("7");
					}
				} else if (fragment instanceof NoVirusFragment) {
					((NoVirusFragment) fragment).reportLeave("7");
				}
			} else {
				if (fragment instanceof AntivirusListFragment) {
					if (((AntivirusListFragment) fragment).getScanState() == ScanState.SCANNING) {
						((AntivirusListFragment) fragment).reportLeave("2");
					}
					if (((AntivirusListFragment) fragment).getScanState() == ScanState.SCANNED) {
						((AntivirusListFragment) fragment).reportLeave("6");
					}
				} else if (fragment instanceof NoVirusFragment) {
					((NoVirusFragment) fragment).reportLeave("6");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ScreenStateMonitor.getInstance().addListener(visibilityListener);
		// Coming back to this page closes the file-scan and ignore-list screens it may have
		// opened.
		ActivityStackManager.finishActivity(FileScanActivity.class.getName());
		ActivityStackManager.finishActivity(AntiVirusIgnoreActivity.class.getName());
	}


	@Override
	public void onPause() {
		super.onPause();
		ScreenStateMonitor.getInstance().removeListener(visibilityListener);
		// Pausing counts as leaving for timing, so times are recorded even if the page never
		// finishes normally; the guards stop later repeats.
		reportPageStayTime();
		reportResultTime();
	}

	/**
	 * Defaults to "6001" the first time it is read while unset, and keeps that value afterwards.
	 */
	public static String getResultPageId() {
		if (pageId == null) {
			pageId = "6001";
		}
		return pageId;
	}

	public static void setResultPageId(String page) {
		pageId = page;
	}

	public static String getReportPosition() {
		return position;
	}

	public static void setPosition(String position) {
		AntivirusActivity.position = position;
	}


	@Override
	public void showResultTitle() {
		setPageTitle(R.string.title_activity_antivirus_result);
	}

	@Override
	public void finish() {
		// The statics are cleared after super.finish so other code sees the page as gone.
		super.finish();
		resultShowing = false;
		AntivirusGlobalState.running = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the keyguard flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		static_state = true;
		pageState = -1;
		unregisterHomeKeyReceiver();
		AntivirusGlobalState.running = false;
		resultShowing = false;
		if (headUpRegistered) {
			try {
				LocalBroadcastManager.getInstance(SpaceApplication.getContext()).unregisterReceiver(resultHeadUpReceiver);
			} catch (Exception e) {
			}
		}
		if (adListener != null) {
			AdListenerRegistry.getInstance().removeCallback(adListener);
		}
	}


	/**
	 * Stores the fetched ad in interstitialAd, so call it before showInterstitialAd; otherwise
	 * that call only tracks the value 2.
	 */
	public boolean hasInterstitialAd() {
		interstitialAd = AdLoader.getInstance().getInterstitialAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS);
		if (interstitialAd != null) {
			return true;
		} else {
			return false;
		}
	}

	public void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.adLoader != null) {
			interstitialAd.adLoader.show(AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS);
			AnalyticsTracker.getInstance().trackEventValue(this, "Antivirus",
					"inter",
					Integer.valueOf(1));
		} else {
			AnalyticsTracker.getInstance().trackEventValue(this, "Antivirus",
					"inter",
					Integer.valueOf(2));
		}
	}

	/**
	 * Only a stored value of exactly 1 enables the interstitial, with 1 as the default. The
	 * listener stays registered until onDestroy removes it.
	 */
	private void initInterstitialAd() {
		try {
			final boolean interstitialAdOpen = SharedPrefsUtils.getJunkInt(this, "files_lite_antivirus_interstitial_open", 1) == 1;
			if (interstitialAdOpen) {
				adListener = new AdListenerRegistry.AdListener2() {
					@Override
					public void onAdLoaded(AdKey key) {
					}

					@Override
					public void onAdClicked(AdKey key) {
					}

					@Override
					public void onAdError(AdKey key, String source) {
					}

					@Override
					public void onAdClosed(AdKey key) {
						// Only the antivirus interstitial notifies list fragments, but the
						// "result" value is tracked for every closed ad key.
						if (AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.equals(key)) {
							List<Fragment> fragments = getSupportFragmentManager().getFragments();
							if (fragments != null) {
								for (Fragment fragment : fragments) {
									if (fragment instanceof AntivirusListFragment) {
										((AntivirusListFragment) fragment).onInterstitialClosed();
									}
								}
							}
						}
						AnalyticsTracker.getInstance().trackEventValue(getApplicationContext(), "Antivirus",
								"result",
								Integer.valueOf(1));
					}
				};
				AdListenerRegistry.getInstance().addCallback(adListener);
				EventKeys.reportEvent(EventKeys.antivirusLoadInterstitialAdNum);
				AdLoader.getInstance().requestInsertAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void reportInterstitialClick() {
		AnalyticsTracker.getInstance().sendEvent("10", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
				AdKey.INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS.getAdUnitId(), "1");
		// State 1 matches no exit branch, so exits after a click send no state event.
		pageState = 1;
	}

	private void registerHomeKeyReceiver() {
		// The flag is set even if registering throws, so unregisterHomeKeyReceiver is attempted
		// once and its exception is ignored.
		if (!homeReceiverRegistered) {
			try {
				IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				registerReceiver(closeDialogReceiver, filter);
			} catch (Exception e) {
			}
			homeReceiverRegistered = true;
		}
	}

	private void unregisterHomeKeyReceiver() {
		if (homeReceiverRegistered) {
			try {
				unregisterReceiver(closeDialogReceiver);
			} catch (Exception e) {
			}
			homeReceiverRegistered = false;
		}
	}
}
