package com.ralrobex.spaceplus.antivirus.presenter;

import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

import java.util.List;

/**
 * The antivirus result page and its presenter.
 */
public interface ResultContract {

    interface ResultView {
        /** Shows the cards; start is the number of recommendation cards among them. */
        void showCards(List<AdvertiseItem> cards, int start);

        void refreshAdapter();

        void reloadAdapter();
    }
}
