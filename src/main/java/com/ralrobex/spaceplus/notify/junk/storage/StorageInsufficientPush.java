/*
 * Triggers the low-storage notification. create builds the same condition chain as the long-time
 * junk push, with 3 passed to each stage, and returns a subclass that records today's display and
 * type after showing. showNotify does not use buildModel:
 * StorageNotifyHelper.isStorageInsufficient checks the storages and sends a notification itself.
 * Only when that succeeds is showNotification called, which in the subclass from create advances
 * the counters.
 */
package com.ralrobex.spaceplus.notify.junk.storage;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.notify.core.BaseNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.FrequencyNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.NotifyCacheStage;
import com.ralrobex.spaceplus.notify.condition2.TodayShownNotifyCondition;
import com.ralrobex.spaceplus.notify.condition2.TodayTypeLimitCondition;
import com.ralrobex.spaceplus.notify.condition.factory.NotifyFactory;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.push.BaseNotifyPush;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

public class StorageInsufficientPush extends BaseNotifyPush {

    public static StorageInsufficientPush create(ChainAction condition) {
        BaseNotifyCondition threshold = NotifyFactory.create(3);

        NotifyCacheStage cacheStage = new NotifyCacheStage(threshold, 3);
        final TodayTypeLimitCondition typeLimit = new TodayTypeLimitCondition(cacheStage, 3);
        final TodayShownNotifyCondition shownCondition = new TodayShownNotifyCondition(typeLimit, 3);
        FrequencyNotifyCondition threshold2 = new FrequencyNotifyCondition(shownCondition, 3);
        StorageInsufficientCondition threshold3 = new StorageInsufficientCondition(threshold2);

        return new StorageInsufficientPush(condition, threshold3) {
            @Override
            public void showNotification(NotificationModel model) {
                super.showNotification(model);
                shownCondition.markShown();
                typeLimit.recordTypeShown();
            }
        };
    }

    public StorageInsufficientPush(ChainAction parent, ChainAction condition) {
        super(parent, condition);
    }

    @Override
    public NotificationModel buildModel() {
        // No model is built here; the content comes from
        // StorageNotifyHelper.buildStorageNotification during showNotify.
        return null;
    }

    @Override
    public void showNotify() {
        if (DebugUtils.isDebug()) {
            NLog.d(TAG, "JunkStorageUnsufficientPushV2 show Notify");
        }
        // When no storage led to a sent notification, control passes to the next action instead.
        if (StorageNotifyHelper.isStorageInsufficient()) {
            showNotification((NotificationModel) null);
        }else {
            passToNext();
        }
    }

}
