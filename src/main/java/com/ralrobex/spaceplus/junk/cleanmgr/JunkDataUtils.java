package com.ralrobex.spaceplus.junk.cleanmgr;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.junk.engine.bean.JunkChild;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroup;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest.EM_JUNK_DATA_TYPE;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts scan items into the junk list's groups and keeps the clean records.
 */
public class JunkDataUtils {

    /** The junk list group an item type shows in: ads (6) in group 2, every other type in its own. */
    public static int groupType(int type) {
        return type == EM_JUNK_DATA_TYPE.ADVERTISEMENT.type ? 2 : type;
    }

    /** Fills each group with its rows, largest first, and sets its size and tick state; dataType is the data set shown. */
    public static void fillGroups(List<JunkScanItem> items, List<JunkGroup> groups, int dataType) {
        for (JunkGroup group : groups) {
            List<JunkChild> rows = buildChildren(items, group.type, true);
            group.getChildren().clear();
            group.getChildren().addAll(rows);
            int checked = 0;
            group.size = 0;
            for (JunkChild row : rows) {
                group.size += row.size;
                checked += row.isChildChecked ? 1 : 0;
            }
            group.sizeText = SizeFormatter.formatSizeToString(group.size);
            group.checked = checked > 0 && checked == rows.size();
            group.halfChecked = checked > 0 && checked < rows.size();
        }
    }

    /** One row per app for app caches, one per item otherwise; byGroup matches list group types, else item types. */
    static List<JunkChild> buildChildren(List<JunkScanItem> items, int type, boolean byGroup) {
        List<JunkChild> rows = new ArrayList<JunkChild>();
        Map<String, JunkChild> apps = new HashMap<String, JunkChild>();
        for (JunkScanItem item : items) {
            if ((byGroup ? groupType(item.type) : item.type) != type) {
                continue;
            }
            boolean appCache = item.type == EM_JUNK_DATA_TYPE.SDCACHE.type;
            JunkChild row = appCache ? apps.get(item.packageName) : null;
            if (row == null) {
                row = new JunkChild();
                rows.add(row);
                if (appCache) {
                    apps.put(item.packageName, row);
                }
            }
            row.add(item);
        }
        Collections.sort(rows, new Comparator<JunkChild>() {
            @Override
            public int compare(JunkChild a, JunkChild b) {
                return Long.compare(b.size, a.size);
            }
        });
        return rows;
    }

    public static void saveTotalCleanSize(Context context, long size, boolean add) {
        save(context, "total_clean_size", size, add);
    }

    public static void saveRomCleanSize(Context context, long size, boolean add) {
        save(context, "rom_clean_size", size, add);
    }

    public static void saveCleanTimes(Context context, long times, boolean add) {
        save(context, "clean_times", times, add);
    }

    private static void save(Context context, String key, long value, boolean add) {
        SharedPreferences prefs = context.getSharedPreferences("junk_clean_record", Context.MODE_PRIVATE);
        prefs.edit().putLong(key, add ? prefs.getLong(key, 0L) + value : value).apply();
    }
}
