package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * One-column layout manager whose vertical scrolling can be switched off (the boost list stays
 * still until its dashboard has turned).
 */
public class CustomGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public CustomGridLayoutManager(Context context) {
        super(context, 1);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
