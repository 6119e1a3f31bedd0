/*
 * Runs the runnable given to setRunnable; any Exception, including the NullPointerException when
 * none was set, is only logged, while an Error still propagates.
 */
package com.pelrarel.statistic.core;

import com.pelrarel.statistic.util.StatisticLogger;

/**
 * Describe    上传队列中的一个任务：出错只记日志，不影响后续任务
 */
public class RecordTask implements Runnable {

    private Runnable runnable;

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Exception e) {
            StatisticLogger.logException(e);
        }
    }
}
