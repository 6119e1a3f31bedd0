package com.ralrobex.spaceplus.ad;

import com.ralrobex.spaceplus.ad.AdCommunicationData;

interface IAdCommunication {
    void notifyWindowStatus(int cmd, int reason);
    AdCommunicationData getCloudData();
    void notifyAd(int cmd, int data);
}
