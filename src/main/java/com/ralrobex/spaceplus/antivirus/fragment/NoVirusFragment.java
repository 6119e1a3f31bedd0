/*
 * Shows the antivirus result screen for the no-virus outcome as a RecyclerView of cards, with this
 * fragment acting as the view of a ResultPresenter it creates itself. onViewCreated calls
 * setupRecycler, which builds the presenter from the fragment arguments and starts it. The
 * presenter then calls showCards. On the first call, showCards builds the adapter, registers one
 * binder per card type and wires the header animation, scroll and ad listeners. All of these share
 * one card list, which the presenter can grow in place. Lifecycle callbacks report timing and
 * analytics events and release the presenter, receiver and ad listener.
 */
package com.ralrobex.spaceplus.antivirus.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdListenerRegistry;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.ralrobex.spaceplus.antivirus.AntiVirusIgnoreActivity;
import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.adapter.ResultCardAdapter;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusPageTimeEvent;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusScanListener;
import com.ralrobex.spaceplus.antivirus.bean.ResultHeaderData;
import com.ralrobex.spaceplus.antivirus.adapter.ResultHeaderAdapter;
import com.ralrobex.spaceplus.antivirus.presenter.ResultContract;
import com.ralrobex.spaceplus.antivirus.presenter.ResultPresenter;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntivirusResultFlags;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.view.adstate.AdDisplayFlags;
import com.ralrobex.spaceplus.base.view.antivirus.AntivirusCounter;
import com.ralrobex.spaceplus.base.view.state.LoadStatus;
import com.ralrobex.spaceplus.base.view.complete.SettingRecommendBinder;
import com.ralrobex.spaceplus.base.view.complete.BaseCardHolder;
import com.ralrobex.spaceplus.base.view.complete.CpuFahrenheitRecommendAdapter;
import com.ralrobex.spaceplus.base.view.complete.FootViewAdapter;
import com.ralrobex.spaceplus.base.view.complete.FootViewModel;
import com.ralrobex.spaceplus.base.view.complete.InstallAdCard;
import com.ralrobex.spaceplus.base.view.complete.Item8AdCard;
import com.ralrobex.spaceplus.base.view.complete.ScrollListener;
import com.ralrobex.spaceplus.base.view.complete.RecommendCardAdapter;
import com.ralrobex.spaceplus.base.view.complete.SlideOutAnimator;
import com.ralrobex.spaceplus.base.view.complete.VisitAdCard;
import com.ralrobex.spaceplus.base.view.complete.AdverItem3Binder;
import com.ralrobex.spaceplus.base.view.complete.AdverItem4Binder;
import com.ralrobex.spaceplus.base.view.complete.FullAdCard;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.setting.recommend.bean.AdverItem3;
import com.ralrobex.spaceplus.setting.recommend.bean.AdverItem4;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseFullItem;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseInstallItem;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseItem8;
import com.ralrobex.spaceplus.setting.recommend.bean.AdvertiseVisitItem;
import com.ralrobex.spaceplus.setting.recommend.bean.CpuFahrenheitDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.SettingRecommendDisplayBean;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.ReceiverUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;

import java.util.List;

/**
 * 没有病毒时候的页面显示
 */

public class NoVirusFragment extends BaseFragment implements ResultContract.ResultView {

    /**
     * Created once in setupRecycler and kept across view recreation. It is destroyed and set to
     * null only in onDestroy.
     */
    private ResultPresenter presenter;

    /**
     * Receiver returned by presenter.registerReceiver. It is unregistered through the application
     * context in onDestroy.
     */
    private BroadcastReceiver activityReceiver;
    private RecyclerView recyclerView;

    private ResultCardAdapter adapter;
    /**
     * Header binder. showCards sets its completion listener and animation callback, and
     * updateTitleForScroll reads its title text.
     */
    private ResultHeaderAdapter animationHelper;
    // 加载更多的帮助类
    private LoadStatus loadMoreHelper;
    /**
     * Toolbar title captured on the first scroll callback. It is restored whenever the header row
     * is back at the top.
     */
    private String pageTitle;
    private static String argKeyFirst = "type";
    private static String argKeySecond = "op_type";

    /**
     * Read by the list's touch listener. While false, every touch is consumed so the list cannot
     * be scrolled. The header completion callback sets it true, and from then on touches reach the
     * list.
     */
    private boolean touchLocked = false;
    /**
     * Running total in milliseconds of the intervals between resume and pause, added to in
     * onPause.
     */
    private long visibleDuration;
    private long resumeTime;
    /**
     * Fixed when the fragment is constructed. onStop reports the time elapsed since then.
     */
    private final long createTime = System.currentTimeMillis();
    /**
     * Ensures the stay-time event in onStop is sent at most once per instance, even if the
     * fragment stops several times.
     */
    private boolean pageStatReported = false;
    private boolean isAntivirusPage;
    /**
     * Non-null only when the host activity implements ScanResultListener. Otherwise the completion
     * callback skips the activity notifications.
     */
    private AntivirusScanListener.ScanResultListener activityCallback;
    /**
     * 是否显示过结果广告
     */
    private boolean adCardShown = false;
    private FootViewAdapter footerView;
    /**
     * Maps each adapter position to whether that card was fully on screen at the last check. It is
     * created lazily in recordVisibleCards.
     */
    private SparseBooleanArray visibilityStates;
    /**
     * Assigned each time the header completion callback runs, and removed from the registry in
     * onDestroy.
     */
    AdListenerRegistry.AdListener2 adListener;


    /**
     * Stores both ints in the arguments bundle. setupRecycler reads them back and uses 0 for each
     * when no arguments are set.
     */
    public static NoVirusFragment newInstance(int pType, int pOpType) {
        Bundle bundle = new Bundle();
        bundle.putInt(argKeyFirst, pType);
        bundle.putInt(argKeySecond, pOpType);
        NoVirusFragment fragment = new NoVirusFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Decided on every attach. All page-specific reporting and toolbar title switching depends
        // on this flag.
        isAntivirusPage = activity instanceof AntivirusActivity;
        if (DebugUtils.isDebug()) {
            NLog.e("---->>", "是否attach的杀毒页面: " + isAntivirusPage);
        }
        if (activity instanceof AntivirusScanListener.ScanResultListener) {
            activityCallback = (AntivirusScanListener.ScanResultListener) activity;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antivirus_fragment_novirus;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is set before reporting, so later stops send nothing. Only the antivirus page
        // actually reports.
        if (!pageStatReported) {
            pageStatReported = true;
            if (isAntivirusPage) {
                // Example: created at 1000 ms and stopped at 4500 ms, this reports 3500 under page
                // code "6002".
                AntivirusPageTimeEvent.report(AntivirusActivity.getReportPosition(), "6002", System.currentTimeMillis() - createTime);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list must be looked up before setupRecycler, which attaches listeners to it.
        recyclerView = (RecyclerView) getContentView().findViewById(R.id.recycleView);
        setupRecycler();

        if (isAntivirusPage) {
            AntivirusActivity.setResultPageId("6002");
        }
    }

    private void setupRecycler() {
        // The guard keeps a single presenter and receiver when the view is recreated. The touch
        // and scroll listeners are still attached to each new RecyclerView, and start is called on
        // every pass.
        if (presenter == null) {
            Bundle arg = getArguments();
            int pType = arg == null ? 0 : arg.getInt(argKeyFirst);
            int pOpType = arg == null ? 0 : arg.getInt(argKeySecond);
            presenter = ResultPresenter.create(pType, pOpType);
            presenter.attachView(this);
            activityReceiver = presenter.registerReceiver((Activity) context);
        }
        // Returning true consumes the event, so the list ignores touches until touchLocked becomes
        // true.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return !touchLocked;
            }
        });
        // Both scroll-state changes and scroll offsets update the toolbar title, so it follows the
        // list during a fling as well as at rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {

                updateTitleForScroll();
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {

                updateTitleForScroll();
            }
        });
        presenter.start();
    }

    /**
     * On the antivirus page only, this swaps the toolbar title. When the first visible row is not
     * the result header, the toolbar shows the header's title text. When the header is at the top
     * again, the cached pageTitle is restored. A missing activity, list, cached title, child,
     * title TextView or holder ends the call with no change.
     */
    private void updateTitleForScroll() {
        if (isAntivirusPage) {
            // The title is cached only once, before this method first changes it, so the original
            // title is kept.
            if (pageTitle == null) {
                BaseActivity activity = ((BaseActivity) getActivity());
                if (activity != null) {
                    pageTitle = activity.getToolbar().getTitle().toString();
                }

            }
            BaseActivity activity = ((BaseActivity) getActivity());
            if (activity == null) {
                return;
            }
            if (recyclerView == null) {
                return;
            }
            if (pageTitle == null) {
                return;
            }
            View topChild = recyclerView.getChildAt(0);
            if (topChild == null) {
                return;
            }
            // Nothing is changed unless the toolbar currently has a child TextView showing its
            // title text.
            if (ToolbarViewHelper.findToolbarTitle(activity.getToolbar()) == null) {
                return;
            }
            RecyclerView.ViewHolder topViewHolder = recyclerView.getChildViewHolder(topChild);
            if (topViewHolder == null) {
                return;
            }
            // Example: once the header scrolls off and an ad card is the first child, the toolbar
            // takes the header's title. Scrolling back so the header is child 0 restores
            // pageTitle.
            if (!(topViewHolder instanceof ResultHeaderAdapter.ResultHeaderViewHolder)) {
                activity.getToolbar().setTitle(animationHelper.getHolder().getTitleView().getText().toString());
            } else {
                activity.getToolbar().setTitle(pageTitle);
            }
        }
    }

    /**
     * The first non-null list builds and attaches the adapter. Later non-null lists only replace
     * its items, and a null list is ignored. The listeners below keep this same list and detect
     * growth by comparing its size before and after presenter.addCards.
     */
    @Override
    public void showCards(final List<AdvertiseItem> cards, final int start) {
        if (adapter == null && cards != null) {
            adapter = new ResultCardAdapter(cards, getActivity());
            loadMoreHelper = LoadStatus.newInstance(1);
            new FootViewModel();
            footerView = new FootViewAdapter(AntivirusActivity.getReportPosition(), AntiVirusIgnoreActivity.entry);
            footerView.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DebugUtils.isDebug()) {
                        NLog.i("NoVirusFragment", "footViewOnClick startLoadMore");
                    }

                }
            });
            // One layout manager is shared with the ad and scroll listeners, which read its first
            // visible position.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            animationHelper = new ResultHeaderAdapter();
            // The colour holder view that fadeInView animates when the header asks for it.
            animationHelper.hiddenView = findView(R.id.view_color_holder);
            // Runs when the header binder reports completion. It unlocks touches, refreshes the
            // presenter and updates the cards, notifies the activity, then registers the ad
            // listener.
            animationHelper.completeListener = new ResultHeaderAdapter.ScanCompleteListener() {
                @Override
                public void onComplete() {
                    if (DebugUtils.isDebug()) {
                        NLog.i("janedoe", "杀毒 onAnimEnd");
                    }
                    touchLocked = true;
                    if (presenter != null) {
                        presenter.refresh();
                        // The refresh happens before the update, so the card update runs against
                        // the refreshed presenter state.
                        presenter.updateCards(cards);
                    }
                    if (activityCallback != null) {
                        // adCardShown becomes true only when an activity callback exists. From
                        // then on, onResume sends the result-ad event.
                        activityCallback.onSecondaryAction(isResumed());
                        adCardShown = true;
                        activityCallback.onScanReset();
                    }
                    if (DebugUtils.isDebug()) {
                        NLog.i("NoVirusFragment", "onAnimEnd");
                    }
                    if (AdAvailability.isNetworkConnected()) {

                        if (DebugUtils.isDebug()) {
                            NLog.i("NoVirusFragment", "反病毒广告pv 页面来源于页面 = %s, key = %s", "6002", AdKey.getKeyByPosition(4, 1));
                        }
                    } else {
                        if (DebugUtils.isDebug()) {
                            NLog.i("NoVirusFragment", "");
                        }
                    }
                    // A new listener is created and added each time this callback runs. Only the
                    // last one is kept in adListener for removal.
                    adListener = new AdListenerRegistry.AdListener2() {
                        @Override
                        public void onAdError(AdKey key, String adError) {

                        }

                        @Override
                        public void onAdClosed(AdKey key) {

                        }

                        @Override
                        public void onAdLoaded(AdKey key) {
                            if(DebugUtils.isDebug()){
                                NLog.i("NoVirusFragment", "", layoutManager.findFirstVisibleItemPosition());
                            }
                            // Cards are appended only for the key from getKeyByPosition(4, 1), and
                            // only while the first visible position is at most 3. For example,
                            // position 2 qualifies but position 4 does not.
                            if (null != cards && key.equals(AdKey.getKeyByPosition(4, 1)) && layoutManager.findFirstVisibleItemPosition() <= 3) {
                                if (DebugUtils.isDebug()) {
                                    NLog.i("NoVirusFragment", "[反病毒]onsuccess调用并且处于可视区域内 before addAdCards");
                                }
                                // Example: with 5 cards, if addCards appends one ad card the size
                                // becomes 6, which is greater than 5, so the adapter gets the list
                                // again. If nothing is added, the adapter is left untouched.
                                int size = cards.size();
                                if (presenter != null) {
                                    presenter.addCards(cards);
                                    if (cards.size() > size) {
                                        if (adapter != null) {
                                            adapter.setItems(cards);
                                        }
                                        if (DebugUtils.isDebug()) {
                                            NLog.i("NoVirusFragment", "");
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onAdClicked(AdKey key) {
                            EventKeys.reportEventWithApp(EventKeys.antivirusClickResultPageAdNum, SpaceApplication.getInstance());
                            if (DebugUtils.isDebug()) {
                                NLog.i("NoVirusFragment", "Antivirusfragment onAdverClick key=" + key);
                            }
                            // Global flag. While it is true, onResume calls refreshAdapter.
                            AdDisplayFlags.adClicked = true;
                        }
                    };
                    AdListenerRegistry.getInstance().addCallback(adListener);
                }
            };
            // The header hands a runnable to runOnFinish. The colour holder is faded in and the
            // runnable runs once that animation ends.
            animationHelper.callback = new ResultHeaderAdapter.AnimationEndListener() {
                @Override
                public void runOnFinish(Runnable runnable) {
                    ToolbarViewHelper.fadeInView(findView(R.id.view_color_holder), runnable);
                    if (DebugUtils.isDebug()) {
                        NLog.i("NoVirusFragment", "doAnim");
                    }
                }

            };
            // Each data class that can appear in the card list is paired with the binder that
            // draws it.
            adapter.register(ResultHeaderData.class, animationHelper);
            RecommendCardAdapter recommendCardAdapter = new RecommendCardAdapter(getContext(), null);
            recommendCardAdapter.setLastAnimatedPosition(0);
            recommendCardAdapter.setPosition(-1);
            recommendCardAdapter.setEntry("6002", AntivirusActivity.getReportPosition(), entrySource);
            adapter.register(RecommendDisplayBean.class, recommendCardAdapter);
            SettingRecommendBinder settingRecommendAdapter = new SettingRecommendBinder(getContext(), "6002", AntivirusActivity.getReportPosition());
            adapter.register(SettingRecommendDisplayBean.class, settingRecommendAdapter);
            CpuFahrenheitRecommendAdapter cpuFahrenheitRecommendAdapter = new CpuFahrenheitRecommendAdapter(getContext(),  AntivirusActivity.getReportPosition());
            adapter.register(CpuFahrenheitDisplayBean.class, cpuFahrenheitRecommendAdapter);

            // 广告卡片
            adapter.register(AdvertiseInstallItem.class, new InstallAdCard(getContext(), 4, "6002", entrySource));
            adapter.register(AdvertiseVisitItem.class, new VisitAdCard(getContext(), 4, "6002", entrySource));
            adapter.register(AdverItem3.class, new AdverItem3Binder(getContext(), 4, "6002", entrySource));
            adapter.register(AdverItem4.class, new AdverItem4Binder(getContext(), 4, "6002", entrySource));
            adapter.register(AdvertiseFullItem.class, new FullAdCard(getContext(), 4, "6002", entrySource));
            adapter.register(AdvertiseItem8.class, new Item8AdCard(getContext(), 4, "6002", entrySource));
            //底部视图
            adapter.register(FootViewModel.class, footerView);
            // Without a list view, the adapter is built but never attached, and no decoration or
            // scroll listener is added.
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setItemAnimator(new SlideOutAnimator());
                recyclerView.setAdapter(adapter);
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        // Adds bottom spacing only to the last item, and never to position 0.
                        // Example: with 5 items, position 4 gets 4 dp converted to pixels. A
                        // single item at position 0 gets none.
                        int itemPosition = parent.getChildAdapterPosition(view);

                        if (itemPosition != 0) {
                            int totalCount = parent.getAdapter().getItemCount();
                            if (itemPosition == totalCount - 1) {
                                outRect.bottom = DeviceManager.dip2px(SpaceApplication.getAppContext(), 4.0F);
                            }
                        }
                    }

                });
                // ScrollListener receives the shared layout manager and the start index passed to
                // showCards.
                recyclerView.addOnScrollListener(new ScrollListener(layoutManager, start) {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (DebugUtils.isDebug()) {
                            NLog.i("NoVirusFragment", "onScrollStateChanged");
                        }
                        // Work happens only when scrolling settles: visibility is recorded, a
                        // pending reload state is reset to 0, and ad cards may be appended.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            recordVisibleCards();
                            if (DebugUtils.isDebug()) {
                                NLog.i("NoVirusFragment", "onScrollStateChanged SCROLL_STATE_IDLE");
                            }
                            if (loadMoreHelper != null && loadMoreHelper.needsReload()) {
                                loadMoreHelper.setState(0);
                                if (DebugUtils.isDebug()) {
                                    NLog.i("NoVirusFragment", "处理滑动重新加载的情况");
                                }
                            }
                            // Uses the same append-and-compare path as onAdLoaded, run on every
                            // idle while one of the first four positions is visible.
                            if(layoutManager.findFirstVisibleItemPosition() <= 3){
                                if (DebugUtils.isDebug()) {
                                    NLog.i("NoVirusFragment", "反病毒滑到第三个卡片, before addAdCards");
                                }
                                int size = cards.size();
                                if (presenter != null) {
                                    presenter.addCards(cards);
                                    if (cards.size() > size) {
                                        if (adapter != null) {
                                            adapter.setItems(cards);
                                        }
                                        if (DebugUtils.isDebug()) {
                                            NLog.i("NoVirusFragment", "");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadMore() {
                        if (DebugUtils.isDebug()) {
                            NLog.i("NoVirusFragment", "onLoadMore");
                        }
                    }
                });
            }
        } else if (adapter != null && cards != null) {
            // Replaces the adapter's items with the new list.
            adapter.setItems(cards);
            if (DebugUtils.isDebug()) {
                NLog.i("NoVirusFragment", "mAdapter.setItems");
            }
        }
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void reloadAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adCardShown){
            // Sent only on resumes after the completion callback has reached the activity
            // callback.
            AnalyticsTracker.getInstance().sendEvent("9", null, null, SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"), AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "1");
        }
        AnalyticsTracker.getInstance().sendEventWithLabel("720", "720", "1");
        // Marks the start of the interval that onPause adds to visibleDuration.
        resumeTime = System.currentTimeMillis();
        if (presenter != null) {
            presenter.resume();
        }
        if (isAntivirusPage) {
            AntivirusCounter.setCount(0);
        }
        // Runs only when returning from a recommendation with a position of 0 or more. It acts on
        // the first attached, enabled AutoCleanViewHolder found.
        if (AntivirusResultFlags.fromRecommend && AntivirusResultFlags.recommendPosition > -1 && recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                if (child == null) {
                    continue;
                }
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder == null) {
                    continue;
                }
                if (!(holder instanceof SettingRecommendBinder.AutoCleanViewHolder)) {
                    continue;
                }
                final SettingRecommendBinder.AutoCleanViewHolder autoHolder = (SettingRecommendBinder.AutoCleanViewHolder) holder;
                if (!autoHolder.enabled) {
                    continue;
                }
                // After 100 ms, the screen-lock module is queried. If it reports the lock enabled,
                // the item shows its opened state. Any exception, including a null result, leaves
                // the item as it was.
                autoHolder.cleanItemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bundle result = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.screenlock", 10001, null);
                            boolean lockEnabled = result.getBoolean("key_screen_lock_enabled");
                            if (lockEnabled) {
                                autoHolder.cleanItemView.showOpenedState();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 100);

                break;
            }
        }
        // Both flags are cleared on every resume, so a recommendation return is handled at most
        // once.
        AntivirusResultFlags.recommendPosition = -1;
        AntivirusResultFlags.fromRecommend = false;
        if (AdDisplayFlags.adClicked) {
            refreshAdapter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        adCardShown = false;

        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        if (activityReceiver != null) {
            // The receiver is unregistered through the application context.
            ReceiverUtils.unregister(context.getApplicationContext(), activityReceiver);
            activityReceiver = null;
        }


        if (animationHelper != null) {
            animationHelper.completeListener = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (loadMoreHelper != null) {
            loadMoreHelper = null;
        }

        ImageLoader.getInstance().clearCache();
        AdListenerRegistry.getInstance().removeCallback(adListener);
    }

    @Override
    public void onDestroyView() {
        // Drops only view-bound references. The presenter is kept, so a recreated view reuses it
        // in setupRecycler, and the next showCards call builds a fresh adapter because adapter is
        // now null.
        super.onDestroyView();
        if (adapter != null) {
            adapter = null;
        }
        if (recyclerView != null) {
            recyclerView = null;
        }
        if (loadMoreHelper != null) {
            loadMoreHelper = null;
        }
        ImageLoader.getInstance().clearCache();
    }

    public void reportLeave(String code) {
        // Sends a leave event for the page, with the caller's code as its label.
        AnalyticsTracker.getInstance().sendEventWithLabel("720", "leave", code);
    }

    public void setFilterKeyword(String keyword) {
        // Sets the presenter's filter keyword and reloads. Does nothing before setupRecycler has
        // run or after onDestroy.
        if (presenter != null) {
            presenter.filterKeyword = keyword;
            presenter.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Visibility is recorded before the time interval is closed.
        recordVisibleCards();
        // Example: resumed at 10000 ms and paused at 13500 ms, this adds 3500.
        visibleDuration += System.currentTimeMillis() - resumeTime;
    }

    /**
     * For each visible adapter position whose attached child is a CardView, stores whether that
     * card lies fully inside the list's height. Positions that are not cards keep their previous
     * value.
     */
    private void recordVisibleCards() {
        if (recyclerView == null) {
            return;
        }
        int containerHeight = recyclerView.getHeight();
        if (visibilityStates == null) {
            visibilityStates = new SparseBooleanArray();
        }
        // The state array exists even when no adapter is set yet.
        if (adapter == null) {
            return;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null && manager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) manager;
            int end = lm.findLastVisibleItemPosition();
            int start = lm.findFirstVisibleItemPosition();
            int pos = start;
            while (pos <= end) {
                // Assumes the attached children are in adapter order, so the child index is the
                // position minus the first visible position.
                if (recyclerView.getChildAt(pos - start) instanceof CardView) {
                    View c = recyclerView.getChildAt(pos - start);
                    if (c != null) {
                        // Example: list height 1000 and card bottom padding 16. A card with top 0
                        // and bottom 984 counts as visible, while one with bottom 990 does not.
                        boolean visibleNow = c.getTop() >= 0 &&
                                c.getBottom() <= containerHeight - c.getPaddingBottom();
                        if (visibleNow) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(c);
                            if (holder instanceof BaseCardHolder) {
                                BaseCardHolder cardHolder = (BaseCardHolder) holder;
                                if (!visibilityStates.get(pos, false)) {
                                }
                            }
                            visibilityStates.put(pos, true);
                        } else {

                            visibilityStates.put(pos, false);
                        }
                    }
                }
                pos++;
            }
        }
    }

}
