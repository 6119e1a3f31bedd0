/*
 * Binds the smart-charging card in the antivirus result list. Each new view holder wires its
 * button and its whole card to the optional ChargingActionListener and reports two click events,
 * while each bind only plays the entry animation. The button passes true and the card passes false
 * to onChargingAction, so one listener can tell the two taps apart. lastPosition is shared by
 * every bind of this binder, so a card animates only when its adapter position is above every
 * position animated before.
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

import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusActionEvent;
import com.ralrobex.spaceplus.antivirus.bean.ChargingItem;
import com.ralrobex.spaceplus.antivirus.bean.ResultItemClickEvent;
import com.ralrobex.spaceplus.antivirus.helper.ViewAnimUtils;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;

/**
 * 智能充电
 */

public class ChargingAdapter extends BaseItemBinder {
    /**
     * Holds the view holder created most recently; each inflate in onCreateViewHolder overwrites
     * it.
     */
    private ChargingViewHolder holder;
    private int lastPosition = -1;

    public interface ChargingActionListener {
        void onChargingAction(ChargingViewHolder holder, boolean isButton);
    }

    /**
     * Optional; when null, taps still report their events but trigger no action.
     */
    public ChargingActionListener listener;

    @NonNull
    @Override
    protected ChargingViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.antivirus_virus_item_intelligent_charging, parent, false);
        holder = new ChargingViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position, Context context) {
        bindChargingItem((ChargingViewHolder) holder, (ChargingItem) item, position, context);
    }

    /**
     * No field of the item is read, because the card's content comes entirely from the inflated
     * layout.
     */
    protected void bindChargingItem(@NonNull ChargingViewHolder holder, @NonNull ChargingItem item, int position, Context context) {
        playEnterAnimation(holder);
    }

    public class ChargingViewHolder extends RecyclerView.ViewHolder {
        public View tapButton;
        public View completeButton;
        public View itemLayout;

        public ChargingViewHolder(View itemView) {
            super(itemView);
            tapButton = itemView.findViewById(R.id.tv_btn_charging);
            completeButton = itemView.findViewById(R.id.btn_complete);
            itemLayout = itemView.findViewById(R.id.layout_item);
            tapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChargingAction(ChargingViewHolder.this, true);
                    }
                    AntivirusActionEvent.report("6", "4");
                    ResultItemClickEvent.report("20");
                }
            });
            // Both taps report the same pair of events; only the boolean passed to the listener
            // differs.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onChargingAction(ChargingViewHolder.this, false);
                    }
                    AntivirusActionEvent.report("6", "4");
                    ResultItemClickEvent.report("20");
                }
            });
        }

    }

    /**
     * Slides the card up by one item height while fading it in, or resets it when the list scrolls
     * back. The measured height is zero before the first layout, so the dimension resource then
     * supplies the slide distance.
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

        // getAdapterPosition gives -1 when the holder has no adapter position, and -1 never
        // exceeds lastPosition, which starts at -1, so such a holder is only reset.
        int position = holder.getAdapterPosition();

        // Durations grow with position for the first cards so they arrive one after another:
        // position 0 gets 0 ms, 1 gets 300 ms, 2 gets 600 ms, and 3 or later gets 300 ms.
        if (position > lastPosition) {
            // 一个高度就是一个ITEM的高度，滑动速率慢的话一个ITEM的动画大概0.3S
            if (position <= 2) {
                total.setDuration(300 * position);
            } else {
                total.setDuration(300);
            }
            total.setInterpolator(new DecelerateInterpolator());
            total.start();
            // Because the highest animated position is kept, rebinding the same or a lower
            // position falls through to the reset branch instead of replaying.
            lastPosition = position;
        } else {
            ViewAnimUtils.resetViewState(holder.itemView);
        }

    }
}
