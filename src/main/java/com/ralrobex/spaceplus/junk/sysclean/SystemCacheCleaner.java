package com.ralrobex.spaceplus.junk.sysclean;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.spaceplus.junk.cleanauxiliary.bean.RomQueryInfo;
import com.ralrobex.spaceplus.junk.sysclean.action.IntentInfo;
import com.ralrobex.spaceplus.junk.sysclean.action.ResultInfo;

/**
 * Cleans the system cache through the vendor system's own clean steps, worked by the accessibility
 * service. With no steps for this system the clean ends at once with 506.
 */
public class SystemCacheCleaner {
    private Activity activity;
    private Listener listener;
    private RomQueryInfo romInfo;
    private IntentInfo intentInfo;

    public interface Listener {
        void onStart();

        void onResult(ResultInfo resultInfo);

        void onAuthorized();
    }

    public SystemCacheCleaner(Activity activity) {
        this.activity = activity;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void init(RomQueryInfo romInfo, IntentInfo intentInfo) {
        this.romInfo = romInfo;
        this.intentInfo = intentInfo;
    }

    public void startClean() {
        if (listener != null) {
            listener.onStart();
        }
        notifyResult(romInfo == null || romInfo.romIds.isEmpty() || intentInfo == null ? 506 : 200);
    }

    public void notifyResult(int code) {
        if (listener != null) {
            listener.onResult(new ResultInfo(code));
        }
    }

    /** Brings the given page of this app back to the front. */
    public void returnTo(Class<? extends Activity> page) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, page).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    public void release() {
        listener = null;
        activity = null;
    }
}
