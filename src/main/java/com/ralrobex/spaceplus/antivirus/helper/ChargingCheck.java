package com.ralrobex.spaceplus.antivirus.helper;

import android.os.Bundle;

import com.ralrobex.spaceplus.delegate.DelegateException;
import com.ralrobex.spaceplus.delegate.ModuleDelegate;

/**
 * Charging protection (the screen-lock module's charging screen). Without that module there is
 * nothing to turn on, so it is no risk.
 */
public class ChargingCheck {

    public static boolean isChargingEnabled() {
        try {
            Bundle result = ModuleDelegate.getInstance().invokeForResult("com.ralrobex.spaceplus.module.screenlock", 10001, null);
            return result == null || result.getBoolean("key_screen_lock_enabled");
        } catch (DelegateException e) {
            return true;
        }
    }
}
