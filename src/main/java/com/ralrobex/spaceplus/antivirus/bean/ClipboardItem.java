package com.ralrobex.spaceplus.antivirus.bean;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

/**
 * The risk card for text left on the clipboard.
 */
public class ClipboardItem implements AdvertiseItem {
    public String content;

    public ClipboardItem(String content) {
        this.content = content;
    }
}
