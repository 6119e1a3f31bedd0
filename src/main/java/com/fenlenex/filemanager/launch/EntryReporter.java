/*
 * Reports a page entry for the page behind the ANTIVIRUS target. IntentUtils builds the intent for
 * that target, and the report uses the class name of the intent's component with a fixed code, an
 * entry key and the current back key.
 */
package com.fenlenex.filemanager.launch;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.spaceplus.antivirus.bean.AntiVirusEventBuilder;
import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralrobex.spaceplus.report.entry.BackKeyHolder;
import com.ralrobex.spaceplus.util.IntentUtils;

public class EntryReporter {
	/**
	 * 上报页面入口
	 * 
	 * @param sourceActivity 源Activity实例
	 **/
	public static void reportEntry(Activity sourceActivity) {
		// Assumes createIntent returns an intent with a component set; reportPageEntry below
		// checks both and skips the report when either is null.
		Intent intent = IntentUtils.createIntent(sourceActivity, IntentUtils.ActionTarget.ANTIVIRUS);
		ReportHelper.reportPageEntry(intent.getComponent().getClassName(),
				"1002", AntiVirusEventBuilder.DEFAULT_ENTRY, BackKeyHolder.getBackKey());

	}

	/**
	 * 上报页面入口
	 * 
	 * @param sourceActivity 源Activity实例
	 * @param personalCenterFlurryReport 事件key
	 **/
	public static void reportPageEntry(Activity sourceActivity,
			String personalCenterFlurryReport) {
		Intent mIntent = IntentUtils.createIntent(sourceActivity, IntentUtils.ActionTarget.ANTIVIRUS);
		if (mIntent != null && mIntent.getComponent() != null) {
			ReportHelper
					.reportPageEntry(mIntent.getComponent().getClassName(),
							"5013",
							personalCenterFlurryReport, BackKeyHolder
									.getBackKey());
		}

	}

}
