package com.ralrobex.spaceplus.notify.condition;

import android.content.Context;
import android.content.res.Configuration;
import android.os.IBinder;
import android.os.ServiceManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

/**
 * Blocks the notification while the phone is in a call or the screen is in landscape (full screen).
 */
public class PhoningFullScreenCondition extends BaseNotifyCondition{

    public PhoningFullScreenCondition(ChainAction config) {
        super(config);
    }

    @Override
    public boolean checkCondition() {
        boolean isInterrupt = false;
        if(DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "PhoningFullScreenCon checkCondition");
        }
        isInterrupt = !isPhoneIdle();
        if(isInterrupt) {
            if(DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "PhoningFullScreenCon interrupted");
            }
        }
        return isInterrupt;
    }

    //in call state, return false
    //not in call and the screen in landscape (full screen), return false
    //otherwise (also on any error), return true
    protected boolean isPhoneIdle() {
        try {
            // Hidden telephony binder. If it is missing or null, or any step throws, the method
            // returns true and the notification is allowed.
            IBinder binder = ServiceManager.checkService(Context.TELEPHONY_SERVICE);
            if (binder == null) return true;
            ITelephony phone = ITelephony.Stub.asInterface(binder);
            if (phone==null) return true;
            int callState = phone.getCallState();
            // Any state other than idle (ringing or offhook) blocks.
            if(callState != TelephonyManager.CALL_STATE_IDLE) {
                return false;
            }
            int orientation = SpaceApplication.getContext().getResources().getConfiguration().orientation;
            if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                return false;
            }
            return true;
        } catch (Exception e) {}
        return true;
    }
}
