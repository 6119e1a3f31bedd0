/*
 * Binds the uninstall-residue whitelist to kind 1 of the shared whitelist table, with one instance
 * for the process. Its rows are read back as ResidualWhiteListItem objects.
 */
package com.ralrobex.spaceplus.base.db.whitelist.dao;

import com.ralrobex.spaceplus.base.db.whitelist.ResidualWhiteListItem;

/** The uninstall-residue whitelist. */
public class ResidualWhiteListDao extends WhiteListDao<ResidualWhiteListItem> {
    private static final ResidualWhiteListDao INSTANCE = new ResidualWhiteListDao();

    private ResidualWhiteListDao() {
        super(1);
    }

    public static ResidualWhiteListDao getInstance() {
        return INSTANCE;
    }

    @Override
    ResidualWhiteListItem newItem() {
        return new ResidualWhiteListItem();
    }
}
