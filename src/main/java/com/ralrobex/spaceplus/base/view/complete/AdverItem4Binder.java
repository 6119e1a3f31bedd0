/*
 * Style-4 variant of the style-3 ad card: the binding is the same, and only the style number 4 and
 * the default layout differ.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;

/**
 * The result page's ad card of style 4.
 */
public class AdverItem4Binder extends AdverItem3Binder {

    public AdverItem4Binder(Context context, int scene, String source, Entrys entry) {
        super(context, scene, source, entry, 4, R.layout.result_item_ad4_default);
    }
}
