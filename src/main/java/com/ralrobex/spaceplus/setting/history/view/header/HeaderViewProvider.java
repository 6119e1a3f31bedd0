package com.ralrobex.spaceplus.setting.history.view.header;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the measured header view of a list position.
 */
public interface HeaderViewProvider {

    View getView(RecyclerView parent, int position);
}
