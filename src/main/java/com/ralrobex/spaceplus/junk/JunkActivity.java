/*
 * Runs a junk scan through the shared CleanManager, lists the results in an expandable list the
 * user can check, cleans with an animation and then shows a result page. onCreate calls
 * initGroups, which registers mScanRequest, then initViews, whose first layout pass builds the
 * list and starts the scan. onScanFinish fills mGroups, onAnimationEnd posts mResetRunnable, and
 * the transition it starts ends in onTransitionEnd, which shows either the list with its clean
 * button or the result page. The button calls startClean, and onCleanStart plays the clean
 * animation, whose finish callback calls showCompleteView. mGroups is shared with the adapter, and
 * mCheckedJunkSize and mCheckedCount follow every check change.
 */
package com.ralrobex.spaceplus.junk;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.Dialog.CleaningExitDialog;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.BaseUtilsManager;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportManager;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.PageTracker;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.SpacePreScanBuilder;
import com.ralrobex.spaceplus.base.utils.cloud.CloudQueryManager;
import com.ralrobex.spaceplus.base.view.complete.CompleteFragment;
import com.ralrobex.spaceplus.base.view.complete.CompleteViewNew;
import com.ralrobex.spaceplus.base.view.statescalebtn.StateScaleButton;
import com.ralrobex.spaceplus.boost.engine.process.BoostCooldownChecker;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.boost.utils.ForceStopManager;
import com.ralrobex.spaceplus.boost.utils.ForceStopTask;
import com.ralrobex.spaceplus.boost.utils.MemoryUtils;
import com.ralrobex.spaceplus.junk.adapter.JunkExpandAdapter;
import com.ralrobex.spaceplus.junk.cleanauxiliary.bean.CleanOperation;
import com.ralrobex.spaceplus.junk.cleanauxiliary.bean.RomQueryInfo;
import com.ralrobex.spaceplus.junk.cleanauxiliary.manager.CleanAuxiliaryManager;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.cleanmgr.EngineStartMode;
import com.ralrobex.spaceplus.junk.cleanmgr.JunkDataUtils;
import com.ralrobex.spaceplus.junk.cleanmgr.JunkScanCallback;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroup;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkSubItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngineConfig;
import com.ralrobex.spaceplus.junk.engine.junk.JunkScanRequest;
import com.ralrobex.spaceplus.junk.engine.junk.prescan.record.PreScanRecorder;
import com.ralrobex.spaceplus.junk.record.CleanStateRecorder;
import com.ralrobex.spaceplus.junk.sysclean.SystemCacheCleaner;
import com.ralrobex.spaceplus.junk.sysclean.action.IntentInfo;
import com.ralrobex.spaceplus.junk.sysclean.action.ResultInfo;
import com.ralrobex.spaceplus.junk.sysclean.event.SystemCacheEvent;
import com.ralrobex.spaceplus.junk.view.AutoTextView;
import com.ralrobex.spaceplus.junk.view.CleanAnimaFlameView;
import com.ralrobex.spaceplus.junk.view.CleanAnimationProxy;
import com.ralrobex.spaceplus.junk.view.GradientLinearProgress;
import com.ralrobex.spaceplus.junk.view.ICleanAnimView;
import com.ralrobex.spaceplus.junk.view.ObservableScrollViewCallbacks;
import com.ralrobex.spaceplus.junk.view.ScanViewNew;
import com.ralrobex.spaceplus.junk.view.ScrollState;
import com.ralrobex.spaceplus.junk.view.ScrollUtils;
import com.ralrobex.spaceplus.junk.view.SmoothLongValueEvaluator;
import com.ralrobex.spaceplus.junk.view.SmoothValueEvaluator;
import com.ralrobex.spaceplus.junk.view.StickyObservableExpandListView;
import com.ralrobex.spaceplus.junk.view.TextSizeTransition;
import com.ralrobex.spaceplus.setting.history.data.HistoryDataLoader;
import com.fenlenex.filemanager.setting.rate.RateDialog;
import com.ralrobex.spaceplus.setting.rate.RateSettings;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.RecommendPreferences;
import com.ralrobex.spaceplus.setting.recommend.bean.JunkScanInfoBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.util.AccessibilityHelper;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.DialogShowRecorder;
import com.ralrobex.spaceplus.util.MemoryColorUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.RomChecker;
import com.ralrobex.spaceplus.util.ScreenStateMonitor;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralrobex.spaceplus.util.SystemInfoUtils;
import com.ralrobex.spaceplus.util.TimeTrace;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.util.DeviceManager;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;
import com.ralsadex.mig.commonframework.ui.permission.PermissionRequester;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.ChangeImageTransform;
import com.transitionseverywhere.Fade;
import com.transitionseverywhere.Recolor;
import com.transitionseverywhere.Transition;
import com.transitionseverywhere.TransitionManager;
import com.transitionseverywhere.TransitionSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ralrobex.spaceplus.boost.BoostPreferences;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import reward.record.RewardChecker;

/**
 * The activity is its own listener for many parts: scan and clean callbacks from CleanManager,
 * check, size and item-click callbacks from JunkExpandAdapter, scroll and pinned-header callbacks
 * from the sticky list, the exit dialog, the complete view, the header transition and an Animator.
 * All of these are called on this instance, so state such as mCheckedJunkSize is changed from
 * several places and has to stay consistent between them.
 */
public class JunkActivity extends BaseActivity implements Animator.AnimatorListener,
        CleaningExitDialog.OnExitListener, CompleteViewNew.CleanCallback, JunkExpandAdapter.CheckListener,
        JunkExpandAdapter.ItemClickListener, JunkExpandAdapter.SizeListener, JunkScanCallback,
        ObservableScrollViewCallbacks, StickyObservableExpandListView.OnHeaderUpdateListener, Transition.TransitionListener {
    /**
     * Also used as mScanRequest.tag in initGroups and as the log tag.
     */
    private static final String TAG = JunkActivity.class.getSimpleName();
    /**
     * 扫描过程中点击了按钮
     */
    private static boolean sForceClean = false;
    /**
     * Made visible together with the top and list layouts when the scan starts and when it
     * finishes.
     */
    View mBackgroundView;
    CompleteViewNew mCompleteView;
    int mPercentColor;
    /**
     * Set when startClean runs; resetCleanClickTime sets it to -1 once the clean animation has
     * finished.
     */
    public long mCleanClickTime;
    /**
     * Set in startClean. onCleanEnd reports the system-cache event only while this is not -1 and
     * then sets it to -1, so the event goes out at most once per clean.
     */
    public long mCleanStartTime;
    /**
     * Registered in onCreate and removed in onDestroy. Its onAdClosed is the path that opens the
     * result fragment after the junk-files interstitial has been shown.
     */
    AdListenerRegistry.AdListener2 mAdListener;
    /**
     * 持有自定义的TransitionSets
     */
    TransitionSet mTransitionSet;
    /**
     * Created lazily by initSysCacheManager, either at start when the system cache can already be
     * cleaned or when the authorize entry is clicked; released and set to null by
     * releaseSysCacheCleaner.
     */
    SystemCacheCleaner mSysCacheCleaner;
    /**
     * The CleanManager singleton, fetched in initGroups. It holds mScanRequest as a registered
     * callback until onDestroy or until a callback sees the activity finishing.
     */
    CleanManager mCleanManager;
    /**
     * 清理动画
     */
    ICleanAnimView mCleanAnimView;
    /**
     * Built in startCleanAnimation only on the branch where the system-cache cleaner is not used
     * on API 23 with a non-special ROM; onCleanEnd fills in the scan size, action and time and
     * reports it when mReportSysCache is set.
     */
    private SystemCacheEvent mSysCacheEvent;
    /**
     * A CopyOnWriteArrayList shared by reference with mScanRequest and the adapter. Its iterators
     * work on a snapshot, which lets removeEmptyGroups and removePlaceholderIfAuthorized remove
     * groups while looping over them.
     */
    private List<JunkGroup> mGroups;
    /**
     * Scratch reference used only while initGroups builds each group.
     */
    private JunkGroup mTempGroup;
    TextView mNumberView;
    /**
     * Stored from the lastSize argument of the first onScanFinish.
     */
    private long mLastScanSize;
    /**
     * Recommendation list fetched in showCompleteView and passed to the complete view.
     */
    private ArrayList<RecommendDisplayBean> mRecommends;
    /**
     * Set by startScan and sent by reportPreScan together with mScanEndTime.
     */
    private long mScanStartTime;
    private long mScanEndTime;
    /**
     * Empty list header whose height is set in adjustListTopMargin. onScrollChanged divides
     * scrollY by its height to get the 0..1 ratio that moves the top number, unit and info text.
     */
    private View mListHeaderView;
    /**
     * Header height computed in adjustListTopMargin, top layout height minus the list top margin.
     */
    private int mHeaderHeight;
    /**
     * Set once adjustListTopMargin has sized the header; until then onScrollChanged stops before
     * moving the top views.
     */
    private boolean mHasHeaderView;
    /**
     * Read from the list in initListView and used to limit how far scroll moves the top views.
     */
    private int mFadingEdgeLength;
    /**
     * 顶部悬浮的分组
     */
    private HeaderHolder mPinnedHeader;
    /**
     * Set when the app-details screen is opened; onResume calls onReturnFromAppDetails while it is
     * true.
     */
    private boolean mWaitAppDetails;
    /**
     * Set when onTransitionEnd shows the list; onTopTrans uses it to set mTopTransed.
     */
    private boolean mListShown;
    private boolean mTopTransed;
    private Menu mMenu;
    /**
     * Time of entry, set in onCreate. resetEnterTime sets it to -1, and finishWithReport only
     * computes a stay duration while it is above 0.
     */
    private long mEnterTime;
    /**
     * Matched clean operations, loaded lazily by hasCleanOperations. A null result is retried on
     * every call until a list is returned.
     */
    private List<CleanOperation> mCleanOperations;
    /**
     * Created only when the result page shows the system-cache card; unregistered in onDestroy.
     */
    private JunkSysCacheCleanReceiver mSysCacheReceiver;
    /**
     * Result fragment built in showCompleteView and shown either there or after the interstitial
     * closes.
     */
    private CompleteFragment mCompleteFragment;
    private JunkExpandAdapter mAdapter;
    private String mScanningTitle;
    /**
     * Total junk from the scan. onJunkItemRemoved subtracts removed items, and the "total junk"
     * line shows this value.
     */
    private long mTotalJunkSize;
    /**
     * Size of everything currently checked. The scan sets it through the size animation and
     * onCheckedSizeChanged, check callbacks add or subtract item sizes, and startClean records it
     * as the cleaned size.
     */
    private long mCheckedJunkSize;
    private long mTotalScanSize;
    private long mCheckedScanSize;
    /**
     * Second number view; it is only measured, and its bounds give the end size of mNumberView in
     * computeTargetPositions.
     */
    TextView mNumberView2;
    /**
     * Child position, item and view saved by onOpenAppDetails; onReturnFromAppDetails uses the
     * saved child's package name.
     */
    private int mAuthChildPos;
    private JunkChild mAuthChild;
    private View mAuthView;
    /**
     * Process being force-stopped from onProcessClick; onResume removes its list child once the
     * app is stopped or no longer running, then clears all three fields.
     */
    private ProcessModel mProcessModel;
    private int mProcessChildPos;
    private JunkChild mProcessChild;
    /**
     * Kept so that a second back press while the dialog is showing does not open another one, and
     * so that showCompleteView can dismiss it.
     */
    private CleaningExitDialog mExitDialog;
    TextView mInfoView;
    TextView mUnitView;
    AutoTextView mExtraInfoView;
    FrameLayout mCleanRootLayout;
    ScanViewNew mScanView;
    StateScaleButton mCleanButton;
    StickyObservableExpandListView mListView;
    GradientLinearProgress mScanProgress;
    LinearLayout mTopLayout;
    /**
     * 中间图标和文字的容器
     */
    RelativeLayout mContentContainer;
    TextView mPromptView;
    LinearLayout mOtherLayout;
    FrameLayout mRootLayout;
    LinearLayout mAdvancedLayout;
    /**
     * 列表布局容器
     */
    RelativeLayout mListLayout;
    FrameLayout mRevealLayout;
    /**
     * Set only when startCleanAnimation prepares mSysCacheEvent for reporting; cleared in onResume
     * if accessibility is enabled after an authorization round trip.
     */
    private boolean mReportSysCache = false;
    /**
     * 40 dp in pixels, set in initViews.
     */
    private int mMaxTransY = 0;
    /**
     * How much of the top layout is still visible: its height minus scrollY, floored at zero. The
     * list reads it through computeExtraHeadOffsetsY.
     */
    private int mExtraHeadOffsetY = 0;
    /**
     * Set once by stopScanning. onCleanEnd skips its UI work after it is set.
     */
    private boolean mScanStopped = false;
    /**
     * 扫描结束的标志
     */
    private boolean mScanEnd = false;
    /**
     * Makes showUncheckToast show the toast at most once per activity instance.
     */
    private boolean mShowUncheckToast = true;
    private boolean mCompleteShown = false;
    /**
     * Set when the authorize entry is clicked; the next onResume clears it and checks whether
     * accessibility was enabled.
     */
    private boolean mAuthorizing = false;
    /**
     * Two-slot buffer filled by SizeFormatter.splitSize: index 0 holds the number text, index 1
     * the unit. setJunkSize and fillCompleteData both overwrite it.
     */
    String[] mSizeStrings = new String[2];
    /**
     * Chooses the result entry code in getResultEntry: true gives "2028", false gives "2004".
     */
    private boolean mIsSetDefault = false;
    /**
     * The type -1 group put at index 0 of mGroups by addSysCachePlaceholder; removed once
     * accessibility is enabled.
     */
    private JunkGroup mPlaceholderGroup = null;
    /**
     * Set from the animation timeout or the cleaner thread's result callback, so it is volatile.
     * Picks result state 3 over 2 when only the system cache was cleaned.
     */
    private volatile boolean mSysCacheTimeout = false;
    /**
     * The back and up handlers only finish the activity while this is true. It is false while the
     * result fragment is being shown and true again in onCompletePageShown.
     */
    private boolean mCanExit = true;
    /**
     * -1 before the clean button was pressed, 1 after the press, 2 while the result fragment is
     * shown, 3 once the complete page reports it is shown. The back, up and home-key handlers pick
     * their analytics codes from it.
     */
    private int mPageState = -1;
    /**
     * True when the launching intent's flags equal exactly 1002; passed to CleanManager in
     * initGroups.
     */
    private boolean mFromExterior = false;
    /**
     * Set when the clean button starts a clean; onScrollChanged then stops moving the top views.
     */
    private boolean mIsCleaningAnimate = false;
    /**
     * Number of checked items, counted as sub-items for type 0 groups and as children for other
     * groups. updateCleanButtonEnabled and the button handler enable cleaning only while it is
     * above zero.
     */
    private int mCheckedCount = 0;
    /**
     * Set in onTransitionEnd; onResume only re-measures the list header after it is set.
     */
    private boolean mListReady = false;
    /**
     * 0 while scanning, 1 once the list is shown, 3 after onCleanStart, 2 once the clean animation
     * has finished. It selects the pre-entry code given to setPreEntry on exit or on a home press.
     */
    private int mPageStage = 0;
    /**
     * The scan request registered with CleanManager. It carries mGroups and this activity as the
     * callback, and is the key used every time the callback is unregistered.
     */
    private JunkScanRequest mScanRequest = new JunkScanRequest();
    /**
     * Created on the thread that constructs the activity, the main thread, so posted runnables can
     * touch views.
     */
    Handler mHandler = new Handler();
    /**
     * 列表收起后，切换数字、单位和文字的布局
     */
    Runnable mResetRunnable = new Runnable() {
        @Override
        public void run() {
            // Five transitions run together over 500 ms: color change on the info text, bounds,
            // image transform, fade, and text size, so the shrinking number, the unit and the
            // appearing info line all animate.
            ChangeBounds boundsTransition = new ChangeBounds();
            ChangeImageTransform imageTransition = new ChangeImageTransform();
            Fade fadeTransition = new Fade();
            TextSizeTransition transition = new TextSizeTransition();
            Recolor infoTransition = new Recolor();
            infoTransition.addTarget(mInfoView);
            // The list is excluded from the transition so that only the top number, unit and info
            // block animate. This activity is passed as the set's listener, and onTransitionEnd continues the
            // flow from there.
            mTransitionSet = new TransitionSet().addTransition(infoTransition).addTransition(boundsTransition)
                    .addTransition(imageTransition).addTransition(fadeTransition).addTransition(transition);
            mTransitionSet.setDuration(500L);
            mTransitionSet.excludeTarget(mListView, true);
            mTransitionSet.addListener(JunkActivity.this);
            // If beginDelayedTransition throws, the view changes below still apply, only without
            // animation, and onTransitionEnd will not be called through this set.
            try {
                TransitionManager.beginDelayedTransition(mContentContainer, mTransitionSet);
            } catch (Exception e) {
                if (DebugUtils.isDebug()) {
                    NLog.printStackTrace(e);
                }
            }
            // The text size and visibility changes come after beginDelayedTransition so the
            // transition can capture them as its end values.
            mNumberView.setTextSize(0, ResourceUtils.getDimensionPixelOffset(
                    R.dimen.junk_clean_value_size_complete));
            mInfoView.setVisibility(View.VISIBLE);
            mExtraInfoView.setVisibility(View.VISIBLE);
            mScanView.setVisibility(View.GONE);
            mOtherLayout.setVisibility(View.GONE);
            // Target positions depend on the new sizes, so they are computed after the next layout
            // pass. The listener removes itself so it runs only once.
            mInfoView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mInfoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            computeTargetPositions();
                        }
                    });
            // Reports the scan timing each time this runnable runs.
            reportPreScan();
        }
    };
    /**
     * Uptime stored when the top layout's first layout callback runs.
     */
    long mLayoutTime = 0L;
    /**
     * Guards onCleanStart against repeat calls; cleared in onCleanEnd.
     */
    boolean mIsCleaning = false;
    /**
     * 自动清理提示是否已显示
     */
    private boolean mAutoCleanToastShown = false;
    /**
     * Read once when the activity is built; later changes to the setting do not affect this
     * instance.
     */
    boolean mIsAutoClean = AppStateManager.getInstance().isAutoCleanEnabled();
    /**
     * SCANING until onTransitionEnd sets CLEAN. The clean button's click handler switches on it.
     */
    private BTN_STATE mBtnState = BTN_STATE.SCANING;
    /**
     * True from stopScanView until onTransitionEnd, so that scroll events during the layout switch
     * do not move the top views.
     */
    private volatile boolean mIsCleanLayoutResize = false;
    /**
     * 过滤ScrollChanged
     */
    boolean mFirstScroll = true;
    /**
     * 用于描述数字位置的Point
     */
    private Point mNumberTarget = new Point(DeviceManager.dip2px(SpaceApplication.getAppContext(), 28.0F), 0);
    /**
     * 单位计算结束后的坐标
     */
    private Point mUnitTarget = new Point(160, 30);
    /**
     * 清理文字移动后的坐标
     */
    private Point mInfoTarget = new Point(230, 30);
    /**
     * 初始数值位置矩形，数值终止位置矩形，单位位置矩形
     */
    private RectF mNumberStartRect = new RectF();
    /**
     * Bounds of mNumberView2, which give the width and height mNumberView scales to.
     */
    private RectF mNumberEndRect = new RectF();
    /**
     * Bounds of mUnitView, used for the unit scale and for how far the info text shifts.
     */
    private RectF mUnitRect = new RectF();
    /**
     * Layout position of the unit and the info text before any scroll translation.
     */
    private Point mUnitStart = new Point();
    private Point mInfoStart = new Point();
    /**
     * Group index shown in the pinned header, or -1 when it is hidden. The header checkbox and
     * half-state image toggle this group.
     */
    private int mPinnedGroupPos = -1;
    /**
     * 悬浮分组的点击事件监听
     */
    View.OnClickListener mHalfCheckClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the group currently shown in the pinned header, not the one under the tap.
            mAdapter.toggleGroupCheck(mPinnedGroupPos);
        }
    };
    /**
     * Makes the first back or up press send its analytics event only once.
     */
    private boolean mExitReported = false;
    private boolean mDestroyed = false;
    /**
     * On a home press, records as pre-entry the code for the current mPageStage, using the same
     * mapping as finishWithReport.
     */
    private ScreenStateMonitor.ScreenStateListener mHomeListener = new ScreenStateMonitor.ScreenStateListener() {
        @Override
        public void onHomeClick() {
            if (DebugUtils.isDebug()) {
                NLog.i("YYY", "=============JunkActivity onHomeClick=============");
            }
            if (mPageStage == 0) {
                setPreEntry("2001");
            } else if (mPageStage == 1) {
                setPreEntry("2003");
            } else if (mPageStage == 2) {
                setPreEntry(getResultEntry());
            } else if (mPageStage == 3) {
                setPreEntry("2025");
            }
        }
    };
    private CompleteFragment.PageListener mPageListener = new CompleteFragment.PageListener() {
    };
    /**
     * Set when the system-cache cleaner starts; onResult reports the time since then.
     */
    private long mSysCleanStartTime = 0L;
    private boolean mHomeKeyEnabled = false;//是否识别home键点击了home键
    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and reads the "reason" extra to tell a home press
     * from a recent-apps press. Each sends one analytics event chosen by mPageState.
     */
    private final BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        final String reasonKey = "reason";
        final String homeKey = "homekey";
        final String recentAppsKey = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra(reasonKey);
                // mHomeKeyEnabled is cleared after the first matching broadcast, so only one home
                // or recent-apps exit is reported until onDestroy sets it again.
                if (homeKey.equals(reason) && mHomeKeyEnabled) {
                    mHomeKeyEnabled = false;
                    if (mPageState == -1) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("500", "5022", "2");
                        EventKeys.reportEvent(EventKeys.junkfileOtherExitBeforeBtnNum);
                    } else if (mPageState == 1) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("500", "5022", "2");
                        EventKeys.reportEvent(EventKeys.junkfileOtherExitAfterBtnNum);
                    } else if (mPageState == 2) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("510", "5152", "2");
                        EventKeys.reportEvent(EventKeys.junkfileOtherExitInResultpageNum);
                    }
                } else if (recentAppsKey.equals(reason) && mHomeKeyEnabled) {
                    mHomeKeyEnabled = false;
                    if (mPageState == -1) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("500", "5023", "2");
                        EventKeys.reportEvent(EventKeys.junkfileOtherExitBeforeBtnNum);
                    } else if (mPageState == 1) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("500", "5023", "2");
                        EventKeys.reportEvent(EventKeys.junkfileOtherExitAfterBtnNum);
                    } else if (mPageState == 2) {
                        AnalyticsTracker.getInstance().sendEventWithLabel("510", "5153", "2");
                        EventKeys.reportEvent(EventKeys.junkfileOtherExitInResultpageNum);
                    }
                }
            }
        }
    };
    private boolean mHomeReceiverRegistered = false;

    @Override
    public void onCompletePageShown(boolean reportAd) {
        // The result page is up, so back and up may finish the activity again.
        mCanExit = true;
        if (reportAd) {
            AnalyticsTracker.getInstance()
                    .sendEvent("5", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "1");
        }
        AnalyticsTracker.getInstance().sendEventWithLabel("510", "5162", "1");
        mPageState = 3;
    }

    /**
     * Negative sizes only reset the button text. Otherwise the size is split into number and unit;
     * a unit shorter than two characters gets a leading space, so a unit "B" becomes " B". The
     * background color is taken from the size, and the button text shows the number followed by
     * the unit.
     */
    public void setJunkSize(long size) {
        if (size >= 0L) {
            SizeFormatter.splitSize(size, mSizeStrings);
            if (DebugUtils.isDebug()) {
                NLog.i("CleanManagerImpl", "size = " + mSizeStrings[0] + mSizeStrings[1]);
            }
            String junkUnit = mSizeStrings[1];
            if (junkUnit.toCharArray().length < 2) {
                junkUnit = " " + junkUnit;
            }
            mUnitView.setText(junkUnit);
            mNumberView.setText(mSizeStrings[0]);
            int color = MemoryColorUtil.getMemoryColor(size, true, "1");
            mRootLayout.setBackgroundColor(color);
            mCleanButton.setText(getString(R.string.junk_clean_clean_with_size,
                    mSizeStrings[0] + junkUnit));
        } else {
            mCleanButton.setText(getString(R.string.junk_clean_clean_now));
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "错误的垃圾值， setJunkSize 垃圾的size小于零,%d", size);
            }
        }
    }

    /**
     * The adapter decides whether each group should be open, and expandGroup or collapseGroup is
     * called only where the list's state differs, so groups already in the right state are left
     * alone.
     */
    private void syncGroupExpandState() {
        for (int index = 0; index < mGroups.size(); index++) {
            if (mAdapter != null && mListView != null && mListView.getAdapter() != null) {
                boolean shouldExpand = mAdapter.shouldExpand(mGroups.get(index));
                if (shouldExpand != mListView.isGroupExpanded(index)) {
                    if (shouldExpand) {
                        mListView.expandGroup(index);
                    } else {
                        mListView.collapseGroup(index);
                    }
                }
            }
        }
    }

    /**
     * Both steps are needed: notifyDataSetChanged rebuilds the rows, then syncGroupExpandState
     * reapplies expansion to the group indices, which may have shifted.
     */
    private void refreshList() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            syncGroupExpandState();
        }
    }

    /**
     * Like most engine callbacks here, this unregisters mScanRequest once the activity is
     * finishing instead of touching views, so the engine stops calling back into a dead screen.
     */
    @Override
    public void onScanningPath(String path) {
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else {
            mPromptView.setText(mScanningTitle + path);
        }
    }

    /**
     * 扫描结束
     */
    @Override
    public void onScanFinish(boolean finished, final List<JunkScanItem> items, final long checkedSize,
                             long totalSize, long otherSize, long lastSize) {
        // Only the first call is handled because mScanEnd is checked and set here; later calls
        // only reshow the layouts. Sizes are stored now, but the groups and list update in a
        // posted runnable.
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else {
            mScanEndTime = System.currentTimeMillis();
            mListLayout.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.VISIBLE);
            mBackgroundView.setVisibility(View.VISIBLE);
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, " is scan end called");
            }
            if (!mScanEnd) {
                mTotalScanSize = totalSize;
                mCheckedScanSize = checkedSize;
                mLastScanSize = lastSize;
                mScanEnd = true;
                mTotalJunkSize = totalSize;
                if (mAdapter != null) {
                    mAdapter.onScanFinished();
                }
                // The progress bar is forced to 100 even if the last progress callback reported
                // less.
                mScanProgress.setPercent(100);
                resetEnterTime();
                // The groups are filled on the UI thread, where the adapter reads mGroups,
                // together with the list changes.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Fills mGroups from the scanned items; removeEmptyGroups then drops every
                        // real group that got no children.
                        JunkDataUtils.fillGroups(items, mGroups, 1);
                        removeEmptyGroups();
                        if (mAdapter != null) {
                            // Refreshes each group type in the same order initGroups created them,
                            // system cache first and memory cache last.
                            mAdapter.refreshGroup(4);
                            mAdapter.refreshGroup(0);
                            mAdapter.refreshGroup(1);
                            mAdapter.refreshGroup(2);
                            mAdapter.refreshGroup(3);
                            mAdapter.refreshGroup(5);
                            refreshList();
                            // Animates the displayed size from the current mCheckedJunkSize to the
                            // checked size reported by the scan over 800 ms, calling setJunkSize
                            // for each value. Only when the animation ends does mCheckedJunkSize
                            // take the new value and the scan view stop.
                            SmoothLongValueEvaluator evaluator = new SmoothLongValueEvaluator(800L,
                                    new SmoothValueEvaluator.SmoothValueCallback() {
                                        @Override
                                        public void onNewValue(Object value) {
                                            applyValue((Long) value);
                                        }

                                        public void applyValue(Long value) {
                                            setJunkSize(value.longValue());
                                        }

                                        @Override
                                        public void onEnd() {
                                            stopScanView();
                                            mCheckedJunkSize = checkedSize;
                                        }
                                    }, mCheckedJunkSize);
                            // setValue gives the evaluator its target, and stop(false) lets the
                            // animation run on to it.
                            evaluator.setValue(checkedSize);
                            evaluator.stop(false);
                        }
                    }
                });
            }
        }
    }

    private void stopScanView() {
        // This blocks scroll-driven header movement while the layout switch runs. onTransitionEnd clears it
        // again.
        mIsCleanLayoutResize = true;
        mScanView.stopScan();
    }

    /**
     * Takes the engine's checked size as the new total and shows it; check callbacks then add to
     * or subtract from it.
     */
    @Override
    public void onCheckedSizeChanged(long checkedSize) {
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else {
            mCheckedJunkSize = checkedSize;
            setJunkSize(checkedSize);
        }
    }

    /**
     * The menu is always emptied, so this screen shows no options items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.clear();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The saved bundle is not passed to the base class, so nothing is restored from it there;
        // only the report entry is read back from it below.
        super.onCreate(null);
        // The flag is static and so outlives an activity instance; each new instance starts with
        // no forced clean.
        sForceClean = false;
        AnalyticsTracker.getInstance().trackEventValue(this, "Clean", "act", Integer.valueOf(1));
        Intent intent = getIntent();
        // The flags must equal 1002 exactly; any extra flag bit skips the early ad load for this
        // page.
        if (intent != null && 1002 == intent.getFlags()) {
            NLog.e("filemanageradsdk", "from exterior entrance into BoostActivity");
            mFromExterior = true;
            if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junk_ad_open", 1) != 0) {
                AdLoader.getInstance().loadForPage(2);
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        PageTracker.start();
        // The entry is restored only when none is set and the bundle holds one; if restoring
        // fails, an empty entry is used so later code does not hit null fields.
        if (TextUtils.isEmpty(reportEntry.pageEntry) && bundle != null && bundle.containsKey("reportPageEntry")) {
            try {
                restoreReportEntry(bundle);
                ReportHelper.saveEntry(getClass().getName(), reportEntry);
            } catch (Throwable e) {
                reportEntry = new Entrys("", "", "");
            }
        }
        setContentView(R.layout.junk_activity_junk);
        findViews();
        registerHomeKeyReceiver();
        mCanExit = true;
        mPageState = -1;
        mHomeKeyEnabled = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(0));
        // Hidden until onTransitionEnd shows the list.
        mCleanButton.setVisibility(View.GONE);
        mScanningTitle = ResourceUtils.getString(R.string.junk_tag_junk_scanning_title);
        // initGroups must run before initViews, because the adapter built there reads mGroups and
        // CleanManager must already be set.
        initGroups();
        mPermissionRequester = new PermissionRequester(this, mContentContainer,
                "android.permission.READ_EXTERNAL_STORAGE");
        mPermissionRequester.request(true);
        initViews();
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "onCreate");
        }
        setPageTitle(R.string.junk_title_activity_junk);
        AnalyticsTracker.getInstance().sendEventWithLabel("500", "500", "1");
        EventKeys.reportEventWithApp(EventKeys.junkfileEnterNum, SpaceApplication.getInstance());
        mEnterTime = System.currentTimeMillis();
        if (AppStateManager.getInstance().isAutoCleanEnabled()) {
            SharedPrefsUtils.putSecondaryLong("filemanager_junkfiles_clicktime", mEnterTime);
        }
        RecommendManager.getInstance().onTabSelected(2);
        // This loads ads here when the "earlier" setting is 1, and onBeforeScan loads them when it
        // is 0, so at most one of the two loads the ads for a given setting.
        if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junk_ad_open", 1) != 0
                && SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junkboost_loadad_earlier", 1) == 1) {
            NLog.e("filemanagertest_adsdk", "filemanager_junkboost_loadad_earlier : 1 into junk load ad");
            AdLoader.getInstance().loadForPage(2);
        }
        // Runs after initViews so mAdapter exists when the authorize click listener is attached.
        initSysCache();
        CleanAuxiliaryManager.getInstance().init();
        if (AppStateManager.getInstance().isAutoCleanEnabled()) {
            SharedPrefsUtils.putJunkBoolean(this, "junk_files_click", true);
            SharedPrefsUtils.putJunkString(this, "junk_files_sizes", null);
        }
        mAdListener = new AdListenerRegistry.AdListener2() {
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
                // When the junk-files interstitial closes, the result fragment is shown with the
                // same steps showCompleteView uses when no ad is available, and exiting is blocked
                // until onCompletePageShown.
                if (AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.equals(key) && mCompleteFragment != null
                        && mCompleteView != null) {
                    EventKeys.reportEventWithApp(EventKeys.junkfilesEnterResultPageNum, SpaceApplication.getInstance());
                    mCanExit = false;
                    mPageState = 2;
                    mCompleteView.showCompleteFragment(getSupportFragmentManager(), mCompleteFragment, 1);
                    AnalyticsTracker.getInstance()
                            .trackEventValue(getApplicationContext(), "Clean", "result", Integer.valueOf(1));
                }
            }
        };
        AdListenerRegistry.getInstance().addCallback(mAdListener);
    }

    private void findViews() {
        mNumberView = (TextView) findViewById(R.id.boost_view_number);
        mNumberView2 = (TextView) findViewById(R.id.boost_view_number2);
        mInfoView = (TextView) findViewById(R.id.boost_view_info);
        mUnitView = (TextView) findViewById(R.id.boost_view_unit);
        mExtraInfoView = (AutoTextView) findViewById(R.id.extra_info);
        mCleanRootLayout = (FrameLayout) findViewById(R.id.clean_root_layout);
        mScanView = (ScanViewNew) findViewById(R.id.scan_view);
        mCleanButton = (StateScaleButton) findViewById(R.id.clean_now);
        mListView = (StickyObservableExpandListView) findViewById(R.id.sticky_observable_expandable_listView);
        mScanProgress = (GradientLinearProgress) findViewById(R.id.scan_progress);
        mTopLayout = (LinearLayout) findViewById(R.id.top_layout);
        mContentContainer = (RelativeLayout) findViewById(R.id.content_container);
        mPromptView = (TextView) findViewById(R.id.clean_prompt_tv);
        mOtherLayout = (LinearLayout) findViewById(R.id.other_layout);
        mRootLayout = (FrameLayout) findViewById(R.id.root_layout);
        mAdvancedLayout = (LinearLayout) findViewById(R.id.ll_junk_advanced);
        mListLayout = (RelativeLayout) findViewById(R.id.list_layout);
        mRevealLayout = (FrameLayout) findViewById(R.id.reveal_1);
        mBackgroundView = findViewById(R.id.background_view);
    }

    /**
     * 开始扫描
     */
    private void startScan() {
        // On low-memory devices the scan view shows no bubbles.
        if (MemoryUtils.isLowMemory()) {
            mScanView.setShowPop(false);
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, "<=512M手机，不显示泡泡");
            }
        }
        mScanView.startScan();
        mScanStartTime = System.currentTimeMillis();
        // Auto-clean mode starts the engine in its own mode; the scan otherwise runs the same way.
        if (!mIsAutoClean) {
            mCleanManager.startScan(EngineStartMode.MODE_NORMAL);
        } else {
            mCleanManager.startScan(EngineStartMode.MODE_AUTO_CLEAN);
        }
        // The start time is taken again after the engine call, so the reported start is the time
        // after startScan returned.
        mScanStartTime = System.currentTimeMillis();
    }

    /**
     * 扫描开始
     */
    @Override
    public void onScanStart() {
        // The list does not draw its pinned head during the scan; onTransitionEnd turns it back
        // on.
        mTopLayout.setVisibility(View.VISIBLE);
        mListLayout.setVisibility(View.VISIBLE);
        mBackgroundView.setVisibility(View.VISIBLE);
        mListView.setShouldDrawHead(false);
        TimeTrace.begin("ScanEngine");
        mBtnState = BTN_STATE.SCANING;
    }

    /**
     * Goes straight to the result page with state 4, marked as after cache time.
     */
    @Override
    public void onInCacheTime() {
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else {
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 1 onInCacheTime()");
            }
            EventKeys.reportEvent(EventKeys.junkfileStartNoscanNum);
            showCompleteView(true, (short) 4, true, false);
        }
    }

    /**
     * 扫描返回结果，没有可清理的垃圾item
     */
    @Override
    public void onNeedNotClean() {
        // Small junk: the result page is shown with state 4 and no list step. Exceptions from
        // showCompleteView are swallowed here.
        if (DebugUtils.isDebug()) {
            NLog.e(TAG, "垃圾数值很小，不需要清理");
        }
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else {
            resetEnterTime();
            try {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "showComplete 2 onNeedNotClean()");
                }
                showCompleteView(true, (short) 4, false, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Counts the scan start and starts ad loads. The interstitial is requested only while its
     * setting is 1, and any exception is only printed, so the scan is not stopped by an ad
     * failure.
     */
    @Override
    public void onBeforeScan() {
        EventKeys.reportEvent(EventKeys.junkfileStartScanNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("500", "5031", "1");
        try {
            if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junk_ad_open", 1) != 0
                    && SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(),
                    "files_lite_junkboost_loadad_earlier", 1) == 0) {
                NLog.e("filemanagertest_adsdk", "filemanager_junkboost_loadad_earlier : 0 into junk not load ad");
                AdLoader.getInstance().loadForPage(2);
            }
            if (SharedPrefsUtils.getJunkInt(this, "files_lite_junk_interstitial_open", 1) == 1) {
                EventKeys.reportEvent("junkfile_load_interstitial_ad_num");
                AdLoader.getInstance().requestInsertAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清理点击后，页面展示和页面跳转
     */
    @Override
    public void onCleanStart() {
        // mIsCleaning blocks repeat calls until onCleanEnd. The list is frozen and its dividers
        // removed so the clean animation draws over a still list, and mPageStage becomes 3.
        AnalyticsTracker.getInstance().sendEventWithLabel("500", "5041", "1");
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else {
            //为防止多次点击，添加标识
            if (mIsCleaning) {
                return;
            }
            mIsCleaning = true;
            TimeTrace.begin("cleanStart");
            CleanStateRecorder.markStart();
            mRootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.junk_main_top_color));
            mCleanButton.setClickable(false);
            mCleanButton.setEnabled(false);
            mListView.setDisableScroll(true);
            mListView.setDivider(null);
            mListView.setChildDivider(null);
            mListView.setVerticalFadingEdgeEnabled(false);
            startCleanAnimation();
            mPageStage = 3;
        }
    }

    /**
     * 开始清理及参数统计
     */
    private void startClean() {
        // Hides the button, stamps the click and start times, records the clean list for the
        // cooldown check and starts the engine clean. The stats below split the checked size into
        // system cache and the rest.
        if (mCleanButton != null) {
            mCleanButton.setVisibility(View.INVISIBLE);
        }
        mCleanClickTime = System.currentTimeMillis();
        mCleanStartTime = System.currentTimeMillis();
        BoostCooldownChecker.record(1, mAdapter.getCleanList());
        mCleanManager.startClean();
        BoostPreferences.getInstance().setLastJunkCleanTimeForNotify(System.currentTimeMillis());
        NotifyParamConfigManager.getInstance().setLastJunkCleanTime(System.currentTimeMillis());
        RewardChecker.check();
        SharedPrefsUtils.setJunkScanInterval(0);
        RateSettings.setSizeClean(SizeFormatter.formatSizeWithSpace(mCheckedJunkSize, 2));
        long systemCacheSize = mAdapter.getCheckedSysCacheSize();
        RateSettings.setMediaSize(systemCacheSize);
        // The excluded size is the checked size minus the checked system cache; with 300 MB
        // checked and 100 MB of system cache, 200 MB is stored.
        RateSettings.setSizeExclude(mCheckedJunkSize - systemCacheSize);
        JunkDataUtils.saveTotalCleanSize(SpaceApplication.getAppContext(), mCheckedJunkSize, true);
        JunkDataUtils.saveRomCleanSize(SpaceApplication.getAppContext(), mCheckedJunkSize - systemCacheSize, true);
        JunkDataUtils.saveCleanTimes(SpaceApplication.getAppContext(), 1L, true);
        if (mIsAutoClean) {
        }
    }

    /**
     * 除内存缓存外的分组都已勾选时返回 true
     */
    public boolean isAllChecked() {
        // Counts as all checked when less than or equal to 100 bytes is unchecked: total 5000 and
        // checked 4950 leave 50, giving true. Otherwise every group except memory cache (type 5)
        // must be checked, and memory cache counts if it is half or fully checked, or missing.
        boolean allChecked = false;
        if (mTotalJunkSize - mCheckedJunkSize <= 100L) {
            allChecked = true;
        } else {
            boolean memoryCacheChecked = false;
            boolean hasMemoryCache = false;
            for (int index = 0; index < mGroups.size(); index++) {
                JunkGroup group = mGroups.get(index);
                if (group.type != 5) {
                    if (!group.checked) {
                        return allChecked;
                    }
                } else {
                    memoryCacheChecked = group.halfChecked || group.checked;
                    hasMemoryCache = true;
                }
            }
            if (!hasMemoryCache || memoryCacheChecked) {
                allChecked = true;
            }
        }
        return allChecked;
    }

    /**
     * 清理动画
     */
    private void startCleanAnimation() {
        // When the user did not force the clean during the scan and everything is checked,
        // CleanManager is told to run its force-clean path.
        if (!sForceClean && isAllChecked()) {
            mCleanManager.onForceClean();
        }
        // Without a list adapter there is nothing to animate, so the activity just finishes.
        if (mListView == null || mListView.getExpandableListAdapter() == null) {
            finish();
            return;
        }
        int groupCount = mListView.getExpandableListAdapter().getGroupCount();
        long sysCacheSize = getSysCacheSize(false);
        boolean showTalkingData;
        // The system-cache part runs only when it can be cleaned now, meaning accessibility is
        // already on, and its checked size is above 10485760 bytes (10 MiB).
        if (canCleanSysCache(false) && sysCacheSize > 10485760L) {
            showTalkingData = true;
        } else {
            showTalkingData = false;
        }
        onBeforeCleanAnimation(showTalkingData);
        // The animation view is given the system-cache size and whether the system-cache part is
        // shown; setJunkCheckSize must come before show and startCleanAnimation.
        mCleanAnimView = new CleanAnimationProxy(this, mRevealLayout, sysCacheSize, showTalkingData);
        mCleanAnimView.setJunkCheckSize(mCheckedJunkSize);
        mCleanAnimView.show(showTalkingData, getToolbar().getNavigationIcon());
        // Either the system-cache cleaner runs, and no event is prepared, or, on API 23 with a
        // non-special ROM, an event is built for onCleanEnd to report. Its ROM id comes from the
        // matched operations, else from all known operations.
        if (showTalkingData && mSysCacheCleaner != null) {
            mSysCacheCleaner.startClean();
            mSysCacheEvent = null;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && !RomChecker.isSpecialRom()) {
            mReportSysCache = true;
            mSysCacheEvent = new SystemCacheEvent();
            if (hasCleanOperations()) {
                mSysCacheEvent.setIsmate(true);
                mSysCacheEvent.setRomId(mCleanOperations.get(0).getRomId());
            } else {
                List<CleanOperation> actions = CleanAuxiliaryManager.getInstance().getAllOperations();
                if (actions != null && actions.size() != 0) {
                    mSysCacheEvent.setIsmate(true);
                    mSysCacheEvent.setRomId(actions.get(0).getRomId());
                } else {
                    mSysCacheEvent.setIsmate(false);
                }
            }
            mSysCacheEvent.setContent(new RomQueryInfo().toQueryString());
            mSysCacheEvent.setPermission(isAccessibilityEnabled());
        }
        mCleanAnimView.setComplishCallback(new CleanAnimaFlameView.AnimEndCallback() {
            @Override
            public void onCleanAnimaFinish(long totalCacheSize) {
                AnalyticsTracker.getInstance().sendEventWithLabel("500", "5042", "1");
                // After the animation the page goes to stage 2 and one of four result paths is
                // chosen.
                mContentContainer.setVisibility(View.INVISIBLE);
                mPageStage = 2;
                resetCleanClickTime();
                // Authorization is needed when the system cache could be cleaned once authorized
                // and its size reaches the cloud threshold; without accessibility, the permission
                // screen is opened and this activity finishes.
                boolean shouldAuthorizeCleanCache =
                        canCleanSysCache(true) && exceedsThreshold(getSysCacheSize(false));
                if (shouldAuthorizeCleanCache && !isAccessibilityEnabled()) {
                    startSysCachePermission(totalCacheSize);
                    finish();
                } else if (mCleanAnimView != null && mCleanAnimView.isCacheHasPermission()
                        && isOnlySysCacheChecked()) {
                    if (mSysCacheTimeout) {
                        if (DebugUtils.isDebug()) {
                            NLog.i(TAG, "showComplete 3 onCleanAnimaFinish()");
                        }
                        showCompleteView(false, (short) 3, false, true);
                    } else {
                        if (DebugUtils.isDebug()) {
                            NLog.i(TAG, "showComplete 4 onCleanAnimaFinish()");
                        }
                        showCompleteView(false, (short) 2, false, true);
                    }
                } else if (mCleanAnimView != null && mCleanAnimView.isCacheHasPermission()) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "showComplete 5 onCleanAnimaFinish()");
                    }
                    showCompleteView(false, (short) 0, false, true);
                } else {
                    if (DebugUtils.isDebug()) {
                        NLog.i(TAG, "showComplete 6 onCleanAnimaFinish()");
                    }
                    showCompleteView(false, (short) 0, false, false);
                }
            }

            @Override
            public void onCleanFinish() {
                if (DebugUtils.isDebug()) {
                    NLog.i(TAG, "onCleanFinish()");
                }
            }

            @Override
            public void onTimeOut() {
                // On timeout the cleaner is given result code 102 and told to return to this
                // activity.
                mSysCacheTimeout = true;
                if (mSysCacheCleaner != null) {
                    mSysCacheCleaner.notifyResult(102);
                }
                if (mSysCacheCleaner != null) {
                    mSysCacheCleaner.returnTo(JunkActivity.class);
                }
            }
        });
        // The type queue is cleared and refilled from every group's children so the animation
        // knows what it is removing.
        mCleanAnimView.clearJunkChildTypeQueue();

        //没有展开的分组
        boolean flag = true;
        // flag stays true only when no group is expanded; then setViewList(6) is used. Otherwise
        // the icons of the visible child rows are passed instead.
        for (int index = 0; index < groupCount; index++) {
            JunkGroup group = (JunkGroup) mListView.getExpandableListAdapter().getGroup(index);
            mCleanAnimView.setJunkChildTypeList(group.getChildren());
            flag = flag && !mListView.isGroupExpanded(index);
        }
        if (flag) {
            mCleanAnimView.setViewList(6);
        } else {
            int start = mListView.getFirstVisiblePosition();
            int end = mListView.getLastVisiblePosition();
            List<ImageView> list = new ArrayList<>();
            // Goes over the rows now on screen, from first to last visible position, and keeps
            // only those whose tag is a ChildViewHolder, so group and header rows give no icon.
            for (int index = 0; index <= end - start; index++) {
                if (mListView.getChildAt(index) != null) {
                    Object obj = mListView.getChildAt(index).getTag();
                    if (obj instanceof JunkExpandAdapter.ChildViewHolder) {
                        list.add(((JunkExpandAdapter.ChildViewHolder) obj).getIconView());
                    }
                }
            }
            if (list.size() > 0) {
                mCleanAnimView.setViewList(list);
            }
        }
        mCleanAnimView.startCleanAnimation(1000);
    }

    private void onBeforeCleanAnimation(boolean showTalkingData) {
    }

    /**
     * Splits the checked size into memory and storage parts. With 300 MB checked and 50 MB of
     * checked memory cache, RAM shows 50 MB and ROM 250 MB.
     */
    private void fillCompleteData() {
        long ramCleaned = getMemoryCacheCheckedSize();
        String[] strRamCleaned = new String[2];
        SizeFormatter.splitSize(ramCleaned, strRamCleaned);
        mCompleteView.setRamValue(strRamCleaned[0]);
        mCompleteView.setRamUnit(strRamCleaned[1]);
        long romCleaned = mCheckedJunkSize - ramCleaned;
        String[] strRomCleaned = new String[2];
        SizeFormatter.splitSize(romCleaned, strRomCleaned);
        mCompleteView.setRomValue(strRomCleaned[0]);
        mCompleteView.setRomUnit(strRomCleaned[1]);
        SizeFormatter.splitSize(mCheckedJunkSize, mSizeStrings);
        mCompleteView.setmCleanedValue(mSizeStrings[0]);
        mCompleteView.setmCleanedUnit(mSizeStrings[1]);
        mCompleteView.setmCommands(mRecommends);
    }

    /**
     * 已勾选的内存缓存大小
     */
    private long getMemoryCacheCheckedSize() {
        // Adds only checked children of type 5 groups, the memory cache group created in
        // initGroups when memory cache is enabled; returns 0 if groups are missing.
        long size = 0L;
        if (mGroups != null) {
            size = 0L;
            for (JunkGroup group : mGroups) {
                if (group.type == 5) {
                    for (JunkChild child : group.getChildren()) {
                        if (child.isChildChecked) {
                            size += child.size;
                        }
                    }
                }
            }
        }
        return size;
    }

    @Override
    public void onCleanEnd(long cleanedSize, String message) {
        // The clean is recorded in history before the finishing check, so it is saved even if the
        // activity is closing.
        recordClean(cleanedSize);
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else if (!mScanStopped) {
            // The animation is only ended here when the system cache lacked permission; otherwise
            // the cleaner's onResult ends it.
            if (mCleanAnimView != null && !mCleanAnimView.isCacheHasPermission()) {
                mCleanAnimView.cleanEnd();
            }
            mIsCleaning = false;
            if (DebugUtils.isDebug()) {
                NLog.d(TAG, "clean end");
            }
            RateSettings.incrementFirstTrigger();
            RateSettings.incrementJunkTrigger();
            // Rate counters are raised first; showIfNeeded returns null when no dialog is shown.
            RateDialog rate = new RateDialog(this).showIfNeeded();
            if (rate != null) {
                rate.markShown();
            }
            TimeTrace.end("cleanStart");
            supportInvalidateOptionsMenu();
            if (mReportSysCache && mCleanStartTime != -1L) {
                mSysCacheEvent.setScanSize(getSysCacheSize(true));
                if (mIsAutoClean) {
                    mSysCacheEvent.setActionClean(SystemCacheEvent.ACTION_CLEAN_TYPE_AUTO_ALL);
                } else {
                    mSysCacheEvent.setActionClean(SystemCacheEvent.ACTION_CLEAN_TYPE_MANUAL_ALL);
                }
                // When the authorization failure count equals the cloud limit, the action is
                // recorded as a manual clean even in auto mode.
                if (CleanAuxiliaryManager.getFailureTimes()
                        == CloudControlManager.getInstance().getCleaningRules().authorization.failureTimes) {
                    mSysCacheEvent.setActionClean(SystemCacheEvent.ACTION_CLEAN_TYPE_MANUAL_ALL);
                }
                mSysCacheEvent.setCleanTime(System.currentTimeMillis() - mCleanStartTime);
                mSysCacheEvent.reportEvent();
                mCleanStartTime = -1L;
            }
        }
    }

    /**
     * Records the clean for the history screen (prefs "history", one "historydata" entry per clean)
     * and as the last clean, from which the result cards count the days without a clean.
     */
    private void recordClean(long cleanedSize) {
        // The string set from SharedPreferences is copied before adding, because the platform does
        // not allow changing the returned set. One formatted entry per clean is added, and the
        // first-use time is reset to now.
        long now = System.currentTimeMillis();
        SharedPreferences prefs = getSharedPreferences("history", Context.MODE_PRIVATE);
        Set<String> history = new HashSet<>(prefs.getStringSet("historydata", new HashSet<String>()));
        history.add(HistoryDataLoader.format(now, cleanedSize));
        prefs.edit().putStringSet("historydata", history).apply();
        RecommendPreferences.getInstance().setFirstUseTime(now);
    }

    @Override
    public void onScanProgress(int percent) {
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else {
            mScanProgress.setPercent(percent);
        }
    }

    /**
     * Shown at most once, only in auto-clean mode, and only after progress passes 50.
     */
    private void showAutoCleanToast(int progress) {
        if (!mAutoCleanToastShown && mIsAutoClean && progress > 50) {
            Toast.makeText(SpaceApplication.getAppContext(),
                    ResourceUtils.getString(R.string.junk_auto_clean_toast), Toast.LENGTH_SHORT).show();
            mAutoCleanToastShown = true;
        }
    }

    private void initProgressListener() {
        mScanProgress.setOnProgressListener(new GradientLinearProgress.onProgressListener() {
            @Override
            public void onCurrentProgress(int progress) {
                showAutoCleanToast(progress);
            }
        });
    }

    /**
     * 自动清理状态，自动开始清理
     */
    private void autoCleanIfNeeded() {
        // In auto-clean mode, either the user is told to choose items, or the clean starts one
        // second later through mHandler, so onDestroy can still cancel it.
        if (mIsAutoClean) {
            if (mCheckedCount == 0) {
                Toast.makeText(SpaceApplication.getAppContext(),
                        ResourceUtils.getString(R.string.junk_choose),
                        Toast.LENGTH_SHORT).show();
            } else {
                mCleanButton.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startClean();
                    }
                }, 1000L);
            }
        }
    }

    @Override
    public void onJunkTypeSizeUpdate(int type, long size) {
        if (isFinishing()) {
            mCleanManager.unregisterCallback(mScanRequest);
        } else if (mAdapter != null) {
            mAdapter.updateGroupSize(type, size);
        }
    }

    /**
     * Creates one empty group per title in a fixed order with types 4, 0, 1, 2, 3 and, if memory
     * cache is enabled, 5, then registers mScanRequest so scan results fill these same group
     * objects.
     */
    public void initGroups() {
        mGroups = new CopyOnWriteArrayList<>();
        List<JunkGroupTitle> titles = new ArrayList<>();
        titles.add(new JunkGroupTitle(getSysCacheTitle(), "System cache", R.drawable.junk_sys_cache, 4));
        titles.add(new JunkGroupTitle(ResourceUtils.getString(R.string.junk_app_cache), "App cache",
                R.drawable.junk_app_cache, 0));
        titles.add(new JunkGroupTitle(ResourceUtils.getString(R.string.junk_residual_cache), "App Residual",
                R.drawable.junk_unload_residue, 1));
        titles.add(new JunkGroupTitle(ResourceUtils.getString(R.string.junk_ad_rubblish), "AD Junk",
                R.drawable.junk_main_item_junk, 2));
        titles.add(new JunkGroupTitle(ResourceUtils.getString(R.string.junk_useless_apk), "Obsolete apks",
                R.drawable.junk_useless_package, 3));
        if (AppStateManager.getInstance().isMemoryCacheEnabled()) {
            titles.add(new JunkGroupTitle(ResourceUtils.getString(R.string.junk_sys_cache_new), "Memory Cache",
                    R.drawable.junk_process_cache, 5));
        }
        for (JunkGroupTitle title : titles) {
            mTempGroup = new JunkGroup();
            mTempGroup.reportName = title.getReportName();
            mTempGroup.title = title.getTitle();
            mTempGroup.sizeText = "";
            mTempGroup.type = title.getType();
            mTempGroup.iconRes = title.getIconRes();
            mGroups.add(mTempGroup);
        }
        mScanRequest.groups = mGroups;
        mScanRequest.callback = this;
        mScanRequest.tag = TAG;
        mCleanManager = CleanManager.getInstance();
        mCleanManager.setFromExterior(mFromExterior);
        mCleanManager.setReportEntry(reportEntry);
        mCleanManager.registerCallback(mScanRequest);
    }

    /**
     * Prefixes the ROM name and a space when one is known.
     */
    private String getSysCacheTitle() {
        StringBuilder builder = new StringBuilder();
        String romName = SystemInfoUtils.getRomName();
        if (!TextUtils.isEmpty(romName)) {
            builder.append(romName).append(" ");
        }
        return builder.append(ResourceUtils.getString(R.string.junk_sys_cache)).toString();
    }

    /**
     * 填充并显示清理结果页
     */
    private void showCompleteView(boolean isSetDefault, short cleanResultState,
                                  boolean isAfterCacheTime, boolean isDirectlyCleanSysCache) {
        // Hides the list, then fills and shows the complete view. The complete view is inflated
        // from the stub only once and kept for later calls.
        mIsSetDefault = isSetDefault;
        mRootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.junk_main_top_color));
        mCompleteShown = true;
        if (mMenu != null) {
            mMenu.clear();
        }
        mListLayout.setVisibility(View.INVISIBLE);
        mOtherLayout.setVisibility(View.GONE);
        ViewStub viewStub = (ViewStub) findViewById(R.id.junk_stub_import);
        if (viewStub != null) {
            if (mCompleteView == null) {
                mCompleteView = (CompleteViewNew) viewStub.inflate();
            }
            mCompleteView.setmCleanCallback(this);
            fillCompleteData();
            mCompleteView.setVisibility(View.VISIBLE);
            JunkScanInfoBean scanInfoBean = buildScanInfo(cleanResultState);
            mRecommends = RecommendManager.getInstance().getRecommendList(2, scanInfoBean);
            mCompleteView.setScanInfoBean(scanInfoBean);
            mCompleteView.setmCommands(mRecommends);
            mCompleteView.showResult(true, isSetDefault);
            mCompleteView.setIDataReport(mPageListener);
            // The two ad-setting checks are complementary, so mCompleteFragment is always created:
            // type 2 when junk ads are on, type 20 when they are off.
            if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junk_ad_open", 1) != 0) {
                mCompleteFragment = CompleteFragment.newInstance(2);
            } else if (SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_junk_ad_open", 1) == 0) {
                mCompleteFragment = CompleteFragment.newInstance(20);
            }
            mCompleteFragment.setReportEntry(reportEntry);
            // The source id is chosen in order: after cache time first, then set-default, then
            // direct system-cache clean, otherwise "2025".
            if (isAfterCacheTime) {
                mCompleteFragment.setSourceId("2001");
            } else if (isSetDefault) {
                mCompleteFragment.setSourceId("2003");
            } else if (isDirectlyCleanSysCache) {
                mCompleteFragment.setSourceId("2033");
            } else {
                mCompleteFragment.setSourceId("2025");
            }
            mCompleteFragment.setPageSource(getResultEntry());
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 7 showComplete()");
            }
            AnalyticsTracker.getInstance()
                    .sendEvent("6", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES.getAdUnitId(), "1");
            if (mExitDialog != null && mExitDialog.isShowing()) {
                mExitDialog.dismiss();
            }
            // When a junk-files interstitial is loaded, it is shown and the result fragment waits
            // for onAdClosed; otherwise the fragment is shown right away and exiting is blocked.
            AdInfo adInfo = AdLoader.getInstance().getInterstitialAd(AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES);
            if (adInfo != null && adInfo.adLoader != null) {
                AnalyticsTracker.getInstance().trackEventValue(this, "Clean", "inter", Integer.valueOf(1));
                adInfo.adLoader.show(AdKey.INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES);
            } else {
                AnalyticsTracker.getInstance().trackEventValue(this, "Clean", "inter", Integer.valueOf(2));
                EventKeys.reportEventWithApp(EventKeys.junkfilesEnterResultPageNum, SpaceApplication.getInstance());
                mCanExit = false;
                mPageState = 2;
                mCompleteView.showCompleteFragment(getSupportFragmentManager(), mCompleteFragment, 1);
            }
            // The receiver is only needed while the system-cache card can be used; the cleaner is
            // released because the clean is over.
            registerSysCacheReceiver(scanInfoBean.isNeedShowSysCacheCard());
            releaseSysCacheCleaner();
        }
    }

    /**
     * The card is only shown for result state 0 when the system cache is over 10485760 bytes but
     * under the cloud threshold, could be cleaned once authorized, and accessibility is still off.
     */
    private JunkScanInfoBean buildScanInfo(short cleanResultState) {
        boolean needShowSysCacheCard = false;
        JunkScanInfoBean scanInfoBean = new JunkScanInfoBean();
        long sysCacheSize = getSysCacheSize(false);
        scanInfoBean.setmSysCache(sysCacheSize);
        scanInfoBean.setCleanResultState(cleanResultState);
        if (cleanResultState == 0) {
            long sysCacheExistsLimit = CloudControlManager.getInstance().getCleaningRules().authorization
                    .sizeThresholdToByte();
            if (sysCacheSize > 10485760L && sysCacheSize < sysCacheExistsLimit
                    && canCleanSysCache(true) && !isAccessibilityEnabled()) {
                needShowSysCacheCard = true;
            }
        }
        scanInfoBean.setNeedShowSysCacheCard(needShowSysCacheCard);
        return scanInfoBean;
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    /**
     * transition 过程结束后的操作
     */
    @Override
    public void onTransitionEnd(Transition transition) {
        // With junk listed, the list drops its below-rule, takes the space under the top block,
        // shows the pinned header and enables cleaning. With nothing to clean, the result page is
        // shown, and a forced clean is run first.
        mPageStage = 1;
        supportInvalidateOptionsMenu();
        if (mTotalJunkSize > 0L && !mGroups.isEmpty()) {
            ((RelativeLayout.LayoutParams) mListLayout.getLayoutParams()).addRule(RelativeLayout.BELOW, 0);
            adjustListTopMargin(mTopLayout.getHeight());
            mListView.setShouldDrawHead(true);
            if (mPinnedHeader != null && mPinnedHeader.headerView != null) {
                mPinnedHeader.headerView.setVisibility(View.VISIBLE);
            }
            mBtnState = BTN_STATE.CLEAN;
            mListView.setEnabled(true);
            mCleanButton.setVisibility(View.VISIBLE);
            mCleanButton.setClickable(true);
            // Counted fresh here because check callbacks so far only changed sizes; with zero
            // checked, passing -1 makes updateCleanButtonEnabled disable the button.
            mCheckedCount = countCheckedItems();
            if (mCheckedCount == 0) {
                updateCleanButtonEnabled(-1);
            }
            mListReady = true;
            mIsCleanLayoutResize = false;
            mExtraInfoView = (AutoTextView) findViewById(R.id.extra_info);
            mExtraInfoView.setVisibility(View.VISIBLE);
            // The first time ever, a tip is shown for three seconds before the total-junk line
            // takes its place; afterwards the total is shown at once.
            if (CloudControlManager.getInstance().isFirstShowTip()) {
                CloudControlManager.getInstance().setFirstShowTip(false);
                mExtraInfoView.setText(ResourceUtils.getString(R.string.junk_not_include_important_data));
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mExtraInfoView.next();
                        mExtraInfoView.setText(ResourceUtils.getString(R.string.junk_total_junk)
                                + SizeFormatter.formatSizeToString(mTotalJunkSize));
                    }
                }, 3000L);
            } else {
                mExtraInfoView.setText(ResourceUtils.getString(R.string.junk_total_junk)
                        + SizeFormatter.formatSizeToString(mTotalJunkSize));
            }
            mListShown = true;
            // The placeholder is added before auto clean so it is in the list when cleaning
            // starts.
            addSysCachePlaceholder();
            autoCleanIfNeeded();
        } else {
            if (sForceClean) {
                mCleanManager.onForceClean();
            }
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, "showComplete 8 onTransitionEnd()");
            }
            showCompleteView(true, (short) 4, false, false);
        }
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //结束后，阻止展开和折叠
        mListView.setEnabled(false);
        if (mAdapter != null) {
            mAdapter.removeCleanedItems();
            refreshList();
        }
        mListView.smoothScrollToPosition(0);
        mHandler.post(mResetRunnable);
    }

    /**
     * 计算数字、单位和文字滑动后的目标位置
     */
    private void computeTargetPositions() {
        // Positions come from the layout after mResetRunnable's change. Example: with a 45 px
        // number margin, a 200 px end width and a 30 px unit margin, the unit target x is 275.
        // With a 100 px end height and a 40 px info line, targetY is 90 - 40 = 50.
        fillViewRect(mUnitRect, mUnitView);
        fillViewRect(mNumberStartRect, mNumberView);
        fillViewRect(mNumberEndRect, mNumberView2);
        mUnitStart.x = mUnitView.getLeft();
        mUnitStart.y = mUnitView.getTop();
        mInfoStart.x = mInfoView.getLeft();
        mInfoStart.y = mInfoView.getTop();
        int numberMargin = DeviceManager.dip2px(SpaceApplication.getAppContext(), 15.0F);
        int unitMargin = DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F);
        int infoMargin = DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F);
        int targetY = (int) (mNumberEndRect.height() * 0.9 - mInfoView.getHeight());
        // Info-to-unit height ratio, used to guess the unit's width once scaled to the info text's
        // height.
        float infoUnitScale = (float) mInfoView.getHeight() / mUnitView.getHeight();
        mNumberTarget = new Point(numberMargin, 0);
        mUnitTarget = new Point((int) (numberMargin + mNumberEndRect.width()) + unitMargin, targetY);
        mInfoTarget = new Point((int) (numberMargin + infoUnitScale * mUnitRect.width() + mNumberEndRect.width())
                + infoMargin + unitMargin, targetY);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * 初始化按钮、列表和进度条等控件
     */
    public void initViews() {
        // mPageState becomes 1 on any press. During the scan a press only marks a forced clean; in
        // CLEAN state a press with nothing checked shows a toast, otherwise the pinned header
        // hides and the clean starts.
        mCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.getInstance().sendEventWithLabel("500", "501", "2");
                mPageState = 1;
                SharedPrefsUtils.putSecondaryLong("filemanager_junkfiles_clicktime", System.currentTimeMillis());
                EventKeys.reportEventWithApp(EventKeys.junkfileClickCleanBtnNum, SpaceApplication.getInstance());
                SharedPrefsUtils.putJunkBoolean(JunkActivity.this, "junk_files_click", true);
                SharedPrefsUtils.putJunkString(JunkActivity.this, "junk_files_sizes", null);
                switch (mBtnState) {
                    case SCANING:
                        // Pressing during the scan marks a forced clean. onTransitionEnd then runs the
                        // force-clean path if the scan ends with nothing to list.
                        if (!mScanEnd) {
                            if (AccessibilityHelper.isAvailable()) {
                            }
                            mCleanButton.setClickable(false);
                            sForceClean = true;
                        }
                        break;
                    case CLEAN:
                        if (mCheckedCount == 0) {
                            Toast.makeText(BaseApplication.getAppContext(), R.string.junk_choose,
                                    Toast.LENGTH_SHORT).show();
                            break;
                        }
                        if (mPinnedHeader != null && mPinnedHeader.headerView != null) {
                            mPinnedHeader.headerView.setVisibility(View.INVISIBLE);
                        }
                        mIsCleaningAnimate = true;
                        startClean();
                        break;
                    default:
                        break;
                }
            }
        });
        // The adapter gets mGroups itself, so groups filled or removed later show up after
        // notifyDataSetChanged.
        mAdapter = new JunkExpandAdapter(this, mGroups, reportEntry);
        mAdapter.setCheckListener(this);
        mAdapter.setSizeListener(this);
        mAdapter.setItemClickListener(this);
        mMaxTransY = DeviceManager.dip2px(this, 40.0F);
        mScanProgress.setMax(100);
        mScanView.setCallback(this);
        TextPaint paint = new TextPaint();
        paint.setTextSize(ResourceUtils.getDimensionPixelOffset(R.dimen.junk_clean_value_size_complete));
        Rect targetRect = new Rect();
        // The number view's minimum size is the bounds of "0.00" at the final text size, so short
        // values do not shrink it.
        paint.getTextBounds("0.00", 0, "0.00".length(), targetRect);
        mNumberView.setMinWidth(targetRect.width());
        mNumberView.setMinHeight(targetRect.height());
        mPercentColor = ResourceUtils.getColor(R.color.junk_percent_value_color);
        // Runs after the top layout is first laid out: the pinned header holder and list are
        // built, the accessibility mode is set once on API 23 or later, and only then does the
        // scan start.
        ScrollUtils.addOnGlobalLayoutListener(mTopLayout, new Runnable() {
            @Override
            public void run() {
                mPinnedHeader = new HeaderHolder();
                initListView();
                mLayoutTime = SystemClock.uptimeMillis();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AccessibilityHelper.isAvailable()
                        && !SharedPrefsUtils.getDefaultFlag("junk_accessibility_guided")) {
                    JunkEngineConfig.setAccessibilityMode(true);
                    SharedPrefsUtils.putDefaultBoolean("junk_accessibility_guided", true);
                }
                DataReportManager.getInstance().onScanPageStart();
                startScan();
            }
        });
        mAdvancedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, JunkAdvancedActivity.class));
            }
        });
        initProgressListener();
    }

    /**
     * Removing while iterating works on the CopyOnWriteArrayList's snapshot. Groups with no
     * children are dropped, but the type -1 placeholder is kept. The list is disabled until
     * onTransitionEnd turns it back on.
     */
    private void removeEmptyGroups() {
        mListView.setEnabled(false);
        for (JunkGroup group : mGroups) {
            if (group.type != -1 && !group.hasChild()) {
                mGroups.remove(group);
            }
        }
    }

    /**
     * The placeholder copies the system-cache group's size and size text so the authorize entry
     * can show them, and it is remembered so it can be removed later.
     */
    private JunkGroup createPlaceholderGroup(JunkGroup group) {
        JunkGroup placeholderGroup = new JunkGroup();
        placeholderGroup.title = "";
        placeholderGroup.sizeText = "";
        if (group != null) {
            placeholderGroup.size = group.size;
            placeholderGroup.sizeText = group.sizeText;
        }
        placeholderGroup.type = -1;
        mPlaceholderGroup = placeholderGroup;
        return placeholderGroup;
    }

    /**
     * Removed only once accessibility is enabled; the list is refreshed so the group indices shift
     * back.
     */
    private void removePlaceholderIfAuthorized() {
        if (mPlaceholderGroup != null && isAccessibilityEnabled() && mGroups != null) {
            mGroups.remove(mPlaceholderGroup);
            mPlaceholderGroup = null;
            refreshList();
        }
    }

    /**
     * 系统缓存超过阈值且未授权时，在列表头部添加系统缓存占位项
     */
    private void addSysCachePlaceholder() {
        // Only when the system cache could be cleaned after authorization, accessibility is off,
        // auto clean is off and the list exists. The first type 4 group ends the search, and the
        // placeholder is only added if that group reaches the threshold.
        if (canCleanSysCache(true) && !isAccessibilityEnabled() && !mIsAutoClean && mGroups != null
                && mAdapter != null) {
            for (JunkGroup group : mGroups) {
                if (group.type == 4) {
                    if (exceedsThreshold(group.size)) {
                        mGroups.add(0, createPlaceholderGroup(group));
                        refreshList();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Used to tell whether index 0 is the placeholder rather than a real group.
     */
    private boolean hasPlaceholderGroup() {
        if (mGroups != null) {
            for (JunkGroup group : mGroups) {
                if (group.type == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 统计已勾选的条目数
     */
    private int countCheckedItems() {
        // App cache groups (type 0) count checked sub-items, other groups count checked children.
        // A type 0 group with 3 of 5 sub-items checked plus 2 checked children elsewhere gives 5.
        // Any exception gives 0.
        int checkedCount;
        try {
            checkedCount = 0;
            for (JunkGroup group : mGroups) {
                if (group.type == 0) {
                    for (JunkChild child : group.getChildren()) {
                        for (JunkSubItem info : child.getChildren()) {
                            if (info.isChildChecked) {
                                checkedCount++;
                            }
                        }
                    }
                } else {
                    for (JunkChild child : group.getChildren()) {
                        if (child.isChildChecked) {
                            checkedCount++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            checkedCount = 0;
        }
        return checkedCount;
    }

    /**
     * 系统缓存的大小，isChecked 为 false 时只计算已勾选的系统缓存
     */
    private long getSysCacheSize(boolean isChecked) {
        // With false, only a checked system-cache group counts; with true its size counts whether
        // checked or not. Returns 0 when there is none or when the list is not set up.
        if (mGroups == null || mAdapter == null) {
            return 0L;
        }
        long tempSysSize = 0L;
        for (JunkGroup group : mGroups) {
            if (group.type == 4 && (isChecked || group.checked)) {
                tempSysSize = group.size;
            }
        }
        return tempSysSize;
    }

    /**
     * The blank header is added before setAdapter. Group clicks are always consumed, and expansion
     * is only toggled when no clean is running and the group has children.
     */
    private void initListView() {
        addListHeaderView();
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, long id) {
                if (mCleanManager == null || mCleanManager.isCleaning()
                        || mGroups.get(groupPosition).getChildren().isEmpty()) {
                    return true;
                }
                if (mListView.isGroupExpanded(groupPosition)) {
                    mListView.collapseGroup(groupPosition);
                } else {
                    mListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        mListView.setOnHeaderUpdateListener(this);
        mListView.setScrollViewCallbacks(this);
        mFadingEdgeLength = mListView.getVerticalFadingEdgeLength();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeListener in onStop, so home presses are only seen while the activity
        // is started.
        ScreenStateMonitor.getInstance().addListener(mHomeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static start time is set only once, while it is still 0.
        if (0L == CloudQueryManager.sStartTime) {
            CloudQueryManager.sStartTime = SystemClock.uptimeMillis();
        }
        // After returning, the top layout may have a new height, so the header is re-measured on
        // the next frame.
        if (mListReady && mListHeaderView != null) {
            mListHeaderView.post(new Runnable() {
                @Override
                public void run() {
                    adjustListTopMargin(mTopLayout.getHeight());
                }
            });
        }
        if (mWaitAppDetails) {
            onReturnFromAppDetails();
        }
        // The force-stopped process's row is removed once the app is stopped or no longer running;
        // otherwise it stays for the next resume.
        if (mProcessModel != null
                && (AppInfoUtils.getAppState(context, mProcessModel.getPackageName()) == AppInfoUtils.STATE_STOPPED
                || !AppInfoUtils.isAppRunning(context, mProcessModel.getPackageName()))) {
            if (mAdapter != null) {
                mAdapter.removeChild(mProcessChildPos, mProcessChild);
            }
            mProcessModel = null;
            mProcessChild = null;
        }
        // After an authorization attempt, the prepared system-cache event is dropped if
        // accessibility is now on.
        if (mAuthorizing) {
            mAuthorizing = false;
            if (isAccessibilityEnabled()) {
                mReportSysCache = false;
            }
        }
        removePlaceholderIfAuthorized();
    }

    /**
     * The list sits a fixed margin below the top, and the blank header fills the rest of the top
     * height: a 600 px top with a 40 px margin gives a 560 px header.
     */
    private void adjustListTopMargin(int topHeight) {
        int headerHeight = mHeaderHeight = topHeight
                - ResourceUtils.getDimensionPixelOffset(R.dimen.junk_activity_listview_margin_top);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mListLayout.getLayoutParams();
        params.topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.junk_activity_listview_margin_top);
        mListLayout.setLayoutParams(params);
        if (mListHeaderView != null) {
            mListHeaderView.getLayoutParams().height = headerHeight;
            mListHeaderView.requestLayout();
            mHasHeaderView = true;
        }
    }

    /**
     * 列表头部的占位视图
     */
    private void addListHeaderView() {
        // A zero-height, disabled, non-selectable header; adjustListTopMargin gives it its height
        // later.
        mListHeaderView = new View(this);
        mListHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        mListHeaderView.setEnabled(false);
        mListHeaderView.setClickable(false);
        mListView.addHeaderView(mListHeaderView, null, false);
    }

    /**
     * 列表滑动时，按比例移动并缩放顶部的数字、单位和文字
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "scrollY" + scrollY + "firstScroll" + firstScroll + "dragging" + dragging);
            NLog.i(TAG, "isScanEnd = " + mScanEnd + ", isCleaningAnimate = " + mIsCleaningAnimate
                    + ", isCleanLayoutResize = " + mIsCleanLayoutResize + ", mHasHeaderView" + mHasHeaderView);
        }
        // The top views move only after the scan, not during the clean animation, and not while
        // the layout switch runs.
        if (!mScanEnd || mIsCleaningAnimate || mIsCleanLayoutResize) {
            return;
        }
        // Top layout 300 px: scrollY 100 gives 200, scrollY 400 or more gives 0.
        mExtraHeadOffsetY = -Math.min(scrollY, mTopLayout.getHeight()) + mTopLayout.getHeight();
        Math.min(scrollY / 4, mMaxTransY - mFadingEdgeLength);
        if (!mHasHeaderView) {
            return;
        }
        // The first scroll event after setup is ignored so the initial layout scroll does not move
        // the views.
        if (mFirstScroll) {
            mFirstScroll = false;
        } else {
            // With a 560 px header, scrollY 280 gives 0.5; the ratio is clamped to 0..1, so
            // scrolling past the header keeps the final positions.
            float lScrollRelativeRatio = clamp((float) scrollY / mListHeaderView.getHeight(), 0.0F, 1.0F);
            Point endNumberPosition = new Point(
                    (int) ((mNumberTarget.x - mNumberView.getLeft()) * lScrollRelativeRatio),
                    (int) ((mNumberTarget.y - mNumberView.getTop()) * lScrollRelativeRatio));
            // Scale moves linearly from 1 to the end/start size ratio: end width 100 and start
            // width 200 give 0.5, so at a ratio of 0.5 the scale is 0.75.
            float endNumberScaleX = (mNumberEndRect.width() / mNumberStartRect.width() - 1.0F)
                    * lScrollRelativeRatio + 1.0F;
            float endNumberScaleY = (mNumberEndRect.height() / mNumberStartRect.height() - 1.0F)
                    * lScrollRelativeRatio + 1.0F;
            Point unitTargetPosition = new Point(
                    (int) ((mUnitTarget.x - mUnitStart.x) * lScrollRelativeRatio),
                    (int) ((mUnitTarget.y - mUnitStart.y) * lScrollRelativeRatio));
            Point infoTargetPosition = new Point(
                    (int) ((mInfoTarget.x - mInfoStart.x) * lScrollRelativeRatio),
                    (int) ((mInfoTarget.y - mInfoStart.y) * lScrollRelativeRatio));
            // Pivots at 0,0 keep the top-left corner fixed while scaling, so the translations line
            // up with the computed targets.
            mNumberView.setTranslationX(endNumberPosition.x);
            mNumberView.setTranslationY(endNumberPosition.y);
            mNumberView.setPivotX(0.0F);
            mNumberView.setPivotY(0.0F);
            mNumberView.setScaleX(endNumberScaleX);
            mNumberView.setScaleY(endNumberScaleY);
            mUnitView.setTranslationX(unitTargetPosition.x);
            mUnitView.setTranslationY(unitTargetPosition.y);
            mUnitView.setPivotX(0.0F);
            mUnitView.setPivotY(0.0F);
            // The unit shrinks toward the info text's height: for info/unit height 0.5, a ratio of
            // 1 gives a scale of 0.5.
            mUnitView.setScaleX(1.0F - (1.0F - mInfoView.getHeight() / mUnitRect.height()) * lScrollRelativeRatio);
            mUnitView.setScaleY(1.0F - (1.0F - mInfoView.getHeight() / mUnitRect.height()) * lScrollRelativeRatio);
            mInfoView.setTranslationX(infoTargetPosition.x);
            mInfoView.setTranslationY(infoTargetPosition.y);
            // The extra info fades fast: it is fully shown up to a ratio of 0.24 and hidden from
            // 0.32.
            float eAlpha = clamp(4.0F - lScrollRelativeRatio * 2.5F * 5.0F, 0.0F, 1.0F);
            mExtraInfoView.setAlpha(eAlpha);
            if (DebugUtils.isDebug()) {
                NLog.i(TAG, eAlpha + " eAlpha");
            }
        }
        if (scrollY >= mHeaderHeight - mFadingEdgeLength) {
        }
    }

    /**
     * Uses layout bounds, so current translation and scale are ignored.
     */
    private RectF fillViewRect(RectF rectF, View view) {
        rectF.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        return rectF;
    }

    /**
     * clamp(1.4, 0, 1) gives 1 and clamp(-0.2, 0, 1) gives 0.
     */
    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * The offset last computed in onScrollChanged.
     */
    @Override
    public int computeExtraHeadOffsetsY() {
        return mExtraHeadOffsetY;
    }

    /**
     * 0 until the header holder exists, or when the layout has no header view.
     */
    @Override
    public int getHeaderHeight() {
        if (mPinnedHeader != null && mPinnedHeader.headerView != null) {
            return mPinnedHeader.headerView.getHeight();
        } else {
            return 0;
        }
    }

    /**
     * The pinned header follows the list's translation.
     */
    @Override
    public void onTopTrans(int translationY) {
        // 悬浮列表项滑动
        if (mPinnedHeader != null && mPinnedHeader.headerView != null) {
            mPinnedHeader.headerView.setTranslationY(translationY);
        }
        if (mListShown && !mTopTransed) {
            mTopTransed = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 隐藏列表头部悬浮的分组
     */
    @Override
    public void hideHeaderView() {
        // -1 marks that no group is pinned.
        mPinnedGroupPos = -1;
        if (mPinnedHeader != null && mPinnedHeader.headerView != null) {
            mPinnedHeader.headerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置头部显示的分组
     *
     * @param headerView 显示的头部View
     * @param groupPos   组Id
     */
    private void bindGroupHeader(View headerView, int groupPos) {
        // Returns early unless the holder and all its views exist, which is the case only when the
        // layout has the header view.
        if (headerView == null) {
            return;
        }
        if (mPinnedHeader == null) {
            return;
        }
        if (mPinnedHeader.groupNameView == null) {
            return;
        }
        if (mPinnedHeader.groupSizeView == null) {
            return;
        }
        if (mPinnedHeader.expandArrowView == null) {
            return;
        }
        if (mPinnedHeader.groupCheckBox == null) {
            return;
        }
        if (mPinnedHeader.halfStateImage == null) {
            return;
        }
        // The arrow shows the list's real expansion state. A group without children hides the
        // checkbox and arrow, and a half-checked group shows the half-state image in place of the
        // checkbox.
        JunkGroup groupData = (JunkGroup) mAdapter.getGroup(groupPos);
        mPinnedHeader.groupNameView.setText(groupData.title);
        mPinnedHeader.groupSizeView.setText(groupData.sizeText);
        if (groupData.hasChild()) {
            if (mListView.isGroupExpanded(groupPos)) {
                mPinnedHeader.expandArrowView.setImageDrawable(
                        ResourceUtils.getDrawable(R.drawable.junk_expand_group));
            } else {
                mPinnedHeader.expandArrowView.setImageDrawable(
                        ResourceUtils.getDrawable(R.drawable.junk_arrow_down));
            }
            mPinnedHeader.expandArrowView.setVisibility(View.VISIBLE);
            mPinnedHeader.groupCheckBox.setVisibility(View.VISIBLE);
            mPinnedHeader.groupCheckBox.setChecked(groupData.checked);
            if (groupData.halfChecked) {
                mPinnedHeader.halfStateImage.setVisibility(View.VISIBLE);
                mPinnedHeader.groupCheckBox.setVisibility(View.GONE);
                mPinnedHeader.halfStateImage.setOnClickListener(mHalfCheckClickListener);
            } else {
                mPinnedHeader.halfStateImage.setVisibility(View.GONE);
                mPinnedHeader.groupCheckBox.setVisibility(View.VISIBLE);
                mPinnedHeader.groupCheckBox.setChecked(groupData.checked);
            }
        } else {
            mPinnedHeader.groupCheckBox.setVisibility(View.INVISIBLE);
            mPinnedHeader.expandArrowView.setVisibility(View.GONE);
            mPinnedHeader.halfStateImage.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新头部
     *
     * @param firstVisibleGroupPos 最上面可见的组
     * @param forceUpdate          是否强制刷新
     */
    @Override
    public void updatePinnedHeader(int firstVisibleGroupPos, boolean forceUpdate) {
        // With the placeholder at index 0, the pinned header starts at group 1, so the placeholder
        // is never pinned.
        int firstGroupPos = 0;
        if (hasPlaceholderGroup()) {
            firstGroupPos = 1;
        }
        if (!mScanEnd || firstVisibleGroupPos < firstGroupPos) {
            if (mPinnedHeader != null && mPinnedHeader.headerView != null) {
                mPinnedHeader.headerView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // The same group without a forced update only needs to become visible again; binding
        // happens only when the group changes or an update is forced.
        if (mPinnedGroupPos == firstVisibleGroupPos && !forceUpdate) {
            if (mPinnedHeader != null && mPinnedHeader.headerView != null) {
                mPinnedHeader.headerView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "updatePinnedHeader:" + firstVisibleGroupPos + ",dataChanged:" + forceUpdate);
        }
        mPinnedGroupPos = firstVisibleGroupPos;
        bindGroupHeader(mListHeaderView, firstVisibleGroupPos);
    }

    /**
     * 子项勾选状态变化
     *
     * @param isChecked    是否勾选
     * @param selectGroup  分组位置
     * @param checkChild   子项位置
     * @param childCount   子项包含的条目数
     */
    @Override
    public void onChildCheckedChanged(boolean isChecked, int selectGroup, int checkChild, int childCount) {
        // Keeps size and count in step with one child's change. App cache (type 0) changes each
        // sub-item whose state differs, adding or removing its size and one count; other types
        // change the child and move the count by childCount.
        JunkGroup info = mGroups.get(selectGroup);
        JunkChild group = mGroups.get(selectGroup).getChildren().get(checkChild);
        int lastCleanItemCount = mCheckedCount;
        // The uncheck toast is not shown for type 8.
        if (!isChecked && info.type != 8) {
            showUncheckToast();
        }
        if (info.type == 0) {
            for (JunkSubItem childInfo : group.getChildren()) {
                if (childInfo.junkInfo.isChecked() != isChecked) {
                    childInfo.setChecked(isChecked);
                    int sign = isChecked ? 1 : -1;
                    // Only sub-items whose state actually changes are counted: checking a child
                    // whose three sub-items have one already checked adds two sizes and 2 to the
                    // count.
                    mCheckedJunkSize += sign * childInfo.junkInfo.getSize();
                    mCheckedCount += sign;
                }
            }
        } else {
            group.setChecked(isChecked);
            if (isChecked) {
                mCheckedJunkSize += group.size;
                mCheckedCount += childCount;
            } else {
                mCheckedJunkSize -= group.size;
                mCheckedCount -= childCount;
            }
        }
        // After the totals change, the size display, button and pinned header are brought up to
        // date.
        setJunkSize(mCheckedJunkSize);
        updateCleanButtonEnabled(lastCleanItemCount);
        updatePinnedHeader(mPinnedGroupPos, true);
    }

    @Override
    public void onJunkItemRemoved(boolean wasInList, boolean isChecked, long size, int childCount) {
        // Checked totals change only when the item was in the list; the total junk always drops by
        // size.
        if (wasInList) {
            onCheckedItemRemoved(isChecked, size, childCount);
        }
        mTotalJunkSize -= size;
        mExtraInfoView.setCurrentText(ResourceUtils.getString(R.string.junk_total_junk)
                + SizeFormatter.formatSizeToString(mTotalJunkSize));
    }

    @Override
    public void onCheckedItemRemoved(boolean isChecked, long size, int childCount) {
        // The checked count moves by childCount, up when isChecked is true and down otherwise,
        // while the checked size always drops by size.
        int lastCleanItemCount = mCheckedCount;
        if (isChecked) {
            mCheckedCount += childCount;
        } else {
            mCheckedCount -= childCount;
        }
        mCheckedJunkSize -= size;
        setJunkSize(mCheckedJunkSize);
        updatePinnedHeader(mPinnedGroupPos, true);
        updateCleanButtonEnabled(lastCleanItemCount);
    }

    /**
     * @param cleanResultState 展示不同布局界面逻辑规则
     */
    @Override
    public void onCleanResultState(short cleanResultState) {
        // The complete view reports its result state, and the result page is shown with it.
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "showComplete 9 cleanResultState()");
        }
        showCompleteView(false, cleanResultState, false, false);
    }

    @Override
    public void onOpenAppDetails(View view, int childPos, JunkChild child) {
        // The state is saved before startActivity so onResume can act on it; if starting fails, it
        // is cleared again so onResume does nothing.
        Intent authorizeIntent = AppInfoUtils.getAppDetailsIntent(context, child.packageName);
        try {
            mWaitAppDetails = true;
            mAuthChildPos = childPos;
            mAuthChild = child;
            mAuthView = view;
            startActivity(authorizeIntent);
            View tipsView = getLayoutInflater().inflate(R.layout.junk_lay_accessibility_tip, null, false);
            ((TextView) tipsView.findViewById(R.id.tips_step_first))
                    .setText(ResourceUtils.getString(R.string.junk_accessibility_tips_three));
            ((TextView) tipsView.findViewById(R.id.tips_step_second)).setVisibility(View.GONE);
            BaseUtilsManager.getInstance().showTipWindow(tipsView, 1000L);
        } catch (Exception e) {
            mWaitAppDetails = false;
            mAuthChildPos = 0;
            mAuthChild = null;
            mAuthView = null;
        }
    }

    /**
     * 点击后台进程条目
     */
    @Override
    public void onProcessClick(ProcessModel process, int childPos, JunkChild childItem) {
        // Saved so onResume can remove the row once the app is really stopped; the force-stop
        // callback does nothing itself.
        mProcessChildPos = childPos;
        mProcessChild = childItem;
        mProcessModel = process;
        ForceStopManager.getInstance().forceStop(process.getPackageName(), JunkActivity.class,
                new ForceStopTask.Callback() {
                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Hides the tip window and queries the cloud for the package on a background thread.
     */
    private void onReturnFromAppDetails() {
        BaseUtilsManager.getInstance().dismissTipWindow();
        if (mAuthChild != null && mGroups != null) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    CloudQueryManager.getInstance().query(mAuthChild.packageName,
                            new CloudQueryManager.QueryCallback() {
                            });
                }
            });
        }
    }

    @Override
    public void onJunkBeanAction(BaseJunkBean junkBean) {
        mCleanManager.handleJunkBean(junkBean);
    }

    @Override
    public void onJunkListAction(List<JunkScanItem> items) {
        mCleanManager.handleJunkList(items);
    }

    /**
     * Applies one group's change. For app cache every sub-item is changed; for other groups
     * setChecked tells whether a child changed, so only changed children add or remove their size
     * and one count.
     */
    @Override
    public void onGroupCheckedChanged(boolean isChecked, int selectGroup) {
        if (!isChecked) {
            showUncheckToast();
        }
        JunkGroup info = mGroups.get(selectGroup);
        List<JunkChild> childList = info.getChildren();
        int lastCleanItemCount = mCheckedCount;
        if (info.type == 0) {
            for (JunkChild group : childList) {
                for (JunkSubItem childInfo : group.getChildren()) {
                    if (childInfo.junkInfo.isChecked() != isChecked) {
                        childInfo.setChecked(isChecked);
                        int sign = isChecked ? 1 : -1;
                        mCheckedJunkSize += sign * childInfo.junkInfo.getSize();
                        mCheckedCount += sign;
                    }
                }
            }
        } else {
            for (JunkChild group : childList) {
                if (group.setChecked(isChecked)) {
                    if (isChecked) {
                        mCheckedJunkSize += group.size;
                        mCheckedCount++;
                    } else {
                        mCheckedJunkSize -= group.size;
                        mCheckedCount--;
                    }
                }
            }
        }
        setJunkSize(mCheckedJunkSize);
        updateCleanButtonEnabled(lastCleanItemCount);
        updatePinnedHeader(mPinnedGroupPos, true);
    }

    /**
     * Shown only the first time something is unchecked in this activity.
     */
    public void showUncheckToast() {
        if (mShowUncheckToast) {
            mShowUncheckToast = false;
            Toast.makeText(BaseApplication.getAppContext(),
                    ResourceUtils.getString(R.string.junk_uncheck_toast),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 勾选变化后，刷新清理按钮的可用状态
     *
     * @param lastCleanItemCount 变化前的勾选数
     */
    private void updateCleanButtonEnabled(int lastCleanItemCount) {
        // The button turns off at zero and turns on only when the count rises from below one;
        // counts moving between positive values leave it alone.
        if (mCheckedCount == 0) {
            mCleanButton.setEnabled(false);
        } else if (lastCleanItemCount < 1 && mCheckedCount > 0) {
            mCleanButton.setEnabled(true);
        }
    }

    /**
     * 按返回键被调用
     */
    @Override
    protected boolean onBackKeyPressed() {
        boolean handled = true;
        // Days between exit warnings, default 500; 0 turns the dialog off.
        int warningDays = SharedPrefsUtils.getJunkInt(this, "files_lite_junkfile_scanning_exit_warning_day", 500);
        if (mPageState == -1) {
            EventKeys.reportEvent(EventKeys.junkfileBackBeforeBtnNum);
            if (!mExitReported) {
                mExitReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("500", "5021", "2");
            }
            // The threshold is days times 86,400,000 ms. With the stored time missing (0), the
            // elapsed time is the whole clock value, so the dialog shows.
            if (warningDays != 0 && System.currentTimeMillis()
                    - SharedPrefsUtils.getFifthLong("filemanager_cleaning_compartment_time", 0L)
                    >= warningDays * 24L * 60 * 60 * 1000) {
                showExitDialog();
                return handled;
            }
            if (mExitDialog != null && mExitDialog.isShowing()) {
                return handled;
            }
        } else if (mPageState == 1) {
            EventKeys.reportEvent(EventKeys.junkfileBackAfterBtnNum);
            if (!mExitReported) {
                mExitReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("500", "5021", "2");
            }
            if (warningDays != 0 && System.currentTimeMillis()
                    - SharedPrefsUtils.getFifthLong("filemanager_cleaning_compartment_time", 0L)
                    >= warningDays * 24L * 60 * 60 * 1000) {
                showExitDialog();
                return handled;
            }
            if (mExitDialog != null && mExitDialog.isShowing()) {
                return handled;
            }
        } else if (mPageState == 2) {
            if (!mExitReported) {
                mExitReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("510", "5151", "2");
            }
            EventKeys.reportEvent(EventKeys.junkfileBackInResultpageNum);
        }
        // 系统缓存授权清理动画进行时不可退出
        if ((mCleanAnimView == null || !mCleanAnimView.isAddToWindow()) && mCanExit) {
            // On the result page, or when no dialog is due, the activity finishes unless the clean
            // animation view is still attached or exiting is blocked.
            handled = finishWithReport(false);
        }
        return handled;
    }

    private void showExitDialog() {
        // A new dialog is only built when none is showing. Exceptions while showing it are printed
        // and the press is still treated as handled.
        if (mExitDialog == null || !mExitDialog.isShowing()) {
            try {
                mExitDialog = new CleaningExitDialog(this);
                mExitDialog.setCanceledOnTouchOutside(false);
                mExitDialog.setOnExitListener(this);
                WindowManager.LayoutParams lp = mExitDialog.getWindow().getAttributes();
                lp.dimAmount = 0.7F;
                mExitDialog.getWindow().setAttributes(lp);
                mExitDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mExitDialog.show();
                DialogShowRecorder.record("junk_files_dialog");
                AnalyticsTracker.getInstance().sendEventWithLabel("501", "501", "1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onExitConfirmed() {
        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }
        finish();
    }

    /**
     * 点击标题栏返回按钮
     */
    @Override
    public boolean onHomeAsUpClick() {
        // Same page-state rules as onBackKeyPressed, with the analytics call and counting in the
        // opposite order; finishing goes through finishWithReport(true) and then the base up
        // handling.
        boolean handled = true;
        int warningDays = SharedPrefsUtils.getJunkInt(this, "files_lite_junkfile_scanning_exit_warning_day", 500);
        if (mPageState == -1) {
            if (!mExitReported) {
                mExitReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("500", "5021", "2");
            }
            EventKeys.reportEvent(EventKeys.junkfileBackBeforeBtnNum);
            if (warningDays != 0 && System.currentTimeMillis()
                    - SharedPrefsUtils.getFifthLong("filemanager_cleaning_compartment_time", 0L)
                    >= warningDays * 24L * 60 * 60 * 1000) {
                showExitDialog();
                return handled;
            }
            if (mExitDialog != null && mExitDialog.isShowing()) {
                return handled;
            }
        } else if (mPageState == 1) {
            if (!mExitReported) {
                mExitReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("500", "5021", "2");
            }
            EventKeys.reportEvent(EventKeys.junkfileBackAfterBtnNum);
            if (warningDays != 0 && System.currentTimeMillis()
                    - SharedPrefsUtils.getFifthLong("filemanager_cleaning_compartment_time", 0L)
                    >= warningDays * 24L * 60 * 60 * 1000) {
                showExitDialog();
                return handled;
            }
            if (mExitDialog != null && mExitDialog.isShowing()) {
                return handled;
            }
        } else if (mPageState == 2) {
            if (!mExitReported) {
                mExitReported = true;
                AnalyticsTracker.getInstance().sendEventWithLabel("510", "5151", "2");
            }
            EventKeys.reportEvent(EventKeys.junkfileBackInResultpageNum);
        }
        // 系统缓存授权清理动画进行时不可退出
        if ((mCleanAnimView == null || !mCleanAnimView.isAddToWindow()) && mCanExit) {
            finishWithReport(true);
            handled = super.onHomeAsUpClick();
        }
        return handled;
    }

    /**
     * Stops the scan, sets the pre-entry code for the current stage and finishes. isDash only
     * changes the PageEvent labels for stage 0. Always returns true.
     */
    private boolean finishWithReport(boolean isDash) {
        stopScanning();
        if (isDash) {
            if (mPageStage == 0) {
                PageEvent event = new PageEvent(getPageEntry(), "2001", "4", "2");
                if (mEnterTime > 0L) {
                    event.mContent1 = String.valueOf(System.currentTimeMillis() - mEnterTime);
                }
                setPreEntry("2001");
            } else if (mPageStage == 1) {
                setPreEntry("2003");
            } else if (mPageStage == 2) {
                setPreEntry(getResultEntry());
            } else if (mPageStage == 3) {
                setPreEntry("2025");
            }
        } else if (mPageStage == 0) {
            PageEvent event = new PageEvent(getPageEntry(), "2001", "1", "2");
            if (mEnterTime > 0L) {
                event.mContent1 = String.valueOf(System.currentTimeMillis() - mEnterTime);
            }
            setPreEntry("2001");
        } else if (mPageStage == 1) {
            setPreEntry("2003");
        } else if (mPageStage == 2) {
            setPreEntry(getResultEntry());
        } else if (mPageStage == 3) {
            setPreEntry("2025");
        }
        finish();
        return true;
    }

    /**
     * 停止扫描，之后不再提供扫描功能
     */
    private void stopScanning() {
        // Runs only once; later calls do nothing.
        if (!mScanStopped) {
            mScanStopped = true;
            if (mCleanManager != null) {
                mCleanManager.stopScan();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenStateMonitor.getInstance().removeListener(mHomeListener);
    }

    @Override
    public void onDestroy() {
        // Scan stop, release and unregister come before the optional engine release. The
        // transition listener is removed before pending transitions are ended, and all handler
        // callbacks are dropped, so the reset runnable, the delayed clean and the tip update
        // cannot run.
        super.onDestroy();
        if (mCompleteView != null) {
            mCompleteView.setmCleanCallback(null);
        }
        mPageState = -1;
        mHomeKeyEnabled = true;
        mFromExterior = false;
        // Undoes the keyguard flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        mDestroyed = true;
        unregisterHomeKeyReceiver();
        if (mCleanManager != null) {
            stopScanning();
            mCleanManager.release();
            mCleanManager.unregisterCallback(mScanRequest);
            if (shouldReleaseEngine()) {
                mCleanManager.releaseEngine();
            }
        }
        if (mTransitionSet != null) {
            mTransitionSet.removeListener(this);
            mTransitionSet.removeTarget(mListView);
        }
        if (mContentContainer != null) {
            TransitionManager.endTransitions(mContentContainer);
        }
        mHandler.removeCallbacks(mResetRunnable);
        mListView.setOnHeaderUpdateListener(null);
        mListView.setScrollViewCallbacks(null);
        if (mAdapter != null) {
            mAdapter.setCheckListener(null);
            mAdapter.setItemClickListener(null);
            mAdapter.setSizeListener(null);
        }
        if (mCleanAnimView != null) {
            mCleanAnimView.setComplishCallback(null);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mScanView != null) {
            mScanView.setCallback(null);
        }
        CloudQueryManager.release();
        DataReportManager.getInstance().onScanPageDestroy();
        mCleanManager.unregisterCallback(mScanRequest);
        releaseSysCacheCleaner();
        unregisterSysCacheReceiver();
        if (mAdListener != null) {
            AdListenerRegistry.getInstance().removeCallback(mAdListener);
        }
    }

    public boolean shouldReleaseEngine() {
        // Compares the cloud setting with the fixed value 14999.
        return CloudControlManager.getInstance().getCleaningRules().authorization.longestTime != 14999L;
    }

    /**
     * Releases the cleaner and clears the field, so a later initSysCacheManager builds a new one.
     */
    private void releaseSysCacheCleaner() {
        if (mSysCacheCleaner != null) {
            mSysCacheCleaner.release();
            mSysCacheCleaner = null;
        }
    }

    @Override
    protected void onPageExit() {
        super.onPageExit();
        if (mPageStage != 0) {
            if (mPageStage == 2) {
                getResultEntry();
            } else if (sForceClean) {
            }
        }
    }

    public String getPageEntry() {
        // Falls back to "1002" when there is no report entry.
        return reportEntry == null ? "1002" : reportEntry.pageEntry;
    }

    public void setPreEntry(String preEntry) {
        // Does nothing when there is no report entry.
        if (reportEntry != null) {
            reportEntry.preEntry = preEntry;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 上报预扫描的时间数据
     */
    private void reportPreScan() {
        // Sends the scan start and end times with the stored cache-scan and pre-scan times, each
        // as a string.
        SpacePreScanBuilder.SpacePreScanEvent event = SpacePreScanBuilder.createSpacePreScanEvent();
        event.setScantime1("" + mScanStartTime);
        event.setScantime("" + mScanEndTime);
        event.setScantime3("" + PreScanRecorder.getCacheScanTime(SpaceApplication.getAppContext()));
        event.setScantime2("" + PreScanRecorder.getPreScanTime(SpaceApplication.getAppContext())).sendEvent();
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "PRE SCAN REPORT = " + event.toJson());
        }
    }

    private void resetEnterTime() {
        // -1 marks the entry time as used; finishWithReport only uses it while it is above 0.
        if (mEnterTime != -1L) {
            long elapsed = System.currentTimeMillis() - mEnterTime;
        }
        mEnterTime = -1L;
    }

    public void resetCleanClickTime() {
        // Same -1 marker for the clean click time.
        if (mCleanClickTime != -1L) {
            long elapsed = System.currentTimeMillis() - mCleanClickTime;
        }
        mCleanClickTime = -1L;
    }

    private String getResultEntry() {
        // Depends on mIsSetDefault from the last showCompleteView.
        return mIsSetDefault ? "2028" : "2004";
    }

    /**
     * True when this app's MonitorAccessibilityService is enabled.
     */
    private boolean isAccessibilityEnabled() {
        return AccessibilityUtils.isServiceEnabled(this, getPackageName(),
                MonitorAccessibilityService.class.getName());
    }

    /**
     * 系统缓存的授权入口
     */
    private void initSysCache() {
        // The authorize entry builds the cleaner, shows the guide and marks the authorization so
        // onResume checks the result. The cleaner is built at once when the system cache can
        // already be cleaned.
        if (mAdapter != null) {
            mAdapter.setAuthorizeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initSysCacheManager();
                    showAccessibilityGuide();
                    mAuthorizing = true;
                }
            });
        }
        if (canCleanSysCache(false)) {
            initSysCacheManager();
        }
    }

    private void initSysCacheManager() {
        // Built only once. Its listener reports starts, results and authorization, and init gets
        // the matched operations as ROM info.
        if (mSysCacheCleaner == null) {
            mSysCacheCleaner = new SystemCacheCleaner(this);
            mSysCacheCleaner.setListener(new SystemCacheCleaner.Listener() {
                @Override
                public void onStart() {
                    mSysCleanStartTime = System.currentTimeMillis();
                }

                @Override
                public void onResult(ResultInfo resultInfo) {
                    if (mSysCacheCleaner != null) {
                        mSysCacheCleaner.returnTo(JunkActivity.class);
                    }
                    // Any code other than 200 or 506 is treated as a timeout for the result state.
                    if (resultInfo.code != 200 && resultInfo.code != 506) {
                        mSysCacheTimeout = true;
                    }
                    if (mCleanAnimView != null) {
                        mCleanAnimView.cleanEnd();
                    }
                    // A detailed event is reported only when matched operations exist; its ROM id
                    // is taken from the first of them.
                    if (hasCleanOperations()) {
                        CleanOperation.dealCleanResult(mCleanOperations, resultInfo);
                        SystemCacheEvent event = new SystemCacheEvent();
                        event.setIsmate(true);
                        if (mIsAutoClean) {
                            event.setActionClean(SystemCacheEvent.ACTION_CLEAN_TYPE_AUTO_ALL);
                        } else {
                            event.setActionClean(SystemCacheEvent.ACTION_CLEAN_TYPE_MANUAL_ALL);
                        }
                        event.setContent(new RomQueryInfo().toQueryString());
                        event.setPermission(true);
                        event.setResultCode(resultInfo.code);
                        event.setProcessId(resultInfo.processId);
                        event.setProcess(resultInfo.process);
                        event.setCleanTime(System.currentTimeMillis() - mSysCleanStartTime);
                        event.setScanSize(getSysCacheSize(false));
                        event.setRomId(mCleanOperations.get(0).getRomId());
                        event.reportEvent();
                    }
                }

                @Override
                public void onAuthorized() {
                    mSysCacheCleaner.returnTo(JunkActivity.class);
                    removePlaceholderIfAuthorized();
                }
            });
            mSysCacheCleaner.init(CleanOperation.CleanOperationConvertToRomInfo(mCleanOperations),
                    IntentInfo.create());
        }
    }

    private void showAccessibilityGuide() {
        // Shown only when there is a placeholder, whose size text fills the guide title.
        if (context != null && mPlaceholderGroup != null) {
            String accessibilityTips = StringFormatUtil.format(
                    ResourceUtils.getString(R.string.junk_systemcache_authorize_dialog_title),
                    new Object[]{mPlaceholderGroup.sizeText});
            AccessibilityUtils.showGuide(context, R.drawable.junk_accessibility_service_icon,
                    accessibilityTips, true);
        }
    }

    boolean hasCleanOperations() {
        // Loaded lazily; a null result is tried again on the next call.
        if (mCleanOperations == null) {
            mCleanOperations = CleanAuxiliaryManager.getInstance().getMatchedOperations();
        }
        return mCleanOperations != null;
    }

    boolean canCleanSysCache(boolean waitAccessibilityAuthorize) {
        // Only on API 23 with a non-special ROM and matched operations. With true, accessibility
        // need not be on yet, which asks whether cleaning is possible once authorized.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && !RomChecker.isSpecialRom() && hasCleanOperations()
                && (waitAccessibilityAuthorize || isAccessibilityEnabled());
    }

    boolean exceedsThreshold(long sysCacheSpace) {
        // The threshold comes from cloud rules in bytes; a size equal to it counts as exceeding
        // it.
        return sysCacheSpace >= CloudControlManager.getInstance().getCleaningRules().authorization.sizeThresholdToByte();
    }

    private void registerSysCacheReceiver(boolean isNeedShowSysCacheCard) {
        if (context != null && isNeedShowSysCacheCard) {
            mSysCacheReceiver = new JunkSysCacheCleanReceiver();
            IntentFilter filter = new IntentFilter("junk.intent.action.JUNK_SYSCACHE_CLEAN_FINISH");
            // Registration uses the application context and unregistration uses context.
            // LocalBroadcastManager resolves both to the same application-wide instance.
            LocalBroadcastManager.getInstance(SpaceApplication.getAppContext())
                    .registerReceiver(mSysCacheReceiver, filter);
        }
    }

    private void unregisterSysCacheReceiver() {
        // Only unregisters a receiver registered by registerSysCacheReceiver, then clears the
        // field.
        if (context != null && mSysCacheReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mSysCacheReceiver);
            mSysCacheReceiver = null;
        }
    }

    private void startSysCachePermission(long sysCacheSize) {
        // Passes the checked totals, the system-cache size, the permission type and whether only
        // the system cache was checked to the permission screen, with "2025" as its source.
        Bundle sysCacheCleanBundle = new Bundle();
        sysCacheCleanBundle.putLong("junk_total_checked_size", mCheckedJunkSize);
        sysCacheCleanBundle.putLong("junk_memcache_checked_size", getMemoryCacheCheckedSize());
        sysCacheCleanBundle.putLong("junk_syscache_checked_size", sysCacheSize);
        sysCacheCleanBundle.putInt("syscache_permission_type", 1001);
        sysCacheCleanBundle.putBoolean("is_single_syscache_clean_key", isOnlySysCacheChecked());
        JunkSyscachePermissionActivity.start(context, sysCacheCleanBundle,
                JunkSyscachePermissionActivity.class.getName(), "2025", reportEntry.backKey);
    }

    /**
     * 除系统缓存外没有勾选其他分组时返回 true
     */
    private boolean isOnlySysCacheChecked() {
        // False when the list is not set up. Otherwise true unless a group other than system cache
        // (type 4) is checked or half-checked.
        if (mGroups != null && mAdapter != null) {
            boolean sysCacheCleanSelected = true;
            for (JunkGroup group : mGroups) {
                if (group.type == 4) {
                    continue;
                }
                if (group.checked || group.halfChecked) {
                    sysCacheCleanSelected = false;
                    break;
                }
            }
            return sysCacheCleanSelected;
        }
        return false;
    }

    private void registerHomeKeyReceiver() {
        // The flag is set even when registration throws, so unregisterHomeKeyReceiver tries once
        // and swallows any error.
        if (!mHomeReceiverRegistered) {
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                registerReceiver(mHomeKeyReceiver, filter);
            } catch (Exception e) {
            }
            mHomeReceiverRegistered = true;
        }
    }

    private void unregisterHomeKeyReceiver() {
        // Runs only after a registration attempt, then clears the flag.
        if (mHomeReceiverRegistered) {
            try {
                unregisterReceiver(mHomeKeyReceiver);
            } catch (Exception e) {
            }
            mHomeReceiverRegistered = false;
        }
    }

    /**
     * Finishes the activity when the system-cache clean-finish broadcast arrives, but only while
     * the complete view exists and the activity is not already finishing.
     */
    public class JunkSysCacheCleanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)
                        && TextUtils.equals(action, "junk.intent.action.JUNK_SYSCACHE_CLEAN_FINISH")
                        && mCompleteView != null && !isFinishing()) {
                    finish();
                }
            }
        }
    }

    /**
     * The header view is looked up by the field initializer, which runs before the constructor
     * body, so the child lookups below see it. The holder is built in the first layout callback,
     * after setContentView.
     */
    class HeaderHolder {
        View headerView = findViewById(R.id.item_header);
        TextView groupNameView;
        TextView groupSizeView;
        ImageView expandArrowView;
        CheckBox groupCheckBox;
        ImageView halfStateImage;

        public HeaderHolder() {
            if (headerView != null) {
                this.groupNameView = (TextView) headerView.findViewById(R.id.groupName);
                this.groupSizeView = (TextView) headerView.findViewById(R.id.groupSize);
                this.expandArrowView = (ImageView) headerView.findViewById(R.id.expandable_state);
                groupCheckBox = (CheckBox) headerView.findViewById(R.id.checkbox_group);
                halfStateImage = (ImageView) headerView.findViewById(R.id.image_half);
                // The checkbox toggles the pinned group; a tap elsewhere on the header toggles
                // expansion of the group at the first visible list position, if there is one.
                groupCheckBox.setFocusableInTouchMode(true);
                groupCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mAdapter.toggleGroupCheck(mPinnedGroupPos);
                    }
                });
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int firstVisiblePosition = mListView.getFirstVisiblePosition();
                        int groupPos = StickyObservableExpandListView.getPackedPositionGroup(
                                mListView.getExpandableListPosition(firstVisiblePosition));
                        if (groupPos != -1) {
                            if (mListView.isGroupExpanded(groupPos)) {
                                mListView.collapseGroup(groupPos);
                            } else {
                                mListView.expandGroup(groupPos);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The clean button handler acts on SCANING and CLEAN; any other value falls to its default
     * branch and does nothing.
     */
    private enum BTN_STATE {
        SCANING,
        CLEAN,
        FINISH,
        CLEANING
    }
}
