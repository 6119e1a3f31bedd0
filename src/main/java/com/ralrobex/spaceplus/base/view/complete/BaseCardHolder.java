/*
 * List holder that keeps the recommendation bean bound to its card, so code holding only the
 * holder can read that bean back; it stays null until setData is called.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;

/**
 * A result-page card; it keeps the card data it shows.
 */
public class BaseCardHolder extends RecyclerView.ViewHolder {
    private RecommendDisplayBean data;

    public BaseCardHolder(View itemView) {
        super(itemView);
    }

    public void setData(RecommendDisplayBean data) {
        this.data = data;
    }

    public RecommendDisplayBean getData() {
        return data;
    }
}
