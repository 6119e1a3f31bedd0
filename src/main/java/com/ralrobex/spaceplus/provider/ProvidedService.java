package com.ralrobex.spaceplus.provider;

import android.view.View;

/**
 * A service another part provides to the result cards through ProviderHolder (the smart-charge
 * card 2001 hands its tap over to it).
 */
public interface ProvidedService {

    /** Told when the action is done. */
    interface Callback {
    }

    void handleAction(View view, String action, Callback callback);
}
