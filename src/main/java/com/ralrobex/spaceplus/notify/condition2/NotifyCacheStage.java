/*
 * One link of a notification's condition chain. checkCondition() answers true, which interrupts
 * the chain, when the config for its type says the notification is off. Types 1, 2, 3 and 7 read a
 * disabled flag, while 4 and 5 negate an enabled flag. Any other type passes this stage. The
 * wrapped parent goes to BaseNotifyCondition, which links the stages together.
 */
package com.ralrobex.spaceplus.notify.condition2;

import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.cpu.CpuNotifyConfig;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.notify.junk.storage.StorageInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.insufficient.RamInsufficientConfig;
import com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeConfig;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

/**
 * Interrupts a type whose remote switch (kept with the cached cloud config) is off.
 */
public class NotifyCacheStage extends BaseNotifyCondition {
    private final int type;

    public NotifyCacheStage(ChainAction parent, int type) {
        super(parent);
        this.type = type;
    }

    @Override
    public boolean checkCondition() {
        // Each case reads its own singleton config, so a type number maps to exactly one switch.
        switch (type) {
            case 1: return JunkLongTimeConfig.getInstance().isNotifyDisabled();
            case 2: return JunkOverSizeConfig.getInstance().isNotifyDisabled();
            case 3: return StorageInsufficientConfig.getInstance().isNotifyDisabled();
            case 4: return !RamLongTimeConfig.getInstance().isEnabled();
            case 5: return !RamInsufficientConfig.getInstance().isEnabled();
            case 7: return CpuNotifyConfig.getInstance().isNotifyDisabled();
            // Unlisted types, such as 6 used by the app-management push, are never interrupted
            // here.
            default: return false;
        }
    }
}
