/*
 * Holds the display data for one category tile: icon, name, optional background, color id, flags
 * and a count string. Three constructors cover a drawable icon with or without a count-hidden
 * choice, plus a string icon form. count starts empty and changes only through updateCount.
 */
package com.fenlenex.filemanager.bean;

import android.graphics.drawable.Drawable;

/**
 * CategoryItem is the model class of each category item.
 */
public class CategoryItem {
    private Drawable icon;
    private String newIcon;
    private String name;
    private Drawable mainDrawable;
    private int itemColorId;
    /**
     * Public and writable from outside, unlike the other fields, which are read only through
     * getters.
     */
    public boolean isSafeBox;
    private boolean isCountHidden;
    /**
     * Starts as empty text, so a bound count view shows nothing rather than "null" until
     * updateCount runs.
     */
    private String count = "";
    /**
     * CategoryPagerAdapter hands this value to its click listener to say which category was
     * tapped.
     */
    private int flags;

    public CategoryItem(Drawable icon, String name,
                        Drawable mainDrawable, int itemColorId,
                        boolean isSafeBox, int flags) {
        this.icon = icon;
        this.name = name;
        this.mainDrawable = mainDrawable;
        this.itemColorId = itemColorId;
        this.isSafeBox = isSafeBox;
        this.flags = flags;
    }
    /**
     * Same as the first form but also sets isCountHidden; the first form leaves it false, so the
     * count shows.
     */
    public CategoryItem(Drawable icon, String name,
                        Drawable mainDrawable, int itemColorId,
                        boolean isSafeBox, boolean isCountHidden, int flags) {
        this.icon = icon;
        this.name = name;
        this.mainDrawable = mainDrawable;
        this.itemColorId = itemColorId;
        this.isSafeBox = isSafeBox;
        this.isCountHidden = isCountHidden;
        this.flags = flags;
    }
    /**
     * This form sets newIcon instead of icon, so getIcon returns null, flags stays 0 and
     * isCountHidden stays false.
     */
    public CategoryItem(String newIcon, String name,
                        Drawable mainDrawable, int itemColorId,
                        boolean isSafeBox) {
        this.newIcon = newIcon;
        this.name = name;
        this.mainDrawable = mainDrawable;
        this.itemColorId = itemColorId;
        this.isSafeBox = isSafeBox;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public String getName() {
        return name;
    }

    /**
     * May be null; CategoryAdapter then falls back to the holder's default background.
     */
    public Drawable getMainDrawable() {
        return mainDrawable;
    }

    public boolean getIsCountHidden() {
        return isCountHidden;
    }

    public String getCount() {
        return count;
    }

    public void updateCount(String count) {
        this.count = count;
    }

    public int getFlags() {
        return flags;
    }
}
