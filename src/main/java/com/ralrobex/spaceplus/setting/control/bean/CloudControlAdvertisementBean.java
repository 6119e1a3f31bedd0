package com.ralrobex.spaceplus.setting.control.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The ads' remote switches; Facebook ads are clickable unless switched off.
 */
public class CloudControlAdvertisementBean {
    @SerializedName("switch")
    public SwitchBean mSwitch = new SwitchBean();

    public static class SwitchBean {
        public int facebookClick = 1;
    }
}
