/*
 * Fills one boost-list row from a ProcessModel: the icon, the name, a memory description and the
 * check state.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.helper.ProcessTextHelper;
import com.ralrobex.spaceplus.util.icon.BoostStatsTracker;

/**
 * A row of the boost list: the app's icon, name, the memory it holds and its check box.
 */
public class BoostItemView extends RelativeLayout {

    /**
     * This is the two-argument constructor used when the row is inflated from a layout.
     */
    public BoostItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ProcessModel model, boolean checked) {
        // Children are looked up by id on every bind, so the inflated layout must contain all four
        // ids. The check state comes from the caller, not from the model.
        BoostStatsTracker.getInstance().loadIcon((ImageView) findViewById(R.id.boost_item_icon), model.getPackageName(), true);
        ((TextView) findViewById(R.id.boost_item_name)).setText(model.getName());
        ((TextView) findViewById(R.id.boost_item_size)).setText(ProcessTextHelper.toSpanned(ProcessTextHelper.buildDescription(getContext(), model)));
        ((CheckBox) findViewById(R.id.boost_item_check)).setChecked(checked);
    }
}
