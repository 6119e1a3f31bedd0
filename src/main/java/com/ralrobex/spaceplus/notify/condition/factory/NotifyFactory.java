package com.ralrobex.spaceplus.notify.condition.factory;

import com.ralrobex.spaceplus.notify.condition.GlobalSwitchCondition;
import com.ralrobex.spaceplus.notify.condition.Over2HoursCondition;
import com.ralrobex.spaceplus.notify.condition.OverMaxNumberCondition;
import com.ralrobex.spaceplus.notify.condition.PhoningFullScreenCondition;
import com.ralrobex.spaceplus.notify.condition.TimeWindowCondition;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;

/**
 * The gates every notification type shares: global switch, time window, daily maximum, two
 * hours since the last one, not while phoning or full screen.
 */
public class NotifyFactory {

    public static BaseNotifyCondition create(int type) {
        return new PhoningFullScreenCondition(new Over2HoursCondition(new OverMaxNumberCondition(
                new TimeWindowCondition(new GlobalSwitchCondition(null, type)))));
    }
}
