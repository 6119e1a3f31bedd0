/*
 * Adapter positions fall into three ranges: [0, headerCount) are headers, the next itemCount
 * positions are the subclass's own items, and everything after belongs to the wrapped adapter,
 * shifted down by offset(). Both counts are fixed when the adapter is built. The observer
 * registered in the constructor re-reports the wrapped adapter's range changes at shifted
 * positions, so the RecyclerView only ever sees this adapter's numbering.
 */
package com.ralrobex.spaceplus.boost.view.headerAdapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Puts rows of its own (headers, then items) before the rows of a wrapped adapter, and passes the
 * wrapped adapter's changes on at their shifted positions.
 */
public abstract class BaseHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view types sit at the bottom of the int range so they stay apart from the wrapped
     * adapter's types. A wrapped type equal to either value would be sent to the subclass's
     * creators instead.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_ITEM = Integer.MIN_VALUE + 1;
    /**
     * This counts own item rows, not wrapped ones, and it is final. A different number of own rows
     * needs a new adapter.
     */
    private final int itemCount;
    private final int headerCount;
    private final RecyclerView.Adapter adapter;

    public BaseHeaderAdapter(int itemCount, int headerCount, RecyclerView.Adapter adapter) {
        this.itemCount = itemCount;
        this.headerCount = headerCount;
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int count) {
                // With headerCount 1 and itemCount 2, a wrapped change at position 0 is reported
                // at position 3.
                notifyItemRangeChanged(offset() + positionStart, count);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int count) {
                notifyItemRangeInserted(offset() + positionStart, count);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int count) {
                notifyItemRangeRemoved(offset() + positionStart, count);
            }
        });
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    private int offset() {
        return headerCount + itemCount;
    }

    @Override
    public int getItemCount() {
        return offset() + adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return TYPE_HEADER;
        }
        // With headerCount 1 and itemCount 2: position 0 is a header, positions 1 and 2 are items,
        // and position 3 asks the wrapped adapter for the type of its position 0.
        return position < offset() ? TYPE_ITEM : adapter.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(inflater, parent, viewType);
        }
        return viewType == TYPE_ITEM ? onCreateItemViewHolder(inflater, parent, viewType) : adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount) {
            onBindHeaderViewHolder(holder, position);
        } else if (position < offset()) {
            // Items get positions counted from the first item, so position 1 is bound as item 0.
            onBindItemViewHolder(holder, position - headerCount);
        } else {
            adapter.onBindViewHolder(holder, position - offset());
        }
    }
}
