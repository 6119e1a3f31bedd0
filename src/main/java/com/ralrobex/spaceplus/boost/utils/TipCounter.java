/*
 * Stores two separate tip counters, each as an int under its own preference key.
 */
package com.ralrobex.spaceplus.boost.utils;

import com.ralrobex.spaceplus.boost.BoostPreferences;

/**
 * Which of the quick-boost result tips was shown last, kept across launches.
 */
public class TipCounter {
    private static final TipCounter INSTANCE = new TipCounter();

    public static TipCounter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 0 until a count has been stored.
     */
    public int getTipCount() {
        return BoostPreferences.getInstance().getIntValue("tip_count", 0);
    }

    public void setTipCount(int count) {
        BoostPreferences.getInstance().setIntValue("tip_count", count);
    }

    /**
     * This counter is kept under its own key, apart from tip_count.
     */
    public int getMoreTipCount() {
        return BoostPreferences.getInstance().getIntValue("more_tip_count", 0);
    }

    public void setMoreTipCount(int count) {
        BoostPreferences.getInstance().setIntValue("more_tip_count", count);
    }
}
