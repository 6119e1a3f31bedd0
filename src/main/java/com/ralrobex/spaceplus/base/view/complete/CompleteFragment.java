/*
 * Shows a result page as one RecyclerView list: a header item followed by recommendation,
 * permission, setting and ad cards, each drawn by the binder registered for its bean class in
 * showCards. showCards must run after onViewCreated, because it uses the card binders built there;
 * its first call builds the adapter and later calls only replace the list. When the header reports
 * its result shown, ad cards in disabled slots are parked in adItems and the rest join the list.
 * An ad-loaded callback or an idle scroll near the top moves parked ads back once their slots are
 * enabled. onResume sends reports by sourceType and updates cards from AdDisplayFlags, and
 * onDetach unregisters the ad listener and empties the lists.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.fenlenex.filemanager.manager.ScrollSpeedLinearLayoutManger;
import com.ralrobex.spaceplus.app.MonitorAccessibilityService;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.view.adstate.AdDisplayFlags;
import com.ralrobex.spaceplus.base.view.state.LoadStatus;
import com.ralrobex.spaceplus.boost.util.AccessibilityUtils;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.bean.AdverItem3;
import com.ralrobex.spaceplus.setting.recommend.bean.AdverItem4;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseFullItem;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseInstallItem;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseItem8;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseVisitItem;
import com.ralrobex.spaceplus.setting.recommend.bean.PermissionRecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.SettingRecommendDisplayBean;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseAdapter;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CompleteFragment extends BaseFragment {

    /**
     * Called from onResultShown after the ad listener is registered; it is not called when the
     * header result is skipped.
     */
    public interface LoadCallback {
        void onLoad();
    }

    /**
     * Has no methods; the instance is handed to the recommend and permission binders, and
     * recordExposedItems does nothing unless one is set.
     */
    public interface PageListener {
    }

    /**
     * Bundle key under which newInstance stores the page type; initArgsAndViews reads it back.
     */
    private static final String ARG_PAGE_TYPE = "pageType";
    private AdvertiseAdapter multiTypeAdapter;
    private RecyclerView recyclerView;

    /**
     * Built in onViewCreated and registered in the adapter by showCards; setPageListener later
     * updates the listener only on recommendItemBinder.
     */
    RecommendCardAdapter recommendItemBinder;
    PermissionCardAdapter permissionItemBinder;

    /**
     * Replaced with a new instance on each showCards call and nulled in onDestroyView, in which
     * case the idle-scroll reload check is skipped.
     */
    private LoadStatus loadStatus;

    private FootViewAdapter loadMoreFooter;
    private HeadAnimAdapter listHeader;
    /**
     * Passed to the ad binders and used with a 1-based slot number to look up ad positions and the
     * first ad's key; page type 1 also scrolls the list after the header animation. Stays 0 when
     * no arguments are set.
     */
    private int pageType;
    /**
     * Never null, because setPageSource turns null into an empty string.
     */
    private String pageSource = "";
    /**
     * An empty id becomes "1002" in onCreateView; a null id stays null.
     */
    private String sourceId;
    /**
     * Sum in milliseconds of the intervals between each onResume and the following onPause.
     */
    private long totalDuration;
    // Blocks touch on the list until the result cards have been shown
    private boolean adCardsLoaded = false;
    private RecyclerView.OnScrollListener loadMoreScrollListener;

    /**
     * Ad cards parked by removeAdCards because their slot was disabled; addAdCards moves them back
     * when their slot becomes enabled, and onDetach empties the list.
     */
    private List<RecommendDisplayBean> adItems = new ArrayList<>();
    /**
     * The same list object last passed to showCards, so clearing it in onDetach also empties the
     * caller's list.
     */
    private List<RecommendDisplayBean> currentItems = null;
    /**
     * Sorts ascending by order; equal orders compare as 0, and Collections.sort is stable, so such
     * cards keep their relative order. Example: orders 3, 1, 2 sort to 1, 2, 3.
     */
    private Comparator<RecommendDisplayBean> orderComparator = new Comparator<RecommendDisplayBean>() {
        @Override
        public int compare(RecommendDisplayBean lhs, RecommendDisplayBean rhs) {
            int result = 0;
            if (lhs.order - rhs.order > 0) {
                result = 1;
            } else if (lhs.order - rhs.order < 0) {
                result = -1;
            }
            return result;
        }
    };

    private LoadCallback loadCallback;
    private PageListener pageListener;
    /**
     * Main-thread handler for the delayed scroll to the first card after the header animation.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean headAnimEnabled;
    private Entrys reportEntry;
    /**
     * Guard that makes recordExposedItems return at once while a pass is marked as running.
     */
    private boolean exposureUpdating = false;
    /**
     * Set by markReportPending; when true, onResume sends an extra event for sourceType 1 or 2.
     * Reset in onDestroyView.
     */
    private boolean reportPending = false;
    private String fromPage;
    /**
     * Time of the last onResume, from which onPause measures the visible interval.
     */
    private long resumeTime;
    /**
     * Adapter positions of cards that were seen fully on screen; created lazily, and each position
     * is stored once.
     */
    private SparseBooleanArray exposedPositions;
    /**
     * The values 1 and 2 choose which reports onResume sends. The default -1, also restored by
     * onDestroyView, sends none.
     */
    private int sourceType = -1;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CompleteFragment.
     */
    public static CompleteFragment newInstance(int pageType) {
        // Keeping pageType in the arguments bundle lets the framework restore it when it recreates
        // the fragment.
        CompleteFragment fragment = new CompleteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_TYPE, pageType);
        fragment.setArguments(args);
        return fragment;
    }

    public static String getFragmentTag() {
        return "CompleteFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.result_fragment_complete;
    }

    @Override
    protected void initArgsAndViews(LayoutInflater inflater, Bundle savedInstanceState) {
        super.initArgsAndViews(inflater, savedInstanceState);
        // Without arguments pageType keeps its default of 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            pageType = bundle.getInt(ARG_PAGE_TYPE);
        }
        // showCards returns without effect while this view is null.
        recyclerView = (RecyclerView) findView(R.id.recycleView);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public void setReportEntry(Entrys entrys) {
        this.reportEntry = entrys;
    }

    public void setPageSource(String pageSrouce) {
        this.pageSource = pageSrouce;
        // Null is normalized to "", so the equals checks and binder constructors below never
        // receive null.
        if (this.pageSource == null) {
            this.pageSource = "";
        }
    }

    public void setFromPage(String fp) {
        this.fromPage = fp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends one labelled event for sourceType 1 or 2; other values send nothing
        // here.
        if(sourceType == 1){
            NLog.e("egver", "sfbf");
            AnalyticsTracker.getInstance().sendEventWithLabel("510","510","1");
        }else if(sourceType == 2){
            AnalyticsTracker.getInstance().sendEventWithLabel("610","610","1");
            NLog.e("egver", "sfbf");
        }
        // With reportPending also set, a second event carries the stored "filemanager_enter_from"
        // preference (falling back to "6") and the ad unit id of the first result ad slot for that
        // source.
        if(sourceType == 1 && reportPending ){
            NLog.e("egver", "sfbf");
            AnalyticsTracker.getInstance().sendEvent("5",null,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(),"1");
            }else if (sourceType == 2 && reportPending ){
            AnalyticsTracker.getInstance().sendEvent("7",null,null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
            AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(),"1");
            NLog.e("egver", "sfbf");
        }

        // Start of the visible interval that onPause adds to totalDuration.
        resumeTime = System.currentTimeMillis();

        // The flag is set elsewhere and is cleared below whether or not the accessibility service
        // turned out to be enabled.
        if (AdDisplayFlags.checkAccessibilityOnResume) {
            if (AccessibilityUtils.isServiceEnabled(SpaceApplication.getInstance(), SpaceApplication.getInstance().getPackageName(), MonitorAccessibilityService.class.getName())) {
                try {
                    Bundle args = new Bundle();
                    args.putInt("state", 3);
                    // Calls the boost engine module with code 3 and a state of 3; a
                    // DelegateException is only printed.
                    ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.boostengine", 3, args);
                } catch (DelegateException e) {
                    e.printStackTrace();
                }
                if (recyclerView != null) {
                    // Index 1 counts attached child views, so this is the second view on screen,
                    // which is the first card after the header only while the header is still
                    // attached.
                    final View child = recyclerView.getChildAt(1);
                    if (child != null) {
                        final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        if (holder != null) {
                            if (holder instanceof SettingRecommendBinder.AutoCleanViewHolder) {
                                final View cleanLayout = ((SettingRecommendBinder.AutoCleanViewHolder) holder).cleanItemView;
                                // The opened state is drawn after a 300 ms delay, posted on the
                                // card's own view.
                                cleanLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((SettingRecommendBinder.AutoCleanViewHolder) holder).cleanItemView.showOpenedState();
                                    }
                                }, 300);
                            }
                        }
                    }
                }
            }
            AdDisplayFlags.checkAccessibilityOnResume = false;
        }

        // Searches the attached children for the auto-clean card with code 4001, asks the screen
        // lock module for its state and marks the card opened when the lock is enabled. Any
        // exception from the query is swallowed, and the loop stops at the first matching card.
        if (AdDisplayFlags.checkScreenLockOnResume) {
            if (recyclerView != null && AdDisplayFlags.pendingPosition > -1) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    if (child != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        if (holder != null && holder instanceof SettingRecommendBinder.AutoCleanViewHolder) {
                            SettingRecommendBinder.AutoCleanViewHolder autoCleanViewHolder = (SettingRecommendBinder.AutoCleanViewHolder) holder;
                            if (autoCleanViewHolder.getData().code == 4001) {
                                try {
                                    Bundle args = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.screenlock", 10001, null);
                                    boolean lockOpen = args.getBoolean("key_screen_lock_enabled");
                                    if (lockOpen) {
                                        autoCleanViewHolder.cleanItemView.showOpenedState();
                                    }
                                } catch (Exception e) {
                                }


                                autoCleanViewHolder.cleanItemView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 100);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Both values are reset on every resume, even when the screen lock flag was not set.
        AdDisplayFlags.pendingPosition = -1;
        AdDisplayFlags.checkScreenLockOnResume = false;

        // adClicked is set by the ad listener's onAdClicked, so coming back from a clicked ad
        // rebinds all cards.
        if (AdDisplayFlags.adClicked) {
            refreshItems();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these stops a later view of this fragment from sending the source reports
        // again until setSourceType and markReportPending are called again.
        this.sourceType = -1;
        reportPending = false;
        // With the adapter null, the next showCards call takes the full setup branch again.
        if (multiTypeAdapter != null) {
            multiTypeAdapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }

        if (loadStatus != null) {
            loadStatus = null;
        }
        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "onDestroyView");
        }
        ImageLoader.getInstance().clearCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (multiTypeAdapter != null) {
            multiTypeAdapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }

        if (loadStatus != null) {
            loadStatus = null;
        }
        ImageLoader.getInstance().clearCache();
        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "onDestroy");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This runs before showCards, so binders built there get the default id when an empty one
        // was set.
        if ("".equals(sourceId)) {
            sourceId = "1002";
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // showCards needs these two binders, so it must be called after this method; both receive
        // the page listener set at this moment.
        recommendItemBinder = new RecommendCardAdapter(getContext(),pageListener);
        permissionItemBinder = new PermissionCardAdapter(getContext(),pageListener);
        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "onViewCreated");
        }
    }

    /**
     * Builds or refreshes the list for headItem plus items. items must not be null, since its size
     * is read at once. The first call after view creation builds the adapter, registers the
     * binders, blocks touch and waits for the header's result callback before adding the cards.
     * Later calls replace the adapter's list with headItem followed by items. Every call installs
     * a fresh scroll listener bound to these arguments.
     */
    public void showCards(final CompleteItemBean headItem, final List<RecommendDisplayBean> items, final int memFreeSize) {
        if (recyclerView == null) {
            return;
        }
        final int recommendCount = items.size();
        // Kept so that onDetach can clear the same list.
        currentItems = items;

        // The adapter setup, the ad listener and the scroll listener all read the first visible
        // position from this manager.
        final ScrollSpeedLinearLayoutManger loadMoreScrollListenerLayoutManager = new ScrollSpeedLinearLayoutManger(context);
        loadMoreScrollListenerLayoutManager.findFirstVisibleItemPosition();
        final FootViewModel footViewModel = new FootViewModel();

        // Every call starts a new load status with state 1, which the idle-scroll check reads.
        loadStatus = LoadStatus.newInstance(1);
        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "LoadStatus.newInstance showItem");
        }

        if (multiTypeAdapter == null && items != null) {

            // Holds only the header at first; the adapter is created over this list, and
            // onResultShown appends the cards to it before notifying the adapter.
            final List<Object> headItemBeans = new ArrayList<>();
            headItemBeans.add(headItem);
            multiTypeAdapter = new AdCardAdapter(headItemBeans, getActivity());

            listHeader = new HeadAnimAdapter(sourceId, pageSource);
            listHeader.setSingleAnimator(headAnimEnabled);

            loadMoreFooter = new FootViewAdapter(sourceId, pageSource);
            loadMoreFooter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DebugUtils.isDebug()) {
                        NLog.i(getFragmentTag(), "footViewOnClick startLoadMore");
                    }
                    loadMore(headItem, items, footViewModel);
                }
            });

            SettingRecommendBinder autoCleanRecommendAdapter = new SettingRecommendBinder(context, pageSource, sourceId, reportEntry);
            recommendItemBinder.setLastAnimatedPosition(0);
            recommendItemBinder.setPosition(memFreeSize);
            recommendItemBinder.setEntry(pageSource, sourceId, reportEntry);

            permissionItemBinder.setLastAnimatedPosition(0);
            permissionItemBinder.setEntry(pageSource, sourceId, reportEntry);

            // Items are drawn by the binder registered for their class: the header bean uses
            // listHeader and the footer model uses loadMoreFooter.
            multiTypeAdapter.register(CompleteItemBean.class, listHeader);
            multiTypeAdapter.register(PermissionRecommendDisplayBean.class, permissionItemBinder);
            multiTypeAdapter.register(RecommendDisplayBean.class, recommendItemBinder);
            multiTypeAdapter.register(SettingRecommendDisplayBean.class, autoCleanRecommendAdapter);
            multiTypeAdapter.register(AdvertiseInstallItem.class, new InstallAdCard(getContext(),pageType,pageSource,reportEntry));
            multiTypeAdapter.register(AdvertiseVisitItem.class, new VisitAdCard(getContext(),pageType,pageSource,reportEntry));
            multiTypeAdapter.register(AdverItem3.class, new AdverItem3Binder(getContext(),pageType,pageSource,reportEntry));
            multiTypeAdapter.register(AdverItem4.class, new AdverItem4Binder(getContext(),pageType,pageSource,reportEntry));
            multiTypeAdapter.register(AdvertiseFullItem.class, new FullAdCard(getContext(),pageType,pageSource,reportEntry));
            multiTypeAdapter.register(AdvertiseItem8.class, new Item8AdCard(getContext(),pageType,pageSource,reportEntry));
            multiTypeAdapter.register(FootViewModel.class, loadMoreFooter);

            recyclerView.setLayoutManager(loadMoreScrollListenerLayoutManager);
            recyclerView.setItemAnimator(new SlideOutAnimator());

            // size is captured once, so the extra bottom spacing stays at this position even after
            // ad cards change the list length. Example: with 5 items the header is position 0 and
            // the cards are 1 to 5, so position 5 gets a 4 dp bottom offset.
            final int size = items.size();
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);

                    if (position != 0) {
                        if (position == size) {
                            outRect.bottom = DeviceManager.dip2px(SpaceApplication.getInstance(), 4.0F);
                        }
                    }
                }
            });
            recyclerView.setAdapter(multiTypeAdapter);

            // Returning true consumes the touch, so the list cannot be scrolled or tapped until
            // onResultShown or onResultSkipped sets adCardsLoaded.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return !adCardsLoaded;
                }
            });

            listHeader.setAntivirusResultListener(new HeadAnimView.AntivirusResultAnimatorListener() {
                @Override
                public void onResultShown() {
                    if (items != null && items.size() > 0) {
                        // Ads in disabled slots are parked first, so only the remaining cards are
                        // appended after the header.
                        removeAdCards(items);
                        headItemBeans.addAll(items);
                        if (multiTypeAdapter != null) {
                            // Notifying the adapter while the RecyclerView is computing a layout
                            // throws an IllegalStateException. The refresh is therefore posted 100
                            // ms later and rechecks the adapter, which onDestroyView may have
                            // nulled in the meantime.
                            if (recyclerView.isComputingLayout()) {
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (multiTypeAdapter != null) {
                                            multiTypeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }, 100);
                            } else {
                                multiTypeAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                    // Touch is unblocked even when items is empty.
                    adCardsLoaded = true;
                    if (AdAvailability.isNetworkConnected()) {
                        if (DebugUtils.isDebug()) {
                            NLog.i(getFragmentTag(), "CompleteFragment, 有网络，上报广告PV");
                        }
                    } else {
                        if (DebugUtils.isDebug()) {
                            NLog.i(getFragmentTag(), "CompleteFragment, 无网络，不上报广告PV");
                        }
                    }

                    if (DebugUtils.isDebug()) {
                        NLog.i(getFragmentTag(), "广告pv 页面来源于页面 = %s, key = %s", pageSource, AdKey.getKeyByPosition(pageType, 1));
                    }
                    // A new listener is created on each result-shown call; the field keeps only
                    // the latest one, which is the one onDetach removes.
                    adListener = new AdListenerRegistry.AdListener2() {
                        @Override
                        public void onAdLoaded(AdKey adKey) {
                            if (DebugUtils.isDebug()) {
                                NLog.i(getFragmentTag(), "第一个可见item position is %s", loadMoreScrollListenerLayoutManager.findFirstVisibleItemPosition());
                            }
                            if (items != null) {
                                // Only the first-slot ad for this page type triggers a refill, and
                                // only while the first visible position is 3 or less.
                                if (adKey.equals(AdKey.getKeyByPosition(pageType, 1))) {
                                    if (loadMoreScrollListenerLayoutManager.findFirstVisibleItemPosition() <= 3) {
                                        if (DebugUtils.isDebug()) {
                                            NLog.i(getFragmentTag(), "onsuccess调用并且处于可视区域内 before addAdCards");
                                        }
                                        int beforeLoadSize = items.size();
                                        addAdCards(items);
                                        int afterLoadSize = items.size();
                                        // The list is rebuilt only when addAdCards moved at least
                                        // one parked ad back; a fresh list of header plus items is
                                        // then handed to the adapter.
                                        if (afterLoadSize > beforeLoadSize) {
                                            List<Object> headBean = new ArrayList<>();
                                            headBean.add(headItem);
                                            headBean.addAll(items);

                                            if (multiTypeAdapter != null) {
                                                multiTypeAdapter.setItems(headBean);
                                            }

                                            if (DebugUtils.isDebug()) {
                                                NLog.i(getFragmentTag(), "增加了新的广告卡片，并且刷新");
                                            }
                                        }

                                    }

                                }

                            }


                        }

                        @Override
                        public void onAdError(AdKey adKey, String error) {

                        }

                        @Override
                        public void onAdClicked(AdKey adKey) {
                            // Click counts are reported for the boost and antivirus first-slot
                            // keys; the junk key and all other keys report nothing here, but every
                            // click sets adClicked.
                            if (!AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(adKey)) {
                                if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(adKey)) {
                                    EventKeys.reportEventWithApp(EventKeys.phoneboostClickResultPageAdNum, SpaceApplication.getAppContext());
                                } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(adKey)) {
                                    EventKeys.reportEventWithApp(EventKeys.antivirusClickResultPageAdNum, SpaceApplication.getAppContext());
                                }
                            }
                            if (DebugUtils.isDebug()) {
                                NLog.i(getFragmentTag(), "onAdverClick key=" + adKey);
                            }
                            AdDisplayFlags.adClicked = true;
                        }

                        @Override
                        public void onAdClosed(AdKey adKey) {

                        }
                    };
                    AdListenerRegistry.getInstance().addCallback(adListener);

                    if (loadCallback != null) {
                        loadCallback.onLoad();
                    }
                }

                @Override
                public void onResultSkipped() {
                    // A skipped result only unblocks touch: no cards are appended, no ad listener
                    // is registered and loadCallback is not called.
                    adCardsLoaded = true;
                }
            });

            // For page type 1 the list scrolls to the first card one second after the header
            // animation ends; the null check covers a view that is destroyed during the delay.
            if (pageType == 1) {
                listHeader.setAnimatorSetEndListener(new HeadAnimView.OnAnimatorSetEndListener() {
                    @Override
                    public void onAnimatorSetEnd() {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView != null) {
                                    recyclerView.smoothScrollToPosition(1);
                                }
                            }
                        }, 1000);
                    }
                });
            }

            if (!"".equals(pageSource)) {
                for (RecommendDisplayBean bean : items) {
                }
            }
        } else {
            // On this path a new list of header plus items replaces the adapter's list; no header
            // animation wait and no ad parking take place.
            if (items != null) {
                NLog.i(getFragmentTag(), " notifyDataSetChanged size %d", items.size());
                List<Object> headBean = new ArrayList<>();
                headBean.add(headItem);
                headBean.addAll(items);
                multiTypeAdapter.setItems(headBean);
            }
        }

        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "recommendCount %d", recommendCount);
        }
        // Each call to showCards replaces the previous listener of this kind on the RecyclerView.
        if (loadMoreScrollListener != null) {
            recyclerView.removeOnScrollListener(loadMoreScrollListener);
        }
        // The listener captures this call's header, items and footer model, so reloads and ad
        // refills act on the latest list.
        loadMoreScrollListener = new ScrollListener(loadMoreScrollListenerLayoutManager, recommendCount) {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (DebugUtils.isDebug()) {
                    NLog.i(getFragmentTag(), "onScrollStateChanged");
                }
                // Work runs only once scrolling stops: exposure recording, a reload when the load
                // status asks for one, and an ad refill near the top that works the same way as in
                // onAdLoaded.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recordExposedItems();
                    if (loadStatus != null && loadStatus.needsReload()) {
                        // The state is reset to 0 before loadMore runs.
                        loadStatus.setState(0);
                        loadMore(headItem, items, footViewModel);
                        if (DebugUtils.isDebug()) {
                            NLog.i(getFragmentTag(), "处理滑动重新加载的情况");
                        }
                    }
                    if (loadMoreScrollListenerLayoutManager.findFirstVisibleItemPosition() <= 3) {
                        if (DebugUtils.isDebug()) {
                            NLog.i(getFragmentTag(), "滑到第三个卡片, before addAdCards");
                        }
                        int beforeLoadSize = items.size();
                        addAdCards(items);
                        int afterLoadSize = items.size();
                        if (afterLoadSize > beforeLoadSize) {
                            List<Object> headBean = new ArrayList<>();
                            headBean.add(headItem);
                            headBean.addAll(items);

                            if (multiTypeAdapter != null) {
                                multiTypeAdapter.setItems(headBean);
                            }

                            if (DebugUtils.isDebug()) {
                                NLog.i(getFragmentTag(), "增加了新的广告卡片，并且刷新");
                            }
                        }

                    }

                }
            }

            @Override
            public void onLoadMore() {
                loadMore(headItem, items, footViewModel);
            }
        };
        recyclerView.addOnScrollListener(loadMoreScrollListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void loadMore(final CompleteItemBean headItem, final List<RecommendDisplayBean> items, FootViewModel footViewModel) {
    }

    /**
     * Marks each adapter position whose CardView lies fully inside the list's visible height: its
     * top must be at least 0 and its bottom at most the list height minus the card's bottom
     * padding. Example: with a height of 1000 and a padding of 10, a card spanning 20 to 985
     * counts and one ending at 995 does not. Nothing is recorded until a page listener is set.
     */
    private synchronized void recordExposedItems() {
        if (exposureUpdating) {
            return;
        }
        exposureUpdating = true;
        if (recyclerView != null) {
            final int bottomBound = recyclerView.getHeight();
            if (exposedPositions == null) {
                exposedPositions = new SparseBooleanArray();
            }
            if (multiTypeAdapter != null && pageListener != null) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int lastVisiblePostion = linearLayoutManager.findLastVisibleItemPosition();
                    int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    for (int i = firstVisiblePosition; i <= lastVisiblePostion; i++) {
                        // Children are laid out in position order, so position i maps to child
                        // index i minus the first visible position.
                        View child = recyclerView.getChildAt(i - firstVisiblePosition);
                        if (child != null && child instanceof CardView) {
                            if (child.getTop() >= 0 && child.getBottom() <= (bottomBound - child.getPaddingBottom())) {
                                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                                if (holder instanceof BaseCardHolder) {
                                    BaseCardHolder cardHolder = (BaseCardHolder) holder;
                                    if (!exposedPositions.get(i, false)) {
                                        exposedPositions.put(i, true);
                                    }
                                }
                            }

                        }

                    }
                }
                exposureUpdating = false;
            } else {
                exposureUpdating = false;
            }

        }
    }


    @Override
    public void onPause() {
        // Exposures are recorded before pausing so the cards on screen at that moment count.
        recordExposedItems();
        // Example: a resume at 10,000 ms and a pause at 14,000 ms add 4,000 ms.
        totalDuration += System.currentTimeMillis() - resumeTime;
        super.onPause();
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setHeadAnimEnabled(boolean headAnimEnabled) {
        this.headAnimEnabled = headAnimEnabled;
    }

    /**
     * Makes each following resume send the extra event for sourceType 1 or 2 until onDestroyView
     * clears the flag.
     */
    public void markReportPending() {
        this.reportPending = true;
    }

    /**
     * Rebinds every card without changing the list.
     */
    public void refreshItems() {
        if (multiTypeAdapter != null) {
            multiTypeAdapter.notifyDataSetChanged();
        }
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        // Only the recommend binder is updated here; the permission binder keeps the listener it
        // got in onViewCreated, so a listener set before onViewCreated reaches both binders.
        if(recommendItemBinder != null){
            recommendItemBinder.setListener(this.pageListener);
        }
    }

    /**
     * Assigned in onResultShown and removed from the registry in onDetach.
     */
    AdListenerRegistry.AdListener2 adListener;

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the ad listener so ad events no longer reach this fragment.
        AdListenerRegistry.getInstance().removeCallback(adListener);
        if (adItems != null && !adItems.isEmpty()) {
            adItems.clear();
        }

        // currentItems is the caller's list from showCards, so this also empties it for the
        // caller.
        if (currentItems != null && !currentItems.isEmpty()) {
            currentItems.clear();
        }

        // Clears the Fragment superclass's private child fragment manager field by reflection; any
        // failure is logged only in debug builds.
        try {
            Field field = Fragment.class.getDeclaredField("mChildFragmentManager");
            field.setAccessible(true);
            field.set(this, null);
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(e);
            }
        }
    }

    private boolean isAdPositionEnabled(int position) {
        boolean posEnabled;
        // Asks RecommendManager whether the 1-based ad slot is enabled for this page type.
        posEnabled = RecommendManager.getInstance().isAdPositionEnabled(pageType, position);
        return posEnabled;
    }

    private void collectAdItem(RecommendDisplayBean bean) {
        // Only ad beans (type "0") whose code is not 5 are parked, and a bean equal to one already
        // parked is not added twice; anything else is only logged in debug builds.
        if (adItems != null && bean.type.equals("0") && bean.code != 5 && !adItems.contains(bean)) {
            adItems.add(bean);
        } else if (DebugUtils.isDebug()) {
            NLog.e(getFragmentTag(), "CompleteFragemnt mAdItemList is null");
        }
    }

    /**
     * Sorts items by order, then walks them and parks each ad card (type "0", code not 5) whose
     * current slot is disabled. The slot counter starts at 1 and advances only when an ad is
     * parked. Example: for ads A, B, C with slot 1 disabled and slot 2 enabled, A is parked, the
     * counter becomes 2, and B and C stay. If slot 1 is enabled, no ad is parked. adItems is then
     * sorted by order.
     */
    private synchronized void removeAdCards(List<RecommendDisplayBean> items) {
        int position = 1;
        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "removeAdCards before size is = %s", items.size());
            NLog.i(getFragmentTag(), "removeAdCards before aditems size is = %s", adItems.size());
        }

        Collections.sort(items, orderComparator);

        Iterator<RecommendDisplayBean> iterator = items.iterator();
        while (iterator.hasNext()) {
            RecommendDisplayBean item = iterator.next();
            if (item.type != null && item.type.equals("0") && item.code != 5) {
                if (!isAdPositionEnabled(position)) {
                    collectAdItem(item);
                    iterator.remove();
                    position++;
                }
            }
        }
        Collections.sort(adItems, orderComparator);
        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "removeAdCards after size is = %s", items.size());
            NLog.i(getFragmentTag(), "removeAdCards after aditems size is = %s", adItems.size());
        }

    }

    /**
     * Does nothing without a network connection. Otherwise walks the parked ads in order and moves
     * each one whose current slot is enabled back into items, starting at slot 1 and advancing
     * only after a move. Example: for parked A, B with slot 1 enabled and slot 2 disabled, A
     * moves, the counter becomes 2, and B stays. items is then sorted so the returned ads sit in
     * order among the other cards.
     */
    private synchronized void addAdCards(List<RecommendDisplayBean> items) {
        if (!AdAvailability.isNetworkConnected()) {
            if (DebugUtils.isDebug()) {
                NLog.i(getFragmentTag(), "无网络，不更新广告数据");
            }
            return;
        }
        int position = 1;

        if (DebugUtils.isDebug()) {
            NLog.i(getFragmentTag(), "addAdCards before size is = %s", items.size());
            NLog.i(getFragmentTag(), "addAdCards before aditems size is = %s", adItems.size());
        }
        if (adItems != null) {
            Iterator<RecommendDisplayBean> iterator = adItems.iterator();
            while (iterator.hasNext()) {
                RecommendDisplayBean item = iterator.next();
                if (item.type != null && item.type.equals("0") && item.code != 5) {
                    if (isAdPositionEnabled(position)) {
                        items.add(item);
                        iterator.remove();
                        position++;
                    }
                }
            }

            Collections.sort(items, orderComparator);

            if (DebugUtils.isDebug()) {
                NLog.i(getFragmentTag(), "addAdCards after size is = %s", items.size());
                NLog.i(getFragmentTag(), "addAdCards after aditems size is = %s", adItems.size());
            }
        }
    }

    /**
     * The values 1 and 2 select the reports sent in onResume; onDestroyView resets this to -1.
     */
    public void setSourceType(int from) {
        this.sourceType = from;
    }
}
