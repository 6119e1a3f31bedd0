/*
 * Binds the clipboard card, which shows the clipboard text in quotes and offers ignore and clear
 * buttons plus a tap on the card that opens ClipboardDialog with the same two choices. Each path
 * reports its own click events. Every choice goes through applyAction, which swaps the buttons for
 * a completion label and, 1100 ms later on mHandler, hands the item and its current adapter
 * position to ClipboardActionListener. The completion label's visibility then serves as the
 * already-handled state that stops the dialog from opening again. Binding also stacks the data and
 * privacy texts vertically when they are too wide together, and plays the same one-time entry
 * animation as the other result cards.
 */
package com.ralrobex.spaceplus.antivirus.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusActionEvent;
import com.ralrobex.spaceplus.antivirus.bean.ClipboardItem;
import com.ralrobex.spaceplus.antivirus.bean.ResultItemClickEvent;
import com.ralrobex.spaceplus.antivirus.dialog.ClipboardDialog;
import com.ralrobex.spaceplus.antivirus.helper.ViewAnimUtils;
import com.ralrobex.spaceplus.antivirus.view.ItemCompleteButton;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * 剪切板
 */

public class ClipboardAdapter extends BaseItemBinder {

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter, and the delayed listener calls run there.
     */
    private Handler mHandler = new Handler();
    private int lastPosition = -1;

    public interface ClipboardActionListener {
        void onIgnore(ClipboardItem clipboardItem, int position);

        void onClear(ClipboardItem clipboardItem, int position);
    }

    /**
     * When null, applyAction does nothing, so the buttons neither change nor notify anyone.
     */
    public ClipboardActionListener listener;
    /**
     * Host activity for ClipboardDialog.
     */
    private Activity activity;

    public ClipboardAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected ClipboardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.antivirus_virus_item_clipborad, parent, false);
        return new ClipboardViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position, Context context) {
        bindClipboardItem((ClipboardViewHolder) holder, (ClipboardItem) item, position, context);
    }

    /**
     * Click listeners are replaced on every bind so that they capture the item this recycled
     * holder currently shows.
     */
    protected void bindClipboardItem(@NonNull final ClipboardViewHolder viewHolder, @NonNull final ClipboardItem item, int position, Context context) {
        viewHolder.contentText.setText(
                "\"" + item.content + "\"");
        viewHolder.ignoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAction(viewHolder, item, true);
                ResultItemClickEvent.report("11");
                AntivirusActionEvent.report("4", "2");
            }
        });

        viewHolder.clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applyAction(viewHolder, item, false);
                ResultItemClickEvent.report("12");
                AntivirusActionEvent.report("5", "2");
            }
        });

        // The holder is stored as the view tag so the click handler reads the holder that owns the
        // clicked view.
        viewHolder.itemLayout.setTag(viewHolder);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ClipboardViewHolder holder = (ClipboardViewHolder) v.getTag();
                // Once an action has been applied the completion label is visible, so later taps
                // on the card open no dialog.
                if (holder.completeButton.getVisibility() != View.VISIBLE) {
                    ClipboardDialog.show(activity, item.content, new ClipboardDialog.OnActionListener() {
                        // Each dialog choice dismisses the dialog and then applies the same action
                        // as the matching inline button, but it reports its own click-event code.
                        @Override
                        public void onIgnore(Dialog dialog) {
                            dialog.dismiss();
                            applyAction(holder, item, true);
                            ResultItemClickEvent.report("13");
                            AntivirusActionEvent.report("4", "2");
                        }

                        @Override
                        public void onClear(Dialog dialog) {
                            dialog.dismiss();
                            applyAction(holder, item, false);
                            ResultItemClickEvent.report("14");
                            AntivirusActionEvent.report("5", "2");
                        }
                    });
                    ResultItemClickEvent.report("10");
                    AntivirusActionEvent.report("3", "2");
                }

            }
        });

        // Picks the row orientation from the combined text width: if dataText plus privacyText
        // reach three quarters of the screen width minus 32dp, they stack vertically. For example,
        // a 1080-pixel screen gives 1080 / 4 * 3 = 810 pixels minus 32dp. Horizontal is set
        // explicitly otherwise, because an earlier bind may have switched this recycled row to
        // vertical.
        if (viewHolder.dataText.getPaint().measureText(viewHolder.dataText.getText().toString()) + viewHolder.privacyText.getPaint().measureText(viewHolder.privacyText.getText().toString()) >= DimenUtils.getScreenWidth(SpaceApplication.getContext()) / 4 * 3 - ResourceUtils.dpToPx(32)) {
            ((LinearLayout) viewHolder.dataText.getParent()).setOrientation(LinearLayout.VERTICAL);
        } else {
            ((LinearLayout) viewHolder.dataText.getParent()).setOrientation(LinearLayout.HORIZONTAL);
        }

        playEnterAnimation(viewHolder);
    }

    /**
     * Updates the card at once but delays the listener by 1100 ms, so the completion label is
     * shown before the listener runs.
     */
    private void applyAction(final ClipboardViewHolder viewHolder, final ClipboardItem clipboardItem, final boolean isIgnore) {
        if (ClipboardAdapter.this.listener != null) {
            viewHolder.ignoreButton.setVisibility(View.GONE);
            viewHolder.clearButton.setVisibility(View.GONE);
            viewHolder.completeButton.setVisibility(View.VISIBLE);
            viewHolder.completeButton.setText(isIgnore ? R.string.antivirus_has_ignore_once : R.string.antivirus_has_clear);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isIgnore) {
                        // The position is read when the delayed call runs, not when the action was
                        // chosen, so it follows any moves in between and is -1 if the holder has
                        // left the adapter.
                        ClipboardAdapter.this.listener.onIgnore(clipboardItem, viewHolder.getAdapterPosition());
                    } else {
                        ClipboardAdapter.this.listener.onClear(clipboardItem, viewHolder.getAdapterPosition());
                    }
                }
            }, 1100);
        }
    }

    static class ClipboardViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        View ignoreButton;
        View clearButton;
        View itemLayout;
        ItemCompleteButton completeButton;
        TextView dataText;

        TextView privacyText;

        ClipboardViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_text);
            ignoreButton = itemView.findViewById(R.id.tv_btn_ignore);
            clearButton = itemView.findViewById(R.id.tv_btn_clear);
            itemLayout = itemView.findViewById(R.id.layout_item);
            completeButton = (ItemCompleteButton) itemView.findViewById(R.id.btn_complete);
            dataText = (TextView) itemView.findViewById(R.id.tv_clipborad_data);
            privacyText = (TextView) itemView.findViewById(R.id.tv_privacy);
        }
    }

    /**
     * Same entry animation as the other result cards: the card slides up one item height while
     * fading in, taking 0, 300 and 600 ms for positions 0 to 2 and 300 ms after that. It plays
     * only for positions above lastPosition.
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

        if (position > lastPosition) {
            // 一个高度就是一个ITEM的高度，滑动速率慢的话一个ITEM的动画大概0.3S
            if (position <= 2) {
                total.setDuration(300 * position);
            } else {
                total.setDuration(300);
            }
            total.setInterpolator(new DecelerateInterpolator());
            total.start();
            // This value only grows, so scrolling back up resets views instead of animating them.
            lastPosition = position;
        } else {
            ViewAnimUtils.resetViewState(holder.itemView);
        }

    }
}
