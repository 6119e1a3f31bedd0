/*
 * Holds the views of one list row for reuse by an adapter. Each of the four constructors matches a
 * different row layout and fills only its own fields, leaving the rest null, so callers must use
 * only the getters that fit the constructor they used. The twelve-argument form also aliases badge
 * to the thumb and right to rowB, so code that reads getBadge or getRight works with that layout
 * too. There are no setters, so the views are fixed once the holder is built.
 */
package com.velvatra.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 列表条目的view
 */

public class ItemViews {
    private LinearLayout left;
    private LinearLayout right;
    private TextView title;
    private TextView subtitle;
    private TextView value;
    private ImageView icon;
    private ImageView action;
    private ImageView arrow;

    private LinearLayout rowA;
    private LinearLayout rowB;
    private LinearLayout rowC;
    private TextView label;
    private RelativeLayout container;
    private ImageView thumb;
    private ImageView badge;


    /**
     * Two-column layout: fills left and right, while thumb, the three rows and container stay
     * null.
     */
    public ItemViews(TextView title, LinearLayout left, LinearLayout right, TextView subtitle, TextView value, ImageView
            icon, ImageView arrow, TextView label, ImageView badge, ImageView action) {
        this.title = title;
        this.left = left;
        this.right = right;
        this.subtitle = subtitle;
        this.value = value;
        this.icon = icon;
        this.arrow = arrow;
        this.label = label;
        this.badge = badge;
        this.action = action;
    }

    /**
     * Row with a thumb and three row layouts.
     */
    public ItemViews(TextView title, ImageView icon, ImageView thumb, TextView subtitle, TextView value, ImageView
            arrow, LinearLayout rowA, LinearLayout rowB, LinearLayout rowC, TextView label, ImageView
            del_v) {
        // Leaves left, right, badge and container null; del_v is stored as the action view.
        this.title = title;
        this.icon = icon;
        this.thumb = thumb;
        this.arrow = arrow;
        this.subtitle = subtitle;
        this.value = value;
        this.rowA = rowA;
        this.rowB = rowB;
        this.rowC = rowC;
        this.label = label;
        this.action = del_v;
    }


    /**
     * Same as the eleven-argument form, plus the container.
     */
    public ItemViews(TextView title, ImageView icon, ImageView thumb, TextView subtitle, TextView value, ImageView
            arrow, LinearLayout rowA, LinearLayout rowB, LinearLayout rowC, TextView label, ImageView del_v,
                     RelativeLayout container) {
        this.title = title;
        this.icon = icon;
        this.thumb = thumb;
        this.arrow = arrow;
        this.subtitle = subtitle;
        this.value = value;
        this.rowA = rowA;
        this.rowB = rowB;
        this.rowC = rowC;
        this.label = label;
        this.action = del_v;
        this.container = container;
        // The check mark shown on a selected row, and the part tinted while its menu is open.
        this.badge = thumb;
        this.right = rowB;
    }

    /**
     * Text-only layout: every layout group, the action view and the badge stay null.
     */
    public ItemViews(TextView title, TextView subtitle, TextView value, ImageView
            icon, ImageView arrow, TextView label) {
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.icon = icon;
        this.arrow = arrow;
        this.label = label;
    }

    /**
     * Non-null only for the ten- and twelve-argument forms; in the latter it is the thumb view.
     */
    public ImageView getBadge() {
        return badge;
    }

    public LinearLayout getLeft() {
        return left;
    }

    /**
     * Set only by the ten-argument form and, as rowB, by the twelve-argument form.
     */
    public LinearLayout getRight() {
        return right;
    }

    public TextView getTitle() {

        return title;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public TextView getValue() {
        return value;
    }

    public ImageView getIcon() {
        return icon;
    }

    /**
     * For the eleven- and twelve-argument forms this is the del_v view.
     */
    public ImageView getAction() {
        return action;
    }

    /**
     * Only the twelve-argument form sets this.
     */
    public RelativeLayout getContainer(){return container;}

    public ImageView getArrow() {
        return arrow;
    }

    /**
     * The three rows are null for the ten- and six-argument forms.
     */
    public LinearLayout getRowA() {
        return rowA;
    }

    public LinearLayout getRowB() {
        return rowB;
    }

    public LinearLayout getRowC() {
        return rowC;
    }

    public TextView getLabel() {
        return label;
    }
}
