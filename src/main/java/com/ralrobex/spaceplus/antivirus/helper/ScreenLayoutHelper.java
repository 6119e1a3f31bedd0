/*
 * Adjusts scan-page spacing by screen size in pixels, in two bands. Tall, narrow screens (height
 * over 1800, width under 1200) get extra top space. Small screens (height under 1000, width under
 * 600) are compacted. Every other size is left untouched. Both methods change the existing layout
 * params in place, so each call applies its change again.
 */
package com.ralrobex.spaceplus.antivirus.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;

public class ScreenLayoutHelper {

    /**
     * 根据屏幕尺寸调整扫描页布局
     */
    public static void adjustScanLayout(View root, View ivLeft, View tvLeft, View ivRight, View tvRight, View radarView, TextView scanProgress) {
        // A null root skips everything; the other views are used only in the small-screen band and
        // must then be non-null.
        if (root != null) {
            int width = DimenUtils.getScreenWidth(SpaceApplication.getContext());
            int heigth = DimenUtils.getScreenHeight(SpaceApplication.getContext());
            // For example, a 1080 by 1920 screen gets 20 dp more top padding, and 480 by 800 falls
            // into the compact band.
            if (heigth > 1800 && width < 1200) {
                root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + ResourceUtils.dpToPx(20), root.getPaddingRight(), root.getPaddingBottom());
            } else if (heigth < 1000 && width < 600) {
                // Removes the top padding and pulls the four bottom icons and texts down by 34 dp
                // each.
                root.setPadding(root.getPaddingLeft(), 0, root.getPaddingRight(), root.getPaddingBottom());
                ((ViewGroup.MarginLayoutParams) ivLeft.getLayoutParams()).bottomMargin -= ResourceUtils.dpToPx(34);
                ((ViewGroup.MarginLayoutParams) tvLeft.getLayoutParams()).bottomMargin -= ResourceUtils.dpToPx(34);
                ((ViewGroup.MarginLayoutParams) ivRight.getLayoutParams()).bottomMargin -= ResourceUtils.dpToPx(34);
                ((ViewGroup.MarginLayoutParams) tvRight.getLayoutParams()).bottomMargin -= ResourceUtils.dpToPx(34);
                // Changing layout params in place does not re-lay out the view on its own.
                ivLeft.requestLayout();
                tvLeft.requestLayout();
                ivRight.requestLayout();
                tvRight.requestLayout();
                // Shrinks the radar by 16 dp in each direction. This assumes its params hold exact
                // pixel sizes.
                ViewGroup.LayoutParams params = radarView.getLayoutParams();
                params.height -= ResourceUtils.dpToPx(16);
                params.width -= ResourceUtils.dpToPx(16);
                radarView.requestLayout();
                // The size is in sp, the default unit of setTextSize.
                scanProgress.setTextSize(54);
            }
        }
    }

    /**
     * 针对不同的分辨率调整顶部的边距
     */
    public static void adjustTopMargins(View text1, View icon1, View text2) {
        // Uses the same two bands as adjustScanLayout. It adds 20 dp to the three top margins on
        // tall screens and subtracts 35 dp on small ones. It does nothing if any view is null.
        if (text1 != null && icon1 != null && text2 != null) {
            int width = DimenUtils.getScreenWidth(SpaceApplication.getContext());
            int heigth = DimenUtils.getScreenHeight(SpaceApplication.getContext());
            if (heigth > 1800 && width < 1200) {
                int leftTextTop = ((ViewGroup.MarginLayoutParams) text1.getLayoutParams()).topMargin;
                int leftIconTop = ((ViewGroup.MarginLayoutParams) icon1.getLayoutParams()).topMargin;
                int rightTextTop = ((ViewGroup.MarginLayoutParams) text2.getLayoutParams()).topMargin;
                int inc = ResourceUtils.dpToPx(20);
                ((ViewGroup.MarginLayoutParams) text1.getLayoutParams()).topMargin = leftTextTop + inc;
                ((ViewGroup.MarginLayoutParams) icon1.getLayoutParams()).topMargin = leftIconTop + inc;
                ((ViewGroup.MarginLayoutParams) text2.getLayoutParams()).topMargin = rightTextTop + inc;
                text1.requestLayout();
                icon1.requestLayout();
                text2.requestLayout();
            } else if (heigth < 1000 && width < 600) {
                int leftTextTop = ((ViewGroup.MarginLayoutParams) text1.getLayoutParams()).topMargin;
                int leftIconTop = ((ViewGroup.MarginLayoutParams) icon1.getLayoutParams()).topMargin;
                int rightTextTop = ((ViewGroup.MarginLayoutParams) text2.getLayoutParams()).topMargin;
                int inc = ResourceUtils.dpToPx(-35);
                ((ViewGroup.MarginLayoutParams) text1.getLayoutParams()).topMargin = leftTextTop + inc;
                ((ViewGroup.MarginLayoutParams) icon1.getLayoutParams()).topMargin = leftIconTop + inc;
                ((ViewGroup.MarginLayoutParams) text2.getLayoutParams()).topMargin = rightTextTop + inc;
                text1.requestLayout();
                icon1.requestLayout();
                text2.requestLayout();
            }
        }
    }
}
