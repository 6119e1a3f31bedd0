/*
 * Maps a delegate type to a new delegate: types 100 and 101 both get a fresh JunkCleanDelegate,
 * every other type gets null, and createPanelDelegate returns null for any type.
 */
package com.fenlenex.filemanager;

import com.ralrobex.spaceplus.delegate.BaseDelegate;
import com.ralrobex.spaceplus.delegate.DelegateCreator;
import com.ralrobex.spaceplus.delegate.DelegateRegistry;
import com.fenlenex.filemanager.delegate.JunkCleanDelegate;

public class DelegateFactory implements DelegateCreator {
    @Override
    public BaseDelegate createDelegate(int type) {
        BaseDelegate delegate = null;
        // A new instance is created on each call, and callers must handle null for unmatched
        // types.
        switch (type) {
            case 100:
            case 101: {
                delegate = new JunkCleanDelegate();
                break;
            }
        }
        return delegate;
    }

    @Override
    public DelegateRegistry createPanelDelegate(int type) {
        return null;
    }
}
