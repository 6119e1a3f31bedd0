/*
 * Confirm-or-cancel dialog that tells a PathChoiceListener which destination option was picked. On
 * confirm it reports the code 100 by default, 101 when the rb_choose_path button is checked, or 0
 * when the layout has no radio group, together with the path stored by setPath. On cancel it logs
 * an analytics event chosen by the application's callscreenFlag, resets that flag to 1 and
 * dismisses. Path and listener are read at click time, but setMode must be called before the first
 * show, because the title is applied only in onCreate.
 */
package com.velvatra.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.fenlenex.filemanager.FileManagerApplication;
import com.fenlenex.filemanager.R;

public class CompressExtractDialog extends Dialog {
    private Button yesButton;
    private Button noButton;
    private PathChoiceListener listener;
    private RadioGroup radioGroup;
    private String path;
    private TextView title;
    // string resource id of the title, 0 keeps the layout's title
    private int mode = 0;

    public void setPath(String path) {
        this.path = path;
    }

    public void setListener(PathChoiceListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public CompressExtractDialog(Context context) {
        super(context, R.style.mainpage_dialog_toast);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compress_extract_dialog);
        // Touches outside the dialog do not cancel it, so it closes only through its buttons or in
        // code.
        setCanceledOnTouchOutside(false);
        // Views must be looked up first, because updateTitle and bindListeners both read these
        // fields.
        findViews();
        updateTitle();
        bindListeners();

    }

    private void updateTitle() {
        if (null == title) {
            return;
        }
        if (0 == this.mode) {
            return;
        }
        // setText(int) treats mode as a string resource id.
        title.setText(this.mode);
    }

    private void bindListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 100 is kept for any other checked id, including -1 when no button is checked.
                int id = 100;
                if (null != radioGroup) {
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case R.id.rb_choose_path:
                            // choose path
                            id = 101;
                            break;
                        default:
                            break;
                    }
                } else {
                    id = 0;
                }
                if (null != listener) {
                    // Confirming never dismisses the dialog itself; closing it is left to the
                    // listener.
                    listener.onChoose(id, path);
                }
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only two flag values log an event, each under its own category; any other value
                // logs nothing, but the flag is reset to 1 in every case.
                if (FileManagerApplication.getInstance().callscreenFlag == 18) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("1200", "1201", "2");
                } else if (FileManagerApplication.getInstance().callscreenFlag == 17) {
                    AnalyticsTracker.getInstance().sendEventWithLabel("1300", "1301", "2");
                }
                FileManagerApplication.getInstance().callscreenFlag = 1;
                dismiss();
            }
        });
    }

    private void findViews() {
        title = (TextView) findViewById(R.id.dialog_title);
        yesButton = (Button) findViewById(R.id.yes);
        noButton = (Button) findViewById(R.id.no);
        radioGroup = (RadioGroup) findViewById(R.id.rg_choose_path);
    }

    public interface PathChoiceListener {
        /**
         * The mode argument carries the code 100, 101 or 0 chosen in the confirm handler.
         */
        void onChoose(int mode, String path);
    }
}
