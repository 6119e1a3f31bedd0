/*
 * Scans running processes, lists the ones that can be boosted, and frees memory, then shows a
 * result page. onCreate starts a fake percentage count and initAdapter, whose first pre-draw calls
 * startScan. The scan result reaches onScanFinished through scanHandler and extractProcessList,
 * and the dashboard then flips from the used-memory percent to the selected size. A boost either
 * kills the selected processes through BoostExecutor behind a rocket animation, or passes their
 * package names to BoostController when super acceleration is on; both paths end in
 * showCompletePage. Shared flags such as checkedSize, forceStopping, showingComplete, pageState
 * and destroyed tie the lifecycle callbacks, handlers and delayed runnables together.
 */
package com.ralrobex.spaceplus.boost;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.BaseUtilsManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.view.complete.BaseItemAnimator;
import com.ralrobex.spaceplus.base.view.complete.CompleteFragment;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.boost.adapter.BoostListAdapter;
import com.ralrobex.spaceplus.boost.cache.ProcessCache;
import com.ralrobex.spaceplus.boost.engine.data.ProcessEngineManager;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessBundle;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanResult;
import com.ralrobex.spaceplus.boost.engine.scan.ProcessScanner;
import com.ralrobex.spaceplus.boost.engine.scan.ScanConfig;
import com.ralrobex.spaceplus.boost.engine.task.BoostExecutor;
import com.ralrobex.spaceplus.boost.engine.task.BoostRequest;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.util.BoostPrefs;
import com.ralrobex.spaceplus.boost.utils.MemoryUtils;
import com.ralrobex.spaceplus.boost.util.ProcessLeaveCallbacks;
import com.ralrobex.spaceplus.boost.util.ProcessPolicy;
import com.ralrobex.spaceplus.boost.util.ProcessSizeComparator;
import com.ralrobex.spaceplus.boost.util.ProcessWatcher;
import com.ralrobex.spaceplus.boost.utils.ShortcutManager;
import com.ralrobex.spaceplus.boost.view.BoostItemAnimator;
import com.ralrobex.spaceplus.boost.view.BoostItemView;
import com.ralrobex.spaceplus.boost.view.CustomGridLayoutManager;
import com.ralrobex.spaceplus.boost.view.MoreRedPointDrawable;
import com.ralrobex.spaceplus.boost.view.ObservableRecyclerView;
import com.ralrobex.spaceplus.boost.view.ProcessActionPopup;
import com.ralrobex.spaceplus.boost.view.Rotate3dAnimation;
import com.ralrobex.spaceplus.boost.view.headerAdapter.BaseHeaderAdapter;
import com.ralrobex.spaceplus.boost.view.headerAdapter.SpacingViewHolder;
import com.ralrobex.spaceplus.boost.view.rocket.RocketAnimatorView;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallbacks;
import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.notify.quick.view.InterceptFrameLayout;
import com.fenlenex.filemanager.setting.rate.RateDialog;
import com.ralrobex.spaceplus.setting.rate.RateSettings;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.util.DialogUtil;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.MemoryColorUtil;
import com.ralrobex.spaceplus.util.ReceiverUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralrobex.spaceplus.util.stats.BoostStatsTracker;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.common.ToastUtils;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The activity is its own listener in many roles: boost button and menu rows, clean callback of
 * the complete view, item action and item state listener of the list adapter, rotate listener of
 * the dashboard flip, rocket state listener, and scroll callback of the list. Most of its state is
 * therefore changed from several callbacks, all on the main thread except the background block in
 * onNewIntent.
 */
public class BoostActivity extends BaseActivity implements View.OnClickListener, CompleteViewNew.CleanCallback, BoostListAdapter.ItemActionListener, BoostListAdapter.ItemStateListener, Rotate3dAnimation.Rotate3dListener, RocketCallbacks.RocketStateListener, ObservableScrollViewCallbacks {
    RocketAnimatorView rocketView;
    public View dimLayout;
    View menuView;
    private InterceptFrameLayout interceptLayout;
    private ViewGroup topContent;
    private ViewGroup rootLayout;
    private Button boostButton;
    private ViewGroup boostBtnLayout;
    /**
     * Chooses what onRotateProgress writes at the half-way point of a flip. True writes the
     * selected size and the total memory; false writes the used-memory percent.
     */
    private boolean showSizeOnRotate = true;
    private ObservableRecyclerView recyclerView;
    private ViewGroup recyclerViewLayout;
    private View floatSuperRecommend;
    private BoostListAdapter adapter;
    private float centerX;
    private float centerY;
    private Rotate3dAnimation rotateAnimation;
    /**
     * Set when a flip starts and cleared by onRotateProgress after it swaps the text. Progress is
     * reported many times per flip, so this makes the swap happen once per flip.
     */
    private boolean rotatePending;
    private TextView numberText;
    private TextView unitText;
    private TextView releaseText;
    private TextView infoText;
    private RelativeLayout dashLayout;
    private View moreRedPoint;
    /**
     * Sum of the memory sizes of the checked list items. It is read from adapter.getCheckedSize or
     * adjusted item by item in onProcessCountChanged. Zero selects the percent face of the
     * dashboard, the finish label on the button and the no-clean path of the boost button.
     */
    private long checkedSize;
    private long totalSize;
    private long totalMemory;
    private long usedMemory;
    private long availMemory;
    private BaseItemAnimator itemAnimator;
    public static String TAG = BoostActivity.class.getSimpleName();
    /**
     * UiHandler holds the activity only weakly. Every delayed UI runnable in this class is posted
     * here, so onDestroy can drop all of them with one removeCallbacksAndMessages call.
     */
    Handler uiHandler = new UiHandler(this);
    /**
     * Set only inside the runnable that scanHandler posts, so it turns true on the main thread
     * just before onScanFinished runs. refreshBoostButton shows the button row only once this is
     * true.
     */
    private volatile boolean scanFinished = false;
    /**
     * Used only by animateProgress, to pick a random step for the percentage count.
     */
    private Random random = new Random(SystemClock.currentThreadTimeMillis());
    /**
     * Target of the percentage count. It is read in onCreate and again before a rescan in
     * onActivityResult, and it is the value the percent face of the dashboard shows.
     */
    private int usedPercent;
    /**
     * Value the count has reached so far. It starts at 0, or at the mem_pre extra capped at
     * usedPercent.
     */
    private int progress = 0;
    private ArrayList<RecommendDisplayBean> recommends;
    /**
     * Set when a scan finds nothing to boost. animateProgress then stops doing anything, and
     * onActivityResult will not start a rescan.
     */
    private boolean noProcess = false;
    private ProcessScanner scanner;
    /**
     * Checked by every delayed callback before it touches views, because a posted runnable or a
     * scan result can arrive after onDestroy.
     */
    private volatile boolean destroyed = false;
    /**
     * Set once the scan results are in. The next tick of animateProgress then jumps straight to
     * usedPercent instead of counting on.
     */
    private boolean progressStopped = false;
    /**
     * Set by getRecommends when any recommend has the type it checks for. While the complete page
     * shows such a recommend, the super acceleration open toast is skipped in onRestart and
     * enableSuperAcc.
     */
    private boolean hasSuperRecommend = false;
    private FrameLayout loadingFrame;
    private CompleteViewNew completeView;
    /**
     * Upper bound, in pixels, for how far onScrollChanged moves the dashboard up. The fading edge
     * length is taken off it first.
     */
    private int maxTopTranslationY;
    private int fadingEdgeLength;
    /**
     * Process whose action popup was opened most recently. onRestart uses it to drop the item if
     * the app was stopped or uninstalled while the user was away, and then clears it.
     */
    private ProcessModel pendingProcess;
    /**
     * Guards startScan so that only one scan starts per request. onActivityResult and onResume set
     * it again when a new scan is wanted.
     */
    private boolean needScan = true;
    /**
     * True when the activity was recreated from saved state. The next onResume then clears
     * forceStopping without starting a rescan.
     */
    private boolean restored = false;
    /**
     * True while the accessibility force-stop path runs through BoostController. It is saved
     * across recreation. onBoostResult skips the complete page while it is set, and onResume
     * starts a rescan when it is still set on return.
     */
    private boolean forceStopping = false;
    /**
     * Set by the super acceleration boost paths. showCompletePage then moves its fragment and ad
     * work into a posted runnable and clears the flag there.
     */
    private boolean superBoosting = false;
    /**
     * -1 while the user has not been sent to the accessibility settings. It is 1 when the floating
     * guide button sent them and 2 when enableSuperAcc did. onRestart and AccessSuccessReceiver
     * read it, and onResume sets it back to -1.
     */
    public int jumpToAccType = -1;
    /**
     * Super acceleration state saved in onCreate and onStop. onRestart compares it with the
     * current state to decide whether to show the opened or closed toast.
     */
    private boolean preAccEnabled = false;
    private boolean recommendShown = false;
    /**
     * In quick boost mode the super acceleration tip in the list is allowed only after this is
     * set. That happens when a quick boost scan ends with nothing checked.
     */
    private boolean allowSuperAccTip = false;
    private boolean boostClicked = false;
    /**
     * Height of the top content, copied into the first list item by resizeFirstItem so that the
     * list scrolls up over the dashboard.
     */
    private int topContentHeight;
    private boolean firstItemResized;
    private ImageView shortcutAddedIcon;
    private View shortcutLayout;
    private CompleteFragment completeFragment;
    /**
     * Two-slot buffer that SizeFormatter.splitSize fills with the number part and the unit part of
     * a size. It is reused by every caller on the main thread.
     */
    String[] sizeParts = new String[2];
    private boolean hasProcesses = false;
    private long lastScanTime = 0L;
    /**
     * These four timestamps start at construction time, so a duration is never measured from zero
     * even if the matching start was never recorded.
     */
    long scanBeginTime = System.currentTimeMillis();
    long scanResultTime = System.currentTimeMillis();
    long boostStartTime = System.currentTimeMillis();
    long boostEndTime = System.currentTimeMillis();
    /**
     * Selected size formatted in MB, taken when a dashboard flip ends and later passed to the
     * result report.
     */
    String releasableSize = "";
    private CompleteFragment.PageListener dataReport = new CompleteFragment.PageListener() {
    };
    /**
     * Set by AccessSuccessReceiver when the accessibility service reports success. The next
     * onResume then continues the boost through refreshBoostAfterAccess and clears the flag.
     */
    private boolean accessOpened = false;

    // Scan results are delivered here, delayed when the page was entered from outside.
    private Handler scanHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 1024 is the message code that startScan posts the scan result under.
            switch (message.what) {
                case 1024: {
                    // The Handler has no explicit Looper, so it runs on the looper of the thread
                    // that built the activity, the main thread. Filtering and sorting therefore
                    // happen on the main thread.
                    final List<ProcessModel> models = extractProcessList(message.obj);
                    // Posting at the front of the queue puts the result ahead of work already
                    // queued on uiHandler, such as the 75 ms progress ticks. scanFinished is set
                    // before onScanFinished so that refreshBoostButton, which is called later from
                    // that flow, can show the button.
                    uiHandler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            scanFinished = true;
                            onScanFinished(models);
                        }
                    });
                    break;
                }
                default:
                    break;
            }
            // Returning false lets the message fall through to Handler.handleMessage, which is
            // empty for a plain Handler.
            return false;
        }
    });

    /**
     * Stretches the spacing item at adapter position 0 to the height of the top content and
     * removes the BELOW rule, so the list lays over the dashboard and scrolls up across it. If
     * that item has no view holder yet, resizePending stays true and onResume tries again.
     */
    private void resizeFirstItem() {
        resizePending = true;
        topContentHeight = topContent.getHeight();
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
        if (null != holder) {
            // Example: if the top content is 640 px high, the first item becomes 640 px, so the
            // first process row starts just under the dashboard.
            holder.itemView.getLayoutParams().height = topContentHeight;
            holder.itemView.requestLayout();
            ((RelativeLayout.LayoutParams) recyclerViewLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            firstItemResized = true;
            resizePending = false;
        }
    }

    /**
     * Left true when resizeFirstItem found no holder at position 0. onResume retries while the
     * first item is still unresized.
     */
    private boolean resizePending = false;

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    @Override
    public int computeExtraHeadOffsetsY() {
        return 0;
    }

    /**
     * Moves the dashboard up at a quarter of the scroll distance and decides whether the floating
     * super acceleration card is visible.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The value is scrollY / 4, capped at maxTopTranslationY minus the fading edge and floored
        // at 0. Example: with a max of 300 and a fade of 20, scrollY 200 gives 50, and scrollY
        // 2000 gives min(500, 280) = 280.
        final int baseTranslationY = Math.max(Math.min(scrollY / 4, maxTopTranslationY - fadingEdgeLength), 0);
        if (firstItemResized) {
            // The parallax applies only after the first item was resized. Once the list has
            // scrolled past the dashboard height minus the fading edge, the dashboard returns to
            // translation 0.
            if (scrollY >= topContentHeight - fadingEdgeLength) {
                dashLayout.setTranslationY(0);
            } else {
                dashLayout.setTranslationY(-baseTranslationY);
            }
        }
        if (null != adapter) {
            final boolean isNeedToShowSuperAccTips = adapter.isSuperAccTipNeeded();
            final int floatSuperRecommandHeight = floatSuperRecommend.getHeight();
            if (DebugUtils.isDebug()) {
                NLog.e("TTTTT", "isNeedToShowSuperAccTips = %b , floatSuperRecommandHeight = %d , scrollY = %d," +
                        "mRecyclerView.getCurrentScrollY() = %d", isNeedToShowSuperAccTips, floatSuperRecommandHeight, scrollY, recyclerView.getScollYDistance());
            }

            // The card stays hidden on the complete page, when the adapter needs no tip, at scroll
            // position 0, or before it has been measured. In the other cases it shows once scrollY
            // reaches its own height minus the fading edge.
            if (showingComplete) {
                floatSuperRecommend.setVisibility(View.INVISIBLE);
            } else if (isNeedToShowSuperAccTips) {
                if (scrollY == 0 || floatSuperRecommandHeight == 0) {
                    floatSuperRecommend.setVisibility(View.INVISIBLE);
                } else {
                    if (boostClicked)
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    if (scrollY >= floatSuperRecommandHeight - fadingEdgeLength) {
                        floatSuperRecommend.setVisibility(View.VISIBLE);
                    } else {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                floatSuperRecommend.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean showingComplete = false;
    private int outEnterDelay = 0;

    /**
     * Opens the action popup for one process row. The model is remembered in pendingProcess so
     * that onRestart can check the app after the user returns from its detail screen.
     */
    @Override
    public void onProcessItemClick(BoostItemView itemView, ProcessModel model) {
        pendingProcess = model;
        final ProcessActionPopup popup = new ProcessActionPopup(BoostActivity.this, model);
        popup.attachTo(itemView);
        popup.setProcessActionListener(new ProcessActionPopup.ProcessActionListener() {
            @Override
            public void onKillClick(ProcessModel model) {
                // The checked size before the change picks the dashboard reaction. If it goes from
                // non-zero to zero, the dashboard flips to the percent face. If it goes from zero
                // to non-zero, it flips to the size face. Otherwise only the numbers are redrawn.
                // Example: 0 before and 150 after gives showSizeRotation.
                long oRemove = adapter.getCheckedSize();
                // Passing true also sends this one process to BoostExecutor, so the kill runs at
                // once instead of waiting for the boost button.
                removeProcess(model, true);
                checkedSize = adapter.getCheckedSize();

                if (checkedSize == 0) {
                    if (oRemove != 0) {
                        showPercentRotation();
                    }
                } else {
                    if (oRemove == 0) {
                        showSizeRotation();
                    } else {
                        refreshMemoryText();
                    }
                }
                refreshBoostButton();

                // The super acceleration tip text depends on the list, so it is rebuilt after the
                // list changes.
                adapter.notifyDataSetChanged();
                if (null != floatSuperRecommend) {
                    TextView tvSuperAccTip = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
                    SpannableString superAccTip = adapter.getSuperAccTip();

                    if (null != superAccTip && null != tvSuperAccTip) {
                        tvSuperAccTip.setText(superAccTip);
                    }
                }
            }

            @Override
            public void onRemoveClick(ProcessModel model) {

                long previousCheckedSize = adapter.getCheckedSize();
                // Ignoring records the process in ProcessCache and removes the row without killing
                // it.
                ignoreProcess(model);
                checkedSize = adapter.getCheckedSize();
                if (checkedSize == 0) {
                    if (previousCheckedSize != 0) {
                        showPercentRotation();
                    }
                } else {
                    if (previousCheckedSize == 0) {
                        showSizeRotation();
                    } else {
                        refreshMemoryText();
                    }
                }
                refreshBoostButton();
                adapter.notifyDataSetChanged();
                if (null != floatSuperRecommend) {
                    TextView tvSuperAccTip = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
                    SpannableString superAccTip = adapter.getSuperAccTip();

                    if (null != superAccTip && null != tvSuperAccTip) {
                        tvSuperAccTip.setText(superAccTip);
                    }
                }
            }

            @Override
            public void onDetailClick(ProcessModel model) {

                if (null != model) {
                    // Registers a leave listener for the process's package before its detail
                    // screen opens. The listener only logs.
                    ProcessWatcher.getInstance().watchProcess(model.getPackageName(), BoostActivity.class, new ProcessLeaveCallbacks.UserLeaveListener() {
                        @Override
                        public void onUserLeave() {
                            if (DebugUtils.isDebug()) {
                                NLog.d(TAG, "onUserLeave");
                            }
                        }
                    });
                }
            }
        });
        DialogUtil.showDialog(popup);
    }

    /**
     * Redraws the dashboard numbers from the adapter: the selected size split into number and
     * unit, and the total memory line under it.
     */
    private void refreshMemoryText() {

        if (null != adapter) {
            checkedSize = adapter.getCheckedSize();
            SizeFormatter.splitSize(checkedSize, sizeParts);
            numberText.setText(sizeParts[0]);
            unitText.setText(sizeParts[1]);
            totalSize = adapter.getTotalMemory();
            infoText.setText(ResourceUtils.getString(R.string.boost_total_memory) + SizeFormatter.formatSizeToString(totalSize));
        }
    }

    /**
     * Called when the rocket closes. On the normal kill path it hides the button and posts
     * showCompleteResult, so the page changes after the rocket callback has returned. While
     * forceStopping is set, the complete page is left to onNewIntent, and this method only reports
     * the close action when animation was enabled.
     */
    @Override
    public void onBoostResult(boolean isAnimateEnable, Object object) {
        AnalyticsTracker.getInstance().sendEventWithLabel("600", "6082", "1");
        if (!forceStopping) {
            if (DebugUtils.isDebug()) {
                NLog.d("test", "onRocketClose");
            }

            boostButton.setVisibility(View.GONE);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {

                    showCompleteResult();
                }
            });
        } else {
            if (isAnimateEnable) {
                AccessibilityUtils.reportAction("close_force_stop_app", null);
            }
        }

    }

    /**
     * Runs the normal-path rocket. The rocket appears at once, and its clean stage starts only
     * after the list rows have had time to animate.
     */
    private void startRocketLaunch() {
        if (!destroyed) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            recyclerView.setItemAnimator(itemAnimator);
            // The delay is 100 ms per fully visible row plus the item animator's duration.
            // Example: with the last fully visible row at position 5 and a duration of 250 ms, the
            // clean stage starts after 750 ms.
            final long startDelay = position * 100 + itemAnimator.getDuration();
            rocketView.setVisibility(View.VISIBLE);
            forceStopping = false;
            rocketView.setBackgroundColor(ResourceUtils.getColor(R.color.boostengine_rocket_bg_90));
            rocketView.setIsStatic(false);
            rocketView.setRocketUpCallback(null);
            rocketView.startAnimation(false, this, 0, false, 2000);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        rocketView.startCleanAnimation();
                    }
                }
            }, startDelay);
        }

    }

    /**
     * 显示完成结果UI
     */
    public void showCompleteResult() {
        if (!destroyed) {

            boostButton.setVisibility(View.GONE);
            recyclerViewLayout.setVisibility(View.GONE);
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 1 showBoostResult");
            }

            // False selects the static result, which computes how much was cleaned; the delay
            // argument is 0.
            showCompletePage(false, 0);
        }
    }


    /**
     * Sets the root background and the status bar to the plain top colour used once the boost or
     * the result page is showing.
     */
    public void updateTopBackground() {
        final int color = ResourceUtils.getColor(R.color.boostengine_main_top_color);
        rootLayout.setBackgroundColor(color);
        setStatusBarColor(color);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These key strings must match the reads in onCreate exactly, including their spelling.
        outState.putBoolean("force_stopping", forceStopping);
        outState.putLong("checkdedSize", checkedSize);
    }

    /**
     * Binds the views and hides the boost button row until a scan result is ready.
     */
    private void initViews() {
        interceptLayout = (InterceptFrameLayout) findViewById(R.id.intercept_lay);
        topContent = (ViewGroup) findViewById(R.id.top_content);
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        boostButton = (Button) findViewById(R.id.boost_btn);
        boostBtnLayout = (ViewGroup) findViewById(R.id.boost_btn_lay);
        if (BoostPrefs.isSuperAccAvailable()) {
            guideShown = BoostPreferences.getInstance().isSuperAccGuideShown();
            boolean quickBoost = BoostPreferences.getInstance().isQuickBoostMode();
            // If the super acceleration guide will be shown, touches are blocked until a dashboard
            // flip ends or the scan result arrives.
            if (!guideShown && !quickBoost) {
                interceptLayout.setIntercept(true);
            }
        }
        // The button row is collapsed to height 0 and made invisible. refreshBoostButton and the
        // flip end listeners restore it to its default height.
        boostBtnLayout.getLayoutParams().height = 0;
        boostBtnLayout.invalidate();
        boostButton.setVisibility(View.INVISIBLE);
        boostBtnLayout.setVisibility(View.INVISIBLE);
        recyclerView = (ObservableRecyclerView) findViewById(R.id.recyclerView);
        recyclerViewLayout = (ViewGroup) findViewById(R.id.recyclerViewLayout);
        numberText = (TextView) findViewById(R.id.boost_view_number);
        unitText = (TextView) findViewById(R.id.boost_view_unit);
        releaseText = (TextView) findViewById(R.id.boost_right_release);
        infoText = (TextView) findViewById(R.id.boost_view_info);
        dashLayout = (RelativeLayout) findViewById(R.id.dashView_view_linear);
        dimLayout = findViewById(R.id.layout_dim);
        rocketView = (RocketAnimatorView) findViewById(R.id.rocket_anim_view);
        loadingFrame = (FrameLayout) findViewById(R.id.custom_loading_frame);
        completeView = (CompleteViewNew) findViewById(R.id.clean_complete);
        completeView.setmCleanCallback(this);
        floatSuperRecommend = findViewById(R.id.float_super_recommand);
        floatSuperRecommend.setVisibility(View.INVISIBLE);
        floatSuperRecommend.setClickable(true);
        moreRedPoint = findViewById(R.id.more_red_point);
        // View.setBackground exists only from API 16, so older versions use the deprecated setter.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            moreRedPoint.setBackgroundDrawable(new MoreRedPointDrawable());
        } else {
            moreRedPoint.setBackground(new MoreRedPointDrawable());
        }

        // Hides the floating card whenever the list is back at the top or the result page is
        // showing, in addition to the checks in onScrollChanged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (DebugUtils.isDebug()) {
                    NLog.e("TTTTT", "mRecyclerView.getScollYDistance() = %d", recyclerView.getScollYDistance());
                }
                if (recyclerView.getScollYDistance() == 0 || showingComplete) {
                    floatSuperRecommend.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
            }
        });

    }

    AdListenerRegistry.AdListener2 adListener;
    /**
     * Page stage used to pick analytics labels on back and home: -1 before the boost button is
     * pressed, 1 after it, 2 once the result fragment is shown, and 3 after onCompletePageShown.
     */
    private int pageState = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentOuter = getIntent();
        // An intent whose flags are exactly 1001 marks an entry from outside the app. The scan
        // result is then held back by the configured number of seconds, 4 by default, which gives
        // outEnterDelay = 4000 ms. The result page ad is also preloaded if the ad switch is on.
        if (null != intentOuter && 1001 == intentOuter.getFlags()) {
            NLog.e("filemanageradsdk","from exterior entrance into BoostActivity");
            outEnterDelay = SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_boost_outenter_animation_period", 4) * 1000;
            if (SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_boost_ad_open", 1) != 0) {
                AdLoader.getInstance().loadForPage(3);
            }
        }
        // Lets the page show over the keyguard. onDestroy clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.boost_activity_new);
        backEnabled = true;
        pageState = -1;
        initViews();
        registerCloseReceiver();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
        initMenuPopup();
        // After recreation the saved flags are restored, and restored tells onResume not to start
        // a rescan.
        if (null != savedInstanceState) {
            restored = true;
            forceStopping = savedInstanceState.getBoolean("force_stopping");
            checkedSize = savedInstanceState.getLong("checkdedSize");
        }

        // A recreation in the middle of a force stop starts the boost cooldown again.
        if (forceStopping) {
            BoostCooldownChecker.beginCooldown(1);
        }


        preAccEnabled = isSuperAccOpened();
        RecommendManager.getInstance().onTabSelected(3);
        noProcess = false;
        totalMemory = MemoryUtils.getTotalMemory();
        availMemory = MemoryUtils.getAvailMemory();
        // Example: 3,000 total and 1,200 available give 1,800 used. showCompleteStatic divides the
        // cleaned size by this value.
        usedMemory = totalMemory - availMemory;

        usedPercent = MemoryUtils.getUsedPercent(1);
        // BoostLauncher passes the percent its caller showed as text ("mem_pre"); the count starts there.
        String memPre = null == intentOuter ? null : intentOuter.getStringExtra("mem_pre");
        // The extra must hold a decimal integer. Example: mem_pre "45" with usedPercent 62 starts
        // the count at 45. "80" is capped to 62, so the count ends on its first tick.
        progress = null == memPre ? 0 : Math.min(Integer.parseInt(memPre), usedPercent);

        // initAdapter only schedules the scan; it starts on the list's first pre-draw.
        initAdapter();
        progressStopped = false;
        // The count starts before the scan, so the dashboard moves while processes are being
        // found.
        animateProgress();

        // Stays disabled until refreshBoostButton runs after the scan.
        boostButton.setEnabled(false);
        setPageTitle(R.string.boost_title_activity);
        AnalyticsTracker.getInstance().sendEventWithLabel("600", "600", "1");
        EventKeys.reportEventWithApp(EventKeys.phoneboostEnterNum, SpaceApplication.getAppContext());

        accessReceiver = registerAccessReceiver(this);
        //打开广告&&提前加载广告
        if (SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_boost_ad_open", 1) != 0
                && SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_junkboost_loadad_earlier", 1) == 1) {
            NLog.e("filemanagertest_adsdk", "filemanager_junkboost_loadad_earlier : 1 into boost load ad");
            AdLoader.getInstance().loadForPage(3);
        }
        AdLoader.getInstance().requestAd(AdKey.BOOST_RESULT_AD_KEY_POSITION1, true);

        // Translucent status bar on API 19 and up, so the coloured root layout shows behind the
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= 19) {// android4.4
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags = attr.flags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // Only onAdClosed does work. When the boost interstitial closes, it shows the result
        // fragment with the same steps as the no-ad branch of showCompletePage. The listener is
        // removed in onDestroy.
        adListener = new AdListenerRegistry.AdListener2() {
            @Override
            public void onAdLoaded(AdKey key) {

            }

            @Override
            public void onAdClicked(AdKey key) {
            }

            @Override
            public void onAdError(AdKey key, String error) {
            }

            @Override
            public void onAdClosed(AdKey key) {

                // The registry calls every registered listener, so the key is checked to react
                // only to the boost interstitial.
                if (AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.equals(key)) {
                    //加速结束插屏广告关闭跳转
                    if (null != completeFragment) {
                        if (null != completeView) {
                            EventKeys.reportEventWithApp(EventKeys.phoneboostEnterResultPageNum, SpaceApplication.getAppContext());
                            interceptLayout.setIntercept(false);
                            backEnabled = false;
                            pageState = 2;
                            completeView.showCompleteFragment(getSupportFragmentManager(), completeFragment, 2);
                            AnalyticsTracker.getInstance().trackEventValue(getApplicationContext(),"Boost","result",Integer.valueOf(1));
                        }
                    }
                }
            }
        };
        AdListenerRegistry.getInstance().addCallback(adListener);
        AnalyticsTracker.getInstance().trackEventValue(this,"Boost","act",Integer.valueOf(1));
    }

    /**
     * The force-stop flow returns here with category finish and the list of stopped packages. The
     * page switches to the result at once, and the cached scan result and the list are cleaned up
     * in the background.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null) {
            String from = intent.getStringExtra("category");
            if ("finish".equals(from)) {
                forceStopping = true;
                stoppedPackages = intent.getStringArrayListExtra("stoped_pkgname_list");
                // A copy is taken because showCompleteResult reaches showCompleteStatic, which
                // clears and nulls stoppedPackages before the background task reads the list.
                final List<String> stoppedList = null == stoppedPackages ? null : new ArrayList<String>(stoppedPackages);
                BoostController.getInstance(this).finishBoost(0);

                showCompleteResult();
                // For each stopped package, the task removes it from the cached scan result and
                // kills the adapter rows with that package name. Without a package list it kills
                // every row in the adapter. It stops early if the adapter is null.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {

                        ProcessScanResult result = (ProcessScanResult) ProcessEngineManager.getInstance().getScanResult(1);
                        if (null != result) {
                            List<String> packages = stoppedList;
                            if (null != packages) {
                                for (String pkg : packages) {

                                    result.removeByPackage(pkg);
                                    if (null == adapter) {
                                        return;
                                    }
                                    List<ProcessModel> models = adapter.getProcessList();
                                    List<ProcessModel> killProcess = new ArrayList<>();
                                    if (null != models) {
                                        for (ProcessModel model : models) {
                                            if (pkg.equals(model.getPackageName())) {
                                                killProcess.add(model);
                                            }
                                        }

                                    }
                                    killProcesses(killProcess);

                                }
                                return;
                            }
                            if (null != adapter) {
                                List<ProcessModel> models = adapter.getProcessList();
                                killProcesses(models);
                            }
                        }
                    }
                });


            }
        }
    }

    /**
     * Runs when the user returns from the accessibility settings or an app detail screen. It
     * settles the super acceleration state and the pending process before onResume runs.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "onRestart mIsJumpToAcc = %b", jumpToAccType);
        }

        BoostPreferences prefs = BoostPreferences.getInstance();

        boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName());

        refreshMenuItem();


        // Only when the user was sent to the settings from this page. If the service is on now,
        // the stored state becomes 3 and the list tip is refreshed. If it is still off and quick
        // boost mode has rows to clean, the clean runs at once or after the rocket goes up.
        if (jumpToAccType != -1) {
            if (serviceEnabled) {
                prefs.setSuperAccelerateState(3);
                if (adapter != null) {
                    boolean isSuperAccValid = prefs.isQuickBoostMode() ? BoostPrefs.isSuperAccAvailable() && allowSuperAccTip : BoostPrefs.isSuperAccAvailable();
                    adapter.setSuperAccEnabled(isSuperAccValid);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (BoostPreferences.getInstance().isQuickBoostMode() && !showingComplete && null != adapter) {
                    List<ProcessModel> models = adapter.getProcessList();
                    if (models == null || models.isEmpty()) {
                    } else if (isSuperAccOpened()) {
                        cleanProcesses();
                    } else {
                        rocketView.setVisibility(View.VISIBLE);
                        rocketView.stop();
                        rocketView.setIsStatic(false);
                        rocketView.setRocketUpCallback(new RocketCallbacks.RocketUpCallback() {
                            @Override
                            public void onRocketUp() {
                                cleanProcesses();
                            }
                        });
                        rocketView.startAnimation(false, this, 0, false, 2000);
                    }
                }
            }
        }
        refreshMenuUi();

        boolean currentEnable = isSuperAccOpened();
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "onRestart mPreAcceEnableState = %b, currentState = %b", preAccEnabled, currentEnable);
        }
        // A toast reports the change since onStop. The opened toast is skipped when the result
        // page already shows a super acceleration recommend.
        if (preAccEnabled != currentEnable) {
            if (!showingComplete || !hasSuperRecommend || preAccEnabled) {
                showToast(preAccEnabled ? R.string.boost_super_acceleration_close_tip : R.string.boost_super_acceleration_open_tip);
            }
        }

        // The remembered app is removed when it is back in the normal state or no longer
        // installed. The dashboard flip is delayed 300 ms so it starts after the page has come
        // back.
        if (pendingProcess != null && (AppInfoUtils.getAppState(context, pendingProcess.getPackageName()) == AppInfoUtils.STATE_NORMAL || !AppInfoUtils.isAppInstalled(context, pendingProcess.getPackageName()))) {
            if (null != adapter) {
                long oRemove = adapter.getCheckedSize();
                adapter.removeItem(pendingProcess);
                checkedSize = adapter.getCheckedSize();
                if (checkedSize == 0) {
                    if (oRemove != 0) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPercentRotation();
                            }
                        }, 300);
                    }
                } else {
                    if (oRemove == 0) {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSizeRotation();
                            }
                        }, 300);
                    } else {
                        refreshMemoryText();
                    }
                }
            }
            // Also drops the package from the cached scan result, so later reads of that result do
            // not bring it back. Errors are only logged, and only in debug builds.
            try {
                ProcessScanResult result = (ProcessScanResult) ProcessEngineManager.getInstance().getScanResult(1);
                if (result != null) {
                    result.removeByPackage(pendingProcess.getPackageName());
                }
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }

        }
        // Cleared in every case, so each popup is checked at most once.
        pendingProcess = null;
        refreshBoostButton();

        if (completeView != null) {
            completeView.refreshState();
        }
        if (null != adapter) {
            if (null != floatSuperRecommend) {
                TextView tvSuperAccTip = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
                SpannableString superAccTip = adapter.getSuperAccTip();

                if (null != superAccTip && null != tvSuperAccTip) {
                    tvSuperAccTip.setText(superAccTip);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enables and labels the boost button. Nothing checked overrides either acceleration label
     * with the finish label. The row is shown and given its default height only after
     * scanFinished.
     */
    private void refreshBoostButton() {

        if (null != adapter) {
            checkedSize = adapter.getCheckedSize();
        }
        boostButton.setEnabled(true);
        boostButton.setOnClickListener(this);

        if (isSuperAccOpened()) {
            boostButton.setText(R.string.boostengine_super_acceleration);
        } else {
            boostButton.setText(R.string.boost_acceleration);
        }
        if (checkedSize == 0) {
            boostButton.setText(R.string.boost_btn_finish);
        }
        if (scanFinished) {
            boostButton.setVisibility(View.VISIBLE);
            boostBtnLayout.setVisibility(View.VISIBLE);
            boostBtnLayout.getLayoutParams().height = ResourceUtils.getDimensionPixelOffset(R.dimen.boost_state_scale_btn_lay_default_height);
            boostBtnLayout.requestLayout();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved here so that onRestart can tell whether the user changed the super acceleration
        // state while away.
        preAccEnabled = isSuperAccOpened();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "onActivityResult mNeedUpdateData requestCode =%d", requestCode);
        }

        // Request code 1 is the whitelist page started by openWhiteList. Result code 2 from it
        // resets the count, the dashboard text and needScan, then scans again, unless the last
        // scan found no processes.
        switch (requestCode) {
            case 1:
                if (resultCode == 2) {
                    if (!noProcess) {
                        if (DebugUtils.isDebug()) {
                            NLog.d(TAG, "onActivityResult mNeedUpdateData");
                        }
                        needScan = true;
                        progress = 0;
                        progressStopped = false;
                        usedPercent = MemoryUtils.getUsedPercent(1);
                        releaseText.setVisibility(View.GONE);
                        infoText.setText(R.string.boost_used);
                        animateProgress();

                        if (DebugUtils.isDebug()) {
                            NLog.d(TAG, "onActivityResult startScan");
                        }
                        startScan();


                    }
                }
                break;
            default:
                break;
        }
    }

    private PopupWindow menuPopupWindow;
    private List<String> stoppedPackages;

    /**
     * The menu is rebuilt on every invalidateOptionsMenu call, and the more button is inflated
     * only while hideMenuMore is false.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("clickonetest", "click");
        super.onCreateOptionsMenu(menu);
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "onCreateOptionsMenu");

        }
        menu.clear();
        if (!hideMenuMore) {
            getMenuInflater().inflate(R.menu.boost_menu_toolbar, menu);
            Log.e("clickonetest", "mHideMenuMore");
        }

        return true;
    }

    private boolean closeReceiverRegistered = false;

    // Reports leaving the page through the home key or the recent apps key.
    private final BroadcastReceiver closeDialogsReceiver = new BroadcastReceiver() {
        // Key and values of the reason extra that comes with ACTION_CLOSE_SYSTEM_DIALOGS for the
        // home key and the recent apps key.
        final String reasonExtra = "reason";
        final String homeReason = "homekey";
        final String recentReason = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonExtra);
                if (homeReason.equals(reason)) {
                    // reportLeave is never set back to true, so at most one home or recent apps
                    // exit is reported per activity instance.
                    if (reportLeave) {
                        reportLeave = false;
                        //统计
                        if (pageState == -1) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("600", "6062", "2");
                            EventKeys.reportEvent(EventKeys.phoneboostOtherExitBeforeBtnNum);
                        } else if (pageState == 1) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("600", "6062", "2");
                            EventKeys.reportEvent(EventKeys.phoneboostOtherExitAfterBtnNum);
                        } else if (pageState == 2) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("610", "6202", "2");
                            EventKeys.reportEvent(EventKeys.phoneboostOtherExitInResultpageNum);
                        }
                        // Only the home key records the leave time that checkSuperAccTimeout and
                        // onResume act on; the recent apps key does not.
                        recordLeaveTime();
                    }
                } else if (recentReason.equals(reason)) {
                    if (reportLeave) {
                        reportLeave = false;
                        //统计
                        if (pageState == -1) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("600", "6063", "2");
                            EventKeys.reportEvent(EventKeys.phoneboostOtherExitBeforeBtnNum);
                        } else if (pageState == 1) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("600", "6063", "2");
                            EventKeys.reportEvent(EventKeys.phoneboostOtherExitAfterBtnNum);
                        } else if (pageState == 2) {
                            AnalyticsTracker.getInstance().sendEventWithLabel("610", "6203", "2");
                            EventKeys.reportEvent(EventKeys.phoneboostOtherExitInResultpageNum);
                        }
                    }
                }
            }
        }

    };

    /**
     * Registration errors are swallowed and the flag is still set, so unregisterCloseReceiver will
     * try once and swallow its own error too.
     */
    private void registerCloseReceiver() {
        if (!closeReceiverRegistered) {
            try {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(closeDialogsReceiver, intentFilter);
            } catch (Exception e) {
            }
            closeReceiverRegistered = true;
        }
    }

    private void unregisterCloseReceiver() {
        if (closeReceiverRegistered) {
            try {
                unregisterReceiver(closeDialogsReceiver);
            } catch (Exception e) {
            }
            closeReceiverRegistered = false;
        }
    }

    /**
     * elapsedRealtime is used so that the five-minute check is not affected by changes to the wall
     * clock.
     */
    private void recordLeaveTime() {
        leftByHomeKey = true;
        BoostPreferences.getInstance().setHomeKeyTime(SystemClock.elapsedRealtime());
    }

    private boolean reportLeave = true;
    public boolean guideShown = false;

    /**
     * The more button toggles the menu popup. The toolbar home button sends the back analytics,
     * and it is consumed without navigating while backEnabled is false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isValid = true;
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "onOptionsItemSelected");

        }
        if (R.id.menu_action_more == item.getItemId()) {
            Log.e("filemanagertest_adsdk", "mMenuPopupWindow :" + menuPopupWindow);
            if (menuPopupWindow != null && menuPopupWindow.isShowing()) {
                Log.e("filemanagertest_adsdk", "mMenuPopupWindow :" + menuPopupWindow + " mMenuPopupWindow.dismiss()");
                menuPopupWindow.dismiss();
            } else {
                Log.e("filemanagertest_adsdk", "mMenuPopupWindow :" + menuPopupWindow + " mMenuPopupWindow.isShowing()");
                int offsetX = ResourceUtils.getDimensionPixelOffset(R.dimen.boostengine_pwl_16dp);
                int offsetY = ResourceUtils.getDimensionPixelOffset(R.dimen.boost_menu_popup_padding_top_new);
                BoostPreferences.getInstance().getSuperAccelerateState();
                refreshMenuUi();
                try {
                    if (!isFinishing()) {
                        String language = Locale.getDefault().getLanguage();
                        // For the Arabic and Persian locales the popup is anchored at the top left
                        // instead of the top right.
                        if ("ar".equals(language) || "fa".equals(language)) {
                            menuPopupWindow.showAtLocation(getAnchorView(), Gravity.TOP | Gravity.LEFT, offsetX, offsetY);
                        } else {
                            menuPopupWindow.showAtLocation(getAnchorView(), Gravity.TOP | Gravity.RIGHT, offsetX, offsetY);
                        }
                    }
                    // The shortcut row is synced every time the menu opens, because the shortcut
                    // may have been added somewhere else.
                    if (ShortcutManager.isShortcutAdded(ShortcutManager.shortcutKey)) {
                        updateMenuIcon(true);
                        shortcutLayout.setEnabled(false);
                    } else {
                        updateMenuIcon(false);
                        shortcutLayout.setEnabled(true);
                    }
                } catch (Exception e) {
                    if (DebugUtils.isDebug()) {
                        NLog.printStackTrace(e);
                    }
                }
            }
        } else {
            if (item.getItemId() == android.R.id.home) {

                if (pageState == -1) {
                    //统计
                    if (!backReported) {
                        backReported = true;
                        AnalyticsTracker.getInstance().sendEventWithLabel("600", "6061", "2");
                    }
                    EventKeys.reportEvent(EventKeys.phoneboostBackBeforeBtnNum);
                } else if (pageState == 1) {
                    //统计
                    if (!backReported) {
                        backReported = true;
                        AnalyticsTracker.getInstance().sendEventWithLabel("600", "6061", "2");
                    }
                    EventKeys.reportEvent(EventKeys.phoneboostBackAfterBtnNum);
                } else if (pageState == 2) {
                    //统计
                    if (!backReported) {
                        backReported = true;
                        AnalyticsTracker.getInstance().sendEventWithLabel("610", "6201", "2");

                    }
                    EventKeys.reportEvent(EventKeys.phoneboostBackInResultpageNum);
                }
                if (!backEnabled) {
                    return isValid;
                }

            }
            isValid = super.onOptionsItemSelected(item);
        }
        return isValid;
    }


    /**
     * Refreshes labels and the guide overlay, finishes any pending resize, and decides whether to
     * rescan, continue a boost after accessibility, or restart the page after a long absence.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (null != boostButton) {
            if (isSuperAccOpened()) {
                boostButton.setText(R.string.boostengine_super_acceleration);
            } else {
                boostButton.setText(R.string.boost_acceleration);
            }
        }


        guideShown = BoostPreferences.getInstance().isSuperAccGuideShown();
        if (guideShown){
            if (null != dimLayout ){
                dimLayout.setVisibility(View.GONE);
            }
        }
        BoostStatsTracker.getInstance().flush();

        if (!firstItemResized && resizePending) {
            resizeFirstItem();
        }
        // After recreation forceStopping is only cleared. On a normal return with forceStopping
        // still set, the force-stop flow has ended, so the list is scanned again.
        if (restored) {
            restored = false;
            forceStopping = false;
        } else if (forceStopping) {
            forceStopping = false;
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "onResume startScan");

            }
            needScan = true;
            startScan();
        }


        // After leaving by the home key, the menu comes back, the rocket is hidden, the boost
        // controller is told to finish, and the button row is shown again.
        if (leftByHomeKey) {
            showMenu();
            rocketView.setVisibility(View.GONE);
            BoostController.getInstance(this).finishBoost(0);
            boostBtnLayout.setVisibility(View.VISIBLE);
        }
        refreshMenuUi();

        BaseUtilsManager.getInstance().dismissTipWindow();
        // Reset only after onRestart has used it. AccessSuccessReceiver acts only while it is not
        // -1.
        jumpToAccType = -1;
        // Set when accessibility was just granted: the boost continues unless the result page is
        // already showing. leftByHomeKey is cleared only in the other branch.
        if (accessOpened) {
            if (!showingComplete) {
                refreshBoostAfterAccess();
            }
            accessOpened = false;
        } else {
            checkSuperAccTimeout();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            leftByHomeKey = false;
        }

    }

    // Reopens the page when it was left through the home key more than five minutes ago.
    private void checkSuperAccTimeout() {
        if (leftByHomeKey) {
            long currentTime = SystemClock.elapsedRealtime();
            long timestamp = BoostPreferences.getInstance().getHomeKeyTime();
            // -1 means no leave time is stored. Example: left at elapsed 1,000,000 ms and back at
            // 1,400,000 ms gives 400,000, which is more than 300,000, so the page is finished and
            // opened fresh.
            if (timestamp != -1) {
                if (currentTime - timestamp > 300000) {
                    // Cleared first, so the new instance does not see the old time and restart
                    // itself again.
                    BoostPreferences.getInstance().resetHomeKeyTime();
                    finish();
                    Intent intent = new Intent(context, BoostActivity.class);
                    ActivityLauncher.startActivity(context, intent);
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private BroadcastReceiver accessReceiver;

    /**
     * Listens for the app's own accessibility success broadcast. It acts only while jumpToAccType
     * shows that this page sent the user to the settings.
     */
    class AccessSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                String action = intent.getAction();
                if ("intent_open_access_success".equals(action) && jumpToAccType != -1) {
                    // CLEAR_TOP with SINGLE_TOP brings this activity back to the front and removes
                    // any activities above it, instead of stacking a new copy. accessOpened then
                    // makes the following onResume continue the boost.
                    launchBoostActivity(context);
                    accessOpened = true;
                }

            }
        }
    }

    @Override
    protected void onPageExit() {
        super.onPageExit();

        // Codes come from currentPageStateCode: 1 is loading, 2 is the process list and 3 is the
        // result page.
        int state = currentPageStateCode();
        if (1 == state) {
            long stayTime = System.currentTimeMillis() - scanBeginTime;
        } else if (2 == state) {
            currentPageState();
            long stayTime = System.currentTimeMillis() - scanResultTime;
        }
    }

    /**
     * Sets the report entry's previous-entry code from the visible page stage before leaving by
     * back. The loading stage also sends a scan report.
     */
    private void resetGuideState() {
        int state = currentPageStateCode();
        if (3 == state) {
            reportEntry.preEntry = "3003";
        } else if (2 == state) {
            String entry = currentPageState();
            reportEntry.preEntry = entry;
        } else if (1 == state) {
            reportScanStub("4");
            reportEntry.preEntry = "3001";
        }
    }

    /**
     * Returns null when no context is given. The receiver is unregistered in onDestroy through
     * ReceiverUtils.
     */
    private BroadcastReceiver registerAccessReceiver(Context context) {
        BroadcastReceiver receiver = null;
        if (context != null) {
            receiver = new AccessSuccessReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("intent_open_access_success");
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    private void launchBoostActivity(Context context) {
        Intent intent = new Intent(context, BoostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Hides the more button while the list is being scanned or cleaned, by dismissing the popup,
     * setting hideMenuMore and rebuilding the menu.
     */
    private void hideMenuForScan() {
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
        hideMenuMore = true;
        invalidateOptionsMenu();
        moreRedPoint.setVisibility(View.GONE);
    }

    /**
     * Brings the more button back after the scan, or three seconds after the result page appears.
     */
    private void showMenu() {
        hideMenuMore = false;
        invalidateOptionsMenu();
        refreshMenuItem();
    }

    /**
     * Fills the floating card's tip text and binds its enable button. The text line is hidden when
     * the adapter has no tip.
     */
    public void bindGuideButton() {
        Button btnEnableNow = (Button) floatSuperRecommend.findViewById(R.id.btn_enable_now);
        if (null != adapter) {
            TextView tvSuperAccTip = (TextView) floatSuperRecommend.findViewById(R.id.tv_super_acc_tip);
            SpannableString superAccTip = adapter.getSuperAccTip();

            if (null != superAccTip) {
                tvSuperAccTip.setText(superAccTip);
                tvSuperAccTip.setVisibility(View.VISIBLE);
            } else {
                tvSuperAccTip.setVisibility(View.GONE);
            }
        }
        btnEnableNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsTracker.getInstance().sendEventWithLabel("600", "604", "2");
                EventKeys.reportEventWithApp(EventKeys.phoneboostSuperboostNum, SpaceApplication.getAppContext());
                boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(context, context.getPackageName(), MonitorAccessibilityService.class.getName());
                // If the service is off, the state becomes 2, the guide opens and jumpToAccType is
                // set to 1 so the return is handled. If it is already on, the state becomes 3 and
                // the list tip is switched on at once.
                if (!serviceEnabled) {
                    BoostPreferences.getInstance().setSuperAccelerateState(2);
                    showAccessibilityTip();
                    jumpToAccType = 1;
                    refreshMenuUi();
                    if (dimLayout != null && dimLayout.getVisibility() == View.VISIBLE) {
                        dimLayout.setVisibility(View.GONE);
                    }
                } else {
                    BoostPreferences.getInstance().setSuperAccelerateState(3);
                    ToastUtils.showToast(R.string.boost_super_acceleration_open_tip);
                    refreshMenuUi();
                    if (adapter != null) {
                        boolean isValid = BoostPrefs.isSuperAccAvailable();
                        adapter.setSuperAccEnabled(isValid);
                        adapter.notifyDataSetChanged();
                    }

                    if (floatSuperRecommend != null) {
                        floatSuperRecommend.setVisibility(View.INVISIBLE);
                    }
                }
                //点击开通答题指导按钮后菜单消失小红点
                moreRedPoint.setVisibility(View.GONE);
                if (context instanceof BoostActivity) {
                    ((BoostActivity) context).getPageEntry();
                }

            }
        });
    }

    private void refreshMenuItem() {
        if (BoostPreferences.getInstance().getSuperAccelerateState() == 0) {
            moreRedPoint.setVisibility(View.GONE);
        } else {
            moreRedPoint.setVisibility(View.GONE);
        }
    }

    public void hideRedPoint() {
        moreRedPoint.setVisibility(View.GONE);
    }


    /**
     * Marks the guide as shown before opening it, so the dimmed overlay is not offered again.
     */
    public void showAccessibilityTip() {
        BoostPreferences.getInstance().setSuperAccGuideShown(true);
        guideShown = true;
        String content = ResourceUtils.getString(R.string.base_super_accelearte_recommand_tips);
        AccessibilityUtils.showGuide(this, R.drawable.base_super_acce_icon, content, false);
    }

    /**
     * Handler whose message what codes 0 to 5 call the matching activity method. The activity is
     * held weakly, and each case does nothing once it has been collected.
     */
    static class UiHandler extends Handler {
        public WeakReference<BoostActivity> activityRef;

        public UiHandler(BoostActivity activity) {
            activityRef = new WeakReference<BoostActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (null != activityRef) {
                BoostActivity activity = activityRef.get();
                switch (what) {
                    case 0:
                        if (null != activity) {
                            activity.startRocketLaunch();
                        }
                        break;
                    case 1:
                        if (null != activity) {
                            activity.showCompleteResult();
                        }
                        break;
                    case 2:
                        if (null != activity) {
                            activity.showSizeRotation();
                        }
                        break;
                    case 3:
                        if (null != activity) {
                            activity.onCleanAnimationEnd();
                        }
                        break;
                    case 4:
                        if (null != activity) {
                            // The message object must be the list produced by extractProcessList.
                            List<ProcessModel> models = (List<ProcessModel>) msg.obj;
                            activity.onScanFinished(models);
                        }
                        break;
                    case 5:
                        if (null != activity) {
                            activity.animateProgress();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private boolean leftByHomeKey = false;

    /**
     * Flips the dashboard from the percent face to the size face. It is a 300 ms Rotate3dAnimation
     * from 360 to 180 degrees around the dashboard centre, and it stays at its end state.
     * onRotateProgress swaps the text halfway through.
     */
    private void showSizeRotation() {
        if (destroyed) {
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "applyRotation isDestroyed = true, return");
            }

        } else {
            showSizeOnRotate = true;
            centerX = dashLayout.getWidth() / 2.0f;
            centerY = dashLayout.getHeight() / 2.0f;
            rotateAnimation = new Rotate3dAnimation(360, 180, centerX, centerY);
            rotateAnimation.setDuration(300);
            rotatePending = true;
            rotateAnimation.setRotateListener(this);
            rotateAnimation.setInterpolator(new DecelerateInterpolator());
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The list is resized and allowed to scroll only once the first flip starts,
                    // so it cannot be scrolled during the scan.
                    resizeFirstItem();
                    gridLayoutManager.setScrollEnabled(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    releaseText.setVisibility(View.VISIBLE);
                    // The super acceleration guide appears only when super acceleration is
                    // available, the guide was never shown, and quick boost mode is off. In every
                    // other case the dim layer is hidden.
                    if (BoostPrefs.isSuperAccAvailable()) {

                        guideShown = BoostPreferences.getInstance().isSuperAccGuideShown();
                        boolean quickBoost = BoostPreferences.getInstance().isQuickBoostMode();

                        if (!guideShown && !quickBoost) {
                            showSuperAccGuide();
                        } else {
                            dimLayout.setVisibility(View.GONE);
                        }

                    } else {
                        dimLayout.setVisibility(View.GONE);
                    }

                    // Touch blocking ends and the button row returns with its default height,
                    // because the size face is now final.
                    interceptLayout.setIntercept(false);
                    boostBtnLayout.setVisibility(View.VISIBLE);
                    boostBtnLayout.getLayoutParams().height = ResourceUtils.getDimensionPixelOffset(R.dimen.boost_state_scale_btn_lay_default_height);
                    boostBtnLayout.requestLayout();
                    refreshBoostButton();

                    // The size is captured after the flip, which is the value the result report
                    // receives.
                    releasableSize = SizeFormatter.formatSizeToMb(checkedSize);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            dashLayout.startAnimation(rotateAnimation);
        }
    }

    /**
     * Reverse flip to the percent face, used when the selection drops to zero. The release label
     * is hidden at the end, and unlike showSizeRotation it does not refresh the button.
     */
    private void showPercentRotation() {
        if (destroyed) {
            NLog.d(TAG, "applyRotation isDestroyed = true, return");

        } else {
            showSizeOnRotate = false;
            centerX = dashLayout.getWidth() / 2.0f;
            centerY = dashLayout.getHeight() / 2.0f;
            rotateAnimation = new Rotate3dAnimation(360, 180, centerX, centerY);
            rotateAnimation.setDuration(300);
            rotatePending = true;
            rotateAnimation.setRotateListener(this);
            rotateAnimation.setInterpolator(new DecelerateInterpolator());
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    resizeFirstItem();
                    gridLayoutManager.setScrollEnabled(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    releaseText.setVisibility(View.GONE);
                    if (BoostPrefs.isSuperAccAvailable()) {

                        guideShown = BoostPreferences.getInstance().isSuperAccGuideShown();
                        boolean quickBoost = BoostPreferences.getInstance().isQuickBoostMode();

                        if (!guideShown && !quickBoost) {
                            showSuperAccGuide();
                        } else {
                            dimLayout.setVisibility(View.GONE);
                        }

                    } else {
                        dimLayout.setVisibility(View.GONE);
                    }

                    interceptLayout.setIntercept(false);
                    boostBtnLayout.setVisibility(View.VISIBLE);
                    boostBtnLayout.getLayoutParams().height = ResourceUtils.getDimensionPixelOffset(R.dimen.boost_state_scale_btn_lay_default_height);
                    boostBtnLayout.requestLayout();
                    releasableSize = SizeFormatter.formatSizeToMb(checkedSize);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            dashLayout.startAnimation(rotateAnimation);
        }
    }

    /**
     * Places the guide card 5 dp below the top content, in root layout coordinates. Example: top
     * content bottom at 600 px and root top at 72 px give a top margin of 528 px plus 5 dp. If
     * anything fails, the dim layer is hidden.
     */
    private void showSuperAccGuide() {
        try {
            View layoutGuide = dimLayout.findViewById(R.id.layout_recommand);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            Rect ttRect = new Rect();
            topContent.getGlobalVisibleRect(ttRect);


            Rect resultRect = new Rect();
            rootLayout.getGlobalVisibleRect(resultRect);

            params.topMargin = ttRect.bottom - resultRect.top + DeviceManager.dip2px(BaseApplication.getAppContext(), 5);
            params.leftMargin = DeviceManager.dip2px(BaseApplication.getAppContext(), 5);
            params.rightMargin = DeviceManager.dip2px(BaseApplication.getAppContext(), 5);
            layoutGuide.setLayoutParams(params);
            animateGuideIn(layoutGuide);
        } catch (Exception e) {
            dimLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the dim layer. Any touch on it marks the guide as shown, hides it and consumes the
     * touch. The card is revealed after 250 ms.
     */
    private void animateGuideIn(final View guideView) {
        dimLayout.setVisibility(View.VISIBLE);
        dimLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!guideShown) {
                    BoostPreferences.getInstance().setSuperAccGuideShown(true);
                    guideShown = true;
                }
                if (dimLayout.getVisibility() == View.VISIBLE) {
                    dimLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                revealGuideView(guideView);
            }
        }, 250);
    }

    /**
     * On API 21 and up, a 500 ms circular reveal grows from the card centre to a radius equal to
     * the card's diagonal, so it covers the card corners. The text animation follows when it ends.
     * Older versions show the card and the text at once.
     */
    private void revealGuideView(final View mView) {
        if (Build.VERSION.SDK_INT >= 21) {
            Animator anim = ViewAnimationUtils.createCircularReveal(mView, (mView.getLeft() + mView.getRight()) / 2, (mView.getTop() + mView.getBottom()) / 2, 0, (float) Math.hypot(mView.getWidth(), mView.getHeight()));
            mView.setVisibility(View.VISIBLE);
            anim.setDuration(500);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.start();
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateGuideText();
                }
            });
        } else {
            mView.setVisibility(View.VISIBLE);
            animateGuideText();
        }
        // Uses the same tip text as the floating card, or hides the line when there is no adapter
        // or no tip.
        TextView tvSuperAccTip2 = (TextView) dimLayout.findViewById(R.id.tv_super_acc_tip2);
        if (adapter != null) {
            SpannableString superAccTip = adapter.getSuperAccTip();
            if (superAccTip != null) {
                tvSuperAccTip2.setText(superAccTip);
            } else {
                tvSuperAccTip2.setVisibility(View.GONE);
            }
        } else {
            tvSuperAccTip2.setVisibility(View.GONE);
        }
    }

    /**
     * Fades in the description and the close icon over 250 ms. Then it fades the guide image in
     * and slides it down toward the enable button over 500 ms.
     */
    private void animateGuideText() {
        ImageView ivDelete = (ImageView) dimLayout.findViewById(R.id.iv_delete);
        ivDelete.setVisibility(View.VISIBLE);
        TextView tvDesc = (TextView) dimLayout.findViewById(R.id.tv_desc);
        tvDesc.setText(ResourceUtils.getString(R.string.boost_super_accelearte_guide));
        ObjectAnimator animator = ObjectAnimator.ofFloat(tvDesc, "alpha", 0.0f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(ivDelete, "alpha", 0.0f, 1.0f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(250);
        set.play(animator).with(alpha);
        set.start();
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Button btnEnableNow2 = (Button) dimLayout.findViewById(R.id.btn_enable_now2);
                Rect topRect = new Rect();
                btnEnableNow2.getGlobalVisibleRect(topRect);
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "topRect top = %d, bottom = %d", topRect.top, topRect.bottom);
                }

                Rect cvRect = new Rect();
                CardView cvSuperRoot = (CardView) dimLayout.findViewById(R.id.cv_super_root);
                cvSuperRoot.getGlobalVisibleRect(cvRect);

                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "card view  top = %d, bottom = %d", cvRect.top, cvRect.bottom);
                }

                ImageView ivSuperAccGuide = (ImageView) dimLayout.findViewById(R.id.iv_super_acc_guide);
                ivSuperAccGuide.setVisibility(View.VISIBLE);

                Rect ivRect = new Rect();
                ivSuperAccGuide.getGlobalVisibleRect(ivRect);
                AnimatorSet set2 = new AnimatorSet();
                // The end translation is the button's bottom minus the image top minus half the
                // button height. Example: button bottom 900, image top 500 and height 100 give 900
                // - 500 - 50 = 350.
                ObjectAnimator tran = ObjectAnimator.ofFloat(ivSuperAccGuide, "translationY", ivRect.top, topRect.bottom - ivRect.top - btnEnableNow2.getMeasuredHeight() / 2);
                tran.setInterpolator(new DecelerateInterpolator());
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(ivSuperAccGuide, "alpha", 0.0f, 1.0f);
                set2.play(fadeIn).with(tran);
                set2.setDuration(500);
                set2.start();
            }
        });
    }

    // Counts the shown percentage up towards the used memory percentage while scanning.
    private void animateProgress() {
        if (!destroyed && !noProcess) {
            // Each tick adds 0, 1, 2 or 3. Ticks are 75 ms apart, so counting from 0 to 60 at
            // about 1.5 per tick takes roughly 40 ticks, or 3 seconds.
            progress += (int) (random.nextDouble() * 4);
            if (progress < usedPercent && !progressStopped) {
                updateProgress(progress);
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animateProgress();
                    }
                }, 75);
            } else {
                // Once the count reaches the target, or the scan stops it, the exact used percent
                // is shown and no further tick is scheduled.
                updateProgress(usedPercent);
            }
        }
    }

    private ValueAnimator colorAnimator;

    /**
     * Shows a percentage on the dashboard and fades the background and status bar over 1 s toward
     * the colour that MemoryColorUtil gives for that value.
     */
    public void updateProgress(int value) {
        numberText.setText(String.valueOf(value));
        unitText.setText("%");
        int bgColor = ResourceUtils.getColor(R.color.boostengine_main_top_color);
        if (showingComplete) {
            rootLayout.setBackgroundColor(bgColor);
            setStatusBarColor(bgColor);
        } else {
            final int targetColor = MemoryColorUtil.getMemoryColor(value, false, "4");
            if (colorAnimator != null) {
                // Only one colour fade runs at a time. A new value cancels the old fade and starts
                // from the colour currently on screen.
                colorAnimator.cancel();
            }
            // The root background must be a ColorDrawable for this cast. updateTopBackground and
            // the colour setters keep it one.
            colorAnimator = ValueAnimator.ofInt(((ColorDrawable) rootLayout.getBackground()).getColor(), targetColor);
            colorAnimator.setDuration(1000);
            colorAnimator.setEvaluator(new ArgbEvaluator());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Checked on every frame, so a fade that is still running does not paint over
                    // the result page colour.
                    if (!showingComplete) {
                        rootLayout.setBackgroundColor((Integer) animation.getAnimatedValue());
                        setStatusBarColor((Integer) animation.getAnimatedValue());
                    }
                }
            });
            colorAnimator.start();
        }
    }

    private void startScan() {
        // Runs only while needScan is true and the adapter exists. The flag is cleared below and
        // set again by onActivityResult and by onResume after a force stop.
        if (needScan && null != adapter) {
            reportScanStub("1");
            scanBeginTime = System.currentTimeMillis();
            // The old rows are cleared and the loading frame is shown before the scan starts.
            adapter.setProcessList((List<ProcessModel>) null);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
            loadingFrame.setVisibility(View.VISIBLE);

            needScan = false;
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "start--ord--start--scan");
            }
            // A new scanner is used for each scan. Its callback stamps the result time and passes
            // the result to scanHandler, delayed by outEnterDelay: 0 normally, or by default 4000
            // ms on an outside entry. onDestroy removes the callback.
            scanner = new ProcessScanner(BaseApplication.getAppContext(), ScanConfig.getDefault());
            scanner.scan(new ProcessScanner.ScanCallback() {
                @Override
                public void onScanFinished(int type, Object result) {
                    scanResultTime = System.currentTimeMillis();
                    Message message = scanHandler.obtainMessage(1024, result);

                    scanHandler.sendMessageDelayed(message, outEnterDelay > 0 ? outEnterDelay : 0L);
                }
            });
        }
    }


    /**
     * Turns a raw scan result into the list rows, sorted with ProcessSizeComparator. It returns
     * null for anything that is not a ProcessScanResult or has no process list, and an empty list
     * when nothing passes the filter.
     */
    public static List<ProcessModel> extractProcessList(Object params) {
        if (params instanceof ProcessScanResult) {
            List<ProcessModel> procModels = ((ProcessScanResult) params).getProcesses();
            if (procModels != null) {
                List<ProcessModel> filteredModels = new ArrayList<ProcessModel>();
                for (ProcessModel model : procModels) {
                    // Only non-system processes above the 10.24 size threshold are considered.
                    // Protected ones are always kept. Others are kept only if their cached state
                    // is not protected and is boostable.
                    if (!model.systemApp && model.getMemorySize() > 10.24) {
                        int processState = ProcessCache.getInstance().getState(1, model.getPackageName());
                        if (model.isProtected()) {
                            filteredModels.add(model);
                        } else if (!ProcessPolicy.isProtectedState(processState)
                                && ProcessPolicy.isBoostable(processState)) {
                            filteredModels.add(model);
                        }
                    }
                }
                Collections.sort(filteredModels, new ProcessSizeComparator());
                return filteredModels;
            }
        }
        return null;
    }


    /**
     * Takes the filtered rows on the main thread. With rows, it fills the list and schedules the
     * dashboard flip. Without rows, it goes straight to the result page. It returns early if the
     * activity is already destroyed.
     */
    public void onScanFinished(List<ProcessModel> models) {
        if (destroyed) {
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "scanProcessFinish2UI isDestroyed = true, return");
            }
        } else {
            if (null != models && models.size() > 0) {
                hasProcesses = true;
                EventKeys.reportEvent(EventKeys.phoneboostStartScanNum);
                AnalyticsTracker.getInstance().sendEventWithLabel("600", "6071", "1");
                try {
                    // The page ad loads here only when the earlier-loading switch is 0, the
                    // reverse of the check in onCreate. The boost interstitial is requested when
                    // its own switch is 1.
                    if (SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_boost_ad_open", 1) != 0
                            && SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_junkboost_loadad_earlier", 1) == 0) {
                        NLog.e("filemanagertest_adsdk", "filemanager_junkboost_loadad_earlier : 0 into boost not load ad");
                        AdLoader.getInstance().loadForPage(3);
                    }

                    if (SharedPrefsUtils.getJunkInt(this, "files_lite_boost_interstitial_open", 1) == 1) {
                        NLog.e("filemanagertest_adsdk","load boost Interstital,models.size() :"+models.size()+"LOAD AD");
                        EventKeys.reportEvent(EventKeys.phoneboostLoadInterstitialAdNum);
                        AdLoader.getInstance().requestInsertAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsTracker.getInstance().sendEventWithLabel("600", "6072", "1");
            } else {
                EventKeys.reportEvent(EventKeys.phoneboostStartNoscanNum);
            }

            showMenu();
            long time = Calendar.getInstance().getTimeInMillis();

            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "scanProcessFinish2UI distance time = %d", time - lastScanTime);
            }
            String overload = SizeFormatter.formatSizeToMb(totalSize);
            if (models != null && !models.isEmpty()) {
                if (adapter != null) {
                    adapter.setProcessList(models);
                    adapter.notifyDataSetChanged();
                    if (models.size() != 0) {
                        BoostPreferences.getInstance().setBoostProcessCount(models.size());
                    }
                    if (!BoostPreferences.getInstance().isQuickBoostMode() && adapter.getCheckedSize() == 0) {
                    }
                    reportScanStub("2", releasableSize, overload);
                }
                recyclerView.scrollToPosition(0);
                recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                // Ends the percentage count on its next tick.
                progressStopped = true;


                // The number is given a minimum width so the dashboard does not jump while the
                // flip changes its text.
                final int minWidth = (int) numberText.getPaint().getTextSize();
                numberText.setMinWidth(minWidth);
                final int delayTime = 150;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onCleanAnimationEnd();
                    }
                }, delayTime);
            } else {
                // Nothing to boost: the process count is stored as 0 and the result page uses the
                // refresh variant.
                noProcess = true;
                BoostPreferences.getInstance().setBoostProcessCount(0);
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "showComplete 3 scanProcessFinish2UI");
                }
                showCompletePage(noProcess, 200);
                reportScanStub("2", "0", overload);
            }

            interceptLayout.setIntercept(false);

            // Quick boost mode cleans without the button. If items are checked, the button row is
            // hidden and the rocket takes over. If super acceleration is off, the rocket offers an
            // action to start super boost and cleans once the rocket goes up. If it is on, the
            // clean starts at once.
            if (BoostPreferences.getInstance().isQuickBoostMode()) {
                if (checkedSize != 0) {
                    boostBtnLayout.setVisibility(View.GONE);
                    boolean isIdle = true;
                    if (!isSuperAccOpened()) {
                        rocketView.showAction(ResourceUtils.getString(R.string.boostengine_start_super_boost), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(BoostActivity.this, getPackageName(), MonitorAccessibilityService.class.getName());
                                rocketView.stop();
                                enableSuperAcc();
                                rocketView.hideRocket();
                                // The clean starts at once only if the service was already on
                                // before enableSuperAcc ran. Otherwise the accessibility guide
                                // opens and onRestart continues.
                                if (serviceEnabled) {
                                    rocketView.setVisibility(View.GONE);
                                    cleanProcesses();
                                }
                            }
                        });
                    } else {
                        isIdle = false;
                    }
                    rocketView.setVisibility(View.VISIBLE);
                    final int color = ResourceUtils.getColor(R.color.boostengine_rocket_bg_90);
                    rocketView.setBackgroundColor(color);
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            final int color = ResourceUtils.getColor(R.color.boostengine_rocket_bg_90);
                            rootLayout.setBackgroundColor(color);
                            setStatusBarColor(color);

                        }
                    });

                    if (isSuperAccOpened()) {
                        cleanProcesses();
                    } else {
                        rocketView.setVisibility(View.VISIBLE);
                        rocketView.setIsStatic(isIdle);
                        rocketView.setRocketUpCallback(new RocketCallbacks.RocketUpCallback() {
                            @Override
                            public void onRocketUp() {
                                if (!isFinishing()) {
                                    // Activity.isDestroyed exists only from API 17, so older
                                    // versions use the destroyed flag.
                                    if (Build.VERSION.SDK_INT < 17 && !destroyed || Build.VERSION.SDK_INT >= 17 && !isDestroyed()) {
                                        cleanProcesses();
                                    }
                                }
                            }
                        });

                        hideMenuForScan();
                        rocketView.startAnimation(false, this, 0, false, 2000);
                    }

                } else {
                    // Nothing checked in quick mode: the super acceleration tip is allowed and the
                    // adapter is updated.
                    allowSuperAccTip = true;

                    boolean isSuperAccValid;
                    if (!BoostPreferences.getInstance().isQuickBoostMode()) {
                        isSuperAccValid = BoostPrefs.isSuperAccAvailable();
                    } else {
                        isSuperAccValid = BoostPrefs.isSuperAccAvailable() && allowSuperAccTip;
                    }
                    adapter.setSuperAccEnabled(isSuperAccValid);
                }
            }
        }
    }

    /**
     * Quick boost version of the boost button. It records the cooldown, then force-stops through
     * BoostController when super acceleration is on, or kills through BoostExecutor under a
     * rocket. The root colour resets after 300 ms.
     */
    private void cleanProcesses() {
        List<ProcessModel> processModels = adapter.getProcessList();
        if (null != processModels && !processModels.isEmpty()) {
            if (null != adapter.getSelectedList()) {
                // The stored count becomes selected minus total only when everything is selected.
                // Example: 5 of 5 gives 0, and 3 of 5 leaves the count unchanged.
                if (adapter.getSelectedList().size() >= processModels.size()) {
                    BoostPreferences.getInstance().setBoostProcessCount(adapter.getSelectedList().size() - processModels.size());
                }
            }
            topContent.animate().translationY(0).setDuration(100).start();
            /**
             * 标记一键加速时间
             */
            List<ProcessModel> selectedList = adapter.getSelectedList();
            BoostCooldownChecker.record(1, null);
            BoostCooldownChecker.beginCooldown(1);
            BoostPrefs.setLastBoostTime(System.currentTimeMillis());
            if (null != selectedList && selectedList.size() == processModels.size()) {
                // The cooldown result is true only when every listed process was selected.
                BoostCooldownChecker.setCooldownResult(1, true);
            } else {
                BoostCooldownChecker.setCooldownResult(1, false);
            }
            if (isSuperAccOpened()) {
                forceStopping = true;
                superBoosting = true;
                boostStartTime = System.currentTimeMillis();
                ArrayList<String> pkglist = new ArrayList<>();
                // The app's own package is left out of the list to force-stop.
                for (ProcessModel model : selectedList) {
                    if (!getPackageName().equals(model.getPackageName())) {
                        pkglist.add(model.getPackageName());
                    }
                }
                hideMenuForScan();
                BoostController.getInstance(this).startBoost(pkglist.size(), BoostActivity.class, R.layout.boost_lay_rocket_float_view, 0);

                AccessibilityUtils.reportAction("force_stop", pkglist);
            } else {
                forceStopping = false;
                hideMenuForScan();
                boostStartTime = System.currentTimeMillis();
                killProcesses(selectedList);
                // The list is reset with the item animator off, so the reset does not animate. The
                // animator is then restored for the rocket delay, which follows the same rule as
                // startRocketLaunch.
                recyclerView.setItemAnimator(null);
                adapter.setProcessList(processModels);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(0);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                recyclerView.setItemAnimator(itemAnimator);
                final long startDelay = position * 100 + itemAnimator.getDuration();
                rocketView.setVisibility(View.VISIBLE);
                forceStopping = false;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            rocketView.startCleanAnimation();
                        }
                    }
                }, startDelay);
            }

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int color = ResourceUtils.getColor(R.color.boostengine_main_top_color);
                    rootLayout.setBackgroundColor(color);
                    setStatusBarColor(color);

                }
            }, 300);
        }

    }

    /**
     * Runs 150 ms after scan results arrive. It hides the loading frame and shrinks the number.
     * With a selection, the flip to the size face comes after 1 s. Without one, the list and
     * button are enabled directly and the percent face stays.
     */
    private void onCleanAnimationEnd() {
        if (destroyed) {
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "dashChange isDestroyed = true, return");
            }

        } else {
            numberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelOffset(R.dimen.boost_clean_value_size_complete));

            loadingFrame.setVisibility(View.GONE);
            checkedSize = adapter.getCheckedSize();
            if (checkedSize != 0) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSizeRotation();
                    }
                }, 1000);
            } else {
                resizeFirstItem();
                gridLayoutManager.setScrollEnabled(true);

                interceptLayout.setIntercept(false);
                refreshBoostButton();
            }
        }
    }

    /**
     * Builds a BoostRequest of type 1 with a single bundle under key 1 that holds a copy of the
     * given rows, and executes it. A null list still runs with an empty bundle. The process count
     * is stored only when there are rows.
     */
    private void killProcesses(List<ProcessModel> models) {
        if (null != models && models.size() != 0) {
            BoostPreferences.getInstance().setBoostProcessCount(models.size());
        }
        BoostRequest request = new BoostRequest();
        request.type = 1;
        BoostProcessBundle bundle = new BoostProcessBundle();
        bundle.processes = new ArrayList<ProcessModel>();
        if (null != models) {
            bundle.processes.addAll(models);
        }
        request.processBundles.put(1, bundle);
        BoostExecutor executor = new BoostExecutor(this, request);
        executor.execute(new BoostExecutor.BoostResultCallback());
    }

    /**
     * Handles the boost button and the two menu rows. The boost analytics are sent on every click,
     * including clicks that the one-second guard then drops.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost_btn:
                if (checkedSize == 0) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("600", "603", "2");
                } else {
                    if (isSuperAccOpened()) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("600", "602", "2");
                    } else {
                        AnalyticsTracker.getInstance().sendEventWithLabel("600", "601", "2");
                    }
                    AnalyticsTracker.getInstance().sendEventWithLabel("600", "6081", "1");
                }

                // Ignore clicks that come within a second of the last one.
                if (System.currentTimeMillis() - lastBoostClickTime >= 1000) {
                    // pageState becomes 1 here, which switches the back and home analytics to the
                    // after-button labels.
                    pageState = 1;
                    EventKeys.reportEventWithApp(EventKeys.phoneboostClickBoostBtnNum, SpaceApplication.getAppContext());
                    boostClicked = true;
                    lastBoostClickTime = System.currentTimeMillis();
                    onBoostButtonClick();

                }
                break;
            case R.id.white_list_text_one:
                AnalyticsTracker.getInstance().sendEventWithLabel("600", "6051", "2");
                openWhiteList();
                break;
            case R.id.boost_list_text_three_lay:
                AnalyticsTracker.getInstance().sendEventWithLabel("600", "6054", "2");
                onWhiteListAdded();
                break;
        }
    }

    /**
     * Adds the home screen shortcut and marks it as added. The row shows the added icon and is
     * disabled so it cannot be used twice.
     */
    private void onWhiteListAdded() {
        ShortcutManager.getInstance().addShortcut();
        updateMenuIcon(true);
        shortcutLayout.setEnabled(false);
        ShortcutManager.markShortcutAdded();
    }

    private void updateMenuIcon(boolean added) {
        if (added) {
            shortcutAddedIcon.setImageResource(R.drawable.boost_onetab_right);
        } else {
            shortcutAddedIcon.setImageResource(R.drawable.boost_onetab_add);
        }
    }

    /**
     * Called by the complete view when its page is shown. Back works normally again and pageState
     * becomes 3.
     */
    @Override
    public void onCompletePageShown(boolean enterClean) {
        backEnabled = true;
        if (enterClean) {
            AnalyticsTracker.getInstance().sendEvent("7", null,
                    null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(),
                    "1");
        }
        AnalyticsTracker.getInstance().sendEventWithLabel("610", "6212", "1");
        pageState = 3;
    }

    @Override
    public void onRotateProgress(float animationProgress) {
        // Swap the dashboard text once the rotation passes its half.
        if (rotatePending && animationProgress > 0.5f) {
            if (showSizeOnRotate) {

                // The size face re-reads the selected and total sizes from the adapter at the
                // moment of the swap.
                if (null != adapter) {
                    checkedSize = adapter.getCheckedSize();
                    totalSize = adapter.getTotalMemory();
                }
                SizeFormatter.splitSize(checkedSize, sizeParts);
                numberText.setText(sizeParts[0]);
                unitText.setText(sizeParts[1]);
                releaseText.setVisibility(View.VISIBLE);
                // The unit is kept on one line with a minimum width, so the number does not shift
                // between faces.
                final int minWidth = (int) unitText.getPaint().getTextSize();
                unitText.setSingleLine();
                unitText.setMinWidth(minWidth);
                infoText.setGravity(Gravity.CENTER_HORIZONTAL);
                String totalMemoryText = SizeFormatter.formatSizeToString(totalSize);
                infoText.setText(ResourceUtils.getString(R.string.boost_total_memory) + totalMemoryText);
                rotatePending = false;
            } else {
                String memPercent = String.valueOf(usedPercent);
                numberText.setText(memPercent);
                unitText.setText("%");

                final int minWidth = (int) unitText.getPaint().getTextSize();
                unitText.setSingleLine();
                unitText.setMinWidth(minWidth);
                releaseText.setVisibility(View.VISIBLE);
                infoText.setText(ResourceUtils.getString(R.string.boost_used));
                infoText.setGravity(Gravity.CENTER_HORIZONTAL);

                rotatePending = false;
            }
        }
    }

    /**
     * Keeps checkedSize in step with a checkbox by adding or subtracting the item's size. Example:
     * 0 plus a 120 item gives 120 and a flip to the size face. Unchecking it gives 0 and a flip
     * back to the percent face.
     */
    @Override
    public void onProcessCountChanged(boolean checked, ProcessModel item) {
        long previousCheckedSize = checkedSize;
        if (checked) {
            checkedSize += item.getMemorySize();
        } else {
            checkedSize -= item.getMemorySize();
        }
        SizeFormatter.splitSize(checkedSize, sizeParts);
        if (checkedSize == 0) {
            if (previousCheckedSize != 0) {
                showPercentRotation();
            }
        } else {
            if (previousCheckedSize == 0) {
                showSizeRotation();
            } else {
                numberText.setText(sizeParts[0]);
                unitText.setText(sizeParts[1]);
            }
        }
        refreshBoostButton();
    }

    /**
     * Loads the default recommends for tab 3 on the first call only, and sets hasSuperRecommend
     * when any of them has the checked type.
     */
    public List getRecommends() {
        if (recommends == null) {
            recommends = RecommendManager.getInstance().getDefaultRecommendList(3);
            if (recommends != null && !recommends.isEmpty()) {
                for (RecommendDisplayBean bean : recommends) {
                    if ("10008".equals(bean.type)) {
                        hasSuperRecommend = true;
                    }
                }
            }
        }
        return recommends;
    }

    /**
     * Passes the recommends to the complete view. It is called once per activity, guarded by
     * recommendShown.
     */
    private void showRecommends() {
        if (!destroyed) {
            completeView.setmCommands(recommends);
            completeView.setTypeFrom(101);
            if (null != recommends) {
                for (RecommendDisplayBean bean : recommends) {
                    if (DebugUtils.isDebug()) {
                        NLog.d(TAG, "showRecommandView bean = %s", bean);
                    }
                }
            }
        }
    }

    /**
     * showingComplete is set first so the scroll and color listeners stop touching the top views.
     * The result fragment is shown directly when no interstitial is loaded. Otherwise the ad is
     * shown and adListener.onAdClosed shows the fragment. While the fragment is up, backEnabled is
     * false, so back and the toolbar home button are consumed until onCompletePageShown.
     */
    private void showCompletePage(boolean isNoSpace, int delayTime) {
        showingComplete = true;

        hideMenuForScan();

        getRecommends();
        updateTopBackground();
        if (!recommendShown) {

            showRecommends();
            recommendShown = true;

        }
        dashLayout.clearAnimation();
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "show mCleanComplete layout, hide suggest clean layout");
        }
        completeView.setVisibility(View.VISIBLE);
        rocketView.setVisibility(View.GONE);
        // True means nothing was cleaned, so the refresh variant is used. False computes the
        // cleaned size in showCompleteStatic.
        if (isNoSpace) {
            showCompleteWithRefresh();
        } else {
            showCompleteStatic();
        }

        completeView.setIDataReport(dataReport);
        // The result fragment is created in mode 3 when the ad switch is on and in mode 20 when it
        // is off.
        if (SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_boost_ad_open", 1) != 0) {
            completeFragment = CompleteFragment.newInstance(3);
        } else if (SharedPrefsUtils.getJunkInt(SpaceApplication.getAppContext(), "files_lite_boost_ad_open", 1) == 0) {
            completeFragment = CompleteFragment.newInstance(20);
        }
        completeFragment.setReportEntry(reportEntry);
        // After a super acceleration boost, the fragment and ad steps run in a posted runnable,
        // outside the current onNewIntent call. superBoosting is cleared inside that runnable.
        if (superBoosting) {
            completeView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    completeFragment.setSourceId(currentPageState());
                    completeFragment.setPageSource("3003");
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "showComplete 4 超级加速开启");
                    }
                    superBoosting = false;
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showMenu();
                        }
                    }, 3000);

                    /**
                     * 插屏广告点击量
                     */
                    AnalyticsTracker.getInstance().sendEvent("8", null,
                            null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(),
                            "1");
                    // If an interstitial is loaded it is shown, and adListener.onAdClosed opens
                    // the fragment later. Otherwise the fragment opens here and back is disabled.
                    AdInfo info = AdLoader.getInstance().getInterstitialAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST);
                    if (null != info && null != info.adLoader) {
                        info.adLoader.show(AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST);
                    } else {
                        EventKeys.reportEventWithApp(EventKeys.phoneboostEnterResultPageNum, SpaceApplication.getAppContext());
                        interceptLayout.setIntercept(false);
                        backEnabled = false;
                        pageState = 2;
                        completeView.showCompleteFragment(getSupportFragmentManager(), completeFragment, 2);
                    }
                }
            }, 0L);
        } else {
            completeFragment.setSourceId(currentPageState());
            completeFragment.setPageSource("3003");
            completeFragment.setFromPage("");
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 5 普通加速");
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMenu();
                }
            }, 3000);
            /**
             * 插屏广告点击量
             */
            AnalyticsTracker.getInstance().sendEvent("8", null,
                    null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST.getAdUnitId(),
                    "1");
            AdInfo info = AdLoader.getInstance().getInterstitialAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST);
            if (null != info && null != info.adLoader) {
                AnalyticsTracker.getInstance().trackEventValue(this,"Boost","inter",Integer.valueOf(1));
                info.adLoader.show(AdKey.INTERSTITIAL_RESULT_AD_KEY_BOOST);
            } else {
                EventKeys.reportEventWithApp(EventKeys.phoneboostEnterResultPageNum, SpaceApplication.getAppContext());
                interceptLayout.setIntercept(false);
                backEnabled = false;
                pageState = 2;
                completeView.showCompleteFragment(getSupportFragmentManager(), completeFragment, 2);
                AnalyticsTracker.getInstance().trackEventValue(this,"Boost","inter",Integer.valueOf(2));
            }
        }


        // The rate counters grow on every completion. The rate dialog is only offered while the
        // activity is not finishing.
        BoostStatsTracker.getInstance().flush();
        //评价对话框
        RateSettings.incrementFirstTrigger();
        RateSettings.incrementBoostTrigger();
        if (!isFinishing()) {
            RateDialog rate = new RateDialog(this).showIfNeeded();
            if (rate != null) {
                rate.markShown();
            }
        }
    }

    /**
     * Source code for the result fragment, chosen by whether anything was selected.
     */
    private String currentPageState() {
        if (checkedSize == 0) {
            return "3007";
        }
        return "3002";
    }

    /**
     * Result variant for when nothing was cleaned. It also hides the loading frame, which may
     * still be visible.
     */
    private void showCompleteWithRefresh() {
        completeView.showResult(false, true);
        loadingFrame.setVisibility(View.GONE);
    }

    /**
     * Computes the cleaned size through the adapter, using the stopped packages from a force stop,
     * and shows it with a speed-up percentage.
     */
    private void showCompleteStatic() {
        if (null != adapter) {
            long residualCache = adapter.computeCleanedSize(stoppedPackages, forceStopping);
            if (stoppedPackages != null) {
                // After a force stop that yields 0, the selected size is shown instead. The list
                // is then cleared and nulled so the next completion does not reuse it.
                if (residualCache == 0) {
                    residualCache = checkedSize;
                }
                stoppedPackages.clear();
                stoppedPackages = null;
            }
            forceStopping = false;
            SizeFormatter.splitSize(residualCache, sizeParts);
            completeView.showResult(false, false);
            completeView.setmCleanedValue(sizeParts[0]);
            completeView.setmCleanedUnit(sizeParts[1]);
            // The percentage is cleaned size times 100, divided by used memory, clamped to 1
            // through 99. Example: 300 cleaned of 2,000 used gives 15, so 15% is shown. 0 would
            // show as 1%, and 120 as 99%.
            int percent = Math.round(residualCache * 100L / usedMemory);
            if (percent < 1) {
                percent = 1;
            }
            if (percent >= 100) {
                percent = 99;
            }
            String content = null;
            String language = Locale.getDefault().getLanguage();
            // Arabic and Persian put the percentage before the text instead of after it.
            if ("ar".equals(language) || "fa".equals(language)) {
                content = percent + "% " + ResourceUtils.getString(R.string.boost_speed_up);
            } else {
                content = ResourceUtils.getString(R.string.boost_speed_up) + " " + percent + "%";
            }
            completeView.setBoostInfo(content);
            boostEndTime = System.currentTimeMillis();
            String timeSpent = String.valueOf(boostEndTime - boostStartTime);
            reportBoostResult(releasableSize, SizeFormatter.formatSizeToMb(totalSize), timeSpent, SizeFormatter.formatSizeToMb(checkedSize), String.valueOf(percent) + "%");
        }
    }

    private boolean backReported = false;

    /**
     * Dismisses the menu, marks an interrupted boost in the cooldown when the cached scan had
     * processes, and closes the boost controller and the force-stop view. Back is consumed without
     * leaving while backEnabled is false.
     */
    @Override
    public boolean onBackKeyPressed() {
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
        }
        ProcessScanResult result = (ProcessScanResult) ProcessEngineManager.getInstance().getScanResult(1);
        if (result != null) {
            List<ProcessModel> models = result.getProcesses();
            if (models == null || models.isEmpty()) {

            } else {
                // aborted by user, set cancel flag.
                BoostCooldownChecker.setCooldownResult(1, false);
            }
        }
        BoostController.getInstance(this).finishBoost(0);
        AccessibilityUtils.reportAction("hide_force_stop_view", null);
        resetGuideState();

        //统计
        if (pageState == -1) {
            if (!backReported) {
                backReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("600", "6061", "2");
            }
            EventKeys.reportEvent(EventKeys.phoneboostBackBeforeBtnNum);
        } else if (pageState == 1) {
            if (!backReported) {
                backReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("600", "6061", "2");
            }
            EventKeys.reportEvent(EventKeys.phoneboostBackAfterBtnNum);
        } else if (pageState == 2) {
            if (!backReported) {
                backReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("610", "6201", "2");
            }
            EventKeys.reportEvent(EventKeys.phoneboostBackInResultpageNum);
        }
        return !backEnabled ? true : super.onBackKeyPressed();
    }

    /**
     * The order of checks matters: a visible result page wins over the loading frame, and anything
     * else counts as the process list.
     */
    private int currentPageStateCode() {
        int state;
        if (completeView.getVisibility() == View.VISIBLE) {
            state = 3; // result page
        } else if (loadingFrame.getVisibility() == View.VISIBLE) {
            state = 1; // loading
        } else {
            state = 2; // process list
        }
        return state;
    }

    /**
     * Removes one row. A manual removal also kills it through BoostExecutor. When the selection
     * becomes empty, the result page opens with the refresh variant.
     */
    private void removeProcess(ProcessModel process, boolean isManual) {
        if (null == adapter || process == null) {
            return;
        }
        adapter.removeItem(process);
        if (isManual) {
            BoostRequest request = new BoostRequest();
            request.type = 1;
            BoostProcessBundle bundle = new BoostProcessBundle();
            bundle.processes = new ArrayList<ProcessModel>();
            bundle.processes.add(process);
            request.processBundles.put(1, bundle);
            BoostExecutor executor = new BoostExecutor(this, request);
            executor.execute(new BoostExecutor.BoostResultCallback());
        }
        if (adapter.getSelectedList() != null && adapter.getSelectedList().size() == 0) {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 6 removeProcess");
            }
            final int delayTime = 300;
            showCompletePage(true, delayTime);
        }
        if (adapter.getItemCount() == 0) {
        }
    }

    /**
     * Stores the process as ignored in ProcessCache under type 1, removes the row without killing
     * it, and shows a toast with the process name.
     */
    public void ignoreProcess(ProcessModel model) {
        recordProcessIgnored(model);
        removeProcess(model, false);
        showIgnoreTip(model.getName());
    }

    private void recordProcessIgnored(ProcessModel process) {
        if (null != process) {
            ProcessCache.getInstance().addIgnored(1, process);
        }
    }

    private void showIgnoreTip(final String processName) {
        Toast.makeText(BaseApplication.getAppContext(), StringFormatUtil.format(getString(R.string.boost_tag_pm_ignore_tip), new Object[]{processName}), Toast.LENGTH_SHORT).show();
    }

    private void openWhiteList() {
        // Request code 1 ties the whitelist page to the rescan in onActivityResult.
        ActivityLauncher.startActivity(this, new Intent(this, PWLActivity.class), 1);
        menuPopupWindow.dismiss();
    }

    /**
     * Handles the boost button. It counts uses in boost_num. With nothing checked it goes to the
     * result page. Otherwise it records the cooldown and boosts through BoostController or
     * BoostExecutor, the same way as cleanProcesses.
     */
    private void onBoostButtonClick() {

        if (null != adapter) {
            BoostPreferences prefs = BoostPreferences.getInstance();
            prefs.setIntValue("boost_num", prefs.getIntValue("boost_num", 0) + 1);
            floatSuperRecommend.setVisibility(View.INVISIBLE);
            if (checkedSize == 0) {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "showComplete 7 onClickBoostBtn");
                }
                final int delayTime = 300;
                showCompletePage(true, delayTime);
            } else {
                List<ProcessModel> processModels = adapter.getProcessList();
                if (null != processModels && !processModels.isEmpty()) {
                    if (null != adapter.getSelectedList()) {
                        if (adapter.getSelectedList().size() >= processModels.size()) {
                            BoostPreferences.getInstance().setBoostProcessCount(adapter.getSelectedList().size() - processModels.size());
                        }
                    }
                    topContent.animate().translationY(0).setDuration(100).start();

                    /**
                     * 标记一键加速时间
                     */
                    List<ProcessModel> selectedList = adapter.getSelectedList();
                    BoostCooldownChecker.record(1, null);
                    BoostCooldownChecker.beginCooldown(1);
                    BoostPrefs.setLastBoostTime(System.currentTimeMillis());
                    if (null != selectedList && selectedList.size() == processModels.size()) {
                        BoostCooldownChecker.setCooldownResult(1, true);
                    } else {
                        BoostCooldownChecker.setCooldownResult(1, false);
                    }
                    if (isSuperAccOpened()) {
                        forceStopping = true;
                        superBoosting = true;
                        boostStartTime = System.currentTimeMillis();
                        ArrayList<String> pkglist = new ArrayList<>();
                        for (ProcessModel model : selectedList) {
                            if (!getPackageName().equals(model.getPackageName())) {
                                pkglist.add(model.getPackageName());
                            }
                        }
                        BoostController.getInstance(this).startBoost(pkglist.size(), BoostActivity.class, R.layout.boost_lay_rocket_float_view, 0);

                        AccessibilityUtils.reportAction("force_stop", pkglist);
                    } else {
                        forceStopping = false;
                        hideMenuForScan();
                        boostStartTime = System.currentTimeMillis();
                        killProcesses(selectedList);
                        recyclerView.setItemAnimator(null);
                        adapter.setProcessList(processModels);
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(0);
                        // On the normal path the rocket starts 300 ms after the list reset, and
                        // startRocketLaunch then adds its own row-based delay.
                        final int startingTime = 300;
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startRocketLaunch();
                            }
                        }, startingTime);
                    }
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final int color = ResourceUtils.getColor(R.color.boostengine_main_top_color);
                            rootLayout.setBackgroundColor(color);
                            setStatusBarColor(color);

                        }
                    }, 300);
                }
            }

        }

    }

    /**
     * Continues the boost after accessibility was granted from the settings. Only when super
     * acceleration is now on does it start the force stop. In every case the root colour resets
     * after 300 ms.
     */
    private void refreshBoostAfterAccess() {
        boostStartTime = System.currentTimeMillis();
        if (null != adapter && checkedSize != 0) {
            List<ProcessModel> processModels = adapter.getProcessList();
            if (null == processModels || processModels.size() == 0) {
                return;
            }
            topContent.animate().translationY(0).setDuration(100).start();

            List<ProcessModel> selectedList = adapter.getSelectedList();
            BoostCooldownChecker.record(1, null);
            BoostCooldownChecker.beginCooldown(1);
            if (null != selectedList && selectedList.size() == processModels.size()) {
                BoostCooldownChecker.setCooldownResult(1, true);
            } else {
                BoostCooldownChecker.setCooldownResult(1, false);
            }
            if (isSuperAccOpened()) {
                forceStopping = true;
                ArrayList<String> pkglist = new ArrayList<>();
                String pkgname = getPackageName();
                for (ProcessModel model : selectedList) {
                    if (!pkgname.equals(model.getPackageName())) {
                        pkglist.add(model.getPackageName());
                    }
                }
                hideMenuForScan();
                BoostController.getInstance(this).startBoost(pkglist.size(), BoostActivity.class, R.layout.boost_lay_rocket_float_view, 0);

                AccessibilityUtils.reportAction("force_stop", pkglist);
            }
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final int color = ResourceUtils.getColor(R.color.boostengine_main_top_color);
                    rootLayout.setBackgroundColor(color);
                    setStatusBarColor(color);

                }
            }, 300);

        }

    }

    /**
     * Opens the guide when the service is off, setting state 2 and jumpToAccType 2. When the
     * service is on, it toggles the stored state between 3 and 2 and shows the matching toast. It
     * then dismisses the menu and refreshes the list tip and the complete view.
     */
    private void enableSuperAcc() {
        boolean serviceEnabled = AccessibilityUtils.isServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName());
        BoostPreferences prefs = BoostPreferences.getInstance();
        if (!serviceEnabled) {
            showAccessibilityTip();
            prefs.setSuperAccelerateState(2);
            jumpToAccType = 2;

        } else {
            if (prefs.getSuperAccelerateState() == 3) {
                showToast(R.string.boost_super_acceleration_close_tip);
                prefs.setSuperAccelerateState(2);
            } else {
                if (!showingComplete || !hasSuperRecommend) {
                    showToast(R.string.boost_super_acceleration_open_tip);
                }
                prefs.setSuperAccelerateState(3);
            }
            if (adapter != null) {
                boolean isValid;
                if (!BoostPreferences.getInstance().isQuickBoostMode()) {
                    isValid = BoostPrefs.isSuperAccAvailable();
                } else {
                    isValid = BoostPrefs.isSuperAccAvailable() && allowSuperAccTip;
                }
                adapter.setSuperAccEnabled(isValid);
                adapter.notifyDataSetChanged();
            }
            refreshMenuUi();
        }
        //点击开通引导后菜单消失小红点
        moreRedPoint.setVisibility(View.GONE);
        menuPopupWindow.dismiss();
        if (completeView != null) {
            completeView.refreshState();
        }
    }


    /**
     * False while the result fragment is up, after showCompletePage or onAdClosed opened it. Back
     * and the toolbar home button are then consumed.
     */
    private boolean backEnabled = true;

    /**
     * Builds the menu popup once. Its width comes from measureMenuWidth, it is focusable, and its
     * transparent background lets a tap outside close it.
     */
    private void initMenuPopup() {
        int menuPopupHeight = ResourceUtils.getDimensionPixelOffset(R.dimen.boost_menu_popup_height);
        menuView = LayoutInflater.from(this).inflate(R.layout.boost_item_menu_popup_window, null, false);
        TextView tvText1 = (TextView) menuView.findViewById(R.id.white_list_text_one);
        tvText1.setOnClickListener(this);
        shortcutLayout = menuView.findViewById(R.id.boost_list_text_three_lay);
        shortcutLayout.setOnClickListener(this);
        shortcutAddedIcon = (ImageView) menuView.findViewById(R.id.boost_shortcut_added);
        if (ShortcutManager.isShortcutAdded(ShortcutManager.shortcutKey)) {
            updateMenuIcon(true);
            shortcutLayout.setEnabled(false);
        }
        int itemWidth = measureMenuWidth(tvText1, menuView, shortcutLayout);
        menuPopupWindow = new PopupWindow(menuView, itemWidth, menuPopupHeight, true);
        menuPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        menuPopupWindow.setAnimationStyle(R.style.menu_anim);
        menuPopupWindow.setOutsideTouchable(true);
    }

    /**
     * A ViewGroup is 12 dp plus the sum of its children's widths. A plain view is its width plus
     * 10 px. The widest one wins, capped at 80% of the screen. Example: a 200 px text gives 210,
     * and a row of 40 and 180 px at 36 px per 12 dp gives 256. On a 1080 px screen the cap is 864,
     * so 256 is used.
     */
    private int measureMenuWidth(View... v) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int defaultWidth = 0;
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (View vv : v) {
            if (vv instanceof ViewGroup) {
                int width = DeviceManager.dip2px(this, 12);
                ViewGroup view = (ViewGroup) vv;
                for (int i = 0; i < view.getChildCount(); i++) {
                    View child = view.getChildAt(i);
                    child.measure(w, h);
                    width += child.getMeasuredWidth();
                }
                defaultWidth = Math.max(defaultWidth, width);
            } else {
                vv.measure(w, h);
                defaultWidth = Math.max(defaultWidth, vv.getMeasuredWidth() + 10);
            }
        }
        int maxWidth = (int) (dm.widthPixels * 0.8);
        defaultWidth = Math.min(defaultWidth, maxWidth);
        return defaultWidth;
    }

    /**
     * Starts true, so the more button stays hidden until onScanFinished calls showMenu.
     */
    private boolean hideMenuMore = true;

    /**
     * Created on the list's first pre-draw with scrolling off. A flip start or onCleanAnimationEnd
     * turns scrolling on.
     */
    private CustomGridLayoutManager gridLayoutManager;
    /**
     * Creates the item animator and the adapter and wraps the adapter with a spacing holder. The
     * adapter, layout manager and listeners are attached on the first pre-draw, which then starts
     * the scan.
     */
    private void initAdapter() {
        itemAnimator = new BoostItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);

        maxTopTranslationY = getResources().getDimensionPixelOffset(R.dimen.boost_normal_max_top_translationY);
        adapter = new BoostListAdapter(this);

        boolean isEnabled;
        if (!BoostPreferences.getInstance().isQuickBoostMode()) {
            isEnabled = BoostPrefs.isSuperAccAvailable();
        } else {
            isEnabled = BoostPrefs.isSuperAccAvailable() && allowSuperAccTip;
        }
        adapter.setSuperAccEnabled(isEnabled);
        if (adapter.isSuperAccTipNeeded()) {
        }

        recyclerView.setScrollViewCallbacks(this);

        final BaseHeaderAdapter headerAdapter = new BaseHeaderAdapter(1, 0, adapter) {
            @Override
            public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {

                return null;
            }

            @Override
            public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                // This spacing holder is the item that resizeFirstItem stretches to the height of
                // the top content.
                return new SpacingViewHolder(inflater, parent, R.layout.boost_item_header_spacing);

            }

            @Override
            public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            }
        };

        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself so the setup runs once. Returning false cancels
                // drawing of that frame, the one before the adapter is attached.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                topContent = (FrameLayout) findViewById(R.id.top_content);
                recyclerView.setAdapter(headerAdapter);

                gridLayoutManager = new CustomGridLayoutManager(BoostActivity.this);
                recyclerView.setLayoutManager(gridLayoutManager);

                boostButton.setOnClickListener(BoostActivity.this);

                if (adapter != null) {
                    adapter.setItemActionListener(BoostActivity.this);
                    adapter.setItemStateListener(BoostActivity.this);
                }

                fadingEdgeLength = recyclerView.getVerticalFadingEdgeLength();
                gridLayoutManager.setScrollEnabled(false);

                if (DebugUtils.isDebug()) {
                    NLog.d(BoostActivity.TAG, "mRecyclerView addOnPreDrawListener startScan");
                }
                startScan();
                return false;
            }

        });


    }

    private long lastBoostClickTime = 0L;

    public void refreshMenuUi() {
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "updateSuperAccelerateMenuItemUI");
        }
        refreshBoostButton();
    }

    public String getPageEntry() {
        return reportEntry.pageEntry;
    }

    private void reportScanStub(String state) {
    }

    private void reportScanStub(String state, String level, String memory) {
    }

    private void reportBoostResult(String value, String totalMem, String timeSpent, String releasedMemory, String overload) {
        if (isSuperAccOpened()) {
        }
    }

    /**
     * Both conditions are needed: the accessibility service must be enabled and the stored state
     * must be 3. Example: state 3 with the service turned off in the settings gives false.
     */
    private boolean isSuperAccOpened() {
        int superAccelerateState = BoostPreferences.getInstance().getSuperAccelerateState();
        boolean enabled = AccessibilityUtils.isServiceEnabled(this, getPackageName(), MonitorAccessibilityService.class.getName())
                && superAccelerateState == 3;
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "isSuperAccelerateOpened = %b", enabled);
        }
        return enabled;
    }

    /**
     * The destroyed flag is set first, so any callback that still runs returns early. Queued UI
     * work and the scan callback are dropped, the receivers and the ad listener are removed, and
     * the keyguard flag is cleared after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "onDestroy");
        }
        if (null != completeView) {
            completeView.setmCleanCallback(null);
        }
        destroyed = true;
        pageState = -1;
        outEnterDelay = 0;
        if (scanner != null) {
            scanner.setScanCallback(null);
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        BoostPreferences.getInstance().resetHomeKeyTime();
        leftByHomeKey = false;
        unregisterCloseReceiver();
        BoostStatsTracker.getInstance().flush();
        if (menuPopupWindow != null) {
            menuPopupWindow.dismiss();
            menuPopupWindow = null;
        }
        if (null != accessReceiver) {
            ReceiverUtils.unregister(this, accessReceiver);
            accessReceiver = null;
        }

        if (null != adListener) {
            AdListenerRegistry.getInstance().removeCallback(adListener);
        }

        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

}
