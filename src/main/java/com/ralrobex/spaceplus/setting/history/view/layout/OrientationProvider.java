package com.ralrobex.spaceplus.setting.history.view.layout;

import android.support.v7.widget.RecyclerView;

/**
 * Tells the header decoration how a list is laid out.
 */
public interface OrientationProvider {

    int getOrientation(RecyclerView parent);

    boolean isReverseLayout(RecyclerView parent);
}
