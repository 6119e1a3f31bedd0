/*
 * Runs one quick boost and then shows one result panel. At creation, checkBoostState picks
 * boostMode from the last boost time and the interval setting, and sets superBoost when the saved
 * state is 3 and the accessibility service is on. After the first layout, onLayoutReady takes one
 * of three paths. In mode 0 it only plays a short rocket animation. Without super boost it scans
 * processes and runs a BoostExecutor while the rocket view animates. With super boost it scans and
 * hands the package list to BoostController, and a local broadcast receiver handles launch
 * requests. onBoostResult reads boostMode, superBoost and totalSize to choose the tick, rocket or
 * window panel; each panel either starts another screen or finishes.
 */
package com.ralrobex.spaceplus.boost;

import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.util.report.EventReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.BoostEvent;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.util.BoostPrefs;
import com.ralrobex.spaceplus.boost.utils.ShortcutManager;
import com.ralrobex.spaceplus.boost.utils.TipCounter;
import com.ralrobex.spaceplus.boost.engine.task.BoostExecutor;
import com.ralrobex.spaceplus.boost.engine.task.BoostRequest;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessBundle;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.scan.ProcessScanner;
import com.ralrobex.spaceplus.boost.engine.scan.ScanConfig;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallbacks;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.notify.NotifyHelper;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralrobex.spaceplus.util.stats.BoostStatsTracker;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import module.boost.launcher.BoostEntryLauncher;

public class QuickBoostActivity extends BaseActivity implements RocketCallbacks.RocketStateListener {

    /**
     * The scan and result code casts this view to RocketCallbacks, so the layout must supply a
     * view that implements it.
     */
    View rocketAnimView;
    private View bgView;
    private int boostMode = 0; // 0 -- tick tips, 1 -- super boost or window tips, 2 -- rocket tips
    /**
     * totalSize is the summed memory of the latest scan; onBoostResult reads it to choose between
     * the tick and rocket results. startTime marks when a scan began.
     */
    private long totalSize, startTime;
    /**
     * Stays null unless the super boost path registered it, which is why onDestroy checks it
     * before unregistering.
     */
    private LaunchReceiver launchReceiver;
    private boolean superBoost = false;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpaceApplication.getInstance().registerActivity(this);
        // Returning before setContentView leaves every view field null, so nothing after this
        // point may run on that path.
        if (!checkBoostState()) {
            return;
        }
       setContentView(R.layout.boost_activity_quick_boost);
        rocketAnimView =  findViewById(R.id.rocket_anim_view);
        bgView = findViewById(R.id.bg_view);
        // Defers onLayoutReady until the rocket view has been laid out, then removes the listener
        // so the boost starts only once.
        rocketAnimView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayoutReady();
                rocketAnimView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        EventKeys.reportEventWithApp(EventKeys.quickboostEnterNum,
                SpaceApplication.getInstance());
        EventReporter.getInstance().report("10");
        // Runs before onCreate returns, so the tip arrays are filled before any layout callback
        // can read them.
        initTipArrays();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing 0, 0 turns off the window transition animation; it is repeated in onPause and
        // onStop for the leaving side.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    private String[] tips;

    private String[] moreTips;

    /**
     * Each target array holds exactly three slots, so a resource array with more than three
     * entries would overflow it. Every entry must be a string resource reference, because
     * getResourceId is resolved through getString. Only indices 0 and 1 are read later.
     */
    private void initTipArrays() {
        tips = new String[3];
        TypedArray array1 = getResources().obtainTypedArray(R.array.boost_tips_array);
        for (int i = 0; i < array1.length(); i++) {
            tips[i] = getResources().getString(array1.getResourceId(i, -1));
        }
        array1.recycle();

        moreTips = new String[3];
        TypedArray array2 = getResources().obtainTypedArray(R.array.boost_tips_more_array);
        for (int i = 0; i < array2.length(); i++) {
            moreTips[i] = getResources().getString(array2.getResourceId(i, -1));
        }
        array2.recycle();
    }

    /**
     * Decides which result tips to show, based on the time since the last boost.
     */
    private boolean checkBoostState() {
        int model = BoostPreferences.getInstance().getSuperAccelerateState();
        boolean isAccessibilityEnable = AccessibilityUtils.isServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName());
        // LaunchReceiver sets this extra. If a new instance is created with it, the instance
        // finishes at once; an existing top instance gets the intent in onNewIntent instead.
        if("from_close_setting".equals(getIntent().getStringExtra("from"))) {
            //let this activity finish
            finish();
            return false;
        }
        superBoost = model == 3 && isAccessibilityEnable;
        long lastTime = BoostPrefs.getLastBoostTime();
        long now = System.currentTimeMillis();
        int track = BoostPrefs.getBoostIntervalMinutes();
        // The do/while(false) block lets each break skip the remaining branches, so exactly one
        // mode is assigned.
        do {
            if (BoostCooldownChecker.isWithinCooldown(lastTime, now)) {
                boostMode = 0;
                break;
            }
            // With interval = 30, the limit is 30 × 60000 = 1,800,000 ms, so a gap of 10 minutes
            // falls inside it. The product is computed in int and stays correct only for intervals
            // up to 35791 minutes.
            long gap = now - lastTime;
            if (gap < track * 60000) {
                if (superBoost) {
                    BoostPrefs.setWindowTipShown(false);
                    boostMode = 1;
                } else {
                    // Without super boost, inside the interval, the shared flag makes runs
                    // alternate. A false flag becomes true and gives mode 1 (window tip). The next
                    // run finds it true, resets it and gives mode 2 (rocket tip).
                    if (BoostPrefs.isWindowTipShown()) {
                        BoostPrefs.setWindowTipShown(false);
                        boostMode = 2;
                    } else {
                        BoostPrefs.setWindowTipShown(true);
                        boostMode = 1;
                    }
                }
                break;
            }
            // normal case
            if (!superBoost) {
                BoostPrefs.setWindowTipShown(false);
            }
            boostMode = 2;
        } while (false);
        return true;
    }


    /**
     * Receives launch actions while the super boost flow runs. It is registered in startBoostFlow
     * and unregistered in onDestroy, on LocalBroadcastManager, so only this app's broadcasts reach
     * it; their context is the application, so pages start from this activity.
     */
    class LaunchReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("action_launch_activity".equals(action)) {
                Intent timeIntent = new Intent(context, QuickBoostActivity.class);
                //clean top ,so just one QuickBoostActivity instance was running
                timeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                timeIntent.putExtra("category", "finish");
                timeIntent.putExtra("act_from", "service");
                timeIntent.putExtra("from", "from_close_setting");
                ActivityLauncher.startActivity(QuickBoostActivity.this, timeIntent);
            } else if ("action_launch_setting".equals(action)) {
                String packageName = intent.getStringExtra("params");
                Intent appDetailsIntent = createAppDetailsIntent(packageName);
                appDetailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                        | Intent.FLAG_ACTIVITY_NO_USER_ACTION | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                ActivityLauncher.startActivity(QuickBoostActivity.this, appDetailsIntent);
            }
        }
    }

    /**
     * This is the super boost path. The receiver is registered before the scan so that launch
     * broadcasts sent while apps are being stopped can reach this activity.
     */
    private void startBoostFlow() {
        bgView.setBackgroundColor(ResourceUtils.getColor(R.color.boostengine_main_top_color));
        registerLaunchReceiver();
        totalSize = 0L;
        startTime = System.currentTimeMillis();
        ProcessScanner scanner = new ProcessScanner(BaseApplication.getContext(), createScanConfig());
        scanner.scan(new ProcessScanner.ScanCallback() {
            @Override
            public void onScanFinished(int code, Object result) {
                // Reset inside the callback so the sum covers only this result.
                totalSize = 0L;
                List<ProcessModel> processModels = BoostPrefs.toProcessModels(result, 1);
                if (null == processModels || processModels.size() < 1) {
                    showTickResult(QuickBoostActivity.this);
                } else {
                    final ArrayList<String> appNames = new ArrayList<>();
                    for (ProcessModel model : processModels) {
                        // This app's own package is left out of both the stop list and the size.
                        // If it was the only entry, the tick result is shown.
                        if (!getPackageName().equals(model.getPackageName())) {
                            appNames.add(model.getPackageName());
                            totalSize += model.getMemorySize();
                        }
                    }
                    if (appNames.size() < 1) {
                        showTickResult(QuickBoostActivity.this);
                    } else {
                        // The controller calls are posted with runOnUiThread, so they run on the
                        // main thread whichever thread delivers the scan result. The callback is
                        // set after startBoost so the result returns to onBoostResult.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BoostController.getInstance(QuickBoostActivity.this).startBoost(appNames.size(),
                                        QuickBoostActivity.class, R.layout.boost_lay_rocket_float_view_new, 0);
                                AccessibilityUtils.reportAction("force_stop", appNames);
                                BoostController.getInstance(QuickBoostActivity.this).setBoostCallback(QuickBoostActivity.this);
                                SpaceApplication.getInstance().prepareBoost();
                            }
                        });
                        final BoostEvent feedBack = new BoostEvent();
                        feedBack.mEntry = "4";
                        feedBack.mAction = "2";
                        feedBack.mSuperboost = "1";
                        feedBack.mAutoBoost = "2";
                        feedBack.mSuggestSize = SizeFormatter.formatSizeToMb(totalSize);
                        feedBack.mScantime = String.valueOf(System.currentTimeMillis() - startTime);
                    }
                }
            }
        });
        BoostStatsTracker.getInstance().onBoostStarted();
        final BoostEvent feedBack = new BoostEvent();
        feedBack.mEntry = "4";
        feedBack.mAction = "1";
        feedBack.mSuperboost = getSuperBoostFlag();
        feedBack.mAutoBoost = "2";
    }

    private String getSuperBoostFlag() {
        if (superBoost) {
            return "1";
        } else {
            return "2";
        }

    }

    /**
     * Handles the relaunch that LaunchReceiver sends with category "finish". The controller's
     * boost is ended after a 500 ms delay on the main handler.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            final String category = intent.getStringExtra("category");
            if ("finish".equals(category)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BoostController.getInstance(QuickBoostActivity.this).finishBoost(0);
                    }
                }, 500L);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops broadcasts from reaching a destroyed activity. The field is nulled
        // so the check stays accurate.
        if (launchReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(launchReceiver);
            launchReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyPressed() {
        // Clears running flag 1, ends the controller boost and hides the force-stop view, then
        // lets the base class handle the back key.
        BoostCooldownChecker.setRunning(1, false);
        BoostController.getInstance(this).finishBoost(0);
        AccessibilityUtils.reportAction("hide_force_stop_view", null);
        return super.onBackKeyPressed();
    }



    /**
     * success and extra play no part in the choice. Mode 0 shows the tick and does not record a
     * time, so the cooldown is still measured from the previous boost. Mode 2 shows the tick when
     * nothing was freed, and otherwise shows the rocket and records the time. Mode 1 shows the
     * rocket only when super boost freed memory, and the window panel otherwise; both branches
     * record the time.
     */
    @Override
    public void onBoostResult(boolean success, Object extra) {
        if (boostMode == 0) {
            showTickResult(this);
        } else {
            if (boostMode == 2) {
                if (totalSize == 0) {
                    showTickResult(this);
                } else {
                    showRocketResult(this, totalSize);
                    BoostPrefs.setLastBoostTime(System.currentTimeMillis());
                }
            } else {
                if (superBoost && totalSize != 0) {
                    // Ends the controller's boost before the rocket panel replaces the rocket
                    // view.
                    BoostController.getInstance(this).finishBoost(0);
                    showRocketResult(this, totalSize);
                } else {
                    showWindowResult(this);
                }
                BoostPrefs.setLastBoostTime(System.currentTimeMillis());
            }
        }

        // Runs after every result, whichever panel was chosen.
        ShortcutManager.getInstance().refreshShortcut();
    }

    /**
     * Makes the rocket view visible and starts its animation with this activity as the state
     * listener. The short form is used for mode 0.
     */
    private void startRocketAnimation(boolean isShortAnimation) {
        rocketAnimView.setVisibility(View.VISIBLE);
        ((RocketCallbacks) rocketAnimView).startAnimation(false, this, 0, isShortAnimation,
                2000);
    }


    /**
     * In mode 0 there is no scan and no boost at all, even when superBoost is set; only the
     * background colour differs.
     */
    public void onLayoutReady() {
        if (superBoost) {
            bgView.setBackgroundColor(ResourceUtils.getColor(R.color.boostengine_main_top_color));
        } else {
            bgView.setBackgroundColor(ResourceUtils.getColor(R.color.boost_quick_bg_90));
        }
        if (boostMode == 0) {
            startRocketAnimation(true);
        } else {

            if (!superBoost) {
                startRocketAnimation(false);
                scanProcesses();
            } else {
                startBoostFlow();
            }
        }
    }

    /**
     * Each call creates a new receiver and overwrites the field, so it relies on startBoostFlow
     * running once per activity.
     */
    private void registerLaunchReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_launch_activity");
        intentFilter.addAction("action_launch_setting");
        launchReceiver = new LaunchReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(launchReceiver, intentFilter);
    }

    /**
     * On API 9 and later it opens the system app-details page for the package through a package:
     * URI. Earlier levels address the settings InstalledAppDetails class directly and pass the
     * package as an extra.
     */
    private Intent createAppDetailsIntent(String packageName){
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setPackage("com.android.settings");
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", packageName, null));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
        }
        return  intent;
    }



    /**
     * This is the non-super path. The scan result goes to startBoostFor, which feeds the rocket
     * view and runs the executor.
     */
    public void scanProcesses() {
        startTime = System.currentTimeMillis();
        totalSize = 0L;
        ProcessScanner scanner = new ProcessScanner(BaseApplication.getContext(), createScanConfig());
        scanner.scan(new ProcessScanner.ScanCallback() {
            @Override
            public void onScanFinished(int code, Object result) {
                startBoostFor(BoostPrefs.toProcessModels(result, 1));
            }
        });

        final BoostEvent feedBack = new BoostEvent();
        feedBack.mEntry = "4";
        feedBack.mAction = "1";
        feedBack.mSuperboost = "2";
        feedBack.mAutoBoost = "2";
    }

    private static ScanConfig createScanConfig() {
        return BoostPrefs.getScanConfig(1);
    }

    private void startBoostFor(List<ProcessModel> list) {
        // An empty or null result gives the rocket view a null scan result, and no boost request
        // is built.
        if (null == list || list.size() < 1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((RocketCallbacks) rocketAnimView).setScanResult((Object) null);
                }
            });
            return;
        }
        BoostRequest request = new BoostRequest();
        request.type = 1;
        BoostProcessBundle bundle = new BoostProcessBundle();
        // Unlike startBoostFlow, this sum includes every scanned package. For example, entries of
        // 40 and 60 give totalSize = 100.
        long sum = 0;
        final List<String> packageNames = new ArrayList<>();
        bundle.processes = new ArrayList<>();
        for (ProcessModel model : list) {
            sum += model.getMemorySize();
            bundle.processes.add(model);
            packageNames.add(model.getPackageName());
        }
        // totalSize is set before the animation is posted, so onBoostResult sees the new value.
        totalSize = sum;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((RocketCallbacks) rocketAnimView).setScanResult(packageNames);
                ((RocketCallbacks) rocketAnimView).startCleanAnimation();
            }
        });

        // The bundle is keyed 1, matching request.type and the scan configuration index 1.
        request.processBundles.put(1, bundle);
        BoostExecutor executor = new BoostExecutor(BaseApplication.getContext(), request);
        executor.execute(new BoostExecutor.BoostResultCallback());
        long cost = System.currentTimeMillis() - startTime;
    }


    /**
     * 显示提示窗
     */
    private void showWindowResult(Context context) {
        bgView.setBackgroundColor(ResourceUtils.getColor(R.color.boost_quick_bg_90));
        showWindowTips();
    }

    /**
     * 出现小对勾
     */
    private void showTickResult(final Context context) {

        // Posted to the main thread because scan callbacks call this method as well as
        // onBoostResult.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bgView.setBackgroundColor(ResourceUtils.getColor(R.color.boost_quick_bg_90));
                showTickTips();
            }
        });


    }

    /**
     * 显示结果箭头
     */
    private void showRocketResult(Context context, long totalSize) {
        bgView.setBackgroundColor(ResourceUtils.getColor(R.color.boost_quick_bg_90));
        showRocketTips(totalSize);
    }

    private void showTickTips() {
        rocketAnimView.setVisibility(View.GONE);
        final View tipsMainView = findViewById(R.id.tips);
        // A ViewStub can be inflated only once and leaves the hierarchy afterwards. Only one
        // result panel can therefore be shown per activity instance.
        ViewStub stub = (ViewStub) findViewById(R.id.tips_tick);
        stub.inflate();
        View layout = findViewById(R.id.layout);
        View close = findViewById(R.id.tips_close);
        TextView tips = (TextView) findViewById(R.id.tips_text);
        // Stored as index + 1, so the choice flips on each call. A count of 0 gives tip 0 and
        // stores 1; the next call gives tip 1 and stores 2, which brings it back to tip 0.
        final int tipIndex = TipCounter.getInstance().getMoreTipCount() % 2;
        tips.setText(moreTips[tipIndex]);
        TipCounter.getInstance().setMoreTipCount(tipIndex + 1);

        // Tick tips use positions 5 and 6, while rocket tips use 1 and 2.
        reportTipShown(String.valueOf(tipIndex + 5));

        if (tipIndex == 0) {
            AnalyticsTracker.getInstance().sendEventWithLabel("920", "921", "1");
        } else if (tipIndex == 1) {
            AnalyticsTracker.getInstance().sendEventWithLabel("920", "924", "1");
        }

        // Tapping the tip opens the matching screen and then finishes this activity.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tipIndex) {
                    case 0:
                        reportTipClicked("6");
                        launchOneKeyBoost("20");
                        EventKeys.reportEventWithApp(EventKeys.quickboostTickEnterJunkfileNum,
                                SpaceApplication.getInstance());


                        AnalyticsTracker.getInstance().sendEventWithLabel("920", "922", "2");

                        break;
                    case 1:
                        reportTipClicked("7");
                        launchAntivirusBoost("13");
                        EventKeys.reportEventWithApp(EventKeys.quickboostTickEnterAntivirusNum,
                                SpaceApplication.getInstance());


                        AnalyticsTracker.getInstance().sendEventWithLabel("920", "925", "2");
                        break;
                }
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventKeys.reportEventWithApp(EventKeys.quickboostClickCloseBtnNum,
                        SpaceApplication.getInstance());


                if (tipIndex == 0) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("920", "923", "2");
                } else if (tipIndex == 1) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("920", "926", "2");
                }

                reportTipClosed(String.valueOf(tipIndex + 5));
                finish();
            }
        });
        EventKeys.reportEventWithApp(EventKeys.quickboostEnterTick,
                SpaceApplication.getInstance());


        tipsMainView.setVisibility(View.VISIBLE);
        scaleInView(tipsMainView);
    }

    private void scaleInView(View view) {
        // Both axes grow from 0 to 1 over 100 ms, so the panel pops in from its centre.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofObject(view, "scaleX", new FloatEvaluator(), 0, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofObject(view, "scaleY", new FloatEvaluator(), 0, 1);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleXAnim, scaleYAnim);
        scaleSet.setDuration(100);
        scaleSet.start();
    }

    private void showRocketTips(final long size) {
        rocketAnimView.setVisibility(View.GONE);
        final View tipsMainView = findViewById(R.id.tips);
        ViewStub stub = (ViewStub) findViewById(R.id.tips_rocket);
        stub.inflate();
        SpannableStringBuilder builder = BoostPrefs.buildFreedSizeText(this, size);
        TextView content = (TextView) findViewById(R.id.submit);
        TextView title = (TextView) findViewById(R.id.tips_title);
        View close = findViewById(R.id.tips_close);
        title.setText(builder);
        String free_size = getResources().getString(R.string.boost_tips_full_clean);
        String free_memory = free_size.replace("!", "");
        // Uses its own counter, separate from the tick tips, with the same alternation, and picks
        // from tips instead of moreTips.
        final int tipIndex = TipCounter.getInstance().getTipCount() % 2;
        if (tipIndex == 0) {
            AnalyticsTracker.getInstance().sendEventWithLabel("900", "900", "1");
        } else if (tipIndex == 1) {
            AnalyticsTracker.getInstance().sendEventWithLabel("900", "903", "1");
        }
        content.setText(tips[tipIndex]);
        TipCounter.getInstance().setTipCount(tipIndex + 1);
        reportTipShown(String.valueOf(tipIndex + 1));

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tipIndex) {
                    case 0:
                        reportTipClicked("1");
                        launchOneKeyBoost("6");
                        AnalyticsTracker.getInstance().sendEventWithLabel("900", "901", "2");

                        break;
                    case 1:
                        reportTipClicked("2");
                        launchAntivirusBoost("12");
                        AnalyticsTracker.getInstance().sendEventWithLabel("900", "904", "2");

                        break;
                }
                EventKeys.reportEventWithApp(EventKeys.quickboostClickRocketBtnNum,
                        SpaceApplication.getInstance());


                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipIndex == 0) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("900", "902", "2");
                } else if (tipIndex == 1) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("900", "905", "2");
                }
                reportTipClosed(String.valueOf(tipIndex + 1));
                EventKeys.reportEventWithApp(EventKeys.quickboostClickCloseBtnNum,
                        SpaceApplication.getInstance());


                finish();
            }
        });
        EventKeys.reportEventWithApp(EventKeys.quickboostEnterRocket,
                SpaceApplication.getInstance());


        tipsMainView.setVisibility(View.VISIBLE);
        scaleInView(tipsMainView);
    }

    private void launchAntivirusBoost(String position) {
        launchBoostModule("ACTION_BOOST_ANTIVIRUS", position);
    }

    /**
     * The extras ask for a new, cleared task. If the delegate throws, the error is only printed,
     * and the calling listener still finishes the activity.
     */
    private void launchBoostModule(String action, String from) {
        Bundle args = new Bundle();
        args.putInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        args.putString("action", action);
        args.putString("from", from);
        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app", 101, args, this);
        } catch (DelegateException e) {
            e.printStackTrace();
        }
    }

    private void reportTipClicked(String position) {
    }

    private void reportTipShown(String position) {
    }

    private void reportTipClosed(String position) {
    }

    private void launchOneKeyBoost(String position) {
        startOneKeyBoost(this, position);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this static entry start the boost from a context that is not an
     * activity.
     */
    public static void startOneKeyBoost(Context context, String position) {
        BoostEntryLauncher.launch(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                "action_one_key_boost", "5016", "main_back_entry", position);
    }

    private void showWindowTips() {
        rocketAnimView.setVisibility(View.GONE);
        final View tipsMainView = findViewById(R.id.tips);
        ViewStub stub = (ViewStub) findViewById(R.id.tips_rocket_window);
        stub.inflate();
        String titleString = BoostPrefs.getWindowTipsTitle();
        TextView content = (TextView) findViewById(R.id.submit);
        TextView title = (TextView) findViewById(R.id.tips_title);
        View close = findViewById(R.id.tips_close);
        title.setText(titleString);

        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String recomandTips = ResourceUtils.getString(R.string.base_super_accelearte_recommand_tips);
                AccessibilityUtils.showGuide(QuickBoostActivity.this, R.drawable.base_super_acce_icon, recomandTips, false);
                NotifyHelper.cancelPrimaryNotifications(QuickBoostActivity.this);
                // Storing 3 is the state that checkBoostState reads as super boost, once the
                // accessibility service is also enabled.
                BoostPreferences.getInstance().setSuperAccelerateState(3);
                EventKeys.reportEventWithApp(EventKeys.quickboostEnableAdvanceBoostNum,
                        SpaceApplication.getInstance());


                AnalyticsTracker.getInstance().sendEventWithLabel("910", "911", "2");
                finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EventKeys.reportEventWithApp(EventKeys.quickboostClickCloseBtnNum,
                        SpaceApplication.getInstance());


                AnalyticsTracker.getInstance().sendEventWithLabel("910", "912", "2");
                finish();
            }
        });
        EventKeys.reportEventWithApp(EventKeys.quickboostEnterAdvance,
                SpaceApplication.getInstance());


        AnalyticsTracker.getInstance().sendEventWithLabel("910", "910", "1");


        tipsMainView.setVisibility(View.VISIBLE);
        scaleInView(tipsMainView);
    }
}
