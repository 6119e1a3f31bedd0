/*
 * Serves the IAdCommunication binder interface by forwarding window-status and ad notifications to
 * the AdCommunicator singleton. Any TclException is printed and swallowed, so the remote caller
 * never receives it.
 */
package com.ralrobex.spaceplus.ad;

import android.os.RemoteException;

import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.ad.communicate.AdCommunicator;
import com.ralrobex.spaceplus.ad.communicate.TclException;

/**
 * 对外暴露的AIDL实现类
 */
public class AdCommunicationImpl extends IAdCommunication.Stub {
    private AdCommunicator controler;

    @Override
    public void notifyWindowStatus(int cmd, int reason) throws RemoteException {
        try {
            AdCommunicator.getInstance().notifyWindowStatus(cmd, reason);
        } catch (TclException e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdCommunicationData getCloudData() throws RemoteException {
        AdCommunicationData data = new AdCommunicationData();
        // Only cloudOpen is filled: 1 when AdHelper reports app-lock ads enabled, else 0;
        // timeInterval stays 0.
        data.cloudOpen = (byte)((AdHelper.isAppLockAdEnabled() ? 1 : 0));
        return data;
    }

    @Override
    public void notifyAd(int cmd, int data) throws RemoteException {
        try {
            AdCommunicator.getInstance().notifyAd(cmd, data);
        } catch (TclException e) {
            e.printStackTrace();
        }
    }
}
