package com.ralrobex.spaceplus.ad;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hands the ad bridge to another app that binds to it.
 */
public class AdCommunicationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new AdCommunicationImpl();
    }
}
