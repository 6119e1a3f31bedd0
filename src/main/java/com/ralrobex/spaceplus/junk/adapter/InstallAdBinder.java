package com.ralrobex.spaceplus.junk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;

/**
 * A card binder whose cards can be tapped; the listener hears the tapped card's position.
 */
public abstract class InstallAdBinder<T extends AdvertiseItem, VH extends RecyclerView.ViewHolder> extends BaseItemBinder<T, VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
