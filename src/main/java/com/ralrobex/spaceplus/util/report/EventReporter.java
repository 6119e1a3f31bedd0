/*
 * Exposes one instance, created when the class is initialised, plus static event entry points.
 * report passes its type string unchanged to the static onEvent, which is the same method both
 * EventKeys reporting methods call.
 */
package com.ralrobex.spaceplus.util.report;

import android.content.Context;

import java.util.HashMap;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /** Reports one of the numbered entry events. */
    public void report(String type) {
        onEvent(type);
    }

    public static void onEvent(String eventName) {

    }

    public static void logEventOnce(String eventName){
    }

    public static void logEvent(String eventName){
    }
    public static void recordEvent(String eventName, HashMap<String, String> map, int number) {

    }
    public static void init(Context context) {

    }
    public static void release(Context context) {

    }
    public static String defaultEvent = "";
}
