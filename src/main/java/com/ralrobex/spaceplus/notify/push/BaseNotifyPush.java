package com.ralrobex.spaceplus.notify.push;

import com.ralrobex.spaceplus.notify.NotificationSender;
import com.ralrobex.spaceplus.notify.bean.NotificationModel;
import com.ralrobex.spaceplus.notify.config.NotifyParamConfigManager;
import com.ralsadex.mig.commonframework.chain.action.ChainAction;

/**
 * One notification of the push chain. Started, it posts its notification when its chain of
 * conditions passes; when they stop it, or it has nothing to post, the push it was built on
 * (previous) gets its turn. So one run posts at most one notification.
 */
public abstract class BaseNotifyPush extends ChainAction {
    public static final String TAG = "ABaseNotifyPush";
    private final ChainAction condition;

    public BaseNotifyPush(ChainAction previous, ChainAction condition) {
        super(null, previous);
        this.condition = condition;
    }

    @Override
    public boolean isInterrupted() {
        return condition != null && condition.isInterrupted();
    }

    @Override
    public void start() {
        if (isInterrupted()) {
            passToNext();
        } else {
            onPass();
        }
    }

    @Override
    public void doAction() {
        showNotify();
    }

    public void passToNext() {
        if (getPrevious() != null) {
            getPrevious().start();
        }
    }

    public void showNotify() {
        NotificationModel model = buildModel();
        if (model != null && NotificationSender.getInstance().send(model)) {
            showNotification(model);
        } else {
            passToNext();
        }
    }

    public abstract NotificationModel buildModel();

    /** Called once the notification is shown (model may be null when the push sent it itself). */
    public void showNotification(NotificationModel model) {
        NotifyParamConfigManager config = NotifyParamConfigManager.getInstance();
        config.setLastNotifyTime(System.currentTimeMillis());
        config.setNotificationCount(config.getNotificationCount() + 1);
    }
}
