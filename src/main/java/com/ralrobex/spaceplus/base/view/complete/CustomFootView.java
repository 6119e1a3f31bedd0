/*
 * A centred footer row built in code from a spinner followed by a text view. A tap anywhere on the
 * row is forwarded to the public clickListener, which is read at each click, so it can be set or
 * replaced after construction. With no listener set, a tap does nothing. The enter and pageCode
 * values are stored here but not read.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The result list's footer: a line of text, with a spinner while more cards load; a tap asks for
 * more.
 */
public class CustomFootView extends LinearLayout {
    public View.OnClickListener clickListener;
    private final TextView descriptionView;
    private final ProgressBar progressBar;
    private String enter;
    private String pageCode;

    public CustomFootView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        descriptionView = new TextView(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(descriptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setDescription(CharSequence description) {
        descriptionView.setText(description);
    }

    /**
     * GONE rather than INVISIBLE frees the spinner's space, so the text moves to the centre while
     * nothing loads.
     */
    public void setProgressVisibility(boolean visible) {
        progressBar.setVisibility(visible ? VISIBLE : GONE);
    }

    /** A list of one card has nothing more to load: the footer hides. */
    public void setIsHasOneItem(int itemCount) {
        // Any other count leaves visibility unchanged, and nothing in this view shows the footer
        // again once it is hidden.
        if (itemCount == 1) {
            setVisibility(GONE);
        }
    }
}
