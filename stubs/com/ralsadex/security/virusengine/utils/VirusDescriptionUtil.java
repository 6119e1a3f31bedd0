// Stand-in for the outside virus engine's text lookup (com.ralsadex.security.virusengine.utils.VirusDescriptionUtil): result keys to string ids.
package com.ralsadex.security.virusengine.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ralrobex.spaceplus.antivirus.R;

import java.util.ArrayList;
import java.util.List;

public class VirusDescriptionUtil {
    private static final String[] DESCRIPTION_KEYS = {"sms", "ads", "privacy", "test"};
    private static final int[] DESCRIPTION_IDS = {R.string.virusengine_desc_sms, R.string.virusengine_desc_ads,
            R.string.virusengine_desc_privacy, R.string.virusengine_desc_test};
    private static final String[] SUGGEST_KEYS = {"uninstall", "permission"};
    private static final int[] SUGGEST_IDS = {R.string.virusengine_suggest_uninstall, R.string.virusengine_suggest_permission};

    public static List<Integer> getDescriptionResList(Context context, String description) {
        return toResIds(description, DESCRIPTION_KEYS, DESCRIPTION_IDS);
    }

    public static List<Integer> getSuggestResList(String suggest) {
        return toResIds(suggest, SUGGEST_KEYS, SUGGEST_IDS);
    }

    private static List<Integer> toResIds(String text, String[] keys, int[] ids) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return list;
        }
        for (String key : text.split("\\|")) {
            for (int i = 0; i < keys.length; i++) {
                if (keys[i].equals(key)) {
                    list.add(ids[i]);
                }
            }
        }
        return list;
    }
}
