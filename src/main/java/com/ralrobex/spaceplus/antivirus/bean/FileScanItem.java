package com.ralrobex.spaceplus.antivirus.bean;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

/**
 * The card offering a scan of the files on the storage.
 */
public class FileScanItem implements AdvertiseItem {
}
