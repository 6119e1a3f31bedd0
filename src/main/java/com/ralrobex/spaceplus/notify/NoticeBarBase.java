/*
 * Supplies notice-bar text and background colours from the cloud-control notice bar config,
 * falling back to fixed defaults when the config, its common block or the colour is missing. The
 * config is fetched lazily and cached once non-null; opening the preferences for the first time
 * also loads it.
 */
package com.ralrobex.spaceplus.notify;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.preference.BasePreferenceManager;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.util.CloudControlManager;

/**
 * a base class handle notice bar colors
 */
public abstract class NoticeBarBase extends BasePreferenceManager {

	/**
	 * Cached after the first non-null fetch; while still null, each loadConfig call asks
	 * CloudControlManager again.
	 */
	public CloudControlNoticeBarBean config;
	private SharedPreferences preferences;

	@Override
	public SharedPreferences getSharedPreference() {
		if(preferences==null){
			preferences=SpaceApplication.getContext().getSharedPreferences("cloud_contrl_common", Context.MODE_PRIVATE);
			loadConfig();
		}
		return preferences;
	}


	public void loadConfig(){
		if(config==null){
			config=CloudControlManager.getInstance().getNoticeBarBean();
		}
	}

	public CloudControlNoticeBarBean.NoticeBarCommonBean getCommonBean(){
		loadConfig();
		return config!=null? config.common:null;
	}

	public String getTextColor(){
		CloudControlNoticeBarBean.NoticeBarCommonBean common=getCommonBean();
		// The default stays when the common block is absent or its textColor is null or empty; the
		// string is returned unparsed.
		String textColor="#2c2c2c";
		if(common!=null && !TextUtils.isEmpty(common.textColor)){
			textColor=common.textColor;
		}
		return textColor;
	}

	public String getBgColor(){
		CloudControlNoticeBarBean.NoticeBarCommonBean common=getCommonBean();
		String color="#ffffff";
		if(common!=null  && !TextUtils.isEmpty(common.bgColor)){
			color=common.bgColor;
		}
		return color;
	}
}
