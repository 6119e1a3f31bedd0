package com.ralrobex.spaceplus.boost.view.headerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * A row that only takes up room (its layout), e.g. the space over a list's dashboard.
 */
public class SpacingViewHolder extends RecyclerView.ViewHolder {

    public SpacingViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        super(inflater.inflate(layoutId, parent, false));
    }
}
