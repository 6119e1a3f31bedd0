/*
 * Wraps lookups of strings, colors, drawables and dimensions, and dp/sp to pixel conversion, using
 * the BaseApplication context. Every method turns a failure into a default value (an empty string,
 * 0 or null) instead of throwing. The context is fetched anew on each call, so it must be set
 * before use.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

public class ResourceUtils {
    public static final String getString(int resid){
        String content = "";
        Context ctx = BaseApplication.getContext();
        // A missing context or missing resources returns "" before the lookup, so callers never
        // receive null.
        if(null == ctx || null == ctx.getResources()){
            return content;
        }
        try {
            content = ctx.getResources().getString(resid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Like getString, but applies the format arguments. A lookup or formatting failure yields ""
     * and is logged only in debug builds.
     */
    public static final String getFormattedString(int resid,Object... formatString ){
        String content = "";
        Context ctx = BaseApplication.getContext();
        if(null == ctx || null == ctx.getResources()){
            return content;
        }
        try {
            content = ctx.getResources().getString(resid,formatString);
        } catch (Exception e) {
            if(DebugUtils.isDebug()){
                NLog.printStackTrace(e);
            }
        }
        return content;
    }
    public static final int getColor(int resid ){
        // There is no null check on the context here: a null context throws inside the try, the
        // exception is caught, and the result stays 0.
        int color = 0;
        Context ctx = BaseApplication.getContext();
        try {
            color = ctx.getResources().getColor(resid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public static final ColorStateList getColorStateList( int res ){
        // Returns null when the resource or the context is absent, so callers must check before
        // use.
        ColorStateList list = null;
        Context ctx = BaseApplication.getContext();
        try {
            list = ctx.getResources().getColorStateList(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    public static final Drawable getDrawable (int res){
        Drawable drawable = null;
        Context ctx = BaseApplication.getContext();
        try {
            drawable = ctx.getResources().getDrawable(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static int getDimensionPixelOffset(int res){
    	int dimen = 0;
    	Context ctx = BaseApplication.getContext();
        try {
        	dimen = ctx.getResources().getDimensionPixelOffset(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    	return dimen;
    }
    
	/**
	 * dp转px
	 * 
	 * @param dpValue
	 * @return
	 */
	public static int dpToPx(float dpValue) {
		Context ctx = BaseApplication.getContext();
		// The fallback assumes a density of 1, so without resources 10 dp still yields 10 px.
		int ret = (int) (dpValue + 0.5f);
		try {
			final float scale = ctx.getResources().getDisplayMetrics().density;
			// Adding 0.5 before the int cast rounds non-negative values half up: 10 dp at density
			// 2.75 gives 27.5 + 0.5 = 28 px.
			ret = (int) (dpValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * sp转px（使用DisplayMetrics类中属性scaledDensity）
	 * 
	 * @param spValue
	 * @return
	 */
	public static int spToPx(int spValue) {
		Context ctx = BaseApplication.getContext();
		// Works like dpToPx, but scaledDensity follows the user's font-size setting. The fallback
		// assumes a scale of 1.
		int ret = (int) (spValue + 0.5f);
		try {
			final float scale = ctx.getResources().getDisplayMetrics().scaledDensity;
			ret = (int) (spValue * scale + 0.5f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
