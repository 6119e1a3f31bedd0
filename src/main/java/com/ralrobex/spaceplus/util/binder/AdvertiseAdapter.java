/*
 * A RecyclerView adapter that chooses a binder by each item's runtime class. `register` builds
 * parallel lists, where a class's index is both its view type and its binder's index.
 * `getItemViewType` maps an item to that index, the chosen binder creates the holder, and the same
 * binder then fills it. Registration has to cover every item class before the list is shown.
 */
package com.ralrobex.spaceplus.util.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cards of several kinds: each item is shown by the binder registered for its class.
 */
public class AdvertiseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private List<?> items;
    /**
     * `classes` and `binders` always stay the same length. Index i in one belongs to index i in
     * the other.
     */
    private final List<Class<?>> classes = new ArrayList<Class<?>>();
    private final List<BaseItemBinder> binders = new ArrayList<BaseItemBinder>();

    public AdvertiseAdapter(@NonNull List<?> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void register(Class<?> itemClass, BaseItemBinder binder) {
        int type = classes.indexOf(itemClass);
        if (type >= 0) {
            // Registering a class again replaces its binder but keeps its view-type number.
            binders.set(type, binder);
        } else {
            classes.add(itemClass);
            binders.add(binder);
        }
    }

    public void setItems(@NonNull List<?> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact class matches, so a subclass of a registered class needs its own
        // registration.
        Class<?> itemClass = items.get(position).getClass();
        int type = classes.indexOf(itemClass);
        if (type < 0) {
            throw new IllegalStateException("No binder registered for " + itemClass.getName());
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the parent's context, not the adapter's.
        return binders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every item has to implement AdvertiseItem, or this cast throws.
        binders.get(holder.getItemViewType()).onBindViewHolder(holder, (AdvertiseItem) items.get(position), position, context);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty one.
        return items == null ? 0 : items.size();
    }
}
