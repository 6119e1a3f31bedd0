/*
 * Builds a popup menu of three entries in group 0, with ids 1, 2 and 3, and forwards the chosen id
 * to the listener as its type. The menu is shown at once and also returned, so the caller can keep
 * it or dismiss it.
 */
package com.ralrobex.spaceplus.antivirus.common;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.ralrobex.spaceplus.antivirus.R;

/**
 * The antivirus page's menu: 1 ignore list, 2 file scan, 3 guide.
 */
public class AntivirusActionDialog {

    public interface ActionDialogListener {
        void onItemClick(int type);
    }

    public static PopupMenu show(View anchor, final ActionDialogListener listener) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(0, 1, 0, R.string.antivirus_menu_ignore_list);
        menu.getMenu().add(0, 2, 0, R.string.antivirus_menu_file_scan);
        menu.getMenu().add(0, 3, 0, R.string.antivirus_menu_guide);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The id given in the add calls above reaches the listener unchanged; returning
                // true marks the click as consumed.
                listener.onItemClick(item.getItemId());
                return true;
            }
        });
        menu.show();
        return menu;
    }
}
