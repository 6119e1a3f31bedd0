/*
 * Decides whether the home page shows an antivirus recommendation card, and which of three
 * variants. refreshCardType asks an antivirus checker, passing the cloud-configured priority
 * value, and stores h002, h003, h004 or null in the static cardType shared by all instances.
 * shouldSkip then rejects a missing type or a reached display quota, and createCard builds the
 * matching card config. The instance returned by create adds each produced card to the antivirus
 * and total recommendation counters, and isTypeChanged lets callers detect that a stored type no
 * longer matches a fresh check.
 */
package com.fenlenex.filemanager.feature;

import android.text.TextUtils;

import com.ralrobex.spaceplus.antivirus.check.AntivirusCardChecker;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralsadex.framework.log.NLog;
import com.fenlenex.filemanager.R;
import com.fenlenex.filemanager.card.BaseCardModel;
import com.fenlenex.filemanager.card.CardConfig;
import com.fenlenex.filemanager.utils.HomeRecommendConfig;

public class AntivirusCardFeature extends CardFeature {
    /**
     * Static, so every instance and each refreshCardType call share and overwrite one value; null
     * means no card.
     */
    public static String cardType;
    public AntivirusCardFeature(CardFeature parent) {
        super(parent);
        // Each construction runs the check again, so cardType reflects the state at the time this
        // feature is built.
        refreshCardType();
    }

    public static AntivirusCardFeature create(CardFeature parent) {
        if (DebugUtils.isDebug()) {
            NLog.e("SplashCardFeature", "QuietNotifybarAction parent is :" + parent);
        }
        // This override replaces the base notification, so the base onCardCreated hook is not
        // reached; each produced card adds one to the antivirus count and one to the total count.
        return new AntivirusCardFeature(parent) {
            @Override
            public void onNotifySuccess(BaseCardModel model) {

                if (DebugUtils.isDebug()) {
                    NLog.e("SplashCardFeature", "HomeAntivirusAction---->count=" + (HomeRecommendConfig.getInstance().getCurrAntivirusCount() + 1) + "----->type=" + cardType);

                }

                HomeRecommendConfig.getInstance().setCurrAntivirusCount(HomeRecommendConfig.getInstance().getCurrAntivirusCount() + 1);
                HomeRecommendConfig.getInstance().setCurrHomeRecomTotalCount(HomeRecommendConfig.getInstance().getCurrHomeRecomTotalCount() + 1L);
            }
        };
    }
    /**
     * Returns cardType as it stands when check returns; the callback the checker invokes decides
     * the value.
     */
    public static String refreshCardType() {
        new AntivirusCardChecker().check(new AntivirusCardChecker.Callback() {
            @Override
            public void onNeverScanned() {
                cardType = "h002";
            }

            @Override
            public void onNotScannedRecently() {
                cardType = "h004";
            }

            @Override
            public void onWarning() {
                cardType = "h003";
            }

            @Override
            public void onNothing() {
                cardType = null;
            }
        }, getPrioritySplashCard());

        return cardType;
    }
    @Override
    public boolean shouldSkip() {
        if (DebugUtils.isDebug()) {
            NLog.e("HomepageCard", "HomeAntivirusAction--->类型为" + cardType + "当前次数-->" + HomeRecommendConfig.getInstance().getCurrAntivirusCount());
        }
        // Skipped when there is no type, or when the shown count has reached the maximum: with a
        // maximum of 3, counts 0 to 2 show the card and 3 hides it.
        if (TextUtils.isEmpty(cardType) || HomeRecommendConfig.getInstance().getCurrAntivirusCount() >= HomeRecommendConfig.getInstance().getMaxAntivirusCount()) {
            if (DebugUtils.isDebug()) {
                NLog.e("HomepageCard", cardType + "不应显示");
            }
            return true;
        } else {
            if (DebugUtils.isDebug()) {
                NLog.e("HomepageCard", cardType + "应显示");
            }
            return false;
        }
    }

    /**
     * Relies on shouldSkip having accepted a non-empty cardType. The three cases differ in image,
     * title, button text, button background and report codes; any other value returns an empty
     * config.
     */
    @Override
    public BaseCardModel createCard() {

        CardConfig config = new CardConfig();
        switch (cardType) {
            case "h002":
                config.imageRes = R.drawable.main_recommend_card_antivirus_never_scan;
                config.titleRes = R.string.main_recommend_antivirus_never_scan;
                config.buttonTextRes = R.string.main_recommend_antivirus_danger;
                config.mCardType = "homepage_card";
                config.backgroundRes = R.drawable.main_recommend_card_btn_bg_red;
                config.mCardNumber = "h002";
                config.mReportContent = "1";
                config.mReportContent1 = "2";
                break;
            case "h003":
                config.imageRes = R.drawable.main_recommend_card_antivirus_warning;
                config.titleRes = R.string.main_recommend_antivirus_warning;
                config.buttonTextRes = R.string.main_recommend_antivirus_warning_fix;
                config.mCardType = "homepage_card";
                config.backgroundRes = R.drawable.main_recommend_card_btn_bg_green;
                config.mCardNumber = "h003";
                config.mReportContent = "1";
                config.mReportContent1 = "3";
                break;

            case "h004":
                config.imageRes = R.drawable.main_recommend_card_antivirus_twodays;
                config.titleRes = R.string.main_recommend_antivirus_two_days;
                config.buttonTextRes = R.string.main_recommend_antivirus_danger;
                config.mCardType = "homepage_card";
                config.backgroundRes = R.drawable.main_recommend_card_btn_bg_red;
                config.mCardNumber = "h004";
                config.mReportContent = "1";
                config.mReportContent1 = "4";
                break;

            default:
                break;
        }
        return config;
    }

    /**
     * Returns the priority field of the cloud homepage card bean, or null when no bean is
     * configured.
     */
    private static String getPrioritySplashCard() {
        CloudControlNoticeBarBean.HomepageCardBean bean = HomeRecommendConfig.getInstance().getHomepageCardBean();
        if (bean != null) {
            return bean.prioritysplashcardNew;
        }
        return null;
    }
    /**
     * Only a previous type of h002, h003 or h004 triggers a fresh check; any other value,
     * including null, returns false. For example, a last type of h002 with a new check giving h003
     * or null returns true. With debug logging on, the check runs twice.
     */
    public static boolean isTypeChanged(String lastCardType) {
        if (!TextUtils.isEmpty(lastCardType)&&(lastCardType.equals("h003")||lastCardType.equals("h002")||lastCardType.equals("h004"))) {
            if (DebugUtils.isDebug()) {
                NLog.e("HomepageCard", "getCardPriority=" + refreshCardType() + "----->lastType=" + lastCardType);
            }
            if (!lastCardType.equals(refreshCardType())){
                return true;
            }
        }
        return false;
    }
}
