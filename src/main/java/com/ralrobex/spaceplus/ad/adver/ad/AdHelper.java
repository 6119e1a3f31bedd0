/*
 * Starts the FlyAds SDK and AdCommunicator with the given application, then tells AdLoader that
 * ads may load. The other static methods read feature switches through
 * ModuleDelegateHelper.isGrayEnabled and the cloud-control advertisement bean. init must run
 * before anything that needs the SDK, because the load flags only change at its end.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.app.Application;

import com.ralrobex.spaceplus.ModuleDelegateHelper;
import com.ralrobex.spaceplus.ad.communicate.AdCommunicator;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlAdvertisementBean;
import com.ralrobex.spaceplus.util.CloudControlManager;
import com.ralsadex.framework.log.NLog;

public class AdHelper {

    public static final String TAG = AdHelper.class.getSimpleName();
	private static Application application;
    public static void init(Application application){
    	 AdHelper.application = application;
         // FlyAds is set up first, then AdCommunicator. Both use the application stored on the
         // line above, so that assignment must stay before them.
         com.le.fly.ad.core.FlyAds.init(AdHelper.application, "YOUR_APP_ID", new com.le.fly.ad.core.FlyConfig.Builder()
					.setAppKey("YOUR_APP_KEY")
					.setChannelId(999)
					.setPublisherId("YOUR_PUBLISHER_ID")
					.setCreativeId("YOUR_CREATIVE_ID")
					.build());
         AdCommunicator.init(AdHelper.application);
         // The SDK is up: pages' ad loads may start from now on.
         AdLoader.getInstance().updateLoadFlags(false, true, false);
    }
    /**
     * 广告总开关
     */
    public static boolean isAdvertisementEnabled() {
    	 return ModuleDelegateHelper.isGrayEnabled(SpaceApplication.getInstance(), "advertisement");
    }

    /**
     * APPLOCK广告总开关
     */
    public static boolean isAppLockAdEnabled() {
        return ModuleDelegateHelper.isGrayEnabled(SpaceApplication.getInstance(), "appLock_advertisement");
    }

    /**
     * 是否点击Facebook
     */
    public static boolean isFacebookClickable() {
        CloudControlAdvertisementBean advertisementBean = CloudControlManager.getInstance().getAdvertisementBean();
        // The default is clickable, so a missing bean or switch returns true. Once the switch is
        // present, only a facebookClick of exactly 1 keeps it true; 0 or any other value, such as
        // 2, gives false.
        boolean facebookIsClickable = true;
        if(advertisementBean==null||advertisementBean.mSwitch==null){
            if(DebugUtils.isDebug()){
                NLog.i(TAG,"取Facebook云控失败， Facebook默认可以点击");
            }
        }else{
            if(advertisementBean.mSwitch.facebookClick==1){
                if(DebugUtils.isDebug()){
                    NLog.i(TAG,"取Facebook云控成功， ==1 ,Facebook 广告可以点击");
                }
            }else{
                if(DebugUtils.isDebug()){
                    NLog.i(TAG,"取Facebook云控成功， ==0 ,Facebook 广告不可以点击");
                }
                facebookIsClickable=false;
            }
        }
        return facebookIsClickable;
    }

    /**
     * Every key gets priority 1, and the key is not read.
     */
    public static int getAdPriority(AdKey key) {
        return 1;
    }
}
