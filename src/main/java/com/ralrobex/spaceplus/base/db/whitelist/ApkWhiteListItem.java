package com.ralrobex.spaceplus.base.db.whitelist;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

/** An APK-file whitelist entry; the package name field holds the file's path. */
public class ApkWhiteListItem extends ProcessModel {
}
