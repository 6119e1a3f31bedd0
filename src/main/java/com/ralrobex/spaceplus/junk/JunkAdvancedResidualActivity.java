/*
 * Reuses the whole app-cache detail screen unchanged: start only hands the card to open with this
 * class, so listing, ticking and cleaning work the same for residue cards.
 */
package com.ralrobex.spaceplus.junk;

import android.app.Activity;

import com.ralrobex.spaceplus.junk.cleanmgr.CleanManager;
import com.ralrobex.spaceplus.junk.engine.bean.CardItemAnimator;

import java.util.List;

/**
 * The uninstall-residue card's detail screen.
 */
public class JunkAdvancedResidualActivity extends JunkAdvancedAppCacheActivity {

    public static void start(Activity activity, int requestCode, CleanManager cleanManager, List<CardItemAnimator> cards,
                             CardItemAnimator card, long scanSize) {
        open(activity, requestCode, card, JunkAdvancedResidualActivity.class);
    }
}
