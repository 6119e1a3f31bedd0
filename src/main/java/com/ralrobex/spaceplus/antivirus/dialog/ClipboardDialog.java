/*
 * Shows an alert whose message is the given clipboard text, with Ignore as the negative button and
 * Clear as the positive one. Each button passes the dialog to the matching listener method. The
 * dialog itself never touches the clipboard, so clearing is left to the listener.
 */
package com.ralrobex.spaceplus.antivirus.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.ralrobex.spaceplus.antivirus.R;

/**
 * Shows the clipboard's text with Ignore and Clear.
 */
public class ClipboardDialog {

    public interface OnActionListener {
        void onIgnore(Dialog dialog);

        void onClear(Dialog dialog);
    }

    public static AlertDialog show(Activity activity, String content, final OnActionListener listener) {
        return new AlertDialog.Builder(activity).setTitle(R.string.antivirus_clipboard_title).setMessage(content)
                .setNegativeButton(R.string.antivirus_ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The DialogInterface handed to a button listener is the AlertDialog built
                        // here, so the cast holds. The alert closes after the click whatever the
                        // listener does.
                        listener.onIgnore((Dialog) dialog);
                    }
                })
                .setPositiveButton(R.string.antivirus_clear, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClear((Dialog) dialog);
                    }
                }).show();
    }
}
