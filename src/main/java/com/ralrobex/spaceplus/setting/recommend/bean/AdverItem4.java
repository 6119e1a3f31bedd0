package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * An ad card of the result page; adOrder is its ad position on the page.
 */
public class AdverItem4 extends RecommendDisplayBean {
    public int adOrder;

    public AdverItem4(int adOrder) {
        this.adOrder = adOrder;
        // "0" marks the result page's ad cards.
        this.type = "0";
    }
}
