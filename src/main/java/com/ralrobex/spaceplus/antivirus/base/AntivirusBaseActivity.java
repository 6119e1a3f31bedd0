package com.ralrobex.spaceplus.antivirus.base;

import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;

import com.ralrobex.spaceplus.base.BaseActivity;

/**
 * Base of the antivirus pages: the title bar and the two back paths (toolbar arrow and back key).
 */
public class AntivirusBaseActivity extends BaseActivity {
    private TitleBar titleBar;

    public TitleBar getTitleBar() {
        if (titleBar == null) {
            titleBar = new TitleBar();
        }
        return titleBar;
    }

    /** The toolbar's back arrow; true when the page handled it. */
    protected boolean shouldInterceptBack() {
        return false;
    }

    /** The back key; true when the page handled it. */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    protected boolean onBackKeyPressed() {
        return handleBackPressed();
    }

    @Override
    protected boolean onHomeAsUpClick() {
        return shouldInterceptBack() || super.onHomeAsUpClick();
    }

    public class TitleBar {
        public void setShowBack(boolean show) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setDisplayHomeAsUpEnabled(show);
            }
        }

        public void setShowMenu(boolean show) {
            if (getToolbar() != null) {
                getToolbar().getMenu().setGroupVisible(0, show);
            }
        }

        public void setBackground(Drawable drawable) {
            ActionBar bar = getSupportActionBar();
            if (bar != null) {
                bar.setBackgroundDrawable(drawable);
            }
        }
    }
}
