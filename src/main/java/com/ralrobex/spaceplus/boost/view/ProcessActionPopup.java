/*
 * A dialog for one ProcessModel: the constructor fills in its name and description text and sends
 * all three buttons to this dialog's onClick. A caller sets a ProcessActionListener, places the
 * window with attachTo and shows it with Dialog.show(), because attachTo only moves the window.
 * Each tap closes the dialog first, then hands the same model to exactly one listener method.
 */
package com.ralrobex.spaceplus.boost.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrobex.spaceplus.boost.R;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.helper.ProcessTextHelper;

/**
 * The popup of a boost list row: stop the app now, ignore it (whitelist) or open its details.
 */
public class ProcessActionPopup extends Dialog implements View.OnClickListener {

    public interface ProcessActionListener {
        void onKillClick(ProcessModel model);

        void onRemoveClick(ProcessModel model);

        void onDetailClick(ProcessModel model);
    }

    private final ProcessModel model;
    private ProcessActionListener listener;

    public ProcessActionPopup(Context context, ProcessModel model) {
        super(context);
        this.model = model;
        // The title feature has to be requested before setContentView; Android rejects window
        // features requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.boost_popup_process_action);
        ((TextView) findViewById(R.id.boost_popup_name)).setText(model.getName());
        ((TextView) findViewById(R.id.boost_popup_size)).setText(ProcessTextHelper.toSpanned(ProcessTextHelper.buildDescription(context, model)));
        findViewById(R.id.boost_popup_kill).setOnClickListener(this);
        findViewById(R.id.boost_popup_ignore).setOnClickListener(this);
        findViewById(R.id.boost_popup_detail).setOnClickListener(this);
    }

    /** Opens the popup over the row it belongs to. */
    public void attachTo(View anchor) {
        // getLocationOnScreen fills [x, y], and only y is used. With TOP gravity, a row at y = 640
        // puts the popup's top edge 640 px down, level with the row.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.y = location[1];
        getWindow().setAttributes(params);
    }

    public void setProcessActionListener(ProcessActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the listener check closes the popup even when no listener was set.
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.boost_popup_kill) {
            listener.onKillClick(model);
        } else if (v.getId() == R.id.boost_popup_ignore) {
            listener.onRemoveClick(model);
        } else {
            listener.onDetailClick(model);
        }
    }
}
