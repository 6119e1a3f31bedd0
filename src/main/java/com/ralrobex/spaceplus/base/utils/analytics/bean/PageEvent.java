package com.ralrobex.spaceplus.base.utils.analytics.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page event for the statistics log: the page entered, what was done there and how long.
 */
public class PageEvent {
    public String mName;
    public String mPage;
    public String mContent;
    public String mAction;
    public String mUsertype = "";
    public String mContent1 = "";

    public PageEvent(String name, String page, String content, String action) {
        mName = name;
        mPage = page;
        mContent = content;
        mAction = action;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventname", mName).put("page", mPage).put("content", mContent)
                    .put("action", mAction).put("usertype", mUsertype).put("content1", mContent1);
        } catch (JSONException e) {
            // put only fails on non-finite numbers
        }
        return json.toString();
    }
}
