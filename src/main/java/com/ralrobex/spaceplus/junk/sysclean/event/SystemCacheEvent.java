/*
 * Collects the fields of one system cache clean report in a JSON object through its setters and
 * sends them in one analytics event; calling a setter again replaces that key's value.
 */
package com.ralrobex.spaceplus.junk.sysclean.event;

import com.ralrobex.spaceplus.util.report.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report of a system cache clean.
 */
public class SystemCacheEvent {
    /**
     * Values for setActionClean; the action is also sent as a separate field of the event.
     */
    public static final String ACTION_CLEAN_TYPE_MANUAL_ALL = "1";
    public static final String ACTION_CLEAN_TYPE_AUTO_ALL = "2";
    private final JSONObject values = new JSONObject();

    /**
     * JSONObject.put declares JSONException, and catching it here means the setters need no try
     * blocks.
     */
    private void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            // keys are never null
        }
    }

    public void setIsmate(boolean isMate) {
        put("ismate", isMate);
    }

    public void setRomId(int romId) {
        put("romid", romId);
    }

    public void setContent(String content) {
        put("content", content);
    }

    public void setPermission(boolean permission) {
        put("permission", permission);
    }

    public void setScanSize(long size) {
        put("scansize", size);
    }

    public void setActionClean(String action) {
        put("actionclean", action);
    }

    public void setCleanTime(long time) {
        put("cleantime", time);
    }

    public void setResultCode(int code) {
        put("resultcode", code);
    }

    public void setProcessId(int processId) {
        put("processid", processId);
    }

    public void setProcess(String process) {
        put("process", process);
    }

    public void reportEvent() {
        // The event goes out under "syscache" and "junk", with the action and content read back by
        // optString, which gives an empty string for a field never set, and the whole object as
        // its JSON text.
        AnalyticsTracker.getInstance().sendEvent("syscache", values.optString("actionclean"),
                values.optString("content"), values.toString(), "junk", null);
    }
}
