/*
 * Builds analytics events for the "space_ad" log table and maps ad positions and AdKey values to
 * numeric position ids as strings. Both constructors overwrite the event name with the table name
 * and default a null page to "-1". toJson serialises the inherited fields plus the ad order into
 * one JSON object.
 */
package com.ralrobex.spaceplus.ad.adver;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralsadex.framework.log.NLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <br> tips：换算规则：2004-1018002，6002-1018005，7007-1018006，3003-1018004，8004-1018003
 */

public class AdverEvent extends PageEvent {
    // Log tag ---------------------------------------------------------
    private static final String TAG = AdverEvent.class.getSimpleName();

    /**
     * 统计日志表名
     */
    private static final String TABLE_NAME = "space_ad";
    /**
     * Stays empty when the four-argument constructor is used, so toJson then writes an empty
     * order.
     */
    public String mOrder = ""; // 广告位次序

    // Constructor ---------------------------------------------------------
    public AdverEvent(String name, String page, String action, String content) {
        // The superclass takes content and action in the opposite order; mContent and mAction are
        // set again below from the matching arguments.
        super(name, page, content, action);
        // Whatever name the caller passes, the event is always logged under the table name.
        this.mName = TABLE_NAME;
        // Only a null page is replaced; a non-null page keeps whatever the superclass constructor
        // stored.
        if (null == page) {
            page = "-1";
            this.mPage = page;
        }
        this.mContent = content;
        this.mAction = action;
    }

    /**
     * Same as the four-argument constructor, but also records the ad slot order for the "order"
     * JSON field.
     */
    public AdverEvent(String name, String page, String action, String content, String order) {
        super(name, page, content, action);
        this.mName = TABLE_NAME;
        if (null == page) {
            page = "-1";
            this.mPage = page;
        }
        this.mOrder = order;
        this.mContent = content;
        this.mAction = action;
    }

    @Override
    public String toJson() {
        JSONObject jsob = new JSONObject();
        // If a put fails, the fields added before it are kept and the partial object is still
        // returned.
        try {
            jsob.put("eventname", this.mName);
            jsob.put("page", this.mPage);
            jsob.put("content", this.mContent);
            jsob.put("action", this.mAction);
            jsob.put("usertype", this.mUsertype);

            // for adver only 
            jsob.put("order", this.mOrder);
        } catch (JSONException exp) {
            if (DebugUtils.isDebug()) {
                NLog.printStackTrace(exp);
            }
        }
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, jsob.toString());
        }
        return jsob.toString();
    }

    /**
     * <br> tips：广告位id换算规则：2004-1018002，6002-1018005，7007-1018006，3003-1018004，8004-1018003
     */
    public static String getAdverPosition(String adPosition, int order) {
        String result = "";
        // Switching on a null String throws NullPointerException, so adPosition must be non-null.
        switch (adPosition) {
            case "2004":
                result = order == 1 ? "1018002" : "1018008";
                break;
            case "6002":
                result = order == 1 ? "1018005" : "1018011";
                break;
            case "7007":
                result = order == 1 ? "1018006" : "1018012";
                break;
            case "3003":
                result = order == 1 ? "1018004" : "1018010";
                break;
            case "8004":
                result = order == 1 ? "1018003" : "1018009";
                break;
            // The two letter-prefixed positions have a single id and ignore order.
            case "a007":
                result = "1018013";
                break;
            case "a501":
                result = "1018014";
                break;
        }
        return result;
    }

    /**
     * 根据广告key返回广告位id
     */
    public static String getAdIdByKey(AdKey key) {
        // A null key, or any key not listed below, returns the empty string.
        String result = "";
        if (key != null) {
            switch (key) {
                // Each POSITION1 key maps to the first-slot id and each POSITION2 key to the
                // second-slot id, matching getAdverPosition's pairs.
                case JUNK_RESULT_AD_KEY_POSITION1:
                    result = "1018002";
                    break;
                case JUNK_RESULT_AD_KEY_POSITION2:
                    result = "1018008";
                    break;
                case CPU_RESULT_AD_KEY_POSITION1:
                    result = "1018003";
                    break;
                case CPU_RESULT_AD_KEY_POSITION2:
                    result = "1018009";
                    break;
                case BOOST_RESULT_AD_KEY_POSITION1:
                    result = "1018004";
                    break;
                case BOOST_RESULT_AD_KEY_POSITION2:
                    result = "1018010";
                    break;
                case ANTIVIRUS_RESULT_AD_KEY_POSITION1:
                    result = "1018005";
                    break;
                case ANTIVIRUS_RESULT_AD_KEY_POSITION2:
                    result = "1018011";
                    break;
                case NOTIFY_RESULT_AD_KEY_POSITION1:
                    result = "1018006";
                    break;
                case NOTIFY_RESULT_AD_KEY_POSITION2:
                    result = "1018012";
                    break;
                case SCREEN_RESULT_AD_KEY_POSITION1:
                    result = "1018013";
                    break;
                case APPLOCK_RESULT_AD_KEY_POSITION1:
                    result = "1018014";
                    break;
                case SAVEPOWER_RESULT_AD_KEY_POSITION1:
                    result = "1018015";
                    break;
                case MAINPAGE_RESULT_AD_KEY_POSITION1:
                    result = "1018016";
                    break;
                case PUBLIC_SPACE_RESULT_AD_KEY_POSITION1:
                    result = "1018017";
                    break;
                case SPLASH_RESULT_AD_KEY_POSITION1:
                    result = "1018018";
        	        break;
                case INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS:
                    result = "1018019";
                    break;
                case INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES:
                    result = "1018022";
                    break;
                case INTERSTITIAL_RESULT_AD_KEY_BOOST:
                    result = "1018023";
                    break;
                case WEATHER_RESULT_AD_KEY_POSITION1:
                    result = "1018020";
                    break;
                case SEARCH_AD_KEY_POSITION1:
                    result = "1018021";
                    break;
                default:
                    break;
            }
        }
        return result;
    }

}
