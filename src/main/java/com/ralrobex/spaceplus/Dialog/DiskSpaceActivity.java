/*
 * Shows a dialog-styled activity that warns that disk space is low and offers a junk clean.
 * onCreate fills the shared notify layout with the disk-space text and icon and reports a show
 * event. The scan button hands off to the app module and closes; cancel or back only closes and
 * reports a cancel. The window is blanked before finishing, and leaving the foreground finishes
 * the activity.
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

public class DiskSpaceActivity  extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_notify_dialog);
        TextView notify_text = (TextView) findViewById(R.id.notify_dialog_text);
        TextView scan_btn = (TextView) findViewById(R.id.scan_btn);
        ImageView head_image = (ImageView) findViewById(R.id.head_image);
        // One listener serves both buttons, and onClick branches on the view id.
        scan_btn.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        notify_text.setText(R.string.base_app_disk_space_low);
        scan_btn.setText(R.string.base_notify_dialog_junk);
        head_image.setImageResource(R.drawable.icons_5);

        EventKeys.reportEvent(EventKeys.popupLeakStroageShowNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100","1120","1");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cancel_btn) {
            finish();
            EventKeys.reportEvent(EventKeys.popupLeakStroageCancelNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100","1122","2");
        } else if (id == R.id.scan_btn) {
            openNotifyModule();
            finish();
            EventKeys.reportEvent(EventKeys.popupLeakStroageClickCleanNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100","1121","2");
        }
    }

    /**
     * Asks the app module, with command 101, to open its notify-dialog entry. The bundle carries
     * the flags NEW_TASK plus CLEAR_TASK, the disk-space type 1004 as NotiftId, and the action
     * string. A DelegateException is only printed, and the click still finishes the activity and
     * reports the event.
     */
    private void openNotifyModule(){
        Bundle bundle = new Bundle();
        bundle.putInt("flags", Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        bundle.putInt("NotiftId", NotifyDialogManager.NOTIFY_DIALOG_TYPE_DISK_SPACE);
        bundle.putString("action", "ACTION_NOTIFY_DIALOG");

        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app", 101, bundle, this);
        } catch (DelegateException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void finish() {
        // Hides the window content immediately, before super.finish tears the activity down.
        getWindow().getDecorView().setAlpha(0.0f);
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop keeps the dialog from remaining in the back stack after it is covered
        // or left.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyPressed() {
        // Reports the same cancel events as the cancel button before the base class handles the
        // key.
        EventKeys.reportEvent(EventKeys.popupLeakStroageCancelNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100","1122","2");
        return super.onBackKeyPressed();
    }

}
