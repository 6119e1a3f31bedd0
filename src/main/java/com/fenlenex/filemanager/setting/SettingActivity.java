/*
 * Settings screen whose switches and rows read and write app-wide state held by AppStateManager,
 * QuickNotifyConfig and ScanTimingPrefs. onCreate sets the layout, wires every control through
 * initViews, hides the antivirus row and snapshots three settings. onResume refreshes the
 * antivirus scan label each time the page comes back. Switch listeners write the new value
 * immediately and send an analytics event, so nothing waits to be saved on exit. Rows either open
 * another screen or, for auto clean, flip the matching switch.
 */
package com.fenlenex.filemanager.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.helper.ScanTimingPrefs;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.ThreadUtils;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyConfig;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.setting.view.SlideSwitch;
import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.common.Inject.ViewInject;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.activity.FilesPrivacyPolicyActivity;
import com.fenlenex.filemanager.setting.notifysetting.NotifySettingActivity;
import com.ralrobex.spaceplus.junk.whitelist.JunkWhiteListActivity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag = SettingActivity.class.getSimpleName();
    /**
     * Bound by id from the layout; initViews dereferences them, so it has to run after
     * setContentView.
     */
    @ViewInject(id = R.id.iv_switch)
    SlideSwitch ivSwitch;
    @ViewInject(id = R.id.image_auto_clean_switch)
    SlideSwitch autoCleanSwitch;
    @ViewInject(id = R.id.layout_auto_clean)
    RelativeLayout autoCleanLayout;
    @ViewInject(id = R.id.layout_notification)
    RelativeLayout notificationLayout;
    @ViewInject(id = R.id.layout_whitelist)
    RelativeLayout whitelistLayout;
    @ViewInject(id = R.id.layout_antivirus)
    View antivirusLayout;
    @ViewInject(id = R.id.setting_antivirus_text)
    TextView antivirusText;
    @ViewInject(id = R.id.privacy_policy)
    View privacyPolicyView;
    @ViewInject(id = R.id.term_of_use)
    View termOfUseView;
    @ViewInject(id = R.id.image_quicknotifybar_switch)
    SlideSwitch quickNotifySwitch;
    @ViewInject(id = R.id.feedback_setting)
    RelativeLayout feedbackLayout;


    /**
     * These three hold the settings as they were at creation; onDestroy compares them with the
     * current values.
     */
    private int quickNotifyMode;

    private boolean autoCleanEnabled;
    private boolean notificationEnabled;
    private final int defaultValue = 1;

    private boolean sentEntryEvent = false;
    private boolean sentExitEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        initViews();
        setPageTitle(R.string.main_menu_item_setting);
        // The antivirus divider, row and heading are all hidden, though initViews has already
        // given the row its click handler and label.
        findViewById(R.id.view_antivirus_line).setVisibility(View.GONE);
        findViewById(R.id.layout_antivirus).setVisibility(View.GONE);
        findViewById(R.id.tv_antivirus_text).setVisibility(View.GONE);


        quickNotifyMode = QuickNotifyConfig.getInstance().getQuickNotifyEnable();
        autoCleanEnabled = AppStateManager.getInstance().
                isAutoCleanEnabled();
        notificationEnabled = AppStateManager.getInstance().
                isNotificationEnabled();
    }

    @Override
    protected void onDestroy() {
        if (quickNotifyMode == 0 && QuickNotifyConfig.getInstance().getQuickNotifyEnable() == 1)
            ;
        if (quickNotifyMode == 1 && QuickNotifyConfig.getInstance().getQuickNotifyEnable() == 0)
            ;

        if (!autoCleanEnabled && AppStateManager.getInstance().
                isAutoCleanEnabled())
            ;
        if (autoCleanEnabled && !AppStateManager.getInstance().
                isAutoCleanEnabled())
            ;
        if (!notificationEnabled && AppStateManager.getInstance().
                isNotificationEnabled())
            ;
        if (notificationEnabled && !AppStateManager.getInstance().
                isNotificationEnabled())
            ;
        super.onDestroy();
    }

    private void initViews() {

        // The switch starts from the stored notification flag. Opening and closing send labels 3
        // and 4 under event 402 and store true or false.
        boolean notificationOn = AppStateManager.getInstance().
                isNotificationEnabled();
        ivSwitch.setState(notificationOn);
        ivSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onOpen() {
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "402", "3");
                final String action = "onOpen";
                if (DebugUtils.isDebug()) {
                    NLog.d(logTag, "ivSwitch " + action);
                }
                AppStateManager.getInstance().setNotificationEnabled(
                        true);
            }

            @Override
            public void onClose() {
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "402", "4");
                final String action = "onClose";
                if (DebugUtils.isDebug()) {
                    NLog.d(logTag, "ivSwitch " + action);
                }
                AppStateManager.getInstance().setNotificationEnabled(
                        false);
            }
        });
        // Only these two rows are routed to onClick here; the auto clean and policy rows are added
        // in initAutoClean and initPolicyLinks.
        notificationLayout.setOnClickListener(this);
        whitelistLayout.setOnClickListener(this);
        initAutoClean();
        checkBoostState();
        refreshAntivirusState();
        initPolicyLinks();
        initFeedbackLink();
        initQuickNotifySwitch();
        initAntivirusEntry();
    }

    /**
     * Also re-run from onActivityResult, so each call sets a fresh listener as well as the switch
     * state.
     */
    private void initQuickNotifySwitch() {
        int mode = QuickNotifyConfig.getInstance().getQuickNotifyEnable();
        // Mode 1 means on; any other stored value shows the switch off.
        quickNotifySwitch.setState(mode == 1);
        quickNotifySwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onOpen() {
                // Opening writes 1 to QuickNotifyConfig and true to AppStateManager, then starts
                // the manager with this activity. Closing writes 0 and false, then stops the
                // manager.
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "401", "3");
                QuickNotifyConfig.getInstance().setQuickNotifyEnable(
                        1);
                AppStateManager.getInstance().setQuickNotifyEnabled(true);
                QuickNotifyManager.getInstance().start(SettingActivity.this);
            }

            @Override
            public void onClose() {
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "401", "4");
                QuickNotifyConfig.getInstance().setQuickNotifyEnable(0);
                AppStateManager.getInstance().setQuickNotifyEnabled(false);
                QuickNotifyManager.getInstance().stop();
            }
        });
    }

    private void initAntivirusEntry() {
        antivirusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the antivirus screen with source code 5004.
                IntentUtils.openTarget(SettingActivity.this, null, IntentUtils.ActionTarget.ANTIVIRUS, "5004", "");
            }
        });
        String[] autoScanTypeItems = this.getResources().getStringArray(R.array.antivirus_timing_scan_items);
        int timingScanType = ScanTimingPrefs.getScanType();
        // The stored scan type is used as an index into antivirus_timing_scan_items, so it must
        // stay within that array. Type 2, for example, shows the third entry.
        String text = autoScanTypeItems[timingScanType];
        antivirusText.setText(text);
    }

    private void checkBoostState() {
        boolean autoScreenBoostState = com.ralrobex.spaceplus.boost.BoostPreferences.getInstance().isAutoScreenBoostEnabled();
        boolean autoScreenBoostToastState = com.ralrobex.spaceplus.boost.BoostPreferences.getInstance().isAutoScreenBoostToastEnabled();
        new com.ralrobex.spaceplus.boost.BoostToast(BaseApplication.getContext());
        // The toast setting is passed on only while automatic screen boost is off.
        if (!autoScreenBoostState) {
            applyBoostState(autoScreenBoostToastState);
        }
    }

    private void initPolicyLinks() {
        privacyPolicyView.setOnClickListener(this);
        termOfUseView.setOnClickListener(this);
    }

    private void initFeedbackLink() {
        feedbackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A feedback tap sends label 2 under event 411 and hands this activity to
                // ThreadUtils.startFeedback.
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "411", "2");
                ThreadUtils.startFeedback(SettingActivity.this);
            }
        });
    }

    private void applyBoostState(boolean autoScreenBoostToastState) {

    }

    private void initAutoClean() {
        // The auto clean divider and row are forced visible here.
        findViewById(R.id.view_auto_clean).setVisibility(View.VISIBLE);
        autoCleanLayout.setVisibility(View.VISIBLE);
        boolean autoCleanState = AppStateManager.getInstance().
                isAutoCleanEnabled();
        autoCleanLayout.setOnClickListener(this);
        autoCleanSwitch.setState(autoCleanState);
        // Both directions also mark auto clean as configured, so that flag stays true once the
        // user changes the switch either way. Labels 3 and 4 go out under event 403.
        autoCleanSwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onOpen() {
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "403", "3");
                AppStateManager.getInstance().setAutoCleanEnabled(true);
                AppStateManager.getInstance().setAutoCleanConfigured(true);

            }

            @Override
            public void onClose() {
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "403", "4");
                AppStateManager.getInstance().setAutoCleanEnabled(false);
                AppStateManager.getInstance().setAutoCleanConfigured(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_notification:
                startActivity(new Intent(this, NotifySettingActivity.class));
                break;
            case R.id.layout_auto_clean:
                // The row flips its switch as a tap on the switch does.
                boolean autoClean = !autoCleanSwitch.getState();
                autoCleanSwitch.setState(autoClean);
                // Unlike the switch listener, a row tap sends no analytics event.
                AppStateManager.getInstance().setAutoCleanEnabled(autoClean);
                AppStateManager.getInstance().setAutoCleanConfigured(true);
                break;
            case R.id.layout_whitelist:
                AnalyticsTracker.getInstance().sendEventWithLabel("400", "410", "2");
                openWhiteList();
                break;
            case R.id.privacy_policy:
                // Both policy rows open the same activity and differ only in the bundled asset
                // passed as URL.
                Intent intent = new Intent(this, FilesPrivacyPolicyActivity.class);
                intent.putExtra("URL", "file:///android_asset/pp.html");
                startActivity(intent);
                break;
            case R.id.term_of_use:
                // Reuses the intent declared in the previous case, since all cases of a switch
                // share one scope.
                intent = new Intent(this, FilesPrivacyPolicyActivity.class);
                intent.putExtra("URL", "file:///android_asset/ts.html");
                startActivity(intent);
                break;
        }
    }

    private void openWhiteList() {
        Intent intent = new Intent(this, JunkWhiteListActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public boolean onHomeAsUpClick() {
        // Sets the entry code before going up, the same 5004 used when opening the antivirus
        // screen.
        reportEntry.preEntry = "5004";
        return super.onHomeAsUpClick();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On this path the entry code is set after the superclass has handled back.
        reportEntry.preEntry = "5004";
    }


    @Override
    protected void onSetupViews() {
        super.onSetupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Event 400 with label 1 goes out on every resume, including returns from child screens.
        AnalyticsTracker.getInstance().sendEventWithLabel("400", "400", "1");
        refreshUI();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void refreshUI() {
        refreshAntivirusState();
        String[] autoScanTypeItems = this.getResources().getStringArray(R.array.antivirus_timing_scan_items);
        int timingScanType = ScanTimingPrefs.getScanType();
        String text = autoScanTypeItems[timingScanType];
        antivirusText.setText(text);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled, by rebuilding the quick notification switch from stored
        // config; resultCode and data are ignored.
        switch (requestCode) {
            case 1:
                initQuickNotifySwitch();
        }
    }

    private void refreshAntivirusState() {
    }
}
