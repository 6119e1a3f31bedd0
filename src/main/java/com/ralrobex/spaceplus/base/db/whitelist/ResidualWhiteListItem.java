package com.ralrobex.spaceplus.base.db.whitelist;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

/** An uninstall-residue whitelist entry. */
public class ResidualWhiteListItem extends ProcessModel {
}
