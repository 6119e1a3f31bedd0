/*
 * Shows and edits the junk-notification settings: two on/off switches, an interval choice and a
 * size choice. After the layout is set, initSettings builds the interval and size option lists
 * from the cloud notice-bar config, or from fixed defaults, and sets both switches from
 * AppStateManager. updateDisplayTexts then looks for the stored interval and size in those lists.
 * It sets the row texts and the indices that the pick dialogs open on. Each pick and each switch
 * flip writes straight back to AppStateManager.
 */
package com.fenlenex.filemanager.setting.notifysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.junk.longtime.JunkLongTimeConfig;
import com.ralrobex.spaceplus.notify.junk.oversize.JunkOverSizeConfig;
import com.ralrobex.spaceplus.notify.junk.storage.StorageInsufficientConfig;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.setting.view.SlideSwitch;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralrobex.spaceplus.util.DialogUtil;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.Inject.ViewInject;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.setting.notifysetting.option.NotifyOption;
import com.velvatra.view.SettingListDialog;

import java.util.ArrayList;
import java.util.List;

public class NotifySettingActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.img_setting_right_switch)
	SlideSwitch storageSwitch;

	@ViewInject(id = R.id.layout_notification)
	RelativeLayout notificationLayout;
	@ViewInject(id = R.id.layout_notification_interval)
	RelativeLayout intervalLayout;
	@ViewInject(id = R.id.layout_notification_size)
	RelativeLayout sizeLayout;
	@ViewInject(id = R.id.layout_notification_storge)
	RelativeLayout storageLayout;

	@ViewInject(id = R.id.tv_storge_percent)
	TextView storagePercentText;

	@ViewInject(id = R.id.tv_notify_interval)
	TextView intervalText;
	@ViewInject(id = R.id.tv_notify_size)
	TextView sizeText;

	@ViewInject(id = R.id.iv_switch)
	SlideSwitch notifySwitch;

	/**
	 * Filled in initSettings from the cloud config, or from defaults; each entry becomes one
	 * NotifyOption.
	 */
	int[] intervalValues = null;
	int[] sizeValues = null;

	/**
	 * Built once, in the order of the value arrays, so a list position equals the array index it
	 * came from.
	 */
	List<NotifyOption> intervalOptions = new ArrayList<NotifyOption>();
	List<NotifyOption> sizeOptions = new ArrayList<NotifyOption>();

	/**
	 * Index preselected when a dialog opens; it stays 2 if the stored value matches no option,
	 * which is the third default entry (5 days, or 300 for size).
	 */
	int intervalIndex = 2;
	int sizeIndex = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_notify_setting);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		bindClickListeners();

		initSettings();
		setPageTitle(R.string.main_settings_junk_notify_setting);
	}

	/**
	 * Builds both option lists, sets both switches with listeners that persist every flip, and
	 * fills the storage-percent and row texts; the lists are never cleared, so running this twice
	 * would append duplicate options.
	 */
	private void initSettings() {
        /* 获取清理大小及间隔，云控配置没下来时用的默认值 */
		CloudControlNoticeBarBean bean = CloudControlManager.getInstance().getNoticeBarBean();
		// Either array stays null when the bean or its setting is missing, or when the conversion
		// returns null, and the defaults below cover each case.
		if (bean != null && bean.setting != null) {
			intervalValues = bean.setting.toIntervalArray();
			sizeValues = bean.setting.toSizeArray();
		}

		if (intervalValues == null) {
			intervalValues = new int[] { 1, 3, 5, 7 };
		}
		if (sizeValues == null) {
			sizeValues = new int[] { 50, 100, 300, 500 };
		}

		// One option per value; for example, the defaults {1,3,5,7} give four rows whose labels
		// are the day string formatted with each number.
		for (int i = 0; i <= intervalValues.length - 1; i++) {
			NotifyOption opt = new NotifyOption();
			opt.setIntervalDays(intervalValues[i]);
			intervalOptions.add(opt);
		}

		for (int i = 0; i <= sizeValues.length - 1; i++) {
			NotifyOption opt = new NotifyOption();
			opt.setSizeValue(sizeValues[i]);
			sizeOptions.add(opt);
		}

		boolean isStorge = AppStateManager.getInstance().isStorageNotifyOn();
		boolean defaultOpenSwitch;
		// With cloud config present and the storage flag off, the cloud default decides. Otherwise
		// the switch shows the storage flag it writes below.
		if (bean != null && bean.setting != null && !isStorge) {
			defaultOpenSwitch = bean.setting.isSwitchYes();
		} else {
			defaultOpenSwitch = isStorge;
		}
		storageSwitch.setState(defaultOpenSwitch);
		storageSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void onOpen() {
				AppStateManager.getInstance().setStorageNotifyOn(true);
			}

			@Override
			public void onClose() {
				AppStateManager.getInstance().setStorageNotifyOn(false);
			}
		});

		// The threshold comes from the storage-insufficient config and is only displayed here,
		// formatted into the percent string.
		int percent = StorageInsufficientConfig.getInstance().getFreeSpaceThreshold();

		storagePercentText.setText(String.format(
				ResourceUtils.getString(R.string.main_setting_notification_setting_no_storge_percent),
				percent));

		// Must run after the lists are filled, because it searches them for the stored values.
		updateDisplayTexts();

        // The general notification switch reads and writes its own flag, apart from the storage
        // switch.
        boolean isIvOpen = AppStateManager.getInstance().isNotificationEnabled();
        notifySwitch.setState(isIvOpen);
        notifySwitch.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void onOpen() {
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "ivSwitch onOpen");
                }
                AppStateManager.getInstance().setNotificationEnabled(true);
            }

            @Override
            public void onClose() {
                if (DebugUtils.isDebug()) {
                    NLog.d(TAG, "ivSwitch onClose");
                }
                AppStateManager.getInstance().setNotificationEnabled(false);
            }
        });
	}

	/**
	 * Scans the options for one whose value equals the stored setting. A match sets the row text
	 * to its label and records its index. Each miss writes the raw value through the same format
	 * string, so with no match the text still shows the stored number and the index keeps its old
	 * value. Example: a stored interval of 4 against {1,3,5,7} shows the day string with 4 and
	 * leaves intervalIndex at 2.
	 */
	private void updateDisplayTexts() {
		int interval = JunkLongTimeConfig.getInstance()
				.getIntervalDays();
		if (intervalOptions != null) {
			for (NotifyOption opt : intervalOptions) {
				if (opt.value == interval) {
					// NotifyOption does not override equals, so indexOf finds this exact instance
					// at its loop position.
					intervalIndex = intervalOptions.indexOf(opt);
					intervalText.setText(opt.label);
					break;
				} else {
					intervalText
							.setText(String
									.format(ResourceUtils
											.getString(R.string.main_setting_notification_setting_interval_day),
											interval));
				}
			}
		}

		// Same match-or-fallback pass, this time for the size threshold from the over-size config.
		int size = JunkOverSizeConfig.getInstance().getSizeThreshold();

		if (sizeOptions != null) {
			for (NotifyOption option : sizeOptions) {
				if (option.value == size) {
					sizeIndex = sizeOptions.indexOf(option);
					sizeText.setText(option.label);
					break;
				} else {
					sizeText.setText(String.format(
							ResourceUtils.getString(R.string.main_setting_notification_setting_size_str),
							size));
				}
			}
		}

	}

	/**
	 * Every registered view routes to onClick, which acts only on the interval and size rows.
	 */
	private void bindClickListeners() {
		storageSwitch.setOnClickListener(this);
		intervalLayout.setOnClickListener(this);
		sizeLayout.setOnClickListener(this);
		storageLayout.setOnClickListener(this);
		notificationLayout.setOnClickListener(this);
	}

	/**
	 * Opens a single-choice list over intervalOptions with intervalIndex preselected; a pick saves
	 * the value, updates the row text and moves the index so the next dialog opens on it.
	 */
	private void showIntervalDialog() {
		SettingListDialog dlg = new SettingListDialog(this);
		dlg.setTitle(
				ResourceUtils
						.getString(R.string.main_setting_notification_setting_interval))
				.setItems(intervalOptions, intervalIndex,
						new SettingListDialog.ItemSelectListener() {

					@Override
					public void onItemSelected(NotifyOption item,
							int index) {
						AppStateManager.getInstance().setNotifyInterval(item.value);
						intervalText.setText(item.label);
						intervalIndex = index;
					}
				});
		DialogUtil.showDialog(dlg);
	}

	/**
	 * Same flow as the interval dialog, over sizeOptions and sizeIndex, saving through
	 * setNotifySize.
	 */
	private void showSizeDialog() {
		SettingListDialog dlg = new SettingListDialog(this);
		dlg.setTitle(
				ResourceUtils
						.getString(R.string.main_setting_notification_setting_size))
				.setItems(sizeOptions, sizeIndex,
						new SettingListDialog.ItemSelectListener() {

					@Override
					public void onItemSelected(NotifyOption item,
							int index) {
						AppStateManager.getInstance().setNotifySize(item.value);
						sizeText.setText(item.label);
						sizeIndex = index;
					}
				});
		DialogUtil.showDialog(dlg);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_notification_interval:
				showIntervalDialog();
				break;
			case R.id.layout_notification_size:
				showSizeDialog();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean checkPreEntry() {
		// Tags the entry report with this page's code before the base check runs.
		reportEntry.preEntry = "5010";
		return super.checkPreEntry();
	}

}
