package com.ralrobex.spaceplus.antivirus;

import com.ralrobex.spaceplus.Dialog.NotifyDialogManager;
import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * Tells the user the result of a new app's check: the popup dialog 1005 (safe) or 1006 (risk).
 */
public class AppInstallInfoActivity {

    public static void showInstallResult(String packageName, boolean isSafe) {
        NotifyDialogManager.getInstance(SpaceApplication.getInstance(), packageName).showDialog(isSafe
                ? NotifyDialogManager.NOTIFY_DIALOG_TYPE_APP_INSTALLED : NotifyDialogManager.NOTIFY_DIALOG_TYPE_APP_SECURITY_RISK);
    }
}
