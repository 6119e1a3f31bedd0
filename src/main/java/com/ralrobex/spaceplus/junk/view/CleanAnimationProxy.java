/*
 * Drives the clean animation behind ICleanAnimView: show adds a CleanAnimaFlameView to the
 * container, startCleanAnimation moves a fraction from 0 to 1 that sets the ring, the remaining
 * size, the entry name and the icons' fade, and cleanEnd marks the engine's clean over. The
 * callback's onCleanAnimaFinish fires once, after show, when both the animation and the clean have
 * ended; the view is then removed and the timeout dropped. With permission, a timeout from the
 * cloud rules runs from show.
 */
package com.ralrobex.spaceplus.junk.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the clean animation in the page's reveal layout: the ticked size counts down to zero while
 * the cleaned entries pass by. It ends when both its time is up and the clean is over.
 */
public class CleanAnimationProxy implements ICleanAnimView {
    private final FrameLayout container;
    private final long sysCacheSize;
    private final boolean hasPermission;
    private final CleanAnimaFlameView flameView;
    private final List<JunkChild> children = new ArrayList<JunkChild>();
    private final Handler handler = new Handler();
    private List<ImageView> icons = new ArrayList<ImageView>();
    private CleanAnimaFlameView.AnimEndCallback callback;
    /**
     * Ticked junk size in bytes; the middle text counts down from it.
     */
    private long checkSize;
    private int flames;
    private boolean animEnded;
    private boolean cleanEnded;
    private boolean running;
    /**
     * Reads callback only when it fires, so a callback set after show still hears onTimeOut.
     */
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onTimeOut();
            }
        }
    };

    public CleanAnimationProxy(Activity activity, FrameLayout container, long sysCacheSize, boolean hasPermission) {
        this.container = container;
        this.sysCacheSize = sysCacheSize;
        this.hasPermission = hasPermission;
        flameView = new CleanAnimaFlameView(activity);
    }

    @Override
    public void setJunkCheckSize(long size) {
        checkSize = size;
    }

    @Override
    public void show(boolean showTalkingData, Drawable navigationIcon) {
        container.addView(flameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(android.view.View.VISIBLE);
        running = true;
        // The timeout is posted only when the system cache is cleaned with permission, and
        // finishIfDone removes it.
        if (hasPermission) {
            handler.postDelayed(timeout, CloudControlManager.getInstance().getCleaningRules().authorization.longestTime);
        }
    }

    @Override
    public void setComplishCallback(CleanAnimaFlameView.AnimEndCallback callback) {
        this.callback = callback;
    }

    @Override
    public void clearJunkChildTypeQueue() {
        children.clear();
    }

    @Override
    public void setJunkChildTypeList(List<JunkChild> children) {
        this.children.addAll(children);
    }

    @Override
    public void setViewList(int count) {
        flames = count;
    }

    @Override
    public void setViewList(List<ImageView> icons) {
        this.icons = icons;
    }

    @Override
    public void startCleanAnimation(int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = animation.getAnimatedFraction();
                // The entry shown follows the fraction: with 4 entries, f = 0.6 gives index 2,
                // while f = 1 would give 4, which min caps at 3.
                String label = children.isEmpty() ? null
                        : children.get(Math.min(children.size() - 1, (int) (f * children.size()))).name;
                // The remaining size is checkSize times 1 - f: 800 MB at f = 0.25 shows 600 MB,
                // reaching 0 at the end.
                flameView.setState(f, SizeFormatter.formatSizeToString((long) (checkSize * (1 - f))), label, flames);
                for (ImageView icon : icons) {
                    icon.setAlpha(1 - f);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animEnded = true;
                finishIfDone();
            }
        });
        animator.start();
    }

    @Override
    public boolean isCacheHasPermission() {
        return hasPermission;
    }

    @Override
    public void cleanEnd() {
        cleanEnded = true;
        // onCleanFinish is heard as soon as the clean ends, possibly before the animation is over.
        if (callback != null) {
            callback.onCleanFinish();
        }
        finishIfDone();
    }

    private void finishIfDone() {
        // show sets running and this block clears it, so the finish happens once and only after
        // show; animEnded and cleanEnded may arrive in either order.
        if (running && animEnded && cleanEnded) {
            running = false;
            handler.removeCallbacks(timeout);
            container.removeView(flameView);
            if (callback != null) {
                callback.onCleanAnimaFinish(sysCacheSize);
            }
        }
    }

    @Override
    public boolean isAddToWindow() {
        return running && hasPermission;
    }
}
