package com.ralrobex.spaceplus.delegate;

/**
 * Makes a module's handler for a handler type.
 */
public interface DelegateCreator {

    BaseDelegate createDelegate(int type);

    DelegateRegistry createPanelDelegate(int type);
}
