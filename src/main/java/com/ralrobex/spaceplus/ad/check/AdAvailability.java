/*
 * Static checks used before showing ads: a global ad switch, whether AdLoader has cached ads for a
 * key, and whether the device has a connected network.
 */
package com.ralrobex.spaceplus.ad.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.app.SpaceApplication;

/**
 * 广告及网络可用性检查
 *
 */
public class AdAvailability {

	/**
	 * 广告是否开启
	 */
	public static boolean isAdEnabled(){
		// Hard-coded, so ads count as enabled regardless of any settings.
		return true;
    }
	
	
	/**
	 * 系统内KEY广告是否准备好，有KEY或公共KEY两者任意一种的广告准备好，广告就属于有
	 */
	public static boolean hasAdForKey(AdKey key){
		// Counts a key as ready when either its own cache or the public-space fallback cache is
		// non-empty.
		return (AdLoader.getInstance().getCachedCount(key)>0) || 
				(AdLoader.getInstance().getCachedCount(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1)>0);
	}
	
	/**
	 * 该KEY或公共KEY的广告任意一种准备好即返回true
	 */
	public static boolean hasAdOrPublicSpace(AdKey key){
		// Same test as hasAdForKey.
		return (AdLoader.getInstance().getCachedCount(key)>0) 
				|| (AdLoader.getInstance().getCachedCount(AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1)>0);
	}
	
	/**
	 * 仅仅判断带KEY的广告是否有准备好，有就是有，无就是无，不考虑公共广告
	 */
	public static boolean hasAdForPosition(AdKey key){
		// Ignores the public-space fallback cache.
		return (AdLoader.getInstance().getCachedCount(key)>0) ;
	}
	
	public static boolean isNetworkConnected() {
		try {
			// Any exception, such as a missing application context, is logged and reported as not
			// connected.
			ConnectivityManager cm = (ConnectivityManager)SpaceApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// No active network, or one not yet connected, returns false.
			if(ni!=null && ni.isConnected()){
			    return true;
			}
	    return false;
		} catch (Exception e) {
			Log.e("CheckUtil","SpaceApplication.getContext()",e);
			return false;
		}
	}
}
