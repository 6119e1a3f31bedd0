package com.ralrobex.spaceplus.setting.history.view.adapter.header;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose items fall into groups under a header; items of one group share a header id.
 */
public interface ItemAdapter {

    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    int getItemCount();
}
