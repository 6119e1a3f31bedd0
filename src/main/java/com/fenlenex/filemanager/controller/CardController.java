package com.fenlenex.filemanager.controller;

import com.fenlenex.filemanager.feature.AntivirusCardFeature;
import com.fenlenex.filemanager.feature.CardFeature;
import com.fenlenex.filemanager.feature.MainPageAdFeature;
import com.fenlenex.filemanager.feature.NotifyCardFeature;

/**
 * The home page's second-page card: the main-page ad (h005) when one is ready, else the antivirus
 * card (h002-h004) when it applies, else the notification card (h001).
 */
public class CardController {
    private static final CardController INSTANCE = new CardController();

    public static CardController getInstance() {
        return INSTANCE;
    }

    /** The last feature of the chain; its performAction gives the first card that applies from the root. */
    public CardFeature getCard() {
        return NotifyCardFeature.create(AntivirusCardFeature.create(new MainPageAdFeature(null)));
    }
}
