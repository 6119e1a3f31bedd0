/*
 * Binds the app-cache whitelist to kind 0 of the shared whitelist table. Its rows are read back as
 * FullAdBinder objects through newItem.
 */
package com.ralrobex.spaceplus.base.db.whitelist.dao;

import com.ralrobex.spaceplus.base.db.whitelist.FullAdBinder;

/** The app-cache whitelist (with standalone ad and temp folders). */
public class InstallAdBinder extends WhiteListDao<FullAdBinder> {
    private static final InstallAdBinder INSTANCE = new InstallAdBinder();

    private InstallAdBinder() {
        super(0);
    }

    public static InstallAdBinder getInstance() {
        return INSTANCE;
    }

    @Override
    FullAdBinder newItem() {
        return new FullAdBinder();
    }
}
