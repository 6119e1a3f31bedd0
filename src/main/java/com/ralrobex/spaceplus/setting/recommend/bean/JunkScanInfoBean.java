/*
 * Holds what a junk scan found, namely the system cache size in bytes (as the name suggests), a
 * clean result state and whether the system-cache card should appear, so that the result page can
 * pick its cards. The fields are plain values with no checks, and each one keeps its Java default
 * until its setter is called.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * What the junk clean found, for choosing its result page's cards.
 */
public class JunkScanInfoBean {
    private long mSysCache;
    /**
     * Has a setter but no getter in this class.
     */
    private short cleanResultState;
    private boolean needShowSysCacheCard;

    public long getSysCacheSize() {
        return mSysCache;
    }

    public void setmSysCache(long sysCache) {
        this.mSysCache = sysCache;
    }

    public void setCleanResultState(short cleanResultState) {
        this.cleanResultState = cleanResultState;
    }

    public boolean isNeedShowSysCacheCard() {
        return needShowSysCacheCard;
    }

    public void setNeedShowSysCacheCard(boolean needShowSysCacheCard) {
        this.needShowSysCacheCard = needShowSysCacheCard;
    }
}
