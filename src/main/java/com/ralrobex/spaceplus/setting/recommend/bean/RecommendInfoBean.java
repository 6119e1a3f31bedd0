package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * A recommendation as configured, before it becomes a card.
 */
public class RecommendInfoBean {
}
