/*
 * Base card bean for the result page. Its fields hold display text and resource ids, and doAction
 * turns the target string into an Intent through IntentUtils.createIntent for the caller to start.
 * Ad and setting cards built by DisplayFactory reuse these fields and set their own codes.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;
import android.content.Intent;

import com.ralrobex.spaceplus.util.IntentUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;

import java.io.Serializable;

public class RecommendDisplayBean implements IRecommendDisplay, AdvertiseItem, Serializable {
    public int code;        // 卡片的标记号
    public int iconDefaultId;
    public int backgroundColorId; // 背景色
    public int order;


    public int contentId;
    public String icon = "";
    public String title = "";
    public String content = "";
    public String btnContent = ""; // 按钮文字

    public int tyle;
    public String language = "";
    public String resultPageType = ""; // 结果页ID
    public String target = "";
    public String type ;
    @Override
    public String toString() {
        return "RecommendDisplayBean{" +
                "icon=" + icon +
                ", title='" + title + '\'' +
                ", target=" + target +
                '}';
    }

    @Override
    public Intent doAction(Activity activity) {
        // Returns null instead of an Intent when there is no target or the Activity is gone or
        // finishing. An empty target is still passed on to createIntent.
        if (null == target || null == activity || activity.isFinishing()) {
            return null;
        }

        return IntentUtils.createIntent(activity, target);
    }

    /**
     * Gives contentId as text; the ad cards from DisplayFactory set it to 0, so they yield "0".
     */
    public String getContentId() {
        return contentId+"";
    }
}
