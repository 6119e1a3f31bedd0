/*
 * A guide card that inflates its layout into itself and starts invisible. show() reveals it and
 * then animates the switch to checked. hide() resets the switch and takes the card out of layout,
 * so the animation plays again on the next show. Title and icon can be set at any time and simply
 * update the inflated views.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.base.R;

/**
 * The guide card PermissionGuideWindow lays over the system settings: icon, title and a switch
 * that shows the user what to turn on.
 */
public class PermissionGuideViewAdapter extends FrameLayout implements PermissionGuideView {
    private final TextView titleView;
    private final ImageView iconView;
    private final SwitchButton2 switchButton;

    public PermissionGuideViewAdapter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.base_permission_guide_view, this);
        titleView = (TextView) findViewById(R.id.guide_title);
        iconView = (ImageView) findViewById(R.id.guide_icon);
        switchButton = (SwitchButton2) findViewById(R.id.guide_switch);
        // INVISIBLE keeps the card's layout space until the first show, while hide() uses GONE and
        // frees that space.
        setVisibility(INVISIBLE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
        // The animation starts only after the card is visible, so the user sees it run.
        switchButton.animateToChecked();
    }

    @Override
    public void hide() {
        // The reset comes before hiding, so the next show() starts from the unchecked state.
        switchButton.reset();
        setVisibility(GONE);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setTitleIcon(int iconRes) {
        // A resource id of 0 means no icon was given, so the current image is left as it is.
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
    }
}
