/*
 * Shows a dialog-styled activity after an app is uninstalled and offers a junk clean. onCreate
 * fills the shared notify layout with the uninstall text and icon and reports a show event. The
 * scan button hands off to the app module through ModuleDelegate and then closes; the cancel
 * button or the back key only closes and reports a cancel. finish blanks the window first, and
 * onStop finishes the activity whenever it leaves the foreground.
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
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;

public class AppUninstalledActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_notify_dialog);
        TextView notify_text = (TextView) findViewById(R.id.notify_dialog_text);
        TextView scan_btn = (TextView) findViewById(R.id.scan_btn);
        ImageView head_image = (ImageView) findViewById(R.id.head_image);
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        scan_btn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        notify_text.setText(R.string.base_app_uninstalled_clean);
        scan_btn.setText(R.string.base_notify_dialog_junk);
        head_image.setImageResource(R.drawable.icons_1);


        EventKeys.reportEvent(EventKeys.popupUninstallShowNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100","1150","1");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            finish();
            EventKeys.reportEvent(EventKeys.popupUninstallCancelNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100","1152","2");
        } else if (id == R.id.scan_btn) {
            openNotifyModule();
            finish();
            EventKeys.reportEvent(EventKeys.popupUninstallClickCleanNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100","1151","2");
        }
    }

    /**
     * Asks the app module, with command 101, to open its notify-dialog entry. The bundle carries
     * the start flags NEW_TASK plus CLEAR_TASK, the uninstall type 1003 as NotiftId, and the
     * action string. A DelegateException is only printed, so the caller still finishes and reports
     * the click.
     */
    private void openNotifyModule(){
        Bundle bundle = new Bundle();
        bundle.putInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        bundle.putInt("NotiftId", NotifyDialogManager.NOTIFY_DIALOG_TYPE_APP_UNINSTALLED);
        bundle.putString("action", "ACTION_NOTIFY_DIALOG");

        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app", 101, bundle, this);
        } catch (DelegateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        // Makes the window content invisible at once, before the activity is torn down.
        getWindow().getDecorView().setAlpha(0.0f);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here closes the dialog whenever it is covered or left, including after the
        // scan button opens the module.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyPressed() {
        EventKeys.reportEvent(EventKeys.popupUninstallCancelNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100","1152","2");
        return super.onBackKeyPressed();
    }

}
