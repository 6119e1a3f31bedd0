package com.ralrobex.spaceplus.junk.engine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a junk group: one app's cache folders, or one other entry. Its size is its items' sum.
 */
public class JunkChild extends BaseJunkBean {
    private final List<JunkSubItem> children = new ArrayList<JunkSubItem>();

    public List<JunkSubItem> getChildren() {
        return children;
    }

    public void add(JunkScanItem item) {
        if (children.isEmpty()) {
            type = item.type;
            name = item.name;
            packageName = item.packageName;
            path = item.path;
        }
        children.add(new JunkSubItem(item));
        size += item.size;
        isChildChecked = isChildChecked || item.isChecked();
    }

    /** Ticks or unticks the row and its items; true when the row's state changed. */
    public boolean setChecked(boolean checked) {
        boolean changed = isChildChecked != checked;
        isChildChecked = checked;
        for (JunkSubItem item : children) {
            item.setChecked(checked);
        }
        return changed;
    }
}
