/*
 * Holds one scan finding; the constructor's checked flag is stored as isChildChecked, which
 * isChecked reads back and JunkChild and JunkSubItem copy when they wrap the item.
 */
package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * A file, folder or process the scan found.
 */
public class JunkScanItem extends BaseJunkBean {

    public JunkScanItem(int type, String name, String packageName, String path, long size, boolean checked) {
        this.type = type;
        this.name = name;
        this.packageName = packageName;
        this.path = path;
        this.size = size;
        this.isChildChecked = checked;
    }

    public boolean isChecked() {
        return isChildChecked;
    }

    public long getSize() {
        return size;
    }
}
