package com.ralrobex.spaceplus.ad.adver.request;

import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralsadex.framework.log.NLog;

/**
 * What a request does when the dispatcher runs it. execute starts the load; the load ends with
 * finish (an ad came) or fail (the reason code), which lets the dispatcher run the next request.
 */
public abstract class RequestCallback {
    Request request;

    public abstract void execute();

    public void fail(int code) {
        NLog.i(AdHelper.TAG, "request %s #%s failed: %s", request.getAdUnitId(), request.getSequence(), code);
        request.done.countDown();
    }

    public void finish() {
        request.done.countDown();
    }
}
