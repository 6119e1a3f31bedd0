/*
 * Base class for every notification shortcut. Subclasses supply the type id that QuickItemLoader
 * and QuickNotifyManager match on, along with the icon, the label and the click action. The public
 * enabled flag is written by QuickNotifyManager while binding the first row and decides whether
 * the item's highlight dot shows. Listeners are held in a list created on first add and guarded by
 * a private lock.
 */
package com.ralrobex.spaceplus.notify.quick.shortcut.base;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.settings.QuickNotifyManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 快速指令项抽象类
 */
public abstract class QuickItem {

    public static final String TAG = QuickNotifyManager.TAG;

    protected Context context;

    /**
     * 是否显示提示点
     */
    public boolean enabled = false;

    /**
     * A zero-length array used only as the monitor for the listener list.
     */
    private byte[] lock = new byte[0];
    protected List<ItemListener> listeners;

    public interface ItemListener {
    }

    public QuickItem() {
        // Captures the application context once, when the item is constructed.
        context = SpaceApplication.getContext();
    }

    /**
     * @return item types
     */
    public abstract int getType();

    /**
     * Item's icon
     */
    public abstract Bitmap getIcon();

    /**
     * Item's text
     */
    public abstract String getText();

    /**
     * When an item clicked,call this method to do it's action
     */
    public abstract void perform();

    /**
     * 目前暂时没有数据自动更新的功能
     */
    public void addListener(ItemListener itemlistener) {
        // The contains check keeps one entry per listener, so the manager registering the same
        // listener on every update leaves a single entry.
        synchronized (lock) {
            if (listeners == null) {
                listeners = new LinkedList<ItemListener>();
            }
            if (!listeners.contains(itemlistener)) {
                listeners.add(itemlistener);
            }
        }
    }

    public void removeListener(ItemListener itemlistener) {
        synchronized (lock) {
            // Removing before any add, or removing a listener that was never added, changes
            // nothing.
            if (listeners != null) {
                listeners.remove(itemlistener);
            }
        }
    }
}
