/*
 * Contract for a guide view that can show, hide, and take a title and title icon.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.support.annotation.DrawableRes;

public interface PermissionGuideView {

    void show();
    void hide();
    void setTitle(String title);
    void setTitleIcon(@DrawableRes int iconRes);
}
