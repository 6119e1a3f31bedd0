package com.ralrobex.spaceplus.junk.engine.bean;

import android.graphics.drawable.Drawable;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A deep-clean card: its look, its junk type, its state (1 once its size is known), its size and
 * the rows the deep scan found for it.
 */
public class CardItemAnimator implements AdvertiseItem {
    public int iconResId;
    public Drawable background;
    public String description;
    public String title;
    public int type;
    public int state;
    public long size;
    public String sizeText;
    private List<JunkChild> children = new ArrayList<JunkChild>();

    public List<JunkChild> getChildren() {
        return children;
    }

    public void setChildren(List<JunkChild> children) {
        this.children = children;
    }
}
