package com.ralrobex.spaceplus.notify.quick.bean;

import java.util.List;

/**
 * One selectable cell of the quick bar's settings grid; checked when its id is among the stored ids.
 */
public class QuickNotifyItem {
    public int id;
    public int titleRes;
    public int iconOn;
    public int iconOff;
    public boolean checked;

    public QuickNotifyItem(int id, int titleRes, List<String> checkedIds, int iconOn, int iconOff) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconOn = iconOn;
        this.iconOff = iconOff;
        this.checked = checkedIds.contains(String.valueOf(id));
    }
}
