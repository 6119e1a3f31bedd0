package com.fenlenex.filemanager.card;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.spaceplus.base.utils.DataReport.ReportHelper;
import com.ralrobex.spaceplus.util.IntentUtils;

public class CardReporter {

    /**
     * Reports under the class name of the activity the recommend-card intent targets, with the
     * same two codes and the reporting page as the back key.
     */
    public static void  reportClick(Activity activity){
        Intent intent = IntentUtils.createIntent(activity, IntentUtils.ActionTarget.RECOMMEND_CARD);
        String className = intent.getComponent().getClassName();
        ReportHelper.reportPageEntry(className, "1012", "11", activity.getClass().getName());
    }
}
