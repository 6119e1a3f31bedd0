/*
 * A card view inflated from its layout, with an icon, a title, a prompt and an action button that
 * the caller fills in before showing it. The caller stores the result prompt early through
 * setResultPrompt, then calls showOpenedState once the setting is on. showOpenedState reads that
 * stored prompt, so setResultPrompt must come first or the title is set from null.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.util.DrawableUtils;

/**
 * A setting card (auto clean, super boost, ...): icon, title, prompt and a button that turns the
 * setting on; once on, the title gives the result prompt and the button goes.
 */
public class AutoCleanItemView extends CardView {
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView promptView;
    private final TextView actionView;
    private String resultPrompt;

    public AutoCleanItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.result_item_auto_clean, this, true);
        iconView = (ImageView) findViewById(R.id.auto_clean_icon);
        titleView = (TextView) findViewById(R.id.auto_clean_title);
        promptView = (TextView) findViewById(R.id.auto_clean_prompt);
        actionView = (TextView) findViewById(R.id.auto_clean_action);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPrompt(String prompt) {
        promptView.setText(prompt);
    }

    public void setResultPrompt(String resultPrompt) {
        this.resultPrompt = resultPrompt;
    }

    /**
     * A null or empty icon address falls back to the bundled resource id; otherwise the image
     * loader fills the view from that address.
     */
    public void setIcon(String icon, int iconDefaultId) {
        if (TextUtils.isEmpty(icon)) {
            iconView.setImageResource(iconDefaultId);
        } else {
            ImageLoader.getInstance().displayImage(iconView, icon, null);
        }
    }

    /**
     * Naming the action also makes the button visible again, which undoes an earlier
     * showOpenedState.
     */
    public void setActionName(String actionName) {
        actionView.setText(actionName);
        actionView.setVisibility(VISIBLE);
    }

    public void setIconBackGround(int color) {
        iconView.setBackgroundDrawable(DrawableUtils.createIconBackground(color));
    }

    /**
     * The listener goes on the action button only, so taps elsewhere on the card do not trigger
     * it.
     */
    public void setOpenAutoCleanClickListener(View.OnClickListener listener) {
        actionView.setOnClickListener(listener);
    }

    public void showOpenedState() {
        titleView.setText(resultPrompt);
        actionView.setVisibility(GONE);
    }
}
