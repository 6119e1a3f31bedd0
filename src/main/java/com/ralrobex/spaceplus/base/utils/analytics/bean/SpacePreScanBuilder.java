/*
 * Builds the pre-scan event as a JSON object filled through chained setters, then either renders
 * it as text or hands it to the analytics helper under the name "space_prescan". Each setter
 * writes one key, so calling the same setter twice keeps only the later value.
 */
package com.ralrobex.spaceplus.base.utils.analytics.bean;

import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsHelper;

import org.json.JSONObject;

/**
 * The junk page's pre-scan event: when its scan started and ended, and the last pre-scan's time
 * and duration.
 */
public class SpacePreScanBuilder {

    public static SpacePreScanEvent createSpacePreScanEvent() {
        return new SpacePreScanEvent();
    }

    public static class SpacePreScanEvent {
        private final JSONObject json = new JSONObject();

        /**
         * Every setter goes through here, and returning this lets calls chain, as in
         * createSpacePreScanEvent().setScantime(a).setScantime1(b).sendEvent().
         */
        private SpacePreScanEvent put(String key, String value) {
            try {
                json.put(key, value);
            } catch (org.json.JSONException e) {
                // a string value never fails
            }
            return this;
        }

        public SpacePreScanEvent setScantime(String time) {
            return put("scantime", time);
        }

        public SpacePreScanEvent setScantime1(String time) {
            return put("scantime1", time);
        }

        public SpacePreScanEvent setScantime2(String time) {
            return put("scantime2", time);
        }

        public SpacePreScanEvent setScantime3(String time) {
            return put("scantime3", time);
        }

        public String toJson() {
            return json.toString();
        }

        /**
         * Sends the object as it stands, so keys whose setters were never called do not appear in
         * it.
         */
        public void sendEvent() {
            AnalyticsHelper.send("space_prescan", json);
        }
    }
}
