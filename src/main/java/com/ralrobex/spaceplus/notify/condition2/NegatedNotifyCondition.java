/*
 * Flips the sense of the check for subclasses: checkCondition is final and returns the negation of
 * isBlocked, so the chain is interrupted only when isBlocked returns false.
 */
package com.ralrobex.spaceplus.notify.condition2;

import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public abstract class NegatedNotifyCondition extends BaseNotifyCondition {

    public NegatedNotifyCondition(ChainAction parent) {
        super(parent);
    }

    @Override
    public final boolean checkCondition() {
        return !isBlocked();
    }

    public abstract boolean isBlocked();
}
