/*
 * Shows the dialog that says junk has not been cleaned for a number of days; the day count arrives
 * as a string in the "overtime" extra that NotifyDialogManager fills. Opening the dialog also
 * advances the show counter and records the show time, and NotifyDialogManager.checkInterval reads
 * both to decide the next popup. The scan button hands off to the app module and closes; cancel or
 * back just closes. Unlike the uninstall and disk-space dialogs, onStop does not finish this one.
 */
package com.ralrobex.spaceplus.Dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.base.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;

/**
 *弹出超过N天没清理垃圾
 */
public class JunkOvertimeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Whole days since the last clean as text, for example "6" for six and a half days. It is null
     * if the extra is missing.
     */
    private String overtimeDays;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overtimeDays = getIntent().getStringExtra("overtime");
        setContentView(R.layout.base_notify_dialog);
        TextView notify_text = (TextView) findViewById(R.id.notify_dialog_text);
        TextView scan_btn = (TextView) findViewById(R.id.scan_btn);
        ImageView head_image = (ImageView) findViewById(R.id.head_image);
        scan_btn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        notify_text.setText(ResourceUtils.getFormattedString(R.string.base_app_not_clean_overtime,overtimeDays));
        scan_btn.setText(R.string.base_notify_dialog_junk);
        head_image.setImageResource(R.drawable.icons_1);
        //弹出完成后重置计数
        if(SharedPrefsUtils.getJunkScanInterval() == 3){
            SharedPrefsUtils.setJunkScanInterval(0);
        }
        SharedPrefsUtils.setJunkScanInterval(SharedPrefsUtils.getJunkScanInterval() + 1);
        //保存本次弹出通知时间
        NotifyDialogManager.recordShown(NotifyDialogManager.NOTIFY_DIALOG_TYPE_JUNK_OVERDAY);
        EventKeys.reportEvent(EventKeys.popupJunkfileShowNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100","1100","1");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            finish();
            EventKeys.reportEvent(EventKeys.popupJunkfileCancelNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100","1102","2");
        } else if (id == R.id.scan_btn) {
            openNotifyModule();
            finish();
            EventKeys.reportEvent(EventKeys.popupJunkfileClickCleanNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100","1101","2");
        }
    }

    /**
     * Performs the same hand-off as the other notify dialogs, tagged with the junk type 1001. A
     * failed invoke is only printed.
     */
    private void openNotifyModule(){
        Bundle bundle = new Bundle();
        bundle.putInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        bundle.putInt("NotiftId", NotifyDialogManager.NOTIFY_DIALOG_TYPE_JUNK_OVERDAY);
        bundle.putString("action", "ACTION_NOTIFY_DIALOG");

        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app", 101, bundle, this);
        } catch (DelegateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        getWindow().getDecorView().setAlpha(0.0f);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyPressed() {
        EventKeys.reportEvent(EventKeys.popupJunkfileCancelNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100","1102","2");
        return super.onBackKeyPressed();
    }

}
