/*
 * Decides whether the long-time-no-clean notification may go ahead. isBlocked measures the time
 * since the stored last junk-clean time against the interval in days from JunkLongTimeConfig, and
 * returns true only once that span is exceeded.
 */
package com.ralrobex.spaceplus.notify.junk.longtime;

import android.text.format.DateUtils;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.condition2.NegatedNotifyCondition;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public class JunkLongTimeCondition extends NegatedNotifyCondition {

	public JunkLongTimeCondition(ChainAction cond) {
		super(cond);
	}

	@Override
	public boolean isBlocked() {
		long requiredDays = JunkLongTimeConfig.getInstance().getIntervalDays();
		long requiredLongestDuration = requiredDays * DateUtils.DAY_IN_MILLIS;
		long lastNotifyTime = NotifyParamConfigManager.getInstance().getLastJunkCleanTime();
		// A stored 0 means no clean time has been recorded yet, so now is saved and the check
		// below fails, starting the count from this call.
		if(lastNotifyTime == 0){
			lastNotifyTime = System.currentTimeMillis();
			NotifyParamConfigManager.getInstance().setLastJunkCleanTime(lastNotifyTime);
		}
		
		if(DebugUtils.isDebug()){
			NLog.d("ABaseNotifyPush", "JunkLongTimeOverThresoldCon   distance days = %d day,server interval day = %d day ", (System.currentTimeMillis() - lastNotifyTime)/DateUtils.DAY_IN_MILLIS, requiredDays);
		}
		
		// For example, an interval of 3 days needs more than 259,200,000 ms, so exactly 3 days
		// still returns false.
		if(((System.currentTimeMillis() - lastNotifyTime) > requiredLongestDuration)){
			return true;
		} else {
			if(DebugUtils.isDebug()){
				NLog.e("ABaseNotifyPush", "JunkLongTimeOverThresoldCon interupted");
			}
			return false;
		}
	}
}
