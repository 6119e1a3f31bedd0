// Stand-in for the link to the vendor's app: keeps the last window status and ad notice it was given.
package com.ralrobex.spaceplus.ad.communicate;

import android.app.Application;

public class AdCommunicator {
    private static AdCommunicator instance;
    public int windowCmd;
    public int windowReason;
    public int adCmd;
    public int adData;

    public static void init(Application application) {
        instance = new AdCommunicator();
    }

    public static AdCommunicator getInstance() {
        return instance;
    }

    public void notifyWindowStatus(int cmd, int reason) throws TclException {
        windowCmd = cmd;
        windowReason = reason;
    }

    public void notifyAd(int cmd, int data) throws TclException {
        adCmd = cmd;
        adData = data;
    }
}
