package com.fenlenex.filemanager.fragment;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that shows all its rows inside a scrolling parent: it does not scroll itself.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
