/*
 * Shows a prompt after an app is installed, naming that app by its label and offering a junk
 * clean. The package comes from the "packagename" extra in onCreate, and onNewIntent rereads it
 * and rewrites the message when the running instance receives a new intent. The clean button hands
 * an action bundle with id 1005 to the app module through ModuleDelegate; cancel and back report a
 * cancel event, and both buttons and onStop finish the dialog.
 */
package com.ralrobex.spaceplus.Dialog;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.base.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;

public class AppInstalledActivity extends BaseActivity implements View.OnClickListener {

    
    private String packageName;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        packageName = getIntent().getStringExtra("packagename");
        
        setContentView(R.layout.base_notify_dialog);

        TextView textView = (TextView) findViewById(R.id.notify_dialog_text);
        TextView ScanButton = (TextView) findViewById(R.id.scan_btn);
        ImageView headImageView = (ImageView) findViewById(R.id.head_image);

        ScanButton.setOnClickListener(this);
        findViewById(R.id.cancel_btn).setOnClickListener(this);

        Log.e("NotifyDialog", "TYPE_APP_INSTALLED : onCreate --" + packageName);

        // getAppLabel falls back to the package name when the package is not found.
        textView.setText(ResourceUtils.getFormattedString(
                R.string.base_app_installed_clean_2, getAppLabel(packageName)));
        ScanButton.setText(R.string.base_notify_dialog_junk);
        headImageView.setImageResource(R.drawable.icons_1);
        
        // Only onCreate reports the show event; a new intent updates the text without reporting
        // again.
        AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1140", "1");
        
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // The new intent's extra replaces the field used for the message; getIntent is not updated
        // here, so it still returns the intent from creation.
        packageName = intent.getStringExtra("packagename");

        Log.e("NotifyDialog", "onNewIntent: packageName" + packageName);

        // Looks up the view from the layout set in onCreate; buttons and image keep what onCreate
        // gave them.
        TextView textView = (TextView) findViewById(R.id.notify_dialog_text);
        textView.setText(ResourceUtils.getFormattedString(
                R.string.base_app_installed_clean_2, getAppLabel(packageName)));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            finish();
            
            // Reports the same cancel events as the back key.
            EventKeys.reportEvent(EventKeys.popupAntivirusSafeCancelNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1142", "2");
            
        } else if (v.getId() == R.id.scan_btn) {
            dispatchNotifyAction();
            finish();
            
            EventKeys.reportEvent(EventKeys.popupAntivirusSafeClickCleanNum);
            AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1141", "2");
            
        }
    }

    private void dispatchNotifyAction() {

        int flag = Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK;

        Bundle bundle = new Bundle();
        bundle.putInt("flags", flag);
        // 1005 identifies this dialog to the app module; unlike the overtime dialog, no click time
        // is saved after the call.
        bundle.putInt("NotiftId", 1005);
        bundle.putString("action", "ACTION_NOTIFY_DIALOG");
        try {
            ModuleDelegate.getInstance().invoke("com.ralrobex.spaceplus.module.app",
                    101, bundle, this);
        } catch (DelegateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the package name when PackageManager cannot find the package.
     */
    private String getAppLabel(String packageName) {
        // Resolves ApplicationInfo through the application's PackageManager, then its display
        // label; any exception other than NameNotFoundException is not caught.
        String label = packageName;
        try {
            PackageManager pm = SpaceApplication.getInstance()
                    .getPackageManager();
            label = pm.getApplicationLabel(
                    pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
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
        // Finishing on stop means the dialog does not stay around once the user leaves it, for
        // example with the home key.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackKeyPressed() {
        // Back counts as cancel and reports the same events as the cancel button.
        EventKeys.reportEvent(EventKeys.popupAntivirusSafeCancelNum);
        AnalyticsTracker.getInstance().sendEventWithLabel("1100", "1142", "2");
        return super.onBackKeyPressed();
    }


}
