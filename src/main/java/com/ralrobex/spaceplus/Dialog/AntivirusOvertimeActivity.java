/*
 * Shows the antivirus-overtime prompt, whose text is formatted with the "overtime" intent extra,
 * and counts each showing. onCreate advances a stored counter through 1, 2, 3 and back to 1,
 * records the showing under id 1002 and reports a show event. The scan button hands an action
 * bundle to the app module through ModuleDelegate and saves the click time, while cancel and back
 * report a cancel event; both buttons finish the activity.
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
 * 杀毒超时Dialog
 *
 */
public class AntivirusOvertimeActivity extends BaseActivity implements View.OnClickListener{

    
    private String overtime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the extra is absent; it is only used inside the formatted message.
        overtime = getIntent().getStringExtra("overtime");
        
        
        setContentView(R.layout.base_notify_dialog);
        
        TextView textView = (TextView) findViewById(R.id.notify_dialog_text);
        TextView ScanButton = (TextView) findViewById(R.id.scan_btn);
        ImageView headImageView = (ImageView) findViewById(R.id.head_image);
        
        
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        
        
        textView.setText(ResourceUtils.getFormattedString(R.string.base_app_not_antivirus_overtime, overtime));
        ScanButton.setText(R.string.base_notify_dialog_antivirus);
        ScanButton.setOnClickListener(this);
        
        headImageView.setImageResource(R.drawable.icons_4);
        
        
        // Keeps the counter within 1 to 3: a stored 3 is reset to 0 before the increment, so 3
        // becomes 1, while 0 becomes 1, 1 becomes 2 and 2 becomes 3.
        if (SharedPrefsUtils.getAntivirusScanInterval() == 3) {
            SharedPrefsUtils.setAntivirusScanInterval(0);
        }


        
        SharedPrefsUtils.setAntivirusScanInterval(SharedPrefsUtils
                .getAntivirusScanInterval() + 1);
        // 1002 is the same id sent as NotiftId when the scan button is used.
        NotifyDialogManager.recordShown(1002);
        
        EventKeys.reportEvent(EventKeys.popupAntivirusShowNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1110", "1");
        
        
    }
    

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancel_btn){
            finish();
            
            EventKeys.reportEvent(EventKeys.popupAntivirusCancelNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1112", "2");
            
        }else if (v.getId() == R.id.scan_btn){
            dispatchNotifyAction();
            finish();
            
            EventKeys.reportEvent(EventKeys.popupAntivirusClickKillNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1111", "2");
            
        }
    }
    
    private void dispatchNotifyAction() {

        // The bundle carries NEW_TASK combined with CLEAR_TASK as an int under "flags", plus the
        // dialog id and the action name, for the app module to read.
        int flag = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK;

        Bundle bundle = new Bundle();
        bundle.putInt("flags", flag);
        bundle.putInt("NotiftId", 1002);
        bundle.putString("action", "ACTION_NOTIFY_DIALOG");
        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app",
                    101, bundle, this);
            // Saved only when invoke returns normally; on a DelegateException the time is not
            // written and the error is only printed.
            SharedPrefsUtils.putDefaultLong(
                    "filemanager_antivirus_clicktime",
                    System.currentTimeMillis());
        } catch (DelegateException e) {
            e.printStackTrace();
        }

    }



    @Override
    public void finish() {
        // Makes the window content invisible at once so nothing of the dialog is drawn while the
        // activity closes.
        getWindow().getDecorView().setAlpha(0f);
        super.finish();
    }
    
    @Override
    protected void onStop() {
        // Leaving the screen does not finish this dialog.
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onBackKeyPressed() {
        // Back reports the same events as the cancel button before the base class handles the key.
        EventKeys.reportEvent(EventKeys.popupAntivirusCancelNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1112", "2");
        return super.onBackKeyPressed();
    }
    
}
