/*
 * Chain action that runs performAction only when neither its previous action nor a second
 * condition interrupts. start checks the previous action first and consults the second condition
 * only if the previous one passes.
 */
package com.ralrobex.spaceplus.notify.core;

import android.app.Activity;

import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public abstract class BinaryNotifyCondition extends ChainAction {
    public BinaryNotifyCondition(Activity activity, ChainAction parent, ChainAction action) {
        super(activity, parent);
        this.secondCondition = action;
    }

    @Override
    public final void onPass() {
        doAction();
    }

    @Override
    public final void start() {
        boolean parentNotBlock = getPrevious() == null || !getPrevious().isInterrupted();
        // When the parent blocks, this is true without calling secondCondition.isInterrupted, so
        // the second condition is not evaluated.
        boolean secondNotBlock = !parentNotBlock || secondCondition == null || !secondCondition.isInterrupted();
        if (parentNotBlock && secondNotBlock) {
            doAction();
        }
    }

    @Override
    public final void doAction() {
        performAction();
    }

    public abstract void performAction();

    private ChainAction secondCondition;


    @Override
    public final boolean isInterrupted() {
        // Checking interruption has a side effect: when both checks pass, onPass runs the action
        // and true is returned, while a blocking second condition gives false.
        boolean parentBlock = getPrevious() != null && getPrevious().isInterrupted();
        if (parentBlock) {
            return true;
        }
        if (secondCondition != null && secondCondition.isInterrupted()) {
            return false;
        }
        onPass();
        return true;

    }
}
