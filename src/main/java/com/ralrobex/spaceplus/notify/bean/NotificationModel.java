/*
 * A plain holder that a push fills in buildModel() and hands to the sender. The three report
 * fields carry strings for reporting; for example, the app-management push sets type "8" and its
 * unused-app count as the value.
 */
package com.ralrobex.spaceplus.notify.bean;

/**
 * What one cleaner notification shows and reports.
 */
public class NotificationModel {
    public int mNotifyId;
    public int mPendingIntentRequestCode;
    public CharSequence mTitle;
    public CharSequence mContent;
    public CharSequence mTickerTitle;
    public String mRightButtonText;
    public String mReportMsg;
    public String mReportType;
    public String mReportValue;

    @Override
    public String toString() {
        // Lists only the id, title and report type, which is enough to identify the notification
        // in logs.
        return "NotificationModel{id=" + mNotifyId + ", title=" + mTitle + ", type=" + mReportType + "}";
    }
}
