/*
 * List adapter built on AdvertiseAdapter that starts the head animation of each HeadAnimViewHolder
 * row as the row is attached to the window.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.ralrobex.spaceplus.util.binder.AdvertiseAdapter;

import java.util.List;

public class AdCardAdapter extends AdvertiseAdapter {

    public AdCardAdapter(@NonNull List<?> items, Context context) {
        super(items, context);
    }

    private long timestamp = 0;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Other holder types get only the base attach handling. The stored timestamp is passed as
        // is to startAnimation.
        if(holder != null && holder instanceof HeadAnimAdapter.HeadAnimViewHolder) {
            HeadAnimAdapter.HeadAnimViewHolder headAnimViewHolder = (HeadAnimAdapter.HeadAnimViewHolder) holder;
            headAnimViewHolder.startAnimation(timestamp);
        }
    }
}
