/*
 * Binds FootViewModel items to a footer row built in code as a CustomFootView, not inflated from a
 * layout. The enterFrom and pageCode values and the click listener are copied into each view when
 * its holder is created. A listener set with setClickListener therefore reaches only holders
 * created afterwards. Binding applies the model's color, text, visibility, progress flag and item
 * count to the held view.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

public class FootViewAdapter extends com.ralrobex.spaceplus.util.binder.BaseItemBinder<FootViewModel, RecyclerView.ViewHolder> {

    private static final String TAG = FootViewAdapter.class.getSimpleName();
    private View.OnClickListener clickListener;

    //tag
    private String enterFrom;
    private String pageCode;

    public FootViewAdapter() {
        super();
    }

    public FootViewAdapter(String enterFrom, String pageCode) {
        this.enterFrom = enterFrom;
        this.pageCode = pageCode;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        return createFootViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull FootViewModel item, int position, Context context) {
        // The cast holds because every holder this binder creates comes from createFootViewHolder,
        // whose return type is FootViewHolder.
        bindFootViewHolder((FootViewHolder) holder, item, position, context);
    }

    @NonNull
    protected FootViewHolder createFootViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "onCreateViewHolder");
        }
        CustomFootView view = new CustomFootView(inflater.getContext());
        view.setEnter(enterFrom);
        view.setPageCode(pageCode);
        // The listener is copied into the view at creation, so later calls to setClickListener do
        // not update views that already exist.
        view.clickListener = clickListener;

        return new FootViewHolder(view);
    }

    protected void bindFootViewHolder(@NonNull FootViewHolder holder, @NonNull FootViewModel item, int position, Context context) {
        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "onBindViewHolder");
        }
        holder.footView.setBackgroundColor(ResourceUtils.getColor(item.getColor()));

        // A non-null description takes priority, and the title is shown only as a fallback.
        if (item.getDescription() != null) {
            holder.footView.setDescription(item.getDescription());
        } else {
            holder.footView.setDescription(item.getTitle());
        }
        // The row is hidden when the title is null or empty, even if a description was set.
        holder.footView.setVisibility(TextUtils.isEmpty(item.getTitle()) ? View.GONE : View.VISIBLE);
        holder.footView.setProgressVisibility(item.progressVisible);
        holder.footView.setIsHasOneItem(item.getItemCount());
    }


    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public CustomFootView footView;
        private boolean bound = false;

        /**
         * itemView must be a CustomFootView, or the cast throws. Any layout params it had are
         * replaced with wrap_content on both axes and the same margin on all four sides.
         */
        public FootViewHolder(View itemView) {
            super(itemView);
            this.footView = (CustomFootView) itemView;
            RecyclerView.LayoutParams layoutParams
                    = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            int margin = ResourceUtils.getDimensionPixelOffset(R.dimen.result_news_foot_margin_left);
            layoutParams.setMargins(margin, margin, margin, margin);
            this.footView.setLayoutParams(layoutParams);
        }
    }

}
