package com.ralrobex.spaceplus.junk.engine.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of the junk list (type 4 system cache, 0 app cache, 1 residue, 2 ads, 3 APKs, 5 memory).
 */
public class JunkGroup {
    public int type;
    public String title;
    public String reportName;
    public int iconRes;
    public long size;
    public String sizeText;
    public boolean checked;
    public boolean halfChecked;
    private final List<JunkChild> children = new ArrayList<JunkChild>();

    public List<JunkChild> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }
}
