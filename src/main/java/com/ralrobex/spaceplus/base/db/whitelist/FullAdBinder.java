package com.ralrobex.spaceplus.base.db.whitelist;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

/** An app-cache whitelist entry (also standalone ad folders, type 6, and temp folders, type 4). */
public class FullAdBinder extends ProcessModel {
}
