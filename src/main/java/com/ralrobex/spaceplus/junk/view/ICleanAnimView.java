package com.ralrobex.spaceplus.junk.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;

import java.util.List;

/**
 * The clean animation of the junk page: it runs while the engine deletes the ticked items and
 * reports through its callback once both the animation and the clean are over.
 */
public interface ICleanAnimView {
    void setJunkCheckSize(long size);

    void show(boolean showTalkingData, Drawable navigationIcon);

    void setComplishCallback(CleanAnimaFlameView.AnimEndCallback callback);

    void clearJunkChildTypeQueue();

    void setJunkChildTypeList(List<JunkChild> children);

    /** No group is open: the animation shows this many flames instead of the list's icons. */
    void setViewList(int count);

    /** The icons of the visible rows, which fade out as the animation runs. */
    void setViewList(List<ImageView> icons);

    void startCleanAnimation(int duration);

    /** The system cache is cleaned with the accessibility permission during this animation. */
    boolean isCacheHasPermission();

    /** The engine's clean is over. */
    void cleanEnd();

    /** The animation is on screen over the system cache clean, which must not be left. */
    boolean isAddToWindow();
}
