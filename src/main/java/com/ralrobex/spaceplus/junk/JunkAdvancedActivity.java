/*
 * Runs the deep-clean scan page, which shows three cards (app junk type 0, uninstall residue type
 * 1, big files type 7) and fills them as a deep scan reports progress. onCreate builds the card
 * list, registers a JunkEngine that holds this activity and that list, adds it to the CleanManager
 * singleton and starts the scan. Per-type size callbacks mark cards as scanned; the scan result
 * fills card children on the UI thread and, once the scan is finished, sends a one-time end
 * report. Tapping a scanned card opens a detail activity that shares the same card list and
 * CleanManager. Listeners added in onCreate and onStart are removed in onStop and onDestroy.
 */
package com.ralrobex.spaceplus.junk;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ralrobex.spaceplus.appmgr.appmanager.AppListener;
import com.ralrobex.spaceplus.appmgr.appmanager.AppManager;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.throttle.ThrottleTimer;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsHelper;
import com.ralrobex.spaceplus.base.utils.analytics.bean.DeepCleanEventBuilder;
import com.ralrobex.spaceplus.junk.adapter.InstallAdBinder;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanListener;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.cleanmgr.EngineStartMode;
import com.ralrobex.spaceplus.junk.cleanmgr.JunkDataHelper;
import com.ralrobex.spaceplus.junk.engine.scan.Item8AdBinder;
import com.ralrobex.spaceplus.junk.engine.scan.MultiTypeAdapter;
import com.ralrobex.spaceplus.junk.engine.scan.ResidualJunk;
import com.ralrobex.spaceplus.junk.engine.bean.CardItemAnimator;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngine;
import com.ralrobex.spaceplus.junk.monitor.AppInstallMonitor;
import com.ralrobex.spaceplus.util.ScreenStateMonitor;
import com.ralrobex.spaceplus.util.ScreenUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralrobex.spaceplus.util.binder.AdvertiseAdapter;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the UI for the deep scan: the CleanListener methods take scan progress, and the
 * AppInstallListener role is registered with AppInstallMonitor for the activity's lifetime.
 */
public class JunkAdvancedActivity extends BaseActivity implements CleanListener, AppInstallMonitor.AppInstallListener {
    private static final String TAG = JunkAdvancedActivity.class.getSimpleName();

    private int percentValueColor;
    /**
     * Set in onCreate just after the scan starts; both the exit logs and the end report measure
     * elapsed scan time from this value.
     */
    private long startTime;
    private long extraSize;
    private AdvertiseAdapter adapter;
    /**
     * The single card list shared by the adapter, the JunkEngine and the detail pages; a card's
     * index here is its adapter position.
     */
    private List<CardItemAnimator> junkItems;
    private boolean shouldReport = true;
    /**
     * Latest checked size from onCheckedSize, handed to each detail page it opens.
     */
    private long scanSize;
    /**
     * Receives an event on each installed-package change through appInstallListener.
     */
    private ThrottleTimer appInfoManager = new ThrottleTimer();
    private ArrayList<InstalledPackageInfo> installedPackages = new ArrayList<>();
    /**
     * Added to the temp size passed to setCheckedSize and to the total in the scan-end log; zero
     * unless assigned elsewhere.
     */
    private long timeOffset = 0;

    /**
     * Copy of the last isFinish flag; the UI-thread step of onScanResult reads it to decide
     * whether to send the end report.
     */
    private boolean pendingReport = false;
    private boolean scanFinished = false;
    private boolean isStarted = false;
    /**
     * Total size from the latest scan result, sent in the scan-end log.
     */
    private long totalJunkSize = 0;
    /**
     * Becomes true when the end report starts; after that, back, up and home exits are no longer
     * logged as mid-scan exits.
     */
    private boolean isEnding = false;

    /**
     * Gets this activity as listener and junkItems as its card list in initCleaner, then is added
     * to CleanManager.
     */
    private JunkEngine junkEngineListener = new JunkEngine();
    /**
     * The CleanManager singleton, set in initCleaner; onDestroy checks it for null before stopping
     * the scan.
     */
    CleanManager cleanManager;

    @Override

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.junk_activity_junk_advanced);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The throttle is reset before the install listener that feeds it is added.
        appInfoManager.reset();
        AppManager.getInstance().addListener(appInstallListener);
        refreshAppManager();
        appInfoManager.setListener(new ThrottleTimer.Listener() {
            @Override
            public void onThrottleFinished(boolean allowed, long pendingTasks) {

            }
        });
        // Order matters: initJunkList attaches its adapter to the RecyclerView found here, and
        // initCleaner hands the card list built there to the engine before scanning.
        initViews();
        initJunkList();
        AppInstallMonitor.register(this);
        initCleaner();

        // Taken after startScan, so scan durations are measured from here rather than from page
        // creation.
        startTime = System.currentTimeMillis();
        reportScanLog("1");
        reportScanStart();

        setPageTitle(R.string.junk_title_activity_depth_clean_up);

        AnalyticsTracker.getInstance().sendEventWithLabel("520", "520", "1");
    }

    /**
     * Registered in onStart and removed in onStop, so home presses are seen only while the page is
     * visible.
     */
    private ScreenStateMonitor.ScreenStateListener pageListener = new ScreenStateMonitor.ScreenStateListener() {
        @Override
        public void onHomeClick() {
            // Leaving with the home or recent-apps key is logged as action "5" only while the scan
            // result has not been reported yet.
            if (!isEnding) {
                reportScanningLog("5");
            }
        }
    };

    RecyclerView recyclerView;
    LinearLayout contentLayout;

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_depth_clean);
        contentLayout = (LinearLayout) findViewById(R.id.activity_depth_clean_up);
    }

    /**
     * Builds the three cards in fixed order with types 0, 1 and 7; the type is what
     * updateItemSize, onTypeScanFinish, the click handler and the reports all match on.
     */
    private void initJunkList() {
        junkItems = new ArrayList<>();
        CardItemAnimator proItem = new CardItemAnimator();
        proItem.iconResId = R.drawable.junk_advanced_app_junk;
        proItem.background = ResourceUtils.getDrawable(R.drawable.junk_advanced_app_junk_bg);
        proItem.description = getString(R.string.junk_advanced_app_junk_des);
        proItem.title = getString(R.string.junk_deptch_clean_mobile_junk);
        proItem.type = 0;
        junkItems.add(proItem);
        CardItemAnimator lightItem = new CardItemAnimator();
        lightItem.iconResId = R.drawable.junk_advanced_uninstall_residue;
        lightItem.background = ResourceUtils.getDrawable(R.drawable.junk_advanced_uninstall_residue_bg);
        lightItem.description = getString(R.string.junk_advanced_uninstall_residue_des);
        lightItem.title = getString(R.string.junk_residual_cache);
        lightItem.type = 1;
        junkItems.add(lightItem);
        CardItemAnimator installItem = new CardItemAnimator();
        installItem.iconResId = R.drawable.junk_advanced_big_file;
        installItem.background = ResourceUtils.getDrawable(R.drawable.junk_advanced_big_files_bg);
        installItem.description = getString(R.string.junk_advanced_big_files_des);
        installItem.title = getString(R.string.junk_deptch_clean_big_file);
        installItem.type = 7;
        junkItems.add(installItem);
        // The binder is registered for CardItemAnimator, so every row in this list is drawn by
        // JunkItemBinder.
        adapter = new AdvertiseAdapter(junkItems, this);
        JunkItemBinder junkItemBinder = new JunkItemBinder();
        adapter.register(CardItemAnimator.class, junkItemBinder);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        junkItemBinder.setOnItemClickListener(new InstallAdBinder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // NO_POSITION comes up when a row is clicked while the adapter is changing; such
                // clicks are dropped.
                if (position != RecyclerView.NO_POSITION) {
                    CardItemAnimator animatorData = junkItems.get(position);
                    if (animatorData != null) {
                        if (animatorData.type == 0) {
                            // App-junk and residue cards open only after a size has arrived (state
                            // 1 is set in updateItemSize) and they have children; for example, a
                            // residue card still at state 0 ignores taps.
                            if (animatorData.state >= 1 && animatorData.getChildren() != null && animatorData.getChildren().size() > 0) {
                                JunkAdvancedAppCacheActivity.start(JunkAdvancedActivity.this, 1, junkItems, animatorData, scanSize, cleanManager);
                                AnalyticsTracker.getInstance().sendEventWithLabel("520", "521", "2");
                            }
                        } else if (animatorData.type == 1) {
                            if (animatorData.state >= 1 && animatorData.getChildren() != null && animatorData.getChildren().size() > 0) {
                                JunkAdvancedResidualActivity.start(JunkAdvancedActivity.this, 1, cleanManager, junkItems, animatorData, scanSize);
                                AnalyticsTracker.getInstance().sendEventWithLabel("520", "522", "2");
                            }
                        } else if (animatorData.type == 7) {
                            // The big-files card has no state or children check and opens its page
                            // on any tap.
                            JunkAdvancedBigFilesActivity.start(JunkAdvancedActivity.this, 1, cleanManager, junkItems, animatorData, scanSize);
                            AnalyticsTracker.getInstance().sendEventWithLabel("520", "523", "2");
                        }
                    }
                }
            }
        });
        percentValueColor = ResourceUtils.getColor(R.color.junk_percent_value_color);
    }

    /**
     * The engine is wired to this activity and the card list and registered before startScan, so
     * it is attached when the deep scan begins.
     */
    private void initCleaner() {
        cleanManager = CleanManager.getInstance();
        junkEngineListener.listener = this;
        junkEngineListener.items = junkItems;
        cleanManager.addListener(junkEngineListener);
        cleanManager.startScan(EngineStartMode.MODE_DEEP);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered while the page is visible; onStop removes it.
        ScreenStateMonitor.getInstance().addListener(pageListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A detail page may have cleaned a card's rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ScreenStateMonitor.getInstance().removeListener(pageListener);
    }

    @Override
    public void onScanStart() {
        Log.e(TAG, "onScanStart==");
    }

    @Override
    public void onScanPath(String scanPath) {
        Log.e(TAG, scanPath);
    }

    /**
     * Stores the total and finish flag on the calling thread, then hands off to a worker thread,
     * which in turn posts the card filling to the UI thread.
     */
    @Override
    public void onScanResult(final boolean isFinish, final List<JunkScanItem> items, final long scanSize, final long totalSize, final long junkSize, final long filterSize) {
        totalJunkSize = totalSize;
        pendingReport = isFinish;
        new Thread() {
            @Override
            public void run() {

                // A result that arrives while the page is finishing is dropped, so no cards are
                // filled and no report is sent.
                if (JunkAdvancedActivity.this == null || JunkAdvancedActivity.this.isFinishing()) {
                    return;
                }

                final List<JunkScanItem> junks = items;
                // The shared card list is filled on the UI thread below, together with the
                // follow-up report.

                scanFinished = true;
                if (totalSize <= JunkAdvancedActivity.this.scanSize) {
                    scanFinished = true;
                }

                // Card children are filled on the UI thread because the adapter reads the same
                // list; JunkDataHelper does the filling with mode 2.
                JunkAdvancedActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JunkDataHelper.fillJunkItems(junks, junkItems, 2);
                        // pendingReport is read when this runnable runs, so it reflects the latest
                        // result; reportScanEnd itself guards against running twice.
                        if (pendingReport) {
                            reportScanEnd();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Keeps the checked size so later detail pages get the current figure.
     */
    @Override
    public void onCheckedSize(long checkedSize) {
        scanSize = checkedSize;
        setCheckedSize(scanSize);
        Log.e(TAG, checkedSize + ":checkSize");
    }
    public void setCheckedSize(final long checkedSize) {
    }

    @Override
    public void onCleanStart() {

    }

    @Override
    public void onCleanItem(long size, String packageName) {

    }

    @Override
    public void onTypeScanStart(int junkType) {

    }

    /**
     * Each per-type size report updates the matching card right away.
     */
    @Override
    public void onTypeScanSize(int type, long size) {
        updateItemSize(type, size);
    }

    @Override
    public void onCleanFinish() {

    }

    @Override
    public void onScanFinish() {
        scanFinished = true;
    }

    @Override
    public void onScanCancel() {

    }

    /**
     * Updates the first card whose type equals value and refreshes only that row. Example: value 1
     * with size 2048 updates the residue card at index 1, sets state 1 and calls
     * notifyItemChanged(1); a type with no card, such as 6, changes nothing.
     */
    private void updateItemSize(int value, long size) {
        int itemCount = junkItems.size();
        for (int i = 0; i < itemCount; i++) {
            CardItemAnimator animatorData = junkItems.get(i);
            if (animatorData.type != value) {
                continue;
            }
            animatorData.state = 1;
            animatorData.size = size;
            animatorData.sizeText = SizeFormatter.formatSizeToString(size);
            adapter.notifyItemChanged(i);
            break;
        }
    }

    /**
     * Stops the scan and detaches the engine so CleanManager no longer calls into this destroyed
     * page, then drops the install and screen listeners.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cleanManager != null) {
            cleanManager.stopScan();
            cleanManager.removeListener(junkEngineListener);
        }
        AppManager.getInstance().removeListener(appInstallListener);
        AppInstallMonitor.unregister(this);
        ScreenStateMonitor.getInstance().removeListener(pageListener);
    }

    /**
     * Posted to the handler so the check runs later on the handler's thread; AppManager is enabled
     * only while the screen is on.
     */
    private void refreshAppManager() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ScreenUtils.isScreenOn()) {
                    AppManager.getInstance().setEnabled(true);
                } else {
                    AppManager.getInstance().setEnabled(false);
                }
            }
        });
    }

    /**
     * Created at field initialisation, so it posts to the looper of the thread that constructs the
     * activity.
     */
    Handler handler = new Handler();
    /**
     * Forwards each installed-package change to the throttle timer instead of handling it
     * directly.
     */
    AppListener appInstallListener = new AppListener() {
        @Override
        public void onInstalledPackagesChanged() {
            appInfoManager.onEvent();
        }
    };

    /**
     * Only the displayed size gets the offset; scanSize is set by onCheckedSize alone.
     */
    @Override
    public void onTempSize(long temp_size) {
        // timeOffset is added only to the value shown.
        setCheckedSize(temp_size + timeOffset);
    }

    /**
     * Finishing any of the three card types redraws the whole list; other types are ignored.
     */
    @Override
    public void onTypeScanFinish(int viewType) {
        switch (viewType) {
            case 7:
                adapter.notifyDataSetChanged();
                break;
            case 0:
                adapter.notifyDataSetChanged();
                break;
            case 1:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onTypeProgress(int junkType, int presentTemp) {

    }

    @Override
    public void onTypeCleanFinish(int junkType) {

    }

    /**
     * The toolbar up button logs exit action "3" when the scan is still unreported.
     */
    @Override
    protected boolean onHomeAsUpClick() {
        return exitPage(false);
    }

    /**
     * Logs exit action "4", then records this page's entry as the previous entry before
     * BaseActivity handles the key.
     */
    @Override
    public boolean onBackKeyPressed() {
        exitPage(true);
        reportEntry.preEntry = getPageEntry();
        return super.onBackKeyPressed();
    }

    volatile boolean isReported = false;

    /**
     * Both exit paths finish the page and return true; isSystemBack picks the logged action, "4"
     * for the back key and "3" for the up button.
     */
    private boolean exitPage(boolean isSystemBack) {
        if (!isEnding) {

            if (isSystemBack) {
                reportScanningLog("4");
            } else {
                reportScanningLog("3");
            }
        }
        finish();
        return true;
    }

    @Override
    protected void onPageExit() {
        super.onPageExit();
    }

    public String getPageEntry() {
        return reportEntry.pageEntry;
    }

    public String getFunEntry() {
        return reportEntry.funEntry;
    }

    /**
     * Runs at most once per page because of isReported, and sets isEnding so later exits are not
     * logged as mid-scan. For each card it maps type to an index (0→"1", 1→"2", 6→"3", 7→"4") and
     * sends per-card events; with three cards the buffers read like "1-a,2-b,4-c", with commas
     * only between entries. The scan duration is then logged.
     */
    private void reportScanEnd() {
        if (isReported) {
            return;
        }
        isReported = true;
        isEnding = true;
        long scanningTime = System.currentTimeMillis() - startTime;

        StringBuffer stringBuffer = new StringBuffer();
        StringBuffer stringBuffer2 = new StringBuffer();

        for (int i = 0; i < junkItems.size(); i++) {
            CardItemAnimator adapterData = junkItems.get(i);
            // Stays "0", and index stays null, for a card whose type matches none of the branches
            // below.
            String jsize = "0";
            // The card's size in MB; jsize is the figure from the AnalyticsHelper record kept for
            // the matching class.
            String jCount = SizeFormatter.formatSizeToMb(adapterData.size);
            String index = null;
            if (adapterData.type == 0) {
                index = "1";
                jsize = AnalyticsHelper.format(AnalyticsHelper.getInstance().getRecord(MultiTypeAdapter.class));
            } else if (1 == adapterData.type) {
                index = "2";
                jsize = AnalyticsHelper.format(AnalyticsHelper.getInstance().getRecord(ResidualJunk.class));
            } else if (6 == adapterData.type) {
                index = "3";
                jsize = Long.toString(extraSize);
            } else if (7 == adapterData.type) {
                index = "4";
                jsize = AnalyticsHelper.format(AnalyticsHelper.getInstance().getRecord(Item8AdBinder.class));
            }
            stringBuffer.append(index + "-" + jCount);
            stringBuffer2.append(index + "-" + jsize);
            if (i < junkItems.size() - 1) {
                stringBuffer.append(",");
                stringBuffer2.append(",");
            }
            reportJunkItem(adapterData);
            reportItemEndEvent(adapterData, jsize, adapterData.size);
        }

        reportScanEndLog(scanningTime);
    }

    /**
     * Sends one event per card with action "1"; the scan type follows the card type, and type 6
     * sends the installed package list instead of the card's children.
     */
    private void reportJunkItem(CardItemAnimator adapterData) {
        DeepCleanEventBuilder.DeepCleanMoreEvent moreEvent = DeepCleanEventBuilder.createDeepCleanMoreEvent().setAction("1");
        if (6 == (adapterData.type)) {
            moreEvent.setPackageInfos(installedPackages).setScantype(DeepCleanEventBuilder.STYPE_APP_UNSTALL);
        } else if (7 == (adapterData.type)) {
            moreEvent.setJunkChildList(adapterData.getChildren()).setScantype(DeepCleanEventBuilder.STYPE_BIG_FILE);
        } else if (1 == (adapterData.type)) {
            moreEvent.setJunkChildList(adapterData.getChildren()).setScantype(DeepCleanEventBuilder.STYPE_APP_REDIUS);
        } else if (adapterData.type == 0) {
            moreEvent.setJunkChildList(adapterData.getChildren()).setScantype(DeepCleanEventBuilder.STYPE_APP_CACHE);
        }
        moreEvent.sendEvent();
    }

    /**
     * The reported total is the last scan total plus timeOffset.
     */
    private void reportScanEndLog(long scanningTime) {
        DeepCleanEventBuilder.DeepCleanNewEvent.reportScanEndDeepCleanNewEventLog(getFunEntry(), scanningTime, shouldReport, (totalJunkSize + timeOffset));
    }

    private void reportScanLog(String action) {
        DeepCleanEventBuilder.DeepCleanNewEvent.reportScanDeepCleanNewEventLog(getFunEntry(), action);
    }

    /**
     * Elapsed time is measured from startTime at the moment of the exit.
     */
    private void reportScanningLog(String action) {
        long scanningTime = System.currentTimeMillis() - startTime;
        DeepCleanEventBuilder.DeepCleanNewEvent.reportScanningDeepCleanNewEventLog(getFunEntry(), action, scanningTime);
    }

    private void reportItemEndEvent(CardItemAnimator adapterData, String jsize, long jSize) {
        DeepCleanEventBuilder.DeepCleanAllEvent.reportScanEndDeepCleanAllEvent(adapterData, jsize, jSize, installedPackages);
    }

    private void reportScanStart() {
        DeepCleanEventBuilder.DeepCleanAllEvent.reportScanStartDeepCleanAllEvent();
    }

}
