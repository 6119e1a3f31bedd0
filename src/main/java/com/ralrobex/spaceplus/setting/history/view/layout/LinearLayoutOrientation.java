/*
 * Reports the orientation and reverse-layout flag of a RecyclerView by reading them from its
 * LinearLayoutManager. Both methods fetch the layout manager afresh on each call and check its
 * type before casting, so a manager swapped on the RecyclerView is picked up.
 */
package com.ralrobex.spaceplus.setting.history.view.layout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralrobex.spaceplus.base.utils.DebugUtils;

public class LinearLayoutOrientation implements OrientationProvider {


    @Override
    public int getOrientation(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        checkLayoutManager(layoutManager);
        // Yields LinearLayoutManager.VERTICAL or HORIZONTAL, which the header provider compares
        // against VERTICAL.
        return ((LinearLayoutManager) layoutManager).getOrientation();
    }

    @Override
    public boolean isReverseLayout(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        checkLayoutManager(layoutManager);
        return ((LinearLayoutManager) layoutManager).getReverseLayout();
    }

    /**
     * Throws only when DebugUtils.isDebug() is true. Otherwise the casts in the callers still
     * run, and a non-linear layout manager fails there with ClassCastException.
     */
    private void checkLayoutManager(RecyclerView.LayoutManager layoutManager){
        if(!(layoutManager instanceof LinearLayoutManager)&& DebugUtils.isDebug()){
            throw new IllegalStateException("StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }
    }
}
