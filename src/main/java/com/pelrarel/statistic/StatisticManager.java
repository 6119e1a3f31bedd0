/*
 * Shared entry point that forwards each record kind to the upload manager singleton and passes
 * debug and log tag settings to the upload config. The URL overload stores the server address and
 * initialises the upload manager with the context's package name.
 */
package com.pelrarel.statistic;

import android.content.Context;

import com.pelrarel.statistic.upload.StatisticUploadManager;
import com.pelrarel.statistic.upload.UploadConfig;

public class StatisticManager {

    /**
     * volatile lets the double-checked creation below publish a fully built instance to other
     * threads.
     */
    private static volatile StatisticManager instance=null;

    public static StatisticManager getInstance(){
        if (instance==null){
            synchronized(StatisticManager.class){
                if (instance==null) instance=new StatisticManager();
            }
        }
        return instance;
    }

    /**
     * 初始化，传入接口地址
     * */
    public void upload(Context context, String URLString) {
        UploadConfig.setServerUrl(context, URLString);
        StatisticUploadManager.getInstance().init(context, context.getPackageName());
    }
    public void upload(Context context, OperateStatistic operateStatistic) {
        StatisticUploadManager.getInstance().sendEventInfo(context,operateStatistic);
    }

    public void upload(Context context, BehStatistic behStatistic) {
        StatisticUploadManager.getInstance().sendClickInfo(context,behStatistic);
    }
    public void upload(Context context, AdStatistic adStatistic) {
        StatisticUploadManager.getInstance().sendDetailInfo(context,adStatistic);
    }

    public void upload(Context context, OperateType operateType, String message) {
        // Sends an empty first value and the operation type's value turned into a string, next to
        // the message.
        StatisticUploadManager.getInstance().sendUserInfo(context,"",operateType.getValue()+"",message);
    }

    public void setDebug(String log){
        UploadConfig.setDebug(log);
    }
    public void setLogTag(String tag){
        UploadConfig.setLogTag(tag);
    }

}
