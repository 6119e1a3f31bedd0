/*
 * Drives the antivirus scanning screen: a radar progress ring with a number, an app-name label
 * that cycles through installed apps, and two result targets, with the virus count on the left and
 * the risk count on the right. startScan loads the installed package list on a background executor
 * and, back on the main thread, starts showing a new label every 250 ms. setProgress fills the
 * first 70% of the ring. runProgressAnimation then stops the label cycle, shows the virus result
 * and animates the rest of the ring. finishScan runs only once both that animation has ended and
 * the exit broadcast has set hasHistory, in either order. It then shows the risk result, fades the
 * screen and runs the caller's callback.
 */
package com.ralrobex.spaceplus.antivirus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.IntRange;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.helper.ChargingCheck;
import com.ralrobex.spaceplus.antivirus.helper.ClipboardCheck;
import com.ralrobex.spaceplus.antivirus.helper.ScreenLayoutHelper;
import com.ralrobex.spaceplus.antivirus.helper.ThrottledUpdateListener;
import com.ralrobex.spaceplus.antivirus.state.ScanState;
import com.ralrobex.spaceplus.antivirus.view.AntivirusTargetStateView;
import com.ralrobex.spaceplus.antivirus.view.Radar;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.utils.app.AppListManager;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScanningFragment extends BaseFragment {

    private Radar radar;
    private TextView scanProgressText;
    private AntivirusTargetStateView leftTarget;
    private AntivirusTargetStateView rightTarget;
    private TextView leftVirusCount;
    private TextView rightRiskCount;
    private View leftIcon;
    private View rightIcon;
    private TextView appNameText;
    private View bottomLayout;

    private PackageManager packageManager;
    private List<PackageInfo> installedPackages;
    /**
     * Static, so each new instance overwrites it in its constructor; finishScan subtracts it to
     * get the scan duration.
     */
    public static long scanStartTime;

    /**
     * Keeps runProgressAnimation's callback so the exit receiver can still finish the scan when
     * its broadcast arrives after the animation has ended.
     */
    private Runnable pendingAction;
    /**
     * Set to null by stopAppNameCycle and never recreated, so the label cycle cannot restart on
     * this instance.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean receiverRegistered = false;
    /**
     * Stays null until the exit broadcast arrives, then records whether that intent carried a
     * "tag" extra; finishScan waits for it to be non-null.
     */
    private Boolean hasHistory;
    /**
     * Set when the final progress animation ends, so a later broadcast knows it may finish the
     * scan itself.
     */
    private boolean scanAnimationDone;
    /**
     * Guards finishScan so that only the first of the two possible callers does the finishing
     * work.
     */
    private boolean finishing;

    public ScanningFragment() {
        scanStartTime = System.currentTimeMillis();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antivirus_fragment_scanning;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach, before any scan starts, so a broadcast that arrives during the
        // scan is not missed.
        registerExitReceiver(context);
    }

    @Override
    public void onDetach() {
        try {
            // Any exception from unregistering is swallowed, so super.onDetach is always reached.
            LocalBroadcastManager.getInstance(SpaceApplication.getContext()).unregisterReceiver(exitReceiver);
        } catch (Exception e) {

        }
        super.onDetach();
    }

    public void registerExitReceiver(Context context) {
        // Registers at most once per instance. packageManager is only assigned here, and
        // showAppName depends on it.
        if (!receiverRegistered) {
            receiverRegistered = true;
            if (context == null) {
                context = SpaceApplication.getContext();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.ralrobex.spaceplus.antivirus.browser.history.exit");
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(exitReceiver, intentFilter);
            packageManager = context.getApplicationContext().getPackageManager();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resizes margins and the radar for the screen before the views are cached below.
        ScreenLayoutHelper.adjustScanLayout(getContentView(), findView(R.id.layout_bottom_left), findView(R.id.text_bottom_left), findView(R.id.layout_bottom_right), findView(R.id.text_bottom_right), findView(R.id.pb_antivirus), (TextView) findView(R.id.tv));
        radar = (Radar) findView(R.id.pb_antivirus);
        radar.setBg(R.drawable.ic_indicator_scanning_antivirus);
        radar.setScanningColor(ResourceUtils.getColor(R.color.antivirus_scanning_color));
        radar.setMode(Radar.ProgressMode.Determiante);
        scanProgressText = (TextView) findView(R.id.tv);

        leftTarget = (AntivirusTargetStateView) findView(R.id.view_target_left);
        rightTarget = (AntivirusTargetStateView) findView(R.id.view_target_right);

        leftVirusCount = (TextView) findView(R.id.tv_virus_left);
        rightRiskCount = (TextView) findView(R.id.tv_risk_right);

        leftIcon = findView(R.id.iv_icon_left);
        rightIcon = findView(R.id.iv_icon_right);

        appNameText = (TextView) findView(R.id.tv_app_name);

        bottomLayout = findView(R.id.layout_bottom);
        // The right-hand side starts dimmed and is faded to full opacity once the virus result has
        // been shown.
        findView(R.id.layout_right_alpha).setAlpha(0.4f);

        setDbDate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetViews();
    }

    private void showAppName(int index) {
        if (installedPackages != null && installedPackages.size() > 0) {
            // The modulo wraps the ever-growing index, so with 3 packages index 7 shows package 1.
            PackageInfo packageInfo = installedPackages.get(index % installedPackages.size());
            String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
            String labelString = ResourceUtils.getFormattedString(R.string.antivirus_scanning_appname, label);
            appNameText.setText(labelString);
        }
    }

    private void setDbDate() {
        TextView virusDbDate = (TextView) findView(R.id.tv_db_date);
        // The text shows the current device date as year, month and day with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String dateString = formatter.format(new Date());
        virusDbDate.setText(ResourceUtils.getFormattedString(R.string.antivirus_virus_db_date, dateString));
    }

    /**
     * Needs the views cached in onActivityCreated. The label list itself arrives later,
     * asynchronously.
     */
    public void startScan() {
        if (hasActivityFinished()) {
            return;
        }
        radar.setScanningProgress(0);
        leftTarget.startPulse();
        BackgroundExecutor.execute(new ScanTask(this));
    }

    /**
     * Loads the installed package list off the main thread, then posts back to the main thread to
     * store it and start the label cycle. The reference is checked again after the post, because
     * the fragment may have gone away in between.
     */
    private class ScanTask implements Runnable {
        WeakReference<ScanningFragment> fragmentRef;

        ScanTask(ScanningFragment fragment) {
            this.fragmentRef = new WeakReference<ScanningFragment>(fragment);
        }

        @Override
        public void run() {
            ScanningFragment fragment = fragmentRef.get();
            if (fragment != null) {
                final List<PackageInfo> packages = AppListManager.getInstance().getInstalledPackages();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ScanningFragment target = fragmentRef.get();
                        if (target != null) {
                            target.installedPackages = packages;
                            target.startAppNameCycle();
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts a Runnable that re-posts itself every 250 ms with its own counter. It stops when the
     * list is empty, when mainHandler has been nulled, or when the activity is finishing.
     */
    private void startAppNameCycle() {
        if (mainHandler == null || hasActivityFinished()) {
            return;
        }
        mainHandler.post(new Runnable() {
            int index = 0;

            @Override
            public void run() {
                // An empty or missing list ends the cycle without re-posting.
                if (installedPackages == null || installedPackages.size() == 0) {
                    return;
                }
                if (mainHandler == null || hasActivityFinished()) {
                    return;
                }
                showAppName(index++);
                mainHandler.postDelayed(this, 250);
            }
        });
    }

    /**
     * Removes every pending callback on the handler, including the label Runnable, and drops the
     * handler for good.
     */
    private void stopAppNameCycle() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * The ring value where the final animation begins. It matches setProgress's 0.7 scaling, since
     * 1000 * 0.7 = 700.
     */
    public static final int VIRUS_SCAN_FRACTION = 700;

    public void runProgressAnimation(final int virusCount, final Runnable onFinish) {
        if (hasActivityFinished()) {
            return;
        }
        pendingAction = onFinish;
        stopAppNameCycle();
        showPrivacyTitle();
        showVirusResult(virusCount);
        // Runs linearly from 700 to 999 over 2300 ms. updateProgress divides by 10, so the display
        // climbs from 70 to 99.
        final ValueAnimator animator = ValueAnimator.ofInt(VIRUS_SCAN_FRACTION, 999).setDuration(2300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ThrottledUpdateListener() {
            @Override
            public void onValueChanged(ValueAnimator animation) {
                // Once the activity is finishing, the listeners are removed before cancelling, so
                // cancel's end callback does not reach finishScan.
                if (hasActivityFinished()) {
                    animator.removeAllUpdateListeners();
                    animator.removeAllListeners();
                    animator.cancel();
                } else {
                    updateProgress((int) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // If the broadcast already arrived, finish now. Otherwise set the flag so the
                // receiver finishes when it arrives.
                if (hasHistory != null) {
                    finishScan(onFinish);
                }
                scanAnimationDone = true;
            }
        });
        animator.start();
    }

    /**
     * Returns early on a null callback or a repeat call. It shows 100, records the duration and
     * reveals the risk result. After 1500 ms it fades the radar, the number's parent and the
     * bottom layout over 600 ms, and only the bottom fade's end runs onFinish.
     */
    private void finishScan(final Runnable onFinish) {
        if (hasActivityFinished() || onFinish == null || finishing) {
            return;
        }
        finishing = true;
        updateProgress(1000);
        ScanState.scanDuration = System.currentTimeMillis() - scanStartTime;
        showRiskResult();
        SpaceApplication.getInstance().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasActivityFinished()) {
                    return;
                }
                radar.animate().setDuration(600).alpha(0).start();
                ((View) scanProgressText.getParent()).animate().setDuration(600).alpha(0).start();
                bottomLayout.animate().setDuration(600).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (hasActivityFinished()) {
                            return;
                        }
                        onFinish.run();
                    }
                }).start();
            }
        }, 1500);
    }

    /**
     * Maps external progress onto the first 70% of the ring. For example, 500 becomes 350, which
     * displays as "35".
     */
    public void setProgress(@IntRange(from = 0, to = 1000) int progress) {
        if (hasActivityFinished()) {
            return;
        }
        updateProgress((int) (progress * 0.7f));
    }

    private void updateProgress(int progress) {
        // Integer division turns 999 into 99 and 1000 into 100, the only value that shows 100.
        scanProgressText.setText(String.valueOf(progress / 10));
        radar.setScanningProgress(progress / 10);
    }

    /**
     * Colors the count red when any virus is found. After the target's result animation, the icon
     * fades out over 120 ms and the count appears. A count of 0 or 1 is set directly; 2 or more
     * counts up from 1 over 300 ms. Only then is the right side revealed and its target pulsed.
     */
    private void showVirusResult(final int virusCount) {
        leftVirusCount.setTextColor(virusCount > 0 ? ResourceUtils.getColor(R.color.antivirus_target_danger) : Color.WHITE);
        leftTarget.setResult(virusCount > 0, new Runnable() {
            @Override
            public void run() {
                if (hasActivityFinished()) {
                    return;
                }
                leftIcon.animate().alpha(0).setDuration(120).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (hasActivityFinished()) {
                            return;
                        }
                        final ValueAnimator animator;
                        if (virusCount < 2) {
                            leftVirusCount.setText(String.valueOf(virusCount));
                            findView(R.id.layout_right_alpha).animate().alpha(1).setDuration(100).start();
                            rightTarget.startPulse();
                        } else {
                            animator = ValueAnimator.ofInt(1, virusCount).setDuration(300);
                            animator.setInterpolator(new LinearInterpolator());
                            animator.addUpdateListener(new ThrottledUpdateListener() {
                                @Override
                                public void onValueChanged(ValueAnimator animation) {
                                    leftVirusCount.setText(animation.getAnimatedValue().toString());
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (hasActivityFinished()) {
                                        return;
                                    }
                                    findView(R.id.layout_right_alpha).animate().alpha(1).setDuration(100).start();
                                    rightTarget.startPulse();
                                }
                            });
                            animator.start();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Reuses the app-name format string so the privacy text looks like the cycling labels.
     */
    private void showPrivacyTitle() {
        String txt = SpaceApplication.getContext().getString(R.string.antivirus_scanning_privacy);
        String txtFormatted = ResourceUtils.getFormattedString(R.string.antivirus_scanning_appname, txt);
        appNameText.setText(txtFormatted);
    }

    /**
     * Each of three checks adds one risk, so the count is between 0 and 3.
     */
    private void showRiskResult() {
        boolean clip = ClipboardCheck.hasClip();
        boolean history = hasHistory != null && hasHistory;
        boolean charging = ChargingCheck.isChargingEnabled();
        // Charging is inverted: a disabled charging check counts as a risk. For example, clip
        // true, history false and charging false gives 2.
        int enabledCount = (clip ? 1 : 0) + (history ? 1 : 0) + (charging ? 0 : 1);
        NLog.e("filemanagertest123", "completeRiskTarget  hasActivityFinished--" + hasActivityFinished() + "--hasClip--" + clip + "--hasHistory--" + history + "--hasChargingEnabled--" + charging);
        if (hasActivityFinished()) {
            return;
        }
        rightRiskCount.setTextColor(enabledCount > 0 ? ResourceUtils.getColor(R.color.antivirus_target_danger) : Color.WHITE);
        final int count = enabledCount;
        rightTarget.setResult(count > 0, new Runnable() {
            @Override
            public void run() {
                if (hasActivityFinished()) {
                    return;
                }
                rightIcon.animate().alpha(0).setDuration(120).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        if (hasActivityFinished()) {
                            return;
                        }
                        // A count of 0 or 1 is set directly. Otherwise the text starts at "1" and
                        // animates up to the count over 180 ms.
                        if (count < 2) {
                            rightRiskCount.setText(String.valueOf(count));
                        } else {
                            rightRiskCount.setText("1");
                            final ValueAnimator animator = ValueAnimator.ofInt(1, count).setDuration(180);
                            animator.addUpdateListener(new ThrottledUpdateListener() {
                                @Override
                                public void onValueChanged(ValueAnimator animation) {
                                    rightRiskCount.setText(animation.getAnimatedValue().toString());
                                }
                            });
                            animator.start();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Any exit broadcast sets hasHistory. If the progress animation has already ended, it finishes
     * with the saved callback.
     */
    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String tag = intent.getStringExtra("tag");
            hasHistory = tag != null;
            if (scanAnimationDone) {
                finishScan(pendingAction);
            }
        }
    };

    private void resetViews() {
        leftTarget.stop();
        rightTarget.stop();
        radar.setVisibility(View.GONE);
        stopAppNameCycle();
    }

    /**
     * True when there is no host activity or it is finishing. Delayed callbacks check this because
     * they can fire after the user leaves.
     */
    private boolean hasActivityFinished() {
        Activity activity = hostActivity;
        return activity == null || activity.isFinishing();
    }
}
