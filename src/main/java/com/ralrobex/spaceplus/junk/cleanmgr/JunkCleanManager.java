package com.ralrobex.spaceplus.junk.cleanmgr;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.config.AppStateManager;
import com.ralrobex.spaceplus.junk.engine.bean.JunkScanItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkDataManager;
import com.ralrobex.spaceplus.junk.engine.junk.JunkEngineConfig;
import com.ralrobex.spaceplus.junk.record.CleanStateRecorder;
import com.ralsadex.mig.commonframework.thread.BackgroundExecutor;

/**
 * Auto clean without a page: when the user has turned auto clean on, scans in the background and
 * cleans what the junk page would tick. Off, or soon after a clean, it does nothing.
 */
public class JunkCleanManager {
    private static final JunkCleanManager INSTANCE = new JunkCleanManager();

    public static JunkCleanManager getInstance() {
        return INSTANCE;
    }

    public void startClean() {
        if (!AppStateManager.getInstance().isAutoCleanEnabled() || CleanManager.getInstance().isCleaning()
                || System.currentTimeMillis() - CleanStateRecorder.getLastCleanTime() < JunkEngineConfig.CACHE_TIME) {
            return;
        }
        CleanStateRecorder.markStart();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                long cleaned = 0;
                for (JunkScanItem item : JunkDataManager.getInstance().scan(1, null)) {
                    if (item.isChecked()) {
                        cleaned += JunkDataManager.getInstance().clean(item);
                    }
                }
                JunkDataUtils.saveTotalCleanSize(SpaceApplication.getContext(), cleaned, true);
                JunkDataUtils.saveCleanTimes(SpaceApplication.getContext(), 1L, true);
            }
        });
    }
}
