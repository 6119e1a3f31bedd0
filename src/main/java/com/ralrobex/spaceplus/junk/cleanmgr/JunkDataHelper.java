package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.junk.engine.bean.CardItemAnimator;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.List;

/**
 * Puts deep-scan items into the deep-clean cards.
 */
public class JunkDataHelper {

    /** Gives each card the rows of its junk type and their size; dataType is the data set shown. */
    public static void fillJunkItems(List<JunkScanItem> items, List<CardItemAnimator> cards, int dataType) {
        for (CardItemAnimator card : cards) {
            List<JunkChild> rows = JunkDataUtils.buildChildren(items, card.type, false);
            long size = 0;
            for (JunkChild row : rows) {
                size += row.size;
            }
            card.setChildren(rows);
            card.size = size;
            card.sizeText = SizeFormatter.formatSizeToString(size);
            card.state = 1;
        }
    }
}
