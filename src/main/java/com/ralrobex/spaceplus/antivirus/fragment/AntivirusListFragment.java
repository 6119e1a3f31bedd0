/*
 * Runs the antivirus page's scan, then lists what it found until each risk is handled. onStart,
 * once per instance, starts the ScanningFragment and subscribes to the SDK's scan events; these
 * reach the UI through the main-thread handler. Progress feeds the scanning view, and the finish
 * event filters out ignored apps, plays the progress animation and then builds the card list.
 * Every removal goes through removeItem. Once no risk card is left, showResult sends status 1 to
 * the activity, after an interstitial if one is ready; when nothing was found at all it sends
 * status 0.
 */
package com.ralrobex.spaceplus.antivirus.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.FileScanActivity;
import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.adapter.ChargingAdapter;
import com.ralrobex.spaceplus.antivirus.adapter.ClipboardAdapter;
import com.ralrobex.spaceplus.antivirus.adapter.FileScanAdapter;
import com.ralrobex.spaceplus.antivirus.adapter.ResultCardAdapter;
import com.ralrobex.spaceplus.antivirus.adapter.ResultHeaderAdapter;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusScanListener;
import com.ralrobex.spaceplus.antivirus.bean.ChargingItem;
import com.ralrobex.spaceplus.antivirus.bean.ClipboardItem;
import com.ralrobex.spaceplus.antivirus.bean.FileScanItem;
import com.ralrobex.spaceplus.antivirus.bean.ResultHeaderData;
import com.ralrobex.spaceplus.antivirus.common.AntivirusGlobalState;
import com.ralrobex.spaceplus.antivirus.helper.ChargingCheck;
import com.ralrobex.spaceplus.antivirus.helper.ClipboardCheck;
import com.ralrobex.spaceplus.antivirus.receiver.AppUnInstallRecevier;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusInfo;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.AntiVirusSdk;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.InstallAdBinder;
import com.ralrobex.spaceplus.antivirus.sdkwrapper.Item8AdBinder;
import com.ralrobex.spaceplus.antivirus.state.ScanState;
import com.ralrobex.spaceplus.base.BaseFragment;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntivirusIgnoreManager;
import com.ralrobex.spaceplus.util.ReceiverUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralsadex.security.virusengine.entry.ScanInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The antivirus page's first part: the scan (ScanningFragment) over the quick scan's events, then
 * the risks found (apps, clipboard, charging) until each is handled. With nothing left the
 * activity shows the safe result.
 */
public class AntivirusListFragment extends BaseFragment implements Item8AdBinder, InstallAdBinder {

    /** What the list asks of its activity besides the scan results. */
    public interface FragmentActionListener {
        void showResultTitle();

        /**
         * Asked by showResult; when it returns true, the result waits until onInterstitialClosed
         * is called.
         */
        boolean hasInterstitialAd();

        void showInterstitialAd();
    }

    /**
     * Main-looper handler through which the SDK callbacks reach the views. onDestroy drops its
     * pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cards in insertion order: the header at index 0 once risks are shown, then apps, clipboard,
     * charging and the optional file-scan card.
     */
    private final List<AdvertiseItem> items = new ArrayList<AdvertiseItem>();
    private final long createTime = System.currentTimeMillis();
    /**
     * Registered on the application context in onStart and unregistered in onDestroy.
     */
    private final AppUnInstallRecevier uninstallReceiver = new AppUnInstallRecevier();
    private ScanningFragment scanningFragment;
    private ResultCardAdapter adapter;
    /**
     * SCANNING until showRisks sets SCANNED; progress events arriving after that are ignored.
     */
    private int scanState = ScanState.SCANNING;
    /**
     * Limits onStart's setup to the first start, so returning to the page does not start a second
     * scan.
     */
    private boolean started;
    /**
     * Once true, showRisks adds no file-scan card.
     */
    private boolean fileScanStarted;
    /**
     * True when at least one app that is not ignored was found; it is passed along with the
     * result.
     */
    private boolean foundVirus;
    /**
     * Status waiting for delivery, or -1 when there is none. showResult sets it and
     * onInterstitialClosed clears it before calling the activity.
     */
    private int pendingStatus = -1;

    public static AntivirusListFragment newInstance() {
        return new AntivirusListFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.antivirus_fragment_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scanningFragment = new ScanningFragment();
        // commitNow attaches the ScanningFragment synchronously, so it is already added when
        // onStart calls startScan.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_scanning, scanningFragment).commitNow();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            // Marks a scan as running for other pages; showRisks clears the flag.
            AntivirusGlobalState.running = true;
            scanningFragment.startScan();
            AntiVirusSdk.getInstance().addScanListener(this);
            AntiVirusSdk.getInstance().addScanFinishListener(this);
            AntiVirusSdk.getInstance().startListening();
            // An app uninstalled from its row leaves the list (UninstallReceiver relays the removal).
            uninstallReceiver.setPackageRemovedListener(new AppUnInstallRecevier.PackageRemovedListener() {
                @Override
                public void onPackageRemoved(String pkgName) {
                    // Iterates over a copy because removeItem changes items inside the loop; every
                    // row of the removed package goes.
                    for (AdvertiseItem item : new ArrayList<AdvertiseItem>(items)) {
                        if (item instanceof AntiVirusInfo && pkgName.equals(((AntiVirusInfo) item).packageName)) {
                            removeItem(item);
                        }
                    }
                }
            });
            // Listens for the app-local "my_package_removed" action on the application context, so
            // the receiver stays registered until onDestroy.
            getContext().getApplicationContext().registerReceiver(uninstallReceiver, new IntentFilter("my_package_removed"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending progress and finish posts are dropped, so none of them runs after destroy.
        handler.removeCallbacksAndMessages(null);
        stopListening();
        ReceiverUtils.unregister(getContext().getApplicationContext(), uninstallReceiver);
    }

    public int getScanState() {
        return scanState;
    }

    public void reportLeave(String code) {
        AnalyticsTracker.getInstance().sendEventWithLabel("700", "leave", code);
    }

    public void setFileScanStarted(boolean started) {
        fileScanStarted = started;
        // Only a true value removes cards, because the loop condition ends the loop at once when
        // started is false. Each FileScanItem is removed through the iterator, which avoids a
        // ConcurrentModificationException. No risk check follows, since the file-scan card is not
        // a risk.
        for (Iterator<AdvertiseItem> it = items.iterator(); started && it.hasNext(); ) {
            if (it.next() instanceof FileScanItem) {
                it.remove();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** The interstitial shown before the result closed: the result follows. */
    public void onInterstitialClosed() {
        // Delivers only when a status is pending and the activity listens. Resetting pendingStatus
        // first makes a second call do nothing: showResult(1) followed by one close gives
        // onScanResult(1, foundVirus) exactly once.
        if (pendingStatus >= 0 && getActivity() instanceof AntivirusScanListener.ScanResultListener) {
            int status = pendingStatus;
            pendingStatus = -1;
            ((AntivirusScanListener.ScanResultListener) getActivity()).onScanResult(status, foundVirus);
        }
    }

    @Override
    public void onScanStart(int scanType) {
    }

    @Override
    public void onScanProgress(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress that arrives after the scan ended, or while the scanning view is
                // detached, is dropped. The SDK value is scaled by ten, so 7 is shown as 70.
                if (scanState == ScanState.SCANNING && scanningFragment.isAdded()) {
                    scanningFragment.setProgress(progress * 10);
                }
            }
        });
    }

    @Override
    public void onScanOneComplete(int progress, ScanInfo scanInfo) {
    }

    @Override
    public void onError(String error) {
        // An engine error ends the scan like a finish with no apps, so the clipboard and charging
        // checks still run.
        onScanFinish(new ArrayList<AntiVirusInfo>());
    }

    @Override
    public void onScanFinish(final ArrayList<AntiVirusInfo> list) {
        // Posted because onVirusScanDone touches fragments and views, which must happen on the
        // main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                onVirusScanDone(list);
            }
        });
    }

    private void stopListening() {
        AntiVirusSdk.getInstance().removeScanListener(this);
        AntiVirusSdk.getInstance().removeScanFinishListener(this);
    }

    private void onVirusScanDone(List<AntiVirusInfo> list) {
        // Unsubscribes first, so a later finish or error event from the SDK cannot run this a
        // second time.
        stopListening();
        // When the scanning view is no longer attached, the method returns and the list is never
        // built.
        if (!scanningFragment.isAdded()) {
            return;
        }
        final List<AntiVirusInfo> viruses = new ArrayList<AntiVirusInfo>();
        for (AntiVirusInfo info : list) {
            // Packages ignored earlier from a row are dropped here, so they count neither as risks
            // nor toward foundVirus.
            if (!AntivirusIgnoreManager.getInstance().isIgnored(info.packageName)) {
                viruses.add(info);
            }
        }
        // The risk list is built only when the runnable given to the scanning view's progress
        // animation runs; the animation also receives the number of apps found.
        scanningFragment.runProgressAnimation(viruses.size(), new Runnable() {
            @Override
            public void run() {
                showRisks(viruses);
            }
        });
        // This program reads no browser history, so that check ends at once with nothing found.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.ralrobex.spaceplus.antivirus.browser.history.exit"));
    }

    private void showRisks(List<AntiVirusInfo> viruses) {
        // Records the end of the scan: the state, the time and the cleared global running flag.
        scanState = ScanState.SCANNED;
        ScanState.lastScanTime = System.currentTimeMillis();
        AntivirusGlobalState.running = false;
        // Computed before the clipboard and charging cards are added, so it reflects apps only.
        foundVirus = !viruses.isEmpty();
        items.addAll(viruses);
        if (ClipboardCheck.hasClip()) {
            items.add(new ClipboardItem(ClipboardCheck.getClipText()));
        }
        if (!ChargingCheck.isChargingEnabled()) {
            items.add(new ChargingItem());
        }
        // commitAllowingStateLoss is used because this can run from an animation callback after
        // the state has been saved, where a plain commit would throw.
        getChildFragmentManager().beginTransaction().remove(scanningFragment).commitAllowingStateLoss();
        // With no app, no clipboard text and charging enabled, status 0 goes straight to
        // showResult and no list is built.
        if (items.isEmpty()) {
            showResult(0);
            return;
        }
        Activity host = getActivity();
        // needSelect is true when no app was found, so the listed risks are only clipboard and
        // charging cards.
        if (host instanceof AntivirusScanListener.ScanRiskListener) {
            ((AntivirusScanListener.ScanRiskListener) host).onRiskScanDone(true, !foundVirus);
        }
        // The count is taken before the header and the file-scan card are added, so it is the
        // number of risk cards: two apps and a clipboard card give 3.
        items.add(0, new ResultHeaderData(R.drawable.antivirus_ic_shield_danger, ResourceUtils.getColor(R.color.antivirus_layout_danger_top_color),
                ResourceUtils.getFormattedString(R.string.antivirus_risk_found, items.size()), Color.WHITE, getString(R.string.antivirus_risk_desc)));
        if (!fileScanStarted) {
            items.add(new FileScanItem());
        }
        showList();
        if (host instanceof FragmentActionListener) {
            ((FragmentActionListener) host).showResultTitle();
        }
        // Tells the activity that the result is on screen.
        if (host instanceof AntivirusScanListener.ScanResultListener) {
            ((AntivirusScanListener.ScanResultListener) host).onScanReset();
        }
    }

    private void showList() {
        // Binders are registered per card class, and each binder's listener routes its removals
        // through removeItem.
        adapter = new ResultCardAdapter(items, getActivity());
        adapter.register(ResultHeaderData.class, new ResultHeaderAdapter());
        adapter.register(AntiVirusInfo.class, new VirusBinder());
        ClipboardAdapter clipboardAdapter = new ClipboardAdapter(getActivity());
        clipboardAdapter.listener = new ClipboardAdapter.ClipboardActionListener() {
            @Override
            public void onIgnore(ClipboardItem clipboardItem, int position) {
                removeItem(clipboardItem);
            }

            @Override
            public void onClear(ClipboardItem clipboardItem, int position) {
                ClipboardCheck.clear();
                removeItem(clipboardItem);
            }
        };
        adapter.register(ClipboardItem.class, clipboardAdapter);
        ChargingAdapter chargingAdapter = new ChargingAdapter();
        chargingAdapter.listener = new ChargingAdapter.ChargingActionListener() {
            @Override
            public void onChargingAction(ChargingAdapter.ChargingViewHolder holder, boolean isButton) {
                // The holder's adapter position is used as the index into items. Both buttons
                // remove the card, whatever isButton says.
                removeItem(items.get(holder.getAdapterPosition()));
            }
        };
        adapter.register(ChargingItem.class, chargingAdapter);
        FileScanAdapter fileScanAdapter = new FileScanAdapter();
        fileScanAdapter.listener = new FileScanAdapter.FileScanActionListener() {
            @Override
            public void onConfirm() {
                // Starting the file scan and dismissing the offer both remove the card through
                // setFileScanStarted, and the flag keeps showRisks from adding it again.
                FileScanActivity.start(getActivity());
                setFileScanStarted(true);
            }

            @Override
            public void onCancel() {
                setFileScanStarted(true);
            }
        };
        adapter.register(FileScanItem.class, fileScanAdapter);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void removeItem(AdvertiseItem item) {
        // Does nothing for an item already gone, such as a second click on the same row, or for a
        // call made before showList created the adapter. Only a real removal goes on to the risk
        // check.
        if (!items.remove(item) || adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        checkRisksHandled();
    }

    /** With no risk row left the safe result follows (status 1: the risks were handled). */
    private void checkRisksHandled() {
        // The header and the file-scan card are not risks, so a list holding only those ends with
        // status 1.
        for (AdvertiseItem item : items) {
            if (item instanceof AntiVirusInfo || item instanceof ClipboardItem || item instanceof ChargingItem) {
                return;
            }
        }
        showResult(1);
    }

    /** The interstitial first when one is ready; the result when it closes. */
    private void showResult(int status) {
        // Stored first, so that onInterstitialClosed can deliver it either now or when the
        // activity reports that the interstitial closed.
        pendingStatus = status;
        Activity host = getActivity();
        if (host instanceof FragmentActionListener && ((FragmentActionListener) host).hasInterstitialAd()) {
            ((FragmentActionListener) host).showInterstitialAd();
        } else {
            onInterstitialClosed();
        }
    }

    /** A risky app: its name, the threat, uninstall or ignore. */
    private class VirusBinder extends BaseItemBinder {

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.antivirus_item_list_virus, parent, false)) {
            };
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position, Context context) {
            final AntiVirusInfo info = (AntiVirusInfo) item;
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.tv_title)).setText(info.getAppName());
            ((TextView) view.findViewById(R.id.tv_desc)).setText(info.virusName + "\n" + info.getDescription() + info.getSuggest());
            view.findViewById(R.id.tv_btn_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the package as ignored, so later scans drop it in onVirusScanDone,
                    // and then removes its row.
                    AntivirusIgnoreManager.getInstance().setIgnored(info.packageName, true);
                    removeItem(info);
                }
            });
            view.findViewById(R.id.tv_btn_uninstall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system uninstall screen. The row stays until the package-removed
                    // broadcast reaches the receiver's listener.
                    startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + info.packageName)));
                }
            });
        }
    }
}
