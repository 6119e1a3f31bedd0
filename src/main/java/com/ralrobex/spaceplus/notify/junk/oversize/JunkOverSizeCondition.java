/*
 * Compares the current junk size in megabytes with the threshold from JunkOverSizeConfig; it is
 * the outermost stage of the junk oversize push chain.
 */
package com.ralrobex.spaceplus.notify.junk.oversize;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.condition2.NegatedNotifyCondition;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

import system.monitor.data.JunkSizeData;

/**
 * 垃圾超过设置阈值后，才走后面逻辑
 */

public class JunkOverSizeCondition extends NegatedNotifyCondition {


    public JunkOverSizeCondition(ChainAction conAve) {
        super(conAve);
    }

    /**
     * 阈值条件
     *
     * @return true, 垃圾超过阈值; false, 未超过阈值
     */
    @Override
    public boolean isBlocked() {
        boolean isBlocked = false;
        int overSizeThresold = JunkOverSizeConfig.getInstance().getSizeThreshold();
        // Bytes to megabytes by integer division, so 157,286,400 bytes give 150 and any remainder
        // is dropped.
        long junkSize = JunkSizeData.getJunkSize() / 1024 / 1024;
        if (DebugUtils.isDebug()) {
            NLog.d("ABaseNotifyPush", "junkSize = %s, overSizeThresold = %s", junkSize, overSizeThresold);
        }
        // Strictly greater: with a threshold of 150, 150 MB returns false and 151 MB returns true.
        if (junkSize > overSizeThresold) {
            isBlocked = true;
        } else {
            // 不显示
            isBlocked = false;
            if (DebugUtils.isDebug()) {
                NLog.e("ABaseNotifyPush", "JunkOverSizeOverThresoldCon interupted");
            }
        }
        return isBlocked;
    }
}
