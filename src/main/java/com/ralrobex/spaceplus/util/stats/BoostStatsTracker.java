package com.ralrobex.spaceplus.util.stats;

import com.pelrarel.statistic.BehStatistic;
import com.pelrarel.statistic.StatisticManager;
import com.ralsadex.mig.commonframework.base.BaseApplication;

/**
 * Counts super boosts started and uploads the count as a "boost" statistic when the boost
 * screen is next shown.
 */
public class BoostStatsTracker {
    private static final BoostStatsTracker INSTANCE = new BoostStatsTracker();
    private int started;

    public static BoostStatsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onBoostStarted() {
        started++;
    }

    public synchronized void flush() {
        if (started > 0) {
            StatisticManager.getInstance().upload(BaseApplication.getContext(), new BehStatistic.Builder(BaseApplication.getContext())
                    .setEventName("boost").setPageName("super_boost").setExtra(String.valueOf(started)).build());
            started = 0;
        }
    }
}
