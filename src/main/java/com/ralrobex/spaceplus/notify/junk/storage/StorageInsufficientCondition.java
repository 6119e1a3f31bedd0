/*
 * Lets the storage notification go ahead only when the storage notification switch is on and some
 * storage is low enough to notify. Because of the short-circuit, storage is not queried while the
 * switch is off.
 */
package com.ralrobex.spaceplus.notify.junk.storage;

import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.condition2.NegatedNotifyCondition;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public class StorageInsufficientCondition extends NegatedNotifyCondition {

	public StorageInsufficientCondition(ChainAction cond) {
		super(cond);
	}

	@Override
	public boolean isBlocked() {
		boolean result = AppStateManager.getInstance().isStorageNotifyOn()
				&& StorageNotifyHelper.isStorageInsufficientForNotify();
		if(!result && DebugUtils.isDebug()){
			NLog.e("ABaseNotifyPush", "JunkStorageUnsufficientOverThresoldCon interupted");
		}
		return result;
	}
}
