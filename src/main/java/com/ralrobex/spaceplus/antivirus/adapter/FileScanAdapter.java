/*
 * Binds the card that asks whether to turn on file scanning. The confirm and cancel buttons of
 * each new view holder notify the optional FileScanActionListener and report analytics, while
 * binding only plays the entry animation. The result-click code sent depends on
 * AntivirusActivity's current result page id, with one pair of codes for page "6003" and another
 * for any other page. Confirm also reports an AntivirusActionEvent, which cancel does not.
 */
package com.ralrobex.spaceplus.antivirus.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.ralrobex.spaceplus.antivirus.AntivirusActivity;
import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusActionEvent;
import com.ralrobex.spaceplus.antivirus.bean.FileScanItem;
import com.ralrobex.spaceplus.antivirus.bean.ResultItemClickEvent;
import com.ralrobex.spaceplus.antivirus.helper.ViewAnimUtils;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;

/**
 * 是否启用文件扫描
 */

public class FileScanAdapter extends BaseItemBinder {
    private int lastPosition = -1;

    public interface FileScanActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * May be null; the analytics events are still sent when it is.
     */
    public FileScanActionListener listener;

    @NonNull
    @Override
    protected FileScanViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.antivirus_item_list_file_scan, parent, false);
        return new FileScanViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position, Context context) {
        bindFileScanItem((FileScanViewHolder) holder, (FileScanItem) item, position, context);
    }

    protected void bindFileScanItem(@NonNull FileScanViewHolder holder, @NonNull FileScanItem item, int position, Context context) {
        playEnterAnimation(holder);
    }

    /**
     * Listeners are attached once per inflated view rather than per bind, because no item data is
     * needed.
     */
    public class FileScanViewHolder extends RecyclerView.ViewHolder {
        public FileScanViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tracker event is sent before the listener runs, and the action and
                    // result-click events are sent after it.
                    AnalyticsTracker.getInstance().sendEventWithLabel("710", "712", "2");
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    AntivirusActionEvent.report("10", "6");
                    // The result page id is read at tap time, so the code matches the page shown
                    // at that moment: "24" for "6003", "22" otherwise.
                    ResultItemClickEvent.report("6003".equals(AntivirusActivity.getResultPageId()) ? "24" : "22");
                }
            });
            itemView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("710", "713", "2");
                    if (listener != null) {
                        listener.onCancel();
                    }
                    // Cancel reports "23" on page "6003" and "21" on any other page.
                    ResultItemClickEvent.report("6003".equals(AntivirusActivity.getResultPageId()) ? "23" : "21");
                }
            });
        }
    }

    /**
     * The measured height is zero before the first layout, so the item-height dimension is used as
     * the slide distance instead.
     */
    private void playEnterAnimation(RecyclerView.ViewHolder holder) {
        int height = holder.itemView.getMeasuredHeight();
        if (height <= 0) {
            height = (int) SpaceApplication.getContext().getResources().getDimension(R.dimen.antivirus_result_item_height);
        }

        AnimatorSet total = new AnimatorSet();

        total.playTogether(
                ObjectAnimator.ofFloat(holder.itemView, "alpha", 0, 1.0F),
                ObjectAnimator.ofFloat(holder.itemView, "translationY", height, 0)
        );

        int position = holder.getAdapterPosition();

        // Position 0 animates in 0 ms, 1 in 300 ms, 2 in 600 ms, and 3 or more in 300 ms. A
        // position of -1, or any position at or below the last animated one, only has its view
        // state reset.
        if (position > lastPosition) {
            // 一个高度就是一个ITEM的高度，滑动速率慢的话一个ITEM的动画大概0.3S
            if (position <= 2) {
                total.setDuration(300 * position);
            } else {
                total.setDuration(300);
            }
            total.setInterpolator(new DecelerateInterpolator());
            total.start();
            lastPosition = position;
        } else {
            ViewAnimUtils.resetViewState(holder.itemView);
        }

    }

}
