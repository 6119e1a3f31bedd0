package com.ralrobex.spaceplus.notify;

/**
 * Runs the push check of the notification type a service start names (1-5, 7); 6 is the
 * service's uninstall-residue scan, other types are not the notifications'.
 */
public class NotifyServiceHandler {

    public static void handle(int checkType) {
        switch (checkType) {
            case 1: NotifyHelper.checkScanNotify(); break;
            case 2: NotifyHelper.checkJunkNotify(); break;
            case 3: NotifyHelper.checkStorageNotify(); break;
            case 4: NotifyHelper.checkRamLongTimeNotify(); break;
            case 5: NotifyHelper.checkRamInsufficientNotify(); break;
            case 7: NotifyHelper.checkCpuNotify(); break;
            default: break;
        }
    }
}
