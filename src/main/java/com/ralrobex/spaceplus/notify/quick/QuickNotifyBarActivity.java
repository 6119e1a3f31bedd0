/*
 * The settings screen for the quick-notify toolbar. A master switch stores the enable state in
 * QuickNotifyConfig and starts or stops QuickNotifyManager. A grid lets the user tap items in or
 * out, keeping the checked count between minCount and maxCount. onCreate makes this activity the
 * adapter's toggle listener and caches the checked count in enabledCount. onItemToggled updates
 * that count with each flip, saves the item and refreshes the grid. When the bar is off, the
 * content layout is put into intercept mode and a prompt is shown. onResume shows a one-time guide
 * dialog, and cancelling it turns the bar on.
 */
package com.ralrobex.spaceplus.notify.quick;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.notify.quick.bean.QuickNotifyItem;
import com.ralrobex.spaceplus.notify.quick.controller.FlashlightController;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyConfig;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyLauncher;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.notify.quick.view.GuideDialog;
import com.ralrobex.spaceplus.notify.quick.view.InterceptFrameLayout;
import com.ralrobex.spaceplus.setting.view.SlideSwitch;
import com.ralrobex.spaceplus.util.DialogUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.space.quicknotify.R;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

/**
 * 快捷开关栏
 *
 */
public class QuickNotifyBarActivity extends BaseActivity implements View.OnClickListener, QuickNotifyAdapter.ItemToggleListener {
    private GridView gridView;
    private SlideSwitch slideSwitch;
    private View switchLayout;
    private InterceptFrameLayout contentLayout;
    private TextView floatPrompt;
    private TextView selectHint;
    private TextView feedbackTip;
    private TextView barTip;

    private QuickNotifyAdapter adapter;

    /**
     * Read from the config in onCreate and changed only in onItemToggled. It must match the number
     * of checked items, or the min and max checks act on a wrong count.
     */
    private int enabledCount;

    /**
     * Together these keep the checked count in the range 5..6: removals stop at 5 and additions
     * stop at 6.
     */
    private final int minCount = 5;
    private final int maxCount = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qnb_activity_quicknotify_bar);
        initViews();
        setPageTitle(R.string.qnb_title_new);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        adapter = new QuickNotifyAdapter(this);
        adapter.setToggleListener(this);
        gridView.setAdapter(adapter);
        setupSwitch();
        enabledCount = QuickNotifyConfig.getInstance().getCheckedCount();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.notify_gridView);
        slideSwitch = (SlideSwitch) findViewById(R.id.notify_switch);
        switchLayout = findViewById(R.id.notify_switch_lay);
        contentLayout = (InterceptFrameLayout) findViewById(R.id.content_lay);
        floatPrompt = (TextView) findViewById(R.id.prompt_float);
        selectHint = (TextView) findViewById(R.id.tv_quicknotify_select);
        feedbackTip = (TextView) findViewById(R.id.tv_feedback_tip);
        barTip = (TextView) findViewById(R.id.tv_bartip);
    }

    private void setupSwitch() {
        // The switch cannot be dragged. Its state changes only through the row click listener
        // below and the guide dialog's cancel handler, and each of these updates the stored state
        // and the UI together.
        slideSwitch.setSlideable(false);
        int enable = QuickNotifyConfig.getInstance().getQuickNotifyEnable();
        // -1: never set, 0: off, 1: on
        if (enable == -1) {
            // On the first visit (-1), the stored value becomes 1 and the manager starts. The
            // local enable stays -1, but isOpen treats anything other than 0 as on, so the UI
            // shows the bar as on.
            QuickNotifyConfig.getInstance().setQuickNotifyEnable(1);
            QuickNotifyManager.getInstance().start(this);
        }
        boolean isOpen = enable != 0;
        if (isOpen) {
            slideSwitch.setState(true);
            floatPrompt.setVisibility(View.GONE);
            contentLayout.setIntercept(false);
            barTip.setText(ResourceUtils.getString(R.string.qnb_toolbar_use));
        } else {
            slideSwitch.setState(false);
            floatPrompt.setVisibility(View.VISIBLE);
            contentLayout.setIntercept(true);
            barTip.setText(ResourceUtils.getString(R.string.qnb_toolbar_useless));
        }
        switchLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Turning off stores 0 and stops the manager. Turning on stores 1 and starts it.
                // In both cases the prompt, the intercept mode and the tip text are updated to
                // match.
                if (slideSwitch.getState()) {
                    slideSwitch.setState(false);
                    floatPrompt.setVisibility(View.VISIBLE);
                    contentLayout.setIntercept(true);
                    QuickNotifyConfig.getInstance().setQuickNotifyEnable(0);
                    barTip.setText(ResourceUtils.getString(R.string.qnb_toolbar_useless));
                    QuickNotifyManager.getInstance().stop();
                } else {
                    slideSwitch.setState(true);
                    floatPrompt.setVisibility(View.GONE);
                    contentLayout.setIntercept(false);
                    QuickNotifyConfig.getInstance().setQuickNotifyEnable(1);
                    barTip.setText(ResourceUtils.getString(R.string.qnb_toolbar_use));
                    QuickNotifyManager.getInstance().start(QuickNotifyBarActivity.this);
                    List<QuickItem> items = QuickNotifyManager.getInstance().getItems();
                    int size = items.size();
                    if (size > 6) {
                    }
                }
            }
        });
        updateTitle();
        feedbackTip.setOnClickListener(this);
        // Underlines the feedback link and turns on anti-aliasing for its text.
        feedbackTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedbackTip.getPaint().setAntiAlias(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        showGuideDialog();
    }

    private void showGuideDialog() {
        // The guide flag is cleared right after the dialog is shown, so it appears at most once,
        // however it is closed.
        if (QuickNotifyConfig.getInstance().isQuickbarGuide()) {
            final GuideDialog guideDialog = new GuideDialog(this);
            guideDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean flag = false;
                    // Back calls dismiss(), not cancel(), so onCancel does not run and the bar
                    // state is left as it was. Returning true consumes the key.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        guideDialog.dismiss();
                        flag = true;
                    }
                    return flag;
                }
            });
            guideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog turns the bar on, the same way the switch's on branch
                    // does.
                    QuickNotifyConfig.getInstance().setQuickNotifyEnable(1);
                    QuickNotifyManager.getInstance().start(QuickNotifyBarActivity.this);
                    slideSwitch.setState(true);
                    floatPrompt.setVisibility(View.GONE);
                    contentLayout.setIntercept(false);
                    barTip.setText(ResourceUtils.getString(R.string.qnb_toolbar_use));
                }
            });
            DialogUtil.showDialog(guideDialog);
            QuickNotifyConfig.getInstance().setQuickbarGuide(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void releaseResources() {
    }

    private void updateTitle() {
        // The upper bound of the hint is the item count minus 3. For example, 9 items give "2-6",
        // which is formatted into qnb_toolbar_add_title.
        int selectCount = QuickNotifyConfig.getInstance().getItems().size() - 3;
        String simpleDivide = "2-" + selectCount;
        String string = ResourceUtils.getString(R.string.qnb_toolbar_add_title);
        String text = StringFormatUtil.format(string, simpleDivide);
        selectHint.setText(text);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_feedback_tip) {
            QuickNotifyLauncher.openFeedback(this);
        }
    }

    @Override
    public void onItemToggled(int position) {
        List<QuickNotifyItem> items = QuickNotifyConfig.getInstance().getItems();
        QuickNotifyItem item = items.get(position);
        if (QuickNotifyConfig.getInstance().isEssentialItem(item.id)) {
            return;
        }
        // flashlight item: switch the light off when it gets removed while on
        if (item.id == 103) {
            // The light is turned off only when the flashlight item is being removed and the
            // removal will pass the minimum check below: for example, enabledCount 6 > 5. The
            // stored open flag, which defaults to true, must also be set. The flag is then written
            // as false.
            if (item.checked && enabledCount > minCount && (Boolean) SharedPrefsUtils.getPref("notify_tool_bar", "notify_flashlight_open", true, 3)) {
                FlashlightController.turnOff(context);
                SharedPrefsUtils.putPref("notify_tool_bar", "notify_flashlight_open", false, 3);
            }
        }
        if (item.checked) {
            // At the minimum (for example, enabledCount 5), a toast formatted with 5 is shown and
            // nothing changes.
            if (enabledCount <= minCount) {
                String minFun = ResourceUtils.getString(R.string.qnb_minimum_function);
                String tip = StringFormatUtil.format(minFun, minCount);
                Toast.makeText(BaseApplication.getContext(), tip, Toast.LENGTH_SHORT).show();
                return;
            }
            item.checked = false;
            enabledCount--;
            if (item.id == 123) {
            }
        } else {

            // At the maximum (6), the addition is refused with a toast formatted with 6. Otherwise
            // an "added" toast names the item before it is checked.
            if (enabledCount >= maxCount) {
                String maxFun = ResourceUtils.getString(R.string.qnb_maximum_function);
                String tip = StringFormatUtil.format(maxFun, maxCount);
                Toast.makeText(BaseApplication.getContext(), tip, Toast.LENGTH_SHORT).show();
                return;
            }
            String raw = ResourceUtils.getString(R.string.qnb_added);
            String added = StringFormatUtil.format(raw, ResourceUtils.getString(item.titleRes));
            Toast.makeText(BaseApplication.getContext(), added, Toast.LENGTH_SHORT).show();
            item.checked = true;
            enabledCount++;
            if (item.id == 123) {
            }
        }
        // The "new" badge flags are cleared only after a toggle that went through, because refused
        // toggles return earlier.
        if (item.id == 115) {
            SharedPrefsUtils.putPref("notify_tool_bar", "notify_screenshot_is_first", false, 3);
        }
        if (item.id == 122) {
            SharedPrefsUtils.putPref("notify_tool_bar", "notify_bluetooth_is_first", false, 3);
        }
        // The new state is saved first, then the adapter redraws from the config list, which shows
        // the new label, icon and badge.
        QuickNotifyConfig.getInstance().updateCheckedItem(item.checked, item.id);
        adapter.notifyDataSetChanged();
    }

    /**
     * A static check used from other code. An unset state (-1) counts as on only if the bar has
     * already been shown; in that case 1 is stored. Otherwise only a stored 1 returns true.
     */
    public static boolean isNotifyBarOpen() {
        int notifyState = QuickNotifyConfig.getInstance().getQuickNotifyEnable();
        NLog.e("filemanagertest123", "isOpen: enable is : " + notifyState + " --- isShowNotifyBar : " + QuickNotifyConfig.getInstance().isQuickAlreadyShow());
        if (QuickNotifyConfig.getInstance().isQuickAlreadyShow() && notifyState == -1) {
            QuickNotifyConfig.getInstance().setQuickNotifyEnable(1);
            NLog.e("filemanagertest123", "isOpen: will QUICKNOTIFY_ON");
            notifyState = 1;
        }
        boolean isOpen = notifyState == 1;
        if (!isOpen) {
            NLog.e("filemanagertest123", "isOpen: will return false");
        }
        return isOpen;
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseResources();
    }

    @Override
    public boolean onBackKeyPressed() {
        // Records the entry tag "5022" in reportEntry before the default back handling.
        reportEntry.preEntry = "5022";
        return super.onBackKeyPressed();
    }

    @Override
    protected void setupStatusBar() {
        super.setupStatusBar();
    }

}
