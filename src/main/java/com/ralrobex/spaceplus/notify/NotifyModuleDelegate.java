package com.ralrobex.spaceplus.notify;

import android.content.Context;
import android.os.Bundle;

import com.ralrobex.spaceplus.delegate.BaseDelegate;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralrobex.spaceplus.notify.junk.storage.StorageNotifyHelper;

/**
 * The notification module: 51 answers the last junk clean's time, 52 whether a volume is low
 * on space, each under "result".
 */
public class NotifyModuleDelegate extends BaseDelegate {

    @Override
    public Bundle invoke(int command, Bundle args, Context context, Object... extras) {
        Bundle result = new Bundle();
        if (command == 51) {
            result.putLong("result", NotifyParamConfigManager.getInstance().getLastJunkCleanTime());
        } else if (command == 52) {
            result.putBoolean("result", StorageNotifyHelper.isStorageInsufficientForNotify());
        } else {
            return null;
        }
        return result;
    }
}
