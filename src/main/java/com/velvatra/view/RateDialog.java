/*
 * Rating prompt with three controls, each of which logs an analytics event in the same category
 * and then dismisses. The star and not controls both call ThreadUtils.handleRateClick and report
 * onRate. The close control reports onDismiss. Outside touches and the back key are both ignored,
 * so only these controls close the dialog.
 */
package com.velvatra.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.ThreadUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.fenlenex.filemanager.R;

public class RateDialog extends Dialog {

    private RateListener listener;

    public void setListener(RateListener listener){
        this.listener = listener;
    }

    public RateDialog(Context context) {
        super(context, R.style.mainpage_dialog_toast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_pictures_dialog_rate);
        // Outside touches are ignored, so the dialog cannot be dismissed without a recorded
        // choice.
        setCanceledOnTouchOutside(false);
        bindButtons();
    }

    private void bindButtons() {
        TextView star = (TextView) findViewById(R.id.star_btn);
        TextView not = (TextView) findViewById(R.id.not_btn);
        ImageView close = (ImageView) findViewById(R.id.close_btn);

        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().sendEventWithLabel("820", "823", "2");
                // This call passes the application instance, while the not control passes the
                // dialog's own context.
                ThreadUtils.handleRateClick(SpaceApplication.getInstance());
                if (listener != null) {
                    listener.onRate();
                }
                dismiss();
            }
        });

        not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().sendEventWithLabel("820", "822", "2");
                // The same rate handling runs as for the star control, and only the event label
                // differs.
                ThreadUtils.handleRateClick(getContext());
                if (listener != null) {
                    listener.onRate();
                }
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.getInstance().sendEventWithLabel("820", "821", "2");
                if (listener != null) {
                    listener.onDismiss();
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consuming the back key keeps the dialog open until one of its three controls is used.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public interface RateListener {
        void onRate();
        /**
         * Called only from the close control; dismissals through the other controls report onRate
         * instead.
         */
        void onDismiss();
    }
}
