/*
 * Sends analytics events to the AppsFlyer SDK through one shared instance. trackEventValue and
 * trackPageEvent each put their arguments into a new parameter map and pass the event name, the
 * map and the caller's Context to AppsFlyerLib.getInstance().trackEvent. Only when
 * DebugUtils.isDebug() returns true do they then write the same values to NLog. Neither method
 * reads or changes a field, so each call stands alone.
 */
package com.ralrobex.spaceplus.util.report;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

    private static boolean enabled = true;

    /**
     * The instance is built the first time getInstance touches SingletonHolder. The JVM runs class
     * initialisation once, so every caller gets the same object.
     */
    private static class SingletonHolder {
        private static AnalyticsTracker instance = new AnalyticsTracker();
    }

    private AnalyticsTracker() {}

    public static AnalyticsTracker getInstance() {
        return SingletonHolder.instance;
    }

    public static void init( Application application){
    }

    public void sendScreen( final String screenName) {

    }

    public void sendEvent( String category, String action, String label,
            String value, String tag,String nullOrContext) {
    }

    public void sendEventDetailed( String category, String action,
            String label, String value, String tag, String screen,
            String nullOrContext) {
    }

    public void sendEventWithLabel(
            final String category,
            final String action, final String label) {

    }

    public void sendEventWithValue(
            final String category,
            final String action) {

    }

    public void sendCounter(
            final String category,
            final String action) {

    }

    public void sendCounterWithLabel(
            final String category,
            final String action, final String label) {

    }

    /**
     * 记录事件类的数据某功能的次数和价值
     * @param eventName 事件名
     * @param key 参数名
     * @param value 值
     */
    public void trackEventValue(Context context , String eventName , String key , Integer value)
    {
        // This is a one-entry map: key "count" with value 3 gives {count=3}. HashMap accepts a
        // null key or value, so either is passed on as given.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(key, value);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        if (DebugUtils.isDebug()) {
            NLog.e("AppsFlyerEvent", "SendEvent " + eventName  + ", " + key + ", " + value);
        }
    }

    /**
     * 上报带show和page参数的事件
     * @param eventName 事件名
     * @param show show参数
     * @param page page参数
     */
    public void trackPageEvent(Context context, String eventName , Integer show ,Integer page){
        // The parameter names are always "show" and "page"; only their values come from the
        // caller.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("show", show);
        eventValue.put("page", page);
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);
        if (DebugUtils.isDebug()) {
            NLog.e("AppsFlyerEvent", "SendEvent " + eventName  + ", " + show + ", " + page);
        }
    }
}
