/*
 * Modal dialog with exit and continue buttons. Each button calls the matching ExitListener method,
 * if one is set, and then dismisses the dialog. The back key is swallowed, so the user must choose
 * one of the two buttons.
 */
package com.velvatra.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.fenlenex.filemanager.R;

public class ExitConfirmDialog extends Dialog {

    private ExitListener listener;

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public ExitConfirmDialog(@NonNull Context context) {
        super(context, R.style.cleaning_dialog_toast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_ru_inform);
        bindButtons();
    }

    private void bindButtons() {
        Button exit = (Button) findViewById(R.id.btn_exit);
        Button cont = (Button) findViewById(R.id.btn_continue);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it still sees the dialog as showing.
                if (listener != null){
                    listener.onExit();
                }
                dismiss();
            }
        });

        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onContinue();
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes the back key, so it neither cancels nor dismisses the dialog;
        // every other key goes to the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Exactly one of these methods is called per dismissal through the buttons.
     */
    public interface ExitListener {
        void onExit();
        void onContinue();
    }

}
