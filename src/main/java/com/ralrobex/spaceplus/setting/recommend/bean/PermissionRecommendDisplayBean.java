package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * The system-cache permission card (5001/5002); cacheSize is the system cache it would let clean.
 */
public class PermissionRecommendDisplayBean extends RecommendDisplayBean {
    public long cacheSize;
}
