/*
 * Binds the scan-result header and runs its two-stage animation. On bind the holder applies
 * ResultHeaderData and plays the scan animation: the shield fades in, the circle shows, the text
 * fades in, then the circle and text fade out, and playResultAnimation starts. That second stage
 * shrinks the header to a fixed share of the screen height while it scales and moves the shield
 * and lays the text out to its left. When it ends, the stored data is applied again and the text
 * fades in. If callback is set, it receives a Runnable that fires ScanCompleteListener, and a
 * local broadcast is sent. The adapter keeps the last bound holder and data for its getters.
 */
package com.ralrobex.spaceplus.antivirus.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.R;
import com.ralrobex.spaceplus.antivirus.bean.ResultHeaderData;
import com.ralrobex.spaceplus.antivirus.helper.AntivirusUtils;
import com.ralrobex.spaceplus.antivirus.helper.ScreenLayoutHelper;
import com.ralrobex.spaceplus.antivirus.helper.ThrottledUpdateListener;
import com.ralrobex.spaceplus.antivirus.helper.ViewAnimUtils;
import com.ralrobex.spaceplus.antivirus.view.ResultCircleView;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;
import com.squareup.picasso.Picasso;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * 扫描完成header
 */

public class ResultHeaderAdapter extends BaseItemBinder {

    public interface AnimationEndListener {
        void runOnFinish(Runnable onFinish);
    }

    /**
     * When null, the end of the result animation neither hands over the completion Runnable nor
     * sends the broadcast.
     */
    public AnimationEndListener callback;
    /**
     * Optional view that is made invisible when the scan animation starts.
     */
    public View hiddenView;
    public ScanCompleteListener completeListener;
    private ResultHeaderViewHolder holder;
    private ResultHeaderData headerData;

    @NonNull
    @Override
    protected ResultHeaderViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.antivirus_item_list_header, parent, false);
        ScreenLayoutHelper.adjustTopMargins(view.findViewById(R.id.view_circle), view.findViewById(R.id.iv_shield), view.findViewById(R.id.layout_text));
        holder = new ResultHeaderViewHolder(view);
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull AdvertiseItem item, int position, Context context) {
        bindHeader((ResultHeaderViewHolder) holder, (ResultHeaderData) item, position, context);
    }

    /**
     * Stores the item and holder before animating, so getHeaderData and getHolder return the
     * header currently shown.
     */
    protected void bindHeader(@NonNull ResultHeaderViewHolder holder, @NonNull ResultHeaderData item, int position, Context context) {
        headerData = item;
        this.holder = holder;
        holder.bindHeaderData(item);
        holder.playScanAnimation();
    }

    public ResultHeaderData getHeaderData() {
        return headerData;
    }

    public ResultHeaderViewHolder getHolder() {
        return holder;
    }

    public class ResultHeaderViewHolder extends RecyclerView.ViewHolder {
        ResultCircleView circleView;
        ImageView shieldView;
        TextView titleView;
        TextView descView;
        private ResultHeaderData headerData;
        private boolean animated = false;
        LinearLayout contentLayout;

        ResultHeaderViewHolder(View itemView) {
            super(itemView);
            circleView = (ResultCircleView) itemView.findViewById(R.id.view_circle);
            shieldView = (ImageView) itemView.findViewById(R.id.iv_shield);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            contentLayout = (LinearLayout) titleView.getParent();
        }

        public TextView getTitleView() {
            return titleView;
        }

        /**
         * A null argument applies again the data saved by an earlier call, which the end of the
         * result animation relies on; if neither exists, nothing changes.
         */
        public void bindHeaderData(ResultHeaderData headerData) {
            if (headerData == null) {
                headerData = this.headerData;
            } else {
                this.headerData = headerData;
            }

            if (headerData != null) {
                // An OutOfMemoryError while starting the icon load is caught, so the shield image
                // stays as it was while the colours and texts are still applied.
                try {
                    Picasso.with(SpaceApplication.getContext())
                            .load(headerData.getIcon()).into(shieldView);
                } catch (OutOfMemoryError e) {

                }

                itemView.setBackgroundColor(headerData.getBackgroundColor());
                titleView.setText(headerData.getTitle());
                titleView.setTextColor(headerData.getTitleColor());
                headerData.showDescription(descView);
            }
        }

        public void playScanAnimation() {
            // The animated flag makes the sequence run at most once per holder, and posting to
            // itemView defers its start to a later turn of the UI thread's message queue.
            if (AntivirusUtils.isViewAlive(itemView) && !animated) {
                animated = true;
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hiddenView != null) {
                            hiddenView.setVisibility(View.INVISIBLE);
                        }
                        ViewAnimUtils.fadeIn(600, 300, null, shieldView);

                        // Each stage starts the next from its completion Runnable: circle shown,
                        // text faded in, circle and text faded out together, then the result
                        // animation.
                        circleView.animateShow(new Runnable() {
                            @Override
                            public void run() {
                                ViewAnimUtils.fadeIn(200, 0, new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewAnimUtils.fadeOut(100, 1200, new Runnable() {
                                            @Override
                                            public void run() {
                                                playResultAnimation();
                                            }
                                        }, circleView, contentLayout);
                                    }
                                }, contentLayout);
                            }
                        });
                    }
                });
            }
        }

        private void playResultAnimation() {
            // Captures the current geometry as start values. The end header height is 15.625% of
            // the screen height: for example, 1920 pixels gives 300, so the shield ends 219 pixels
            // square (0.73 of that) and 40.5 pixels from the top.
            final int fullHeight = itemView.getHeight();
            final int baseHeight = (int) (DimenUtils.getScreenHeight(SpaceApplication.getContext()) * 0.15625f);

            final float startWidth = shieldView.getWidth();
            final float startHeight = shieldView.getHeight();

            final float endWidth = baseHeight * 0.73f;
            final float endHeight = endWidth;

            // Because startLeft is zero, the shield's left margin moves from 0 to this value.
            final float endLeft = DimenUtils.getScreenWidth(itemView.getContext()) / 2 - startWidth / 2 - ResourceUtils.dpToPx(30);
            final float startLeft = 0;
            final float startTop = ((ViewGroup.MarginLayoutParams) shieldView.getLayoutParams()).topMargin;
            final float endTop = (baseHeight - endHeight) / 2;

            // The value runs from 1 to 0 over 360 ms, and every property is set as end + value *
            // (start - end), so 1 gives the start layout and 0 the end; alpha falls from 1.0 to
            // 0.4.
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0f).setDuration(360);
            animator.setInterpolator(new DecelerateInterpolator(1.1f));
            animator.addUpdateListener(new ThrottledUpdateListener() {
                @Override
                public void onValueChanged(ValueAnimator animator) {
                    float value = (float) animator.getAnimatedValue();
                    shieldView.setAlpha(0.4f + 0.6f * value);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shieldView.getLayoutParams();
                    params.width = (int) (endWidth + value * (startWidth - endWidth));
                    params.height = (int) (endHeight + value * (startHeight - endHeight));

                    params.leftMargin = (int) (value * startLeft + endLeft * (1 - value));
                    params.topMargin = (int) (endTop + value * (startTop - endTop));
                    // The item's own height shrinks along with the shield, and requestLayout
                    // applies both the shield params and this height on each update.
                    itemView.getLayoutParams().height = baseHeight + (int) (value * (fullHeight - baseHeight));

                    itemView.requestLayout();
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Before the shrink, the text block is anchored to the left and centred
                    // vertically with 30dp left and 130dp right margins, restyled with smaller
                    // sizes and a white description, and hidden until the end.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.bottomMargin = 0;
                    params.topMargin = 0;
                    params.leftMargin = ResourceUtils.dpToPx(30);
                    params.rightMargin = ResourceUtils.dpToPx(130);
                    params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

                    contentLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    titleView.setTextSize(24);
                    descView.setTranslationY(-ResourceUtils.dpToPx(3));
                    descView.setTextSize(12);
                    descView.setGravity(Gravity.LEFT);
                    descView.setTextColor(0xFFFFFFFF);

                    contentLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Passing null applies the stored header data again, so the data's title
                    // colour and description take effect on the restyled views.
                    bindHeaderData(null);
                    ViewAnimUtils.fadeIn(250, 0, null, contentLayout);
                    if (callback != null) {
                        // The callback decides when to run the Runnable; completeListener is read
                        // only when it runs, so it may be set after the animation ends.
                        callback.runOnFinish(new Runnable() {
                            public void run() {
                                //扫描完成渲染结束
                                if (completeListener != null) {
                                    completeListener.onComplete();
                                }
                            }
                        });
                        // sendBroadcastSync delivers to the registered local receivers before
                        // returning, and it is sent only when callback is set.
                        LocalBroadcastManager.getInstance(SpaceApplication.getContext()).sendBroadcastSync(new Intent("com.ralrobex.spaceplus.antivirus.result_head_up_over"));
                    }
                }
            });
            animator.start();
        }
    }

    //扫描完成UI渲染结束
    public interface ScanCompleteListener {
        /**
         * Called from the Runnable handed to callback after the result animation ends.
         */
        void onComplete();
    }
}
