/*
 * Builds the shortcut item list from the comma-separated type ids stored in QuickNotifyConfig,
 * creating one new item per recognised id in the stored order. It also finds an item by type in
 * QuickNotifyManager's current list. The remaining methods read and write preference strings
 * through PrefsUtils; QuickNotifyManager's boost and CPU checks parse two of them as
 * "savedTime,count".
 */
package com.ralrobex.spaceplus.notify.quick.settings;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.shortcut.AntivirusItem;
import com.ralrobex.spaceplus.notify.quick.shortcut.AppShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.BoostItem;
import com.ralrobex.spaceplus.notify.quick.shortcut.CleanUpShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.CpuShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.FileManagerShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.FlashlightShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.ItemType108;
import com.ralrobex.spaceplus.notify.quick.shortcut.ItemType116;
import com.ralrobex.spaceplus.notify.quick.shortcut.ItemType117;
import com.ralrobex.spaceplus.notify.quick.shortcut.ItemType118;
import com.ralrobex.spaceplus.notify.quick.shortcut.ItemType119;
import com.ralrobex.spaceplus.notify.quick.shortcut.ItemType121;
import com.ralrobex.spaceplus.notify.quick.shortcut.ItemType122;
import com.ralrobex.spaceplus.notify.quick.shortcut.MobileDataShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.ScreenshotShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.WeatherShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.WifiShortcut;
import com.ralrobex.spaceplus.notify.quick.shortcut.base.QuickItem;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.util.StringFormatUtil;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.util.PrefsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 快速指令加载类
 */
public class QuickItemLoader {
    private static final String TAG = QuickNotifyManager.TAG;

    /**
     * Any exception while parsing, for example a null config string, is printed and null is
     * returned, so callers must accept a null list. QuickNotifyManager.getItems retries the load
     * for as long as the list stays null.
     */
    public static List<QuickItem> loadItems() {
        List<QuickItem> list = null;
        try {
            list = parseItems();
            if (DebugUtils.isDebug())
                NLog.e(QuickNotifyManager.TAG, "item list size = %s", list.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<QuickItem> parseItems() {
        String s = QuickNotifyConfig.getInstance().getCheckItems();
        if (DebugUtils.isDebug()) NLog.e(TAG, "checkStr = %s", s);
        // Arrays.asList never returns null, and splitting an empty string gives one empty element,
        // so the guard below always passes and an empty config still reaches parseInt once.
        List<String> list = Arrays.asList(s.split(","));
        List<QuickItem> list1 = new ArrayList<QuickItem>();

        if (list != null && list.size() > 0) {
            for (String id : list) {
                // Ids that match none of the branches below are skipped, and a repeated id adds a
                // second instance of the same shortcut. Example: the config "112,101" yields a
                // CleanUpShortcut followed by a BoostItem, and the manager shows them in that
                // order.
                int type = StringFormatUtil.parseInt(id);
                if (type == 100) {
                    list1.add(new AppShortcut());
                } else if (type == 112) {
                    list1.add(new CleanUpShortcut());
                } else if (type == 101) {
                    list1.add(new BoostItem());
                } else if (type == 102) {
                    list1.add(new CpuShortcut());
                } else if (type == 106) {
                    list1.add(new WifiShortcut());
                } else if (type == 108) {
                    list1.add(new ItemType108());
                } else if (type == 116) {
                    list1.add(new ItemType116());
                } else if (type == 117) {
                    list1.add(new ItemType117());
                } else if (type == 118) {
                    list1.add(new ItemType118());
                } else if (type == 119) {
                    list1.add(new ItemType119());
                } else if (type == 120) {
                    list1.add(new FileManagerShortcut());
                } else if (type == 121) {
                    list1.add(new ItemType121());
                } else if (type == 115) {
                    list1.add(new ScreenshotShortcut());
                } else if (type == 122) {
                    list1.add(new ItemType122());
                } else if (type == 107) {
                    list1.add(new MobileDataShortcut());
                } else if (type == 103) {
                    list1.add(new FlashlightShortcut());
                }else if (type == 123) {
                    list1.add(new WeatherShortcut());
                }else if (type == 124) {
                    list1.add(new AntivirusItem());
                }
            }
        }
        return list1;
    }

    /**
     * Scans the manager's list linearly and returns the first item whose type matches. Calling it
     * creates the manager singleton if it does not exist yet, which loads the list. Returns null
     * when the list could not be loaded or no item has that type.
     */
    public static QuickItem findItem(int type) {
        List<QuickItem> list = QuickNotifyManager.getInstance().getItems();
        if (list != null) {
            for (QuickItem item : list) {
                if (type == item.getType()) {
                    return item;
                }
            }
        }
        return null;
    }

    public static String getJunkTimes() {
        // Returns the empty string when nothing has been saved under this key.
        return PrefsUtils.loadPrefString(SpaceApplication.getContext(), "QUICKNOTIFYBAR_JUNK_TIMES", "");
    }
    public static String getCpuTimes() {
        // QuickNotifyManager.checkCpuBoost parses this value as "savedTime,count". An empty value,
        // or one without a comma, places no daily limit on the CPU highlight.
        return PrefsUtils.loadPrefString(SpaceApplication.getContext(), "QUICKNOTIFYBAR_CPU_TIMES", "");
    }

    /**
     * Whatever is saved here is read back by checkCpuBoost. It must be "savedTime,count" with both
     * parts numeric, or that check returns false.
     */
    public static void setCpuTimes(String time) {
        PrefsUtils.savePrefString(SpaceApplication.getContext(), "QUICKNOTIFYBAR_CPU_TIMES", time);
    }

    public static String getBoostTime() {
        // Parsed by QuickNotifyManager.checkBoost in the same "savedTime,count" form as the CPU
        // value; an empty value places no daily limit.
        return PrefsUtils.loadPrefString(SpaceApplication.getContext(), "QUICKNOTIFYBAR_BOOST_TIME", "");
    }

    /**
     * The saved string must keep the "savedTime,count" shape; otherwise checkBoost's parse throws
     * and the boost highlight stays off.
     */
    public static void setBoostTime(String time) {
        PrefsUtils.savePrefString(SpaceApplication.getContext(), "QUICKNOTIFYBAR_BOOST_TIME", time);
    }
}
