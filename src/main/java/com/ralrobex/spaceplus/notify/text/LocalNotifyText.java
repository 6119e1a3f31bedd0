package com.ralrobex.spaceplus.notify.text;

import com.ralrobex.space.R;
import com.ralrobex.spaceplus.notify.push.ram.longtime.RamLongTimeConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * Local texts the pushes build from more than one string.
 */
public class LocalNotifyText {

    /** The running apps when there are any, else the days since the last boost. */
    public static String getRunningAppsTitle(int runningApps) {
        if (runningApps > 0) {
            return ResourceUtils.getFormattedString(R.string.nc_boost_tip2, String.valueOf(runningApps));
        }
        return ResourceUtils.getFormattedString(R.string.nc_boost_tip3,
                String.valueOf(RamLongTimeConfig.getInstance().getUnusedDaysThreshold()));
    }
}
