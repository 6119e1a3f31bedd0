/*
 * Asks whether to leave a clean that is still running. Exit and Continue both report the click and
 * the checkbox state, and a ticked box stores the current time in preferences. Exit then calls the
 * registered OnExitListener, while Continue just dismisses the dialog.
 */
package com.ralrobex.spaceplus.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.base.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.view.SmoothCheckBox;

public class CleaningExitDialog extends Dialog {
	private OnExitListener exitListener;
	SmoothCheckBox checkBox;

	public CleaningExitDialog(@NonNull Context context) {
		super(context, R.style.cleaning_dialog_toast);
	}

	/**
	 * Callback for the Exit button. The dialog does not dismiss itself on exit, so the listener
	 * decides what closes.
	 */
	public interface OnExitListener {
		void onExitConfirmed();
	}

	/**
	 * Must be set before Exit is pressed, because the Exit handler calls the listener without
	 * checking for null.
	 */
	public void setOnExitListener(OnExitListener listener) {
		this.exitListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cleaning_dialog);
		initViews();
	}

	private void initViews() {
		View btnExit = findViewById(R.id.btn_exit);
		View btnContinue = findViewById(R.id.btn_continue);
		checkBox = (SmoothCheckBox) findViewById(R.id.check_btn);
		TextView tvDaysToClose = (TextView) findViewById(R.id.tv_day_to_close);
		// The label is formatted with a day count read from junk preferences, or 500 when the key
		// is unset.
		tvDaysToClose.setText(ResourceUtils.getFormattedString(R.string.base_no_more_tips, SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(), "files_lite_junkfile_scanning_exit_warning_day", 500)));

		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().sendEventWithLabel("501","502","2");
				if (checkBox != null) {
					boolean checked = checkBox.isChecked();
					AnalyticsTracker.getInstance().sendEventWithLabel("501","504",checked?"3":"4");
					// A ticked box saves the current time under the compartment key, and an
					// unticked box leaves any earlier value in place.
					if (checked) SharedPrefsUtils.putFifthLong("filemanager_cleaning_compartment_time", System.currentTimeMillis());
				}
				exitListener.onExitConfirmed();
			}
		});

		btnContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AnalyticsTracker.getInstance().sendEventWithLabel("501","503","2");
				if (checkBox != null) {
					boolean checked = checkBox.isChecked();
					AnalyticsTracker.getInstance().sendEventWithLabel("501","504",checked?"3":"4");
					if (checked) SharedPrefsUtils.putFifthLong("filemanager_cleaning_compartment_time", System.currentTimeMillis());
				}
				dismiss();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it, so back never closes
		// the dialog, and every other key goes to the default handling.
		return 4 == keyCode ? true : super.onKeyDown(keyCode, event);
	}
}
