package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * A card that turns a setting on; resultPrompt is its text once the setting is on.
 */
public class SettingRecommendDisplayBean extends RecommendDisplayBean {
    public String resultPrompt = "";
}
