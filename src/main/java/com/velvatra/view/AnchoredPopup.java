/*
 * Shows a content view in its own PopupWindow placed next to an anchor view, alongside the
 * separate window that the BasePopup constructor builds. showAt finds the anchor's center in
 * window coordinates and offsets it by the caller's shifts. It moves the popup to the left of that
 * point when it would cross the right screen edge, and above it when there is too little room
 * below. It then picks the animation style that matches the direction. The height is capped just
 * below the screen height, and dismiss and isShowing act on this class's window, not the base one.
 */
package com.velvatra.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.utils.DisplayUtil;

public class AnchoredPopup extends BasePopup {
    private PopupWindow popupWindow2;
    Resources resources;
    private int width;
    private int height;
    private DisplayUtil displayUtil2;

    public AnchoredPopup(View contentView, int width, int height, Activity activity) {
        super(contentView, width, height, activity);
        resources = activity.getResources();

        this.width = width;
        this.height = height;

        popupWindow2 = new PopupWindow(contentView, this.width, this.height);
        popupWindow2.setOutsideTouchable(false);
        popupWindow2.setAnimationStyle(R.style.AnimationPreview);
        popupWindow2.setFocusable(true);
        popupWindow2.setBackgroundDrawable(resources.getDrawable(R.drawable.pop_menu_bg));

        // setElevation exists only from API level 21, so older devices get no shadow depth.
        if (Build.VERSION.SDK_INT > 20) {
            popupWindow2.setElevation(resources.getDimension(R.dimen.floating_window_z));
        }

        displayUtil2 = new DisplayUtil(activity);
    }

    public void showAt(View anchor, int xShift, int yShift) {
        if (popupWindow2 != null && !popupWindow2.isShowing()) {
            // The height is read back from the window, so a height capped by setHeight in an
            // earlier call is the value used here.
            height = popupWindow2.getHeight();

            popupWindow2.getMaxAvailableHeight(anchor);

            int[] location = new int[2];
            anchor.getLocationInWindow(location);

            int anchorWidth = anchor.getWidth();
            int anchorHeight = anchor.getHeight();

            int screenWidth = displayUtil2.getScreenWidth();
            int screenHeight = displayUtil2.getScreenHeight();

            // For example, an anchor at x = 100 that is 40 px wide gives centerX = 120.
            int centerX = location[0] + anchorWidth/2;
            int centerY = location[1] + anchorHeight/2;

            // anchor reaches below the screen: center on its visible part
            if(anchorHeight + location[1] > screenHeight) {
                // Example: an anchor with its top at 1800 and 400 px tall on a 2000 px screen
                // gives centerY = 1800 + 100 = 1900, the middle of the 200 px still on screen.
                centerY = location[1] + (screenHeight - location[1]) / 2;
            }

            // Subtracting a positive shift moves the origin left and up from the anchor's center.
            int originX = centerX - xShift;
            int originY = centerY - yShift;

            int distanceXRight = screenWidth - originX;
            int distanceYBelow = screenHeight - originY;

            // Check space to the right
            boolean isRight = false;
            // Only a positive pixel width is checked, so layout constants such as WRAP_CONTENT
            // (-2) never move the popup to the left, and isRight stays false.
            if (width > 0) {
                if (distanceXRight >= width) {
                    isRight = true;
                } else {
                    // This places the popup's right edge at centerX + xShift, mirroring the shift.
                    // With centerX 1000, xShift 20, width 300 and a 1080 px screen, the room is
                    // 100 px, so originX = 980 - 300 + 40 = 720 and the right edge is at 1020.
                    originX = originX - width + xShift*2;
                }
            }

            //minus 2 dp
            int maxPopupHeight = screenHeight - (int) (displayUtil2.getScreenScaledDensity() * 2);
            if (height > maxPopupHeight) {
                height = maxPopupHeight;
                popupWindow2.setHeight(height);
            }

            // Reset to the default style on every call, so a direction chosen for an earlier
            // showing does not carry over.
            popupWindow2.setAnimationStyle(R.style.AnimationPreview);
            if (height > 0){
                // There is enough room below: only the below-and-right case changes the style, and
                // below-and-left keeps the default.
                if (distanceYBelow >= height) {
                    if (isRight) {
                        popupWindow2.setAnimationStyle(R.style.AnimationPreviewLeft);
                    }
                } else {
                    if (isRight) {
                        popupWindow2.setAnimationStyle(R.style.AnimationPreviewLefUp);
                    } else {
                        popupWindow2.setAnimationStyle(R.style.AnimationPreviewUp);
                    }
                    // The popup flips upward so that its bottom edge sits at centerY + yShift.
                    originY = originY - height + yShift*2;

                    // Pulls the popup up so that its bottom stays within the capped screen height.
                    if (originY + height > maxPopupHeight) {
                        originY = maxPopupHeight - height;
                    }
                }
            }

            // Keep the popup below the top of the screen
            if (originY < 0) {
                // This runs after the upward flip, so a popup taller than the space above the
                // anchor is pinned to the top edge.
                originY = 0;
            }

            // The coordinates come from getLocationInWindow and are passed to showAtLocation
            // unchanged, with no gravity.
            popupWindow2.showAtLocation(anchor, Gravity.NO_GRAVITY, originX, originY);
        }
    }

    /**
     * Rebuilds the DisplayUtil from the given activity, so the next showAt uses that activity's
     * screen size. update() then applies any changed settings to the window.
     */
    public void refreshDisplay(Activity activity) {
        if (popupWindow2 != null) {
            displayUtil2 = new DisplayUtil(activity);
            popupWindow2.update();
        }
    }

    /**
     * Nothing happens when there is no window; otherwise the new content takes effect through
     * refreshDisplay's update().
     */
    public void setContent(View contentView, Activity activity) {
        if (popupWindow2 != null) {
            popupWindow2.setContentView(contentView);
            refreshDisplay(activity);
        }
    }

    @Override
    public void dismiss() {
        // Dismissing is a no-op when the window is not showing, so repeated calls do no harm.
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        if (popupWindow2 != null) {
            return popupWindow2.isShowing();
        }

        return false;
    }
}
