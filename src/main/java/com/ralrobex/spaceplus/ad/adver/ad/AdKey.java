/*
 * Maps each ad slot in the app to a string key and a network ad unit id, and groups slots by
 * feature type so callers can look up the key for a result screen. Each constant overrides
 * getAdUnitId. The static helpers getKeysByType and getKeyByPosition turn the TYPE_ constants into
 * one or two keys, while findByAdUnitId and getAllAdUnitIds go the other way over all constants in
 * declaration order. Each constant also carries mutable per-slot state, adCount and adPreCacheNum,
 * which lives as long as the enum and is shared by every caller.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;

import java.util.HashSet;
import java.util.Set;

public enum AdKey {

    /**
     * Every constant supplies its unit id by overriding getAdUnitId in its own body; several
     * constants return the same string, so lookups by unit id cannot tell them apart.
     */
    JUNK_RESULT_AD_KEY_POSITION1("junk_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_78921";
        }
    },
    BOOST_RESULT_AD_KEY_POSITION1("boost_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_75426";
        }
    },
    CPU_RESULT_AD_KEY_POSITION1("cpu_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    ANTIVIRUS_RESULT_AD_KEY_POSITION1("antivirus_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_51518";
        }
    },
    SCREEN_RESULT_AD_KEY_POSITION1("screen_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    NOTIFY_RESULT_AD_KEY_POSITION1("notify_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    JUNK_RESULT_AD_KEY_POSITION2("junk_ad_key_2") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    BOOST_RESULT_AD_KEY_POSITION2("boost_ad_key_2") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    CPU_RESULT_AD_KEY_POSITION2("cpu_ad_key_2") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    ANTIVIRUS_RESULT_AD_KEY_POSITION2("antivirus_ad_key_2") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    NOTIFY_RESULT_AD_KEY_POSITION2("notify_ad_key_2") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },

    SAVEPOWER_RESULT_AD_KEY_POSITION1("savepower_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },

    DEEPSAVEPOWER_RESULT_AD_KEY_POSITION1("deepsavepower_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },

    PUBLIC_SPACE_RESULT_AD_KEY_POSITION1("publicspace_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },

    APPLOCK_RESULT_AD_KEY_POSITION1("applock_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },

    MAINPAGE_RESULT_AD_KEY_POSITION1("mainpage_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_47868";
        }
    },
    SPLASH_RESULT_AD_KEY_POSITION1("splash_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_79462";
        }
    },
    WELCOME_AD_KEY_POSITION1("interstital_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_84404";
        }
    },
    INTERSTITIAL_RESULT_AD_KEY_ANTIVIRUS("interstital_antivirus_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_95178";
        }
    },
    INTERSTITIAL_RESULT_AD_KEY_JUNK_FILES("interstital_junk_files_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_88286";
        }
    },
    INTERSTITIAL_RESULT_AD_KEY_BOOST("interstital_boost_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_66872";
        }
    },
    WEATHER_RESULT_AD_KEY_POSITION1("weather_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    BOTTOM_RESULT_AD_KEY_POSITION1("bottom_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_86738";
        }
    },
    SEARCH_AD_KEY_POSITION1("search_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_50945";
        }
    },
    FLASH_LIGHT_RESULT_AD_KEY_POSITION1("flashlight_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_84994";
        }
    },
    COMPRESS_EXTRACT_RESULT_AD_KEY_POSITION1("compress_extract_ad_key_1") {
        @Override
        public String getAdUnitId() {
            return "13591_58656";
        }
    },
    MAINPAGE_RESULT_AD_KEY_POSITION2("mainpage_result_ad_key_position2") {
        @Override
        public String getAdUnitId() {
            return "13591_50347";
        }
    },
    APPWALL_AD_KEY_POSITION1("appwall_ad_key_position1") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    },
    APPWALL_AD_KEY_POSITION2("appwall_ad_key_position2") {
        @Override
        public String getAdUnitId() {
            return "";
        }
    };

    /**
     * Feature type codes accepted by getKeysByType and getKeyByPosition; 7 has no constant, so
     * passing 7 gets null from both.
     */
    public static final int TYPE_CPU = 1;
    public static final int TYPE_JUNK = 2;
    public static final int TYPE_BOOST = 3;
    public static final int TYPE_ANTIVIRUS = 4;
    public static final int TYPE_NOTIFY = 5;
    public static final int TYPE_SCREEN = 6;
    public static final int TYPE_SAVE_POWER = 8;
    public static final int TYPE_DEEP_SAVE_POWER = 9;
    public static final int TYPE_MAIN_PAGE = 10;
    public static final int TYPE_SEARCH_PAGE = 11;


    /**
     * Number of ads wanted for this slot; it stays 1 unless the constructor overrides it for the
     * public space key.
     */
    public int adCount = 1;
    /**
     * Slot key string, separate from name(); for example JUNK_RESULT_AD_KEY_POSITION1 has id
     * junk_ad_key_1.
     */
    public String id;

    /**
     * Runs once per constant while the enum class initializes, so SpaceApplication.getContext()
     * must be usable by the time AdKey is first referenced.
     */
    AdKey(String id) {
        this.id = id;

        // Only the public space slot reads its count from preferences, falling back to 2 when no
        // value is stored; every other constant keeps adCount at 1.
        if(id.equals("publicspace_ad_key_1")){
            adCount =  SharedPrefsUtils.getJunkInt(SpaceApplication.getContext(),"files_lite_public_cache_size",2);
        }
    }

    /**
     * Abstract so each constant must supply its own id; the helpers below call it each time rather
     * than caching the value.
     */
    abstract public String getAdUnitId();

    /**
     * Builds an array parallel to values(): index i holds the unit id of the i-th constant in
     * declaration order, 29 entries with repeated ids kept.
     */
    public static String[] getAllAdUnitIds() {
        String[] result = new String[values().length];
        for (int i = 0; i < result.length; i++) {
            result[i] = values()[i].getAdUnitId();
        }
        return result;
    }
    /**
     * Always a new one-element array, so callers may change it without affecting other calls.
     */
    public static AdKey[] getPublicSpaceKeys(){
        return new AdKey[]{
                PUBLIC_SPACE_RESULT_AD_KEY_POSITION1
        };
    }

    /**
     * Types 1 to 5 yield their position 1 and position 2 keys in that order, types 6 and 8 to 11
     * yield a single key, and any other value leaves result null. Each call allocates a fresh
     * array.
     */
    public static AdKey[] getKeysByType(int type) {
        AdKey[] result = null;
        switch (type) {
            case TYPE_CPU:
                result = new AdKey[]{
                        CPU_RESULT_AD_KEY_POSITION1,
                        CPU_RESULT_AD_KEY_POSITION2
                };
                break;
            case TYPE_JUNK:
                result = new AdKey[]{
                        JUNK_RESULT_AD_KEY_POSITION1,
                        JUNK_RESULT_AD_KEY_POSITION2
                };
                break;
            case TYPE_BOOST:
                result = new AdKey[]{
                        BOOST_RESULT_AD_KEY_POSITION1,
                        BOOST_RESULT_AD_KEY_POSITION2
                };
                break;
            case TYPE_ANTIVIRUS:
                result = new AdKey[]{
                        ANTIVIRUS_RESULT_AD_KEY_POSITION1,
                        ANTIVIRUS_RESULT_AD_KEY_POSITION2
                };
                break;
            case TYPE_NOTIFY:
                result = new AdKey[]{
                        NOTIFY_RESULT_AD_KEY_POSITION1,
                        NOTIFY_RESULT_AD_KEY_POSITION2
                };
                break;
            case TYPE_SCREEN:
                result = new AdKey[]{
                        SCREEN_RESULT_AD_KEY_POSITION1
                };
                break;


            case TYPE_SAVE_POWER:
                result = new AdKey[]{
                        SAVEPOWER_RESULT_AD_KEY_POSITION1
                };
                break;
            case TYPE_DEEP_SAVE_POWER:
                result = new AdKey[]{
                        DEEPSAVEPOWER_RESULT_AD_KEY_POSITION1
                };
                break;
            case TYPE_MAIN_PAGE:
                result = new AdKey[]{
                        MAINPAGE_RESULT_AD_KEY_POSITION1
                };
                break;
            case TYPE_SEARCH_PAGE:
                result = new AdKey[]{
                        SEARCH_AD_KEY_POSITION1
                };
                break;

        }
        return result;
    }

    /**
     * Linear scan in declaration order returning the first match; when several constants share a
     * unit id only the earliest is ever returned, and an unknown id gives null.
     */
    public static AdKey findByAdUnitId(String adUnitId) {
        for (AdKey adKey : values()) {
            // getAdUnitId is the receiver of equals, so a null argument simply never matches and
            // raises no exception.
            if (adKey.getAdUnitId().equals(adUnitId)) {
                return adKey;
            }
        }
        return null;
    }

    /**
     * Positions above 1 map only the five two-slot types to their position 2 key; 1, 0 and
     * negative positions map all ten types to their position 1 key. For example (TYPE_JUNK, 3)
     * gives JUNK_RESULT_AD_KEY_POSITION2, while (TYPE_SCREEN, 2) gives null because the screen
     * type has no second slot.
     */
    public static AdKey getKeyByPosition(int type, int pos) {
        AdKey result = null;
        if(pos>1){
            switch (type) {
                case TYPE_CPU:
                    result = CPU_RESULT_AD_KEY_POSITION2;
                    break;
                case TYPE_JUNK:
                    result = JUNK_RESULT_AD_KEY_POSITION2;
                    break;
                case TYPE_BOOST:
                    result = BOOST_RESULT_AD_KEY_POSITION2;
                    break;
                case TYPE_ANTIVIRUS:
                    result = ANTIVIRUS_RESULT_AD_KEY_POSITION2;
                    break;
                case TYPE_NOTIFY:
                    result = NOTIFY_RESULT_AD_KEY_POSITION2;
                    break;
            }
        }else if(pos<=1){
            switch (type) {
                case TYPE_CPU:
                    result = CPU_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_JUNK:
                    result = JUNK_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_BOOST:
                    result = BOOST_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_ANTIVIRUS:
                    result = ANTIVIRUS_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_NOTIFY:
                    result = NOTIFY_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_SCREEN:
                    result = SCREEN_RESULT_AD_KEY_POSITION1;
                    break;

                case TYPE_SAVE_POWER:
                    result = SAVEPOWER_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_DEEP_SAVE_POWER:
                    result = DEEPSAVEPOWER_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_MAIN_PAGE:
                    result = MAINPAGE_RESULT_AD_KEY_POSITION1;
                    break;
                case TYPE_SEARCH_PAGE:
                    result = SEARCH_AD_KEY_POSITION1;
                    break;
            }
        }
        return result;
    }

    /**
     * New mutable set holding just the screen slot's unit id.
     */
    public static Set<String> getScreenAdUnitIds() {
        Set<String> set = new HashSet<String>();
        set.add(SCREEN_RESULT_AD_KEY_POSITION1.getAdUnitId());
        return set;
    }

    /**
     * Per-constant counters; since enum constants are singletons, a value set here is seen by
     * every caller until changed again.
     */
    private int adPreCacheNum = 0;
    private int adCardAnimation = 0;

    /**
     * Writes straight into the constant's shared field with no range check, so any int, negatives
     * included, is stored.
     */
    public static void setPreCacheNum(AdKey adKey, int preCachenum) {
        adKey.adPreCacheNum = preCachenum;

    }

    /**
     * Reads back the last value given to setPreCacheNum for this constant, or 0 if it was never
     * set.
     */
    public static int getPreCacheNum(AdKey adKey) {
        return adKey.adPreCacheNum;
    }

    /**
     * Returns the animation setting kept alongside the pre-cache count; it starts at 0 for every
     * constant.
     */
    public static int getCardAnimation(AdKey adKey) {
        return adKey.adCardAnimation;
    }

    @Override
    public String toString() {
        // Example output: JUNK_RESULT_AD_KEY_POSITION1(junk_ad_key_1)key:13591_78921.
        return name() + "(" + id + ")" + "key:" + getAdUnitId();
    }
}
