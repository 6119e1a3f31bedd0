/*
 * A frame that inflates its own layout into itself on construction and keeps the TextView found
 * under tv_text, whose text callers set by resource id.
 */
package com.ralrobex.spaceplus.antivirus.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.antivirus.R;

public class ItemCompleteButton extends FrameLayout {

    private TextView textView;

    public ItemCompleteButton(@NonNull Context context) {
        this(context, null);
    }

    public ItemCompleteButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemCompleteButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is attached to this frame, so inflate returns the frame itself and
        // findViewById searches the inflated children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.antivirus_view_inflate_item_complete_btn, this, true);
        textView = (TextView) view.findViewById(R.id.tv_text);
    }

    /**
     * text is a string resource id passed to TextView.setText(int), not a number to display.
     */
    public void setText(int text) {
        textView.setText(text);
    }
}
