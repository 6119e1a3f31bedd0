package com.fenlenex.filemanager.cardloader;

import android.app.Activity;
import android.view.View;

import com.fenlenex.filemanager.card.BaseCardModel;
import com.fenlenex.filemanager.card.CardConfig;
import com.fenlenex.filemanager.card.RecommendCard;
import com.fenlenex.filemanager.feature.CardFeature;

/**
 * Turns the card a feature chain gives into its view: a recommendation card, or for the main-page
 * ad (h005) an empty view tagged "ad", since the home shows that ad itself.
 */
public class CardFactory {
    private static final CardFactory INSTANCE = new CardFactory();
    private BaseCardModel cardModel;

    public static CardFactory getInstance() {
        return INSTANCE;
    }

    public View buildCardView(Activity activity, CardFeature feature) {
        cardModel = feature.performAction();
        if (cardModel instanceof CardConfig) {
            return new RecommendCard(activity, (CardConfig) cardModel).getView();
        }
        if (cardModel != null && "h005".equals(cardModel.mCardNumber)) {
            View view = new View(activity);
            view.setTag("ad");
            return view;
        }
        return null;
    }

    /** The model of the card last built. */
    public BaseCardModel getCardModel() {
        return cardModel;
    }
}
