/*
 * Base for chain conditions. It passes a null activity to ChainAction and fixes onPass and start
 * to the superclass versions. isInterrupted returns true at once if the previous action is
 * interrupted, skipping checkCondition; otherwise it returns checkCondition's result.
 */
package com.ralrobex.spaceplus.notify.core;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public abstract class BaseNotifyCondition extends ChainAction {

    public BaseNotifyCondition(ChainAction parent) {
        super(null, parent);
    }

    @Override
    public final void onPass() {
        super.onPass();
    }

    @Override
    public final void start() {
        super.start();
    }

    @Override
    public void doAction() {
    }

    @Override
    public final boolean isInterrupted() {
        NLog.e("filemanagertest1234", "interrupt: " + "AConditionAction");
        if (getPrevious() != null && getPrevious().isInterrupted()) {
            return true;
        }
        return checkCondition();
    }

    // true interrupts the chain
    public abstract boolean checkCondition();

}
