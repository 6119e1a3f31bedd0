package com.ralrobex.spaceplus.card;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.check.AdAvailability;

/**
 * Decides whether a card container can show an ad card.
 */
public class CardCondition {

    /** True when an ad is ready for the container's first ad position. */
    public boolean hasAdCard(int containerId, int cardShowVersion) {
        return AdAvailability.hasAdForPosition(AdKey.getKeyByPosition(containerId, 1));
    }
}
