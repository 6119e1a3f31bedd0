/*
 * Replaces a ViewPager's private scroller, through reflection, with a decelerating one that swaps
 * any duration it is given for a fixed one.
 */
package com.fenlenex.filemanager.utils;

import android.support.v4.view.ViewPager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ralsadex.framework.log.NLog;

import java.lang.reflect.Field;

/**
 * Makes a ViewPager's page changes scroll over a fixed time.
 */
public class ViewPagerSpeedUtil {

    public static void setViewPagerAutoScrollDuration(ViewPager pager, final int duration) {
        try {
            // Depends on the private field name mScroller; if the lookup or the set throws, the
            // exception is logged and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, new Scroller(pager.getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // The requested duration is dropped and the given duration used instead.
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
    }
}
