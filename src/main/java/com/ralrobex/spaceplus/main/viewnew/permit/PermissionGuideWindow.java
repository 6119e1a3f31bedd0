/*
 * Shows a full-screen overlay holding a PermissionGuideViewAdapter through the WindowManager and
 * removes it again four seconds later. One process-wide instance keeps the title and icon, so they
 * can be set before showing or while shown; the setters forward them straight to a live view.
 * show() adds the view, posts its own dismissal on a static Handler, and calls the view's show()
 * 300 ms later. Calling show() again while visible only pushes the dismissal back. dismiss() hides
 * and detaches the view and drops it, so the next show() builds a fresh one.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralrobex.spaceplus.util.DimenUtils;

import java.lang.reflect.Field;

/**
 * 权限使能窗口显示及数据设置
 */
public class PermissionGuideWindow {

    /**
     * Single instance from getInstance; it keeps the Context of its first caller for its whole
     * life.
     */
    private static PermissionGuideWindow instance;
    /**
     * Static Handler, bound to the looper of the thread that loads the class, which runs both the
     * delayed dismiss and the delayed view show.
     */
    private static Handler handler =new Handler();
    /**
     * Non-null only between a completed show() and dismiss(); the setters and isShowing() test it
     * first.
     */
    private PermissionGuideViewAdapter guideView;
    private Context context;

    private WindowManager windowManager;
    private boolean showing = false;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private int longSide = 0;
    private int shortSide = 0;
    /**
     * Title and icon are stored so that a view created later in show() still receives values set
     * before it existed.
     */
    private String title;
    private int titleIconRes;

    /**
     * 4000 ms from each show() call until dismissRunnable runs.
     */
    private final long duration = 1000 * 4;
    /**
     * One shared Runnable, so handler.removeCallbacks can cancel whichever dismissal is still
     * pending.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private PermissionGuideWindow(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();
    }

    /**
     * Synchronized lazy creation; once the instance exists, the context of later calls is ignored.
     */
    public static synchronized PermissionGuideWindow getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionGuideWindow(context);
        }
        return instance;
    }

    public boolean isShowing() {
        return guideView != null && showing == true;
    }

    /**
     * 设置显示标题
     *
     * @param title
     */
    public PermissionGuideWindow setTitle(String title) {
        this.title = title;
        if (guideView != null) guideView.setTitle(this.title);
        // Returns this so calls can be chained, e.g. getInstance(ctx).setTitle(t).show().
        return this;
    }

    /**
     * 设置显示的icon
     *
     * @param iconRes
     */
    public void setTitleIcon(@DrawableRes int iconRes) {
        this.titleIconRes = iconRes;
        if (guideView != null) guideView.setTitleIcon(titleIconRes);
    }

    /**
     * 显示弹窗
     *
     * @throws Exception
     */
    public synchronized void show() throws Exception{
        // While already visible, this only posts another dismiss 4 s later; earlier posted
        // dismisses are removed first.
        handler.removeCallbacks(dismissRunnable);
        if (isShowing()) {
            handler.postDelayed(dismissRunnable,duration);
            return;
        }

        // A new adapter is built for each showing, so title and icon are reapplied from the stored
        // fields.
        guideView = new PermissionGuideViewAdapter(context);

        guideView.setTitle(title);
        guideView.setTitleIcon(titleIconRes);


        updateScreenSize();
        // The 1024 x 1024 size and the type set here are overwritten below; only the
        // layout-in-screen flag and the translucent format take effect from this constructor.
        WindowManager.LayoutParams params =
                new WindowManager.LayoutParams(1024,
                        1024, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Android 8 refuses TYPE_TOAST overlays: it gets the application overlay; API 19 to 25
        // use TYPE_TOAST; older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 19) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        int status_bar_height=getStatusBarHeight(context);
        float height = DimenUtils.px2dp(context, getStatusBarHeight(context));
        // Gravity.TOP anchors the match-parent window at the top of the screen.
        params.gravity = Gravity.TOP;

        // measure(0, 0) passes UNSPECIFIED specs so the view has a measured size before it is
        // added.
        guideView.measure(0, 0);
        windowManager.addView(guideView, params);
        showing = true;
        // The dismissal counts from the moment the view is added, so the 300 ms before the view's
        // own show() falls inside the four seconds.
        handler.postDelayed(dismissRunnable, duration);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers a dismiss() that ran during the 300 ms delay.
                if(guideView!=null) guideView.show();
            }
        },300);
    }

    /**
     * 隐藏弹窗
     */
    public void dismiss() {
        // Exceptions from hide() or removeView are caught and printed; if one is thrown, showing
        // and guideView keep their old values.
        try {
            if (isShowing()) {
                guideView.hide();
                windowManager.removeView(guideView);
                showing = false;
                // Dropping the view makes the next show() build and add a new one.
                guideView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * //获取statusbar高度
     */
    private int getStatusBarHeight(Context context) {
        // Looks up the platform's internal status_bar_height dimen id by reflection and resolves
        // it to pixels; on any failure the result stays 0.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int id = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Landscape puts the larger display dimension in longSide; any other orientation puts the
     * smaller one there, e.g. a 1080 x 1920 display in portrait gives longSide 1080 and shortSide
     * 1920.
     */
    protected void updateScreenSize() {
        orientation = context.getResources().getConfiguration().orientation;

        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            longSide = Math.max(width, height);
            shortSide = Math.min(width, height);
        } else {
            longSide = Math.min(width, height);
            shortSide = Math.max(width, height);
        }
    }
}
