package com.ralrobex.spaceplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check box of the cleaning dialogs.
 */
public class SmoothCheckBox extends CheckBox {

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
