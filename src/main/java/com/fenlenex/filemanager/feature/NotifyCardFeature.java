/*
 * Home page notification card that never skips, so once the chain reaches it a card is always
 * built, with the notification image and texts, a green button and number h001.
 */
package com.fenlenex.filemanager.feature;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.card.BaseCardModel;
import com.fenlenex.filemanager.card.CardConfig;
import com.fenlenex.filemanager.utils.HomeRecommendConfig;

public class NotifyCardFeature extends CardFeature {
    public NotifyCardFeature(CardFeature parent) {
        super(parent);
    }

    public static NotifyCardFeature create(CardFeature parent) {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", "QuietNotifybarAction parent is :" + parent);
        }
        // The instance returned by create adds each produced card to the notification count and
        // the total recommendation count, replacing the base notification.
        return new NotifyCardFeature(parent) {
            @Override
            public void onNotifySuccess(BaseCardModel model) {
                HomeRecommendConfig.getInstance().setCurrNotifyCount(HomeRecommendConfig.getInstance().getCurrNotifyCount() + 1);
                HomeRecommendConfig.getInstance().setCurrHomeRecomTotalCount(HomeRecommendConfig.getInstance().getCurrHomeRecomTotalCount() + 1L);
            }
        };

    }
    @Override
    public boolean shouldSkip() {
        return false;
    }

    @Override
    public BaseCardModel createCard() {
        CardConfig config = new CardConfig();
        config.imageRes = R.drawable.main_recommend_card_notify;
        config.titleRes = R.string.main_recommend_notify_too_notify;
        config.buttonTextRes = R.string.main_recommend_notify_intercept;
        config.backgroundRes = R.drawable.main_recommend_card_btn_bg_green;
        config.mCardType= "homepage_card";
        config.mCardNumber = "h001";
        config.mReportContent = "1";
        config.mReportContent1 = "1";
        return config;
    }

    /**
     * Always false, since this card has a single fixed type.
     */
    public static boolean isTypeChanged(String lastCardType) {
        return false;

    }
}
