package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * An ad card of the result page; adOrder is its ad position on the page.
 */
public class AdverItem3 extends RecommendDisplayBean {
    public int adOrder;

    public AdverItem3(int adOrder) {
        this.adOrder = adOrder;
        // "0" marks the result page's ad cards.
        this.type = "0";
    }
}
