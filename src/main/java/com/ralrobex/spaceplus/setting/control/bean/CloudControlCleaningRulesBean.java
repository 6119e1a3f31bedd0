package com.ralrobex.spaceplus.setting.control.bean;

/**
 * The remote rules for cleaning the system cache through the accessibility authorization.
 */
public class CloudControlCleaningRulesBean {
    public AuthorizationBean authorization = new AuthorizationBean();

    public static class AuthorizationBean {
        /** Failed cleans after which a clean counts as manual. */
        public int failureTimes = 3;
        /** Longest time, in ms, an authorized clean may take. */
        public long longestTime = 15000L;
        /** Cache size, in MB, from which authorization is asked for. */
        public long sizeThreshold = 100;

        public long sizeThresholdToByte() {
            return sizeThreshold * 1024 * 1024;
        }
    }
}
