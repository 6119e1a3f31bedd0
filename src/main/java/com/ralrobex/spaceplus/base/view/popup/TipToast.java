package com.ralrobex.spaceplus.base.view.popup;

import android.content.Context;
import android.widget.Toast;

/**
 * A short tip shown at the bottom of the screen.
 */
public class TipToast {
    private final Toast toast;

    public TipToast(Context context) {
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }

    public void setText(String text) {
        toast.setText(text);
    }

    public void show() {
        toast.show();
    }
}
