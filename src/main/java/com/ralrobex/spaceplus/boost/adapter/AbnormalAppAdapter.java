/*
 * Adapter for a sticky-header list of process models: one header with a title and the row count,
 * and a row per process with its icon, name, description and a stop button. It keeps the caller's
 * list by reference, so removals here change that same list. A tap on the stop button goes to
 * ForceStopListener with the row view and its model. The caller can then call removeProcess, which
 * slides the row off to the left, deletes the model, refreshes and tells RemoveListener.
 */
package com.ralrobex.spaceplus.boost.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.helper.ProcessTextHelper;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.icon.BoostStatsTracker;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AbnormalAppAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Stored as given by setProcessModels, not copied; may be null, which counts as empty.
     */
    private List<ProcessModel> processModels;
    private Context context;

    private RemoveListener removeListener;
    private ForceStopListener forceStopListener;

    public List<ProcessModel> getProcessModels() {
        return processModels;
    }

    public AbnormalAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public long getHeaderId(int position) {
        // Every row has header id 1, so the whole list sits under a single header.
        return 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.boost_item_abnormal_group, parent, false);
            groupViewHolder = new GroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }

        if (getHeaderId(position) == 1) {
            groupViewHolder.titleView.setText(ResourceUtils.getString(R.string.boost_my_list));
            // The count comes from the current list, so it drops as rows are removed after a
            // refresh.
            groupViewHolder.countView.setText(String.valueOf(getProcessCount()));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return getProcessCount();
    }

    @Override
    public Object getItem(int position) {
        // Relies on the header id always being 1, so this indexes the list directly.
        return getHeaderId(position) == 1? processModels.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.boost_item_abnormal_app_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            childViewHolder.itemView = convertView;
            convertView.setTag(childViewHolder);
        } else if (((ChildViewHolder)convertView.getTag()).removed) {
            convertView = LayoutInflater.from(context).inflate(R.layout.boost_item_abnormal_app_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            childViewHolder.itemView = convertView;
            childViewHolder.removed = false;
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        final ProcessModel processModel = (ProcessModel) getItem(position);
        final View rowView = convertView;
        // Loads the icon by package name into the recycled ImageView.
        BoostStatsTracker.getInstance().loadIcon(childViewHolder.iconView, processModel.getPackageName(), true);
        childViewHolder.titleView.setText(processModel.getName());
        Spanned spanned = ProcessTextHelper.toSpanned(ProcessTextHelper.buildDescription(BaseApplication.getContext(), processModel));
        childViewHolder.summaryView.setText(spanned);

        childViewHolder.forceStopView.setEnabled(true);
        childViewHolder.forceStopView.setOnClickListener(null);
        // The new listener captures this position's model and row, so a recycled view reports the
        // item it shows now.
        childViewHolder.forceStopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forceStopListener != null) {
                    forceStopListener.onForceStop(rowView, processModel);
                }
            }
        });

        return convertView;
    }

    public void setProcessModels(List<ProcessModel> list) {
        processModels = list;
    }

    private int getProcessCount() {
        // A null list gives 0, so an adapter with no list shows an empty group.
        return processModels != null ? processModels.size() : 0;
    }

    static class GroupViewHolder {
        public TextView titleView;
        public TextView countView;
        public GroupViewHolder(View contentView) {
            titleView = (TextView) contentView.findViewById(R.id.title);
            countView = (TextView) contentView.findViewById(R.id.child_num);
        }
    }

    static class ChildViewHolder {
        public ImageView iconView;
        public TextView  titleView;
        public TextView  summaryView;
        public ImageView forceStopView;
        View itemView;
        /**
         * Set when the slide-out finishes; tells getView not to reuse this view.
         */
        boolean removed;
        public ChildViewHolder(View contentView) {
            iconView = (ImageView) contentView.findViewById(R.id.icon_iv);
            forceStopView =  (ImageView) contentView.findViewById(R.id.force_stop_iv);
            titleView = (TextView) contentView.findViewById(R.id.title);
            summaryView = (TextView) contentView.findViewById(R.id.pro);
        }
    }

    public void setForceStopListener(ForceStopListener listener) {
        forceStopListener = listener;
    }

    /**
     * A null child removes the model at once, by index, and refreshes, with no animation and no
     * RemoveListener call. A non-null child goes through the animation, which does the removal
     * when it ends. A null list does nothing.
     */
    public void removeProcess(View child, ProcessModel processModel) {
        if (processModels != null) {
            if (child == null) {
                int index = processModels.indexOf(processModel);
                if (index >= 0) {
                    processModels.remove(index);
                    notifyDataSetChanged();
                }
            }
            animateRemove(child, processModel);
        }
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    /**
     * Moves the row's x from 0 to minus its measured width over 1000 ms; a 720-pixel row goes from
     * 0 to -720. When the animation ends, the holder is marked removed, the model is taken out by
     * equality, the list refreshes and RemoveListener is told.
     */
    private void animateRemove(final View view, final ProcessModel model) {
        if (view != null) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -view.getMeasuredWidth());
            valueAnimator.setDuration(1000).start();
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    ChildViewHolder childViewHolder = (ChildViewHolder) view.getTag();
                    childViewHolder.removed = true;
                    if (processModels != null) {
                        processModels.remove(model);
                    }
                    notifyDataSetChanged();
                    if (removeListener != null) {
                        removeListener.onProcessRemoved(model);
                    }
                }
            });
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is boxed as Integer; setX sets an absolute position, not
                    // an offset.
                    float translationX = (Integer)(animation.getAnimatedValue());
                    view.setX(translationX);
                }
            });
        }
    }

    public interface ForceStopListener {
        /**
         * Receives the row view so the handler can pass it back to removeProcess for the
         * slide-out.
         */
        void onForceStop(View child, ProcessModel processModel);
    }

    public interface RemoveListener {
        /**
         * Called only after an animated removal has finished and the list has been refreshed.
         */
        void onProcessRemoved(ProcessModel processModel);
    }

}
