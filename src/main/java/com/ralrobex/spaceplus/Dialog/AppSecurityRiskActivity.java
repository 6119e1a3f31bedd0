/*
 * Warns that an installed app carries a security risk, naming it in red by the label of the
 * "packagename" extra. The three buttons are relabeled: scan_btn hands an action bundle with id
 * 1006 to the app module, cancel_btn (shown as "open") launches the flagged app, and ok_btn (made
 * visible, shown as "close") only closes. Each button finishes the dialog and reports its own
 * event code 1131, 1132 or 1133; back reports the same as close, and stopping also finishes the
 * dialog.
 */
package com.ralrobex.spaceplus.Dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.base.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;

public class AppSecurityRiskActivity extends BaseActivity implements View.OnClickListener {

    
    private String packageName;
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        
        packageName = getIntent().getStringExtra("packagename");
        
        setContentView(R.layout.base_notify_dialog);
        
        TextView textView = (TextView) findViewById(R.id.notify_dialog_text);
        TextView ScanButton = (TextView) findViewById(R.id.scan_btn);
        TextView okButton = (TextView) findViewById(R.id.ok_btn);
        TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
        ImageView headImageView = (ImageView) findViewById(R.id.head_image);
        
        // All three buttons share onClick, which tells them apart by view id.
        okButton.setOnClickListener(this);
        ScanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        
        
        // getAppLabel falls back to the package name when the package is not found.
        textView.setText(ChannelUtils.createColoredSpan(ResourceUtils.getFormattedString(R.string.base_app_security_risk, getAppLabel(packageName)), R.color.base_text_red_color));
        ScanButton.setText(R.string.base_notify_dialog_antivirus);
        // The cancel button is reused with the "open" label, so its click launches the app rather
        // than cancelling.
        cancelButton.setText(R.string.base_notify_dialog_open);
        okButton.setText(R.string.base_draw_close);
        // ok_btn is shown here as the close button, taking over the cancelling role from
        // cancel_btn.
        okButton.setVisibility(View.VISIBLE);
        
        headImageView.setImageResource(R.drawable.icons_4);
        
        // The show event uses 1130; the click events below use 1131 to 1133.
        EventKeys.reportEvent(EventKeys.popupAntivirusUnsafeShowNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1130", "1");
        
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.cancel_btn){
            // launchApp catches its own errors, so finish and the event report run even when the
            // launch fails.
            launchApp(packageName);
            finish();
            
            EventKeys.reportEvent(EventKeys.popupAntivirusUnsafeEnterAppNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1132", "2");
            
            
        }else if (v.getId() == R.id.scan_btn){
            dispatchNotifyAction();
            finish();
            
            EventKeys.reportEvent(EventKeys.popupAntivirusUnsafeClickKillNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1131", "2");
            
        }else if(v.getId() == R.id.ok_btn){
            // Close only finishes; it reports the same events as the back key.
            finish();
            
            EventKeys.reportEvent(EventKeys.popupAntivirusUnsafeCancelNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1133", "2");
        }
    }

    private void dispatchNotifyAction() {

        int flag = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK;

        Bundle bundle = new Bundle();
        bundle.putInt("flags", flag);
        // 1006 identifies this dialog's action to the app module.
        bundle.putInt("NotiftId", 1006);
        bundle.putString("action", "ACTION_NOTIFY_DIALOG");
        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app",
                    101, bundle, this);
        } catch (DelegateException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Reads ApplicationInfo through the application's PackageManager and turns it into a display
     * label; only NameNotFoundException is caught.
     */
    private String getAppLabel(String packageName){
        String label = packageName;
        try {
            PackageManager pm = SpaceApplication.getInstance().getPackageManager();
            label = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }
    
    private void launchApp(String packageName){
        try {
            // getLaunchIntentForPackage returns null for a package with no launcher entry; the
            // resulting failure, like any other, is caught and printed, so the dialog simply
            // closes.
            startActivity(getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Hides the decor view before finishing so the dialog content is not drawn while it
        // closes.
        getWindow().getDecorView().setAlpha(0f);
        super.finish();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, for example with the home key, closes the dialog instead of keeping
        // it for later.
        finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    
    
    @Override
    public boolean onBackKeyPressed() {
        // Back is treated like the close button and reports the same events.
        EventKeys.reportEvent(EventKeys.popupAntivirusUnsafeCancelNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1133", "2");
        return super.onBackKeyPressed();
    }
    
    
}
