package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsHelper;
import com.ralrobex.spaceplus.junk.engine.bean.CardItemAnimator;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;

import org.json.JSONObject;

import java.util.List;

/**
 * The deep-clean page's events: scan start, scanning exits, scan end, and each card's contents.
 */
public class DeepCleanEventBuilder {
    public static final String STYPE_APP_CACHE = "1";
    public static final String STYPE_APP_REDIUS = "2";
    public static final String STYPE_APP_UNSTALL = "3";
    public static final String STYPE_BIG_FILE = "4";

    public static DeepCleanMoreEvent createDeepCleanMoreEvent() {
        return new DeepCleanMoreEvent();
    }

    /** One card's contents. */
    public static class DeepCleanMoreEvent {
        private final JSONObject json = new JSONObject();

        private DeepCleanMoreEvent put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (org.json.JSONException e) {
                // put only fails on non-finite numbers
            }
            return this;
        }

        public DeepCleanMoreEvent setAction(String action) {
            return put("action", action);
        }

        public DeepCleanMoreEvent setScantype(String scanType) {
            return put("scantype", scanType);
        }

        public DeepCleanMoreEvent setPackageInfos(List<InstalledPackageInfo> packages) {
            StringBuilder content = new StringBuilder();
            for (InstalledPackageInfo info : packages) {
                content.append(content.length() > 0 ? "," : "").append(info.packageName);
            }
            return put("content", content.toString());
        }

        public DeepCleanMoreEvent setJunkChildList(List<JunkChild> children) {
            StringBuilder content = new StringBuilder();
            for (JunkChild child : children) {
                content.append(content.length() > 0 ? "," : "").append(child.name).append('-').append(child.size);
            }
            return put("content", content.toString());
        }

        public void sendEvent() {
            AnalyticsHelper.send("deepclean_more", json);
        }
    }

    public static class DeepCleanNewEvent {

        /** The scan ended after scanningTime ms with size bytes found; sent only when report is set. */
        public static void reportScanEndDeepCleanNewEventLog(String entry, long scanningTime, boolean report, long size) {
            if (report) {
                AnalyticsHelper.send("deepclean_new", AnalyticsHelper.json("entry", entry, "action", "2",
                        "scantime", scanningTime, "size", size));
            }
        }

        public static void reportScanDeepCleanNewEventLog(String entry, String action) {
            AnalyticsHelper.send("deepclean_new", AnalyticsHelper.json("entry", entry, "action", action));
        }

        /** The page was left during the scan (action 3 title back, 4 back key, 5 home). */
        public static void reportScanningDeepCleanNewEventLog(String entry, String action, long scanningTime) {
            AnalyticsHelper.send("deepclean_new", AnalyticsHelper.json("entry", entry, "action", action,
                    "scantime", scanningTime));
        }
    }

    public static class DeepCleanAllEvent {

        public static void reportScanEndDeepCleanAllEvent(CardItemAnimator card, String record, long size,
                                                          List<InstalledPackageInfo> packages) {
            AnalyticsHelper.send("deepclean_all", AnalyticsHelper.json("action", "2", "type", card.type,
                    "record", record, "size", size, "apps", packages.size()));
        }

        public static void reportScanStartDeepCleanAllEvent() {
            AnalyticsHelper.send("deepclean_all", AnalyticsHelper.json("action", "1"));
        }
    }
}
