package com.ralrobex.spaceplus.junk.cleanauxiliary.bean;

import android.os.Build;
import android.text.TextUtils;

import com.ralrobex.spaceplus.util.SystemInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This system's description for clean-step queries, with the ROM ids of the steps in use.
 */
public class RomQueryInfo {
    public final List<Integer> romIds = new ArrayList<Integer>();

    public String toQueryString() {
        return "rom=" + SystemInfoUtils.getRomName() + "&sdk=" + Build.VERSION.SDK_INT + "&model=" + Build.MODEL
                + (romIds.isEmpty() ? "" : "&romid=" + TextUtils.join(",", romIds));
    }
}
