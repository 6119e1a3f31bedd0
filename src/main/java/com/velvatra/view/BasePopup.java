/*
 * Owns a PopupWindow that takes focus, ignores touches outside itself and has a transparent
 * background, and reports or ends its showing state.
 */
package com.velvatra.view;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.fenlenex.filemanager.utils.DisplayUtil;

public class BasePopup {
    private PopupWindow popupWindow;
    private DisplayUtil displayUtil;

    public BasePopup(View view, int width, int height, Activity activity) {
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        popupWindow.update();
        displayUtil = new DisplayUtil(activity);
    }

    /**
     * Only a window that is showing is dismissed, so extra calls do nothing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reports false rather than failing when no window exists.
     */
    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }

        return false;
    }
}
