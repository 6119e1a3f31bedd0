/*
 * Holds the fixed values of the list's head card: an icon and two colours as ints, plus a title
 * and a description, all set once in the constructor. Binders read the icon, the colours and the
 * title through getters, while showDescription writes the description straight onto a TextView.
 */
package com.ralrobex.spaceplus.antivirus.bean;

import android.widget.TextView;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

/**
 * The head card of the antivirus lists: icon, colours, title and description.
 */
public class ResultHeaderData implements AdvertiseItem {
    private final int icon;
    private final int backgroundColor;
    private final String title;
    private final int titleColor;
    private final String description;

    public ResultHeaderData(int icon, int backgroundColor, String title, int titleColor, String description) {
        this.icon = icon;
        this.backgroundColor = backgroundColor;
        this.title = title;
        this.titleColor = titleColor;
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * The text is set even when the description is null, which leaves the view empty.
     */
    public void showDescription(TextView view) {
        view.setText(description);
    }
}
