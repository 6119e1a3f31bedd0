/*
 * Binds the APK-file whitelist to kind 3 of the shared table. Each row read back becomes an
 * ApkWhiteListItem whose package name holds the file path.
 */
package com.ralrobex.spaceplus.base.db.whitelist.dao;

import com.ralrobex.spaceplus.base.db.whitelist.ApkWhiteListItem;

/** The APK-file whitelist. */
public class VisitAdBinder extends WhiteListDao<ApkWhiteListItem> {
    private static final VisitAdBinder INSTANCE = new VisitAdBinder();

    private VisitAdBinder() {
        super(3);
    }

    public static VisitAdBinder getInstance() {
        return INSTANCE;
    }

    @Override
    ApkWhiteListItem newItem() {
        return new ApkWhiteListItem();
    }
}
