package com.ralrobex.spaceplus.junk.engine.bean;

/**
 * A list row's single scan item; ticking it ticks the item the clean reads.
 */
public class JunkSubItem {
    public final JunkScanItem junkInfo;
    public boolean isChildChecked;

    public JunkSubItem(JunkScanItem junkInfo) {
        this.junkInfo = junkInfo;
        this.isChildChecked = junkInfo.isChecked();
    }

    public void setChecked(boolean checked) {
        isChildChecked = checked;
        junkInfo.isChildChecked = checked;
    }
}
