/*
 * Backs the boost screen's RecyclerView with the scanned processes and a set of checked ones, and
 * reports taps to two optional listeners. A new list resets the checks so that every unprotected
 * process starts checked. The size getters sum memory over the checked, all, or stopped processes.
 * Whether the super-boost tip shows depends on the enabled flag and the stored super-boost state.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.BoostPreferences;
import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.view.BoostItemView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The running apps of the boost screen, each with a check box. Apps are checked unless the engine
 * keeps them (launcher, input method). A row tap opens its actions; a check box tap changes the
 * checked size.
 */
public class BoostListAdapter extends RecyclerView.Adapter<BoostListAdapter.Holder> {

    public interface ItemActionListener {
        void onProcessItemClick(BoostItemView itemView, ProcessModel model);
    }

    public interface ItemStateListener {
        void onProcessCountChanged(boolean checked, ProcessModel item);
    }

    private final Context context;
    private List<ProcessModel> processes = new ArrayList<ProcessModel>();
    /**
     * Always a subset of processes: setProcessList rebuilds it and removeItem drops the removed
     * model.
     */
    private final Set<ProcessModel> checked = new HashSet<ProcessModel>();
    private ItemActionListener actionListener;
    private ItemStateListener stateListener;
    private boolean superAccEnabled;

    public BoostListAdapter(Context context) {
        this.context = context;
    }

    /** A new list starts with its default checks; handing back the current list keeps them. */
    public void setProcessList(List<ProcessModel> list) {
        // This is an identity check. Passing the current list back keeps the user's checks, while
        // any other list, even one with equal contents, resets them.
        if (list != processes) {
            // A null list becomes empty, so getItemCount and the size getters never see null.
            processes = list == null ? new ArrayList<ProcessModel>() : list;
            checked.clear();
            for (ProcessModel model : processes) {
                if (!model.isProtected()) {
                    checked.add(model);
                }
            }
        }
    }

    public List<ProcessModel> getProcessList() {
        return processes;
    }

    public List<ProcessModel> getSelectedList() {
        // Walks processes rather than the set, so the selection keeps list order.
        List<ProcessModel> selected = new ArrayList<ProcessModel>();
        for (ProcessModel model : processes) {
            if (checked.contains(model)) {
                selected.add(model);
            }
        }
        return selected;
    }

    public long getCheckedSize() {
        long size = 0;
        for (ProcessModel model : getSelectedList()) {
            size += model.getMemorySize();
        }
        return size;
    }

    /** Memory held by all listed apps. */
    public long getTotalMemory() {
        long size = 0;
        for (ProcessModel model : processes) {
            size += model.getMemorySize();
        }
        return size;
    }

    /** After a force stop, what the stopped packages held; otherwise the checked size. */
    public long computeCleanedSize(List<String> stoppedPackages, boolean forceStopping) {
        // Falls back to the checked size when no force stop ran or no package list came back. For
        // example, with stopped [a, c] and sizes a=10, b=20, c=5, the result is 15.
        if (!forceStopping || stoppedPackages == null) {
            return getCheckedSize();
        }
        long size = 0;
        for (ProcessModel model : processes) {
            if (stoppedPackages.contains(model.getPackageName())) {
                size += model.getMemorySize();
            }
        }
        return size;
    }

    public void removeItem(ProcessModel model) {
        // Unknown models are ignored. The position must be taken before removal because
        // notifyItemRemoved needs it.
        int position = processes.indexOf(model);
        if (position >= 0) {
            processes.remove(position);
            checked.remove(model);
            notifyItemRemoved(position);
        }
    }

    /** Super boost can be offered; the screen's floating offer is bound to this list's tip. */
    public void setSuperAccEnabled(boolean enabled) {
        superAccEnabled = enabled;
        // The activity's guide button is bound only when the tip is needed and the adapter lives
        // in BoostActivity.
        if (isSuperAccTipNeeded() && context instanceof BoostActivity) {
            ((BoostActivity) context).bindGuideButton();
        }
    }

    public boolean isSuperAccTipNeeded() {
        // State 3 is the value stored once the accessibility service is found enabled, so the tip
        // is hidden after super boost is on.
        return superAccEnabled && BoostPreferences.getInstance().getSuperAccelerateState() != 3;
    }

    public SpannableString getSuperAccTip() {
        // Null when no tip is needed; otherwise the tip is formatted with the number of listed
        // processes.
        return isSuperAccTipNeeded() ? new SpannableString(context.getString(R.string.boost_super_acc_tip, processes.size())) : null;
    }

    public void setItemActionListener(ItemActionListener listener) {
        actionListener = listener;
    }

    public void setItemStateListener(ItemStateListener listener) {
        stateListener = listener;
    }

    @Override
    public int getItemCount() {
        return processes.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((BoostItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_item_process, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final ProcessModel model = processes.get(position);
        final BoostItemView view = (BoostItemView) holder.itemView;
        // Check state comes from the set, not the view, so recycled rows show the right state.
        view.bind(model, checked.contains(model));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onProcessItemClick(view, model);
                }
            }
        });
        view.findViewById(R.id.boost_item_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles in one expression. For an unchecked model, add returns true, so it is
                // now checked. For a checked one, add fails, remove succeeds, and the negation
                // gives false, so it is now unchecked.
                boolean nowChecked = checked.add(model) || !checked.remove(model);
                if (stateListener != null) {
                    stateListener.onProcessCountChanged(nowChecked, model);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(BoostItemView itemView) {
            super(itemView);
        }
    }
}
