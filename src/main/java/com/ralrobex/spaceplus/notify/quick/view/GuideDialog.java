package com.ralrobex.spaceplus.notify.quick.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.ResourceUtils;
import com.space.quicknotify.R;

/**
 * The quick bar's one-time guide. Tapping it or outside it cancels it, which the screen takes as
 * "turn the bar on".
 */
public class GuideDialog extends Dialog {

    public GuideDialog(Context context) {
        super(context);
        TextView text = new TextView(context);
        int pad = ResourceUtils.dpToPx(24);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.qnb_guide);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
