package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.cleanmgr.CleanListener;
import com.ralrobex.spaceplus.junk.engine.bean.CardItemAnimator;

import java.util.List;

/**
 * A deep-clean page's hold on the engine: the listener it reports to and the cards it fills.
 */
public class JunkEngine {
    public CleanListener listener;
    public List<CardItemAnimator> items;
}
