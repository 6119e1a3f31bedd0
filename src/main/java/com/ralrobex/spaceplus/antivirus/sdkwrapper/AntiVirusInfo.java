/*
 * Holds one scan result for display and for JSON persistence. setScanInfo copies the engine's
 * fields. setVirusDescription and setVirusSuggest keep the raw strings and derive lists of string
 * resource ids from them, which getDescription and getSuggest later render as newline-separated
 * text. toGsonString and gsonStringToList convert lists through the shared Gson instance. After
 * parsing, gsonStringToList calls the two setters again so the id lists match the restored
 * strings.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.util.AppInfoUtils;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReportHelper;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.security.virusengine.entry.ScanInfo;
import com.ralsadex.security.virusengine.utils.VirusDescriptionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名称：扫描info
 */

public class AntiVirusInfo implements Serializable, AdvertiseItem {
	public static String DEFAULTSPLIT = "\n";
	public int id;
	/**
	 * 扫描状态
	 */
	@Expose
	public int state;  //状态
	@Expose
	public String packageName;//获取包名
	@Expose
	public String appName;//App 名称
	@Expose
	public String virusName; //获取病毒名称
	@Expose
	public String virusSuggest;
	@Expose
	private String suggest;
	@Expose
	public String fileName;//文件路径名称
	@Expose
	public int fileType;//文件类型
	@Expose
	public String riskType;//风险类型
	@Expose
	private String description;//描述
	@Expose
	public String virusDescription;
	private List<Integer> descriptionResList;
	private List<Integer> suggestList;

	public void setScanInfo(ScanInfo info) {
		packageName = info.packageName;
		virusName = info.virusName;
		state = info.state;
		fileName = info.fileName;
		fileType = info.fileType;
		riskType = info.riskType;
	}

    /**
     * Resolves the label lazily from packageName on the first call and caches it in appName. If
     * neither field is set, appName is returned as is, which may be null or empty.
     */
    public String getAppName() {
        if(!TextUtils.isEmpty(appName)){
            return appName;
        }else if(!TextUtils.isEmpty(packageName)){
            appName =  AppInfoUtils.getAppLabel(SpaceApplication.getContext(),packageName);
            return appName;
        }else{
            return appName;
        }
    }

    /**
     * The argument is used as a package name and replaced by its resolved label. A null or empty
     * argument leaves appName unchanged.
     */
    public void setAppName(String appName) {
        if(!TextUtils.isEmpty(appName)){
            this.appName = AppInfoUtils.getAppLabel(SpaceApplication.getContext(),appName);
        }
    }

	/**
	 * When a resource-id list exists, the stored description is rebuilt on every call. Each id
	 * that resolves to non-empty text is appended with DEFAULTSPLIT after it, so ids resolving to
	 * "A" and "B" give "A\nB\n". Ids whose lookup throws are skipped. Without a list, the stored
	 * value is returned, which may be the one restored from JSON.
	 */
	public String getDescription() {
		if (descriptionResList != null) {
			StringBuffer sb = new StringBuffer();
			for (int res : descriptionResList) {
				String description = "";
				try {
					description = SpaceApplication.getContext().getResources().getString(res);
				} catch (Exception e) {
				}
				if (!TextUtils.isEmpty(description)) {
					sb.append(description).append(DEFAULTSPLIT);
				}
			}
			description = sb.toString();
		}
		return description;
	}

	/**
	 * Works the same way as getDescription, but over suggestList and the suggest field.
	 */
	public String getSuggest() {
		if (suggestList != null) {
			StringBuffer sb = new StringBuffer();
			for (int res : suggestList) {
				String suggest = "";
				try {
					suggest = SpaceApplication.getContext().getResources().getString(res);
				} catch (Exception e) {
				}
				if (!TextUtils.isEmpty(suggest)) {
					sb.append(suggest).append(DEFAULTSPLIT);
				}
			}
			suggest = sb.toString();
		}
		return suggest;
	}

	/**
	 * Keeps the raw string for serialization and derives the resource ids that getDescription
	 * renders.
	 */
	public void setVirusDescription(String description) {
		this.virusDescription = description;
		descriptionResList = VirusDescriptionUtil.getDescriptionResList(SpaceApplication.getContext(), description);
	}

	public void setVirusSuggest(String suggest) {
		this.virusSuggest = suggest;
		suggestList = VirusDescriptionUtil.getSuggestResList(suggest);
	}

	/**
	 * Null or empty input gives "" rather than "[]".
	 */
	public static String toGsonString(ArrayList<AntiVirusInfo> list) {

		if (list == null || list.size() == 0) {
			return "";
		}
		Gson gson = DataReportHelper.getGson();
		return gson.toJson(list, new TypeToken<ArrayList<AntiVirusInfo>>() {
		}.getType());
	}

	/**
	 * Empty input returns null, not an empty list.
	 */
	public static ArrayList<AntiVirusInfo> gsonStringToList(String data) {
		if (TextUtils.isEmpty(data)) {
			return null;
		}
		Gson gson = DataReportHelper.getGson();
		ArrayList<AntiVirusInfo> preUsedList = gson.fromJson(data, new TypeToken<List<AntiVirusInfo>>() {
		}.getType());
		if (preUsedList != null && preUsedList.size() > 0) {
			for (AntiVirusInfo info : preUsedList) {
				info.setVirusDescription(info.virusDescription);
				info.setVirusSuggest(info.virusSuggest);
			}
		}
		return preUsedList;
	}
}
