/*
 * Holds the data for one header card: a large and a small image resource id, a background colour
 * id, a plain and a spanned form of the title and description, and an int flag forwarded as-is.
 * HeadAnimAdapter reads it at bind time, preferring each spanned text when it is non-null and
 * otherwise using the plain one.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.text.SpannableStringBuilder;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

public class CompleteItemBean implements AdvertiseItem {

    private int imageResourceId;
    private int smallImageResourceId;
    private CharSequence title;
    private CharSequence description;
    private SpannableStringBuilder spannedTitle;
    private SpannableStringBuilder spannedDescription;
    private int backgroundColorId;
    /**
     * Kept as an int, not a boolean, and handed unchanged to HeadAnimView.setIsHasOneItem.
     */
    private int hasOneItem;

    public int getImageResourceId() {
        return imageResourceId;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public SpannableStringBuilder getSpannedDescription() {
        return spannedDescription;
    }

    public SpannableStringBuilder getSpannedTitle() {
        return spannedTitle;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public int getHasOneItem() {
        return hasOneItem;
    }

    public int getSmallImageResourceId() {
        return smallImageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * Sets both forms at once, so the plain title stays in step with the spanned one that
     * HeadAnimAdapter shows first.
     */
    public void setSpannedTitle(CharSequence title, SpannableStringBuilder spannedTitle) {
        this.spannedTitle = spannedTitle;
        this.title = title;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setBackgroundColorId(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public void setHasOneItem(int hasOneItem) {
        this.hasOneItem = hasOneItem;
    }

    public void setSmallImageResourceId(int smallImageResourceId) {
        this.smallImageResourceId = smallImageResourceId;
    }
}
