/*
 * Home page ad card that is skipped unless an ad is cached for the main page placement and the
 * home ad config asks for one; otherwise it yields a bare card numbered h005.
 */
package com.fenlenex.filemanager.feature;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.check.AdAvailability;
import com.fenlenex.filemanager.card.BaseCardModel;
import com.fenlenex.filemanager.utils.HomeAdConfig;

/** 首页广告卡片
 */
public class MainPageAdFeature extends CardFeature{

    public MainPageAdFeature(CardFeature parent) {
        super(parent);
    }

    @Override
    public boolean shouldSkip() {
        return !AdAvailability.hasAdForKey(AdKey.MAINPAGE_RESULT_AD_KEY_POSITION1) || !HomeAdConfig.neededAD();
    }

    @Override
    public BaseCardModel createCard() {
        BaseCardModel model = new BaseCardModel();
        model.mCardNumber = "h005";
        return model;
    }
}
