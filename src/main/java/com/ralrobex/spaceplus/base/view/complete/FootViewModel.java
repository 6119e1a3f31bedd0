/*
 * Holds the text, color resource, item count and progress flag that FootViewAdapter shows on a
 * footer row; a non-null description is shown in place of the title, and an empty title hides the
 * row.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.text.SpannableStringBuilder;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

public class FootViewModel implements AdvertiseItem {
    private SpannableStringBuilder description;
    private int color;
    private int itemCount;
    private CharSequence title;
    public boolean progressVisible = false;

    public CharSequence getTitle() {
        return title;
    }

    public SpannableStringBuilder getDescription() {
        return description;
    }

    public int getColor() {
        return color;
    }

    public int getItemCount() {
        return itemCount;
    }
}
