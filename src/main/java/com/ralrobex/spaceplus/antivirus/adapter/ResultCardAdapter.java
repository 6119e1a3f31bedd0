package com.ralrobex.spaceplus.antivirus.adapter;

import android.content.Context;

import com.ralrobex.spaceplus.util.binder.AdvertiseAdapter;

import java.util.List;

/**
 * The card list of the antivirus pages.
 */
public class ResultCardAdapter extends AdvertiseAdapter {

    public ResultCardAdapter(List<?> items, Context context) {
        super(items, context);
    }
}
