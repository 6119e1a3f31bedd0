package com.ralrobex.spaceplus.base.utils.analytics.bean;

/**
 * A boost event for the statistics log: entry, action, super/auto boost flags, suggested size
 * (MB) and scan time (ms).
 */
public class BoostEvent {
    public String mEntry;
    public String mAction;
    public String mSuperboost;
    public String mAutoBoost;
    public String mSuggestSize;
    public String mScantime;
}
