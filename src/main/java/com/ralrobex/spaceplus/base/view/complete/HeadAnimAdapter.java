/*
 * Supplies the animated header at the top of a result list as one RecyclerView item. The enter,
 * pageCode and singleAnimator values are copied into each HeadAnimView when it is created, so they
 * must be set before the RecyclerView creates the holder. Binding copies images, colour and texts
 * from a CompleteItemBean. The animation only runs when a caller invokes startAnimation on the
 * holder, which then attaches whichever listeners the adapter holds at that moment.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class HeadAnimAdapter extends BaseItemBinder {
    /**
     * Read only in createViewHolder, so changing it after the holder exists has no effect on that
     * view.
     */
    private boolean singleAnimator;
    /**
     * Both listeners are read by the inner holder class in startAnimation, not at creation or bind
     * time.
     */
    private HeadAnimView.AntivirusResultAnimatorListener antivirusResultListener = null;
    private HeadAnimView.OnAnimatorSetEndListener animatorSetEndListener = null;

    private String enter;
    private String pageCode;

    /**
     * Leaves enter and pageCode null, and those nulls are what reach the created HeadAnimView.
     */
    public HeadAnimAdapter() {

    }

    public HeadAnimAdapter(String enter, String pageCode) {
        this.enter = enter;
        this.pageCode = pageCode;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position, Context context) {
        bindItem((HeadAnimViewHolder) holder, (CompleteItemBean) item, position, context);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @NonNull
    protected HeadAnimViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is built in code with the inflater's context, not inflated from a layout, and
        // the parent argument is not used.
        HeadAnimView headAnimView = new HeadAnimView(inflater.getContext());

        headAnimView.setEnter(enter);
        headAnimView.setPageCode(pageCode);
        headAnimView.setSingalAnimator(singleAnimator);
        return new HeadAnimViewHolder(headAnimView);
    }

    protected void bindItem(@NonNull HeadAnimViewHolder holder, @NonNull CompleteItemBean bean, int position, Context context) {
        holder.headAnimView.setImageResourceId(bean.getImageResourceId());
        holder.headAnimView.setSmallImageResourceId(bean.getSmallImageResourceId());
        // The bean keeps a colour id, which goes through ResourceUtils.getColor before reaching
        // setBackgroundColor.
        holder.headAnimView.setBackgroundColor(ResourceUtils.getColor(bean.getBackgroundColorId()));
        // The spanned text takes priority. The plain description is used only when no spanned one
        // was set, and the same rule follows for the title.
        if (bean.getSpannedDescription() != null) {
            holder.headAnimView.setDescription(bean.getSpannedDescription());
        } else {
            holder.headAnimView.setDescription(bean.getDescription());
        }

        if (bean.getSpannedTitle() != null) {
            holder.headAnimView.setTitle(bean.getSpannedTitle());
        } else {
            holder.headAnimView.setTitle(bean.getTitle());
        }
        holder.headAnimView.setIsHasOneItem(bean.getHasOneItem());
    }

    public void setAntivirusResultListener(HeadAnimView.AntivirusResultAnimatorListener listener) {
        this.antivirusResultListener = listener;
    }

    public void setAnimatorSetEndListener(HeadAnimView.OnAnimatorSetEndListener listener) {
        this.animatorSetEndListener = listener;
    }

    public void setSingleAnimator(boolean singleAnimator) {
        this.singleAnimator = singleAnimator;
    }

    /**
     * Non-static so that startAnimation can read the enclosing adapter's listener fields.
     */
    public class HeadAnimViewHolder extends RecyclerView.ViewHolder {
        public HeadAnimView headAnimView;
        /**
         * Per-holder guard: the first startAnimation call plays the animation, and later calls,
         * including after the holder is rebound, do nothing.
         */
        private boolean started = false;

        public HeadAnimViewHolder(View itemView) {
            super(itemView);
            headAnimView = (HeadAnimView) itemView;
            // Height is MATCH_PARENT, so the header fills the RecyclerView's height rather than
            // wrapping its content.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            headAnimView.setLayoutParams(lp);
        }

        public void startAnimation(long duration) {
            if (!started && headAnimView != null) {
                started = true;
                // A null listener is skipped rather than cleared, so the view keeps any listener
                // it already had.
                if (antivirusResultListener != null) {
                    headAnimView.setAntivirusResultAnimatorListener(antivirusResultListener);
                }

                if (animatorSetEndListener != null) {
                    headAnimView.setOnAnimatorSetEndListener(animatorSetEndListener);
                }

                headAnimView.playAnimation(duration);
            }
        }
    }
}
