package com.ralrobex.spaceplus.setting.recommend.bean;

/**
 * An ad card of the result page in style 4; adOrder is its ad position on the page.
 */
public class AdverItem4 extends AdverItem3 {

    public AdverItem4(int adOrder) {
        super(adOrder);
    }
}
