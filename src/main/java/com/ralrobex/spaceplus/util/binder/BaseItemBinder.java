package com.ralrobex.spaceplus.util.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/** Makes and fills the rows of one item class in an AdvertiseAdapter. */
public abstract class BaseItemBinder<T extends AdvertiseItem, VH extends RecyclerView.ViewHolder> {

    protected abstract VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull VH holder, @NonNull T item, int position, Context context);
}
