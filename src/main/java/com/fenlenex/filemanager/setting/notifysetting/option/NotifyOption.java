/*
 * Holds one selectable notification choice: a number and the text shown for it. Each setter stores
 * the number, formats the label from its own string resource and returns the label; toString
 * returns the label.
 */
package com.fenlenex.filemanager.setting.notifysetting.option;

import com.ralrobex.spaceplus.util.ResourceUtils;
import com.fenlenex.filemanager.R;

public class NotifyOption {
	public String label;
	public int value;

	public String setIntervalDays(int days) {
		this.value = days;
		label = String.format(ResourceUtils
				.getString(R.string.main_setting_notification_setting_interval_day),
				days);
		return label;
	}
	public String setSizeValue(int size){
		this.value=size;
		label=String.format(ResourceUtils.getString(R.string.main_setting_notification_setting_size_str),size);
		return label;
	}

	@Override
	public String toString() {
		return label;
	}
}
