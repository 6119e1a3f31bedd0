/*
 * Adapts a com.allinone.ads.NativeAd to the CleanerNativeAd interface used by AdInfo and
 * AdQueueManager. Text and URL getters forward to the wrapped ad and return null when it is null.
 * Type, view and image getters inspect getAdObject() by runtime type: Facebook, NativeAppInstallAd
 * or NativeContentAd. getDownloadCount supplies the lifetime AdInfo uses for expiry, and equals
 * and hashCode make wrappers with the same title count as one ad.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.allinone.ads.NativeAd;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.ralsadex.framework.log.NLog;

public class NativeAdWrapper implements CleanerNativeAd {

    private static final String TAG =AdHelper.TAG;
    private NativeAd nativeAd;

    /**
     * Creates a new wrapper on every call, so wrapping one ad twice gives two objects that are
     * still equal by title.
     */
    public static CleanerNativeAd wrap(NativeAd ad) {
        return new NativeAdWrapper(ad);
    }

    private NativeAdWrapper(NativeAd ad){
        this.nativeAd = ad;
    }

    @Override
    public CharSequence getTitle() {
        return nativeAd!=null?nativeAd.getAdTitle():null;
    }

    @Override
    public CharSequence getBody() {
        return nativeAd!=null?nativeAd.getAdBody():null;
    }

    @Override
    public String getCallToActionText() {
        return nativeAd!=null?nativeAd.getAdCallToAction():null;
    }

    @Override
    public String getCoverUrl() {
        return nativeAd!=null?nativeAd.getCoverUrl():null;
    }

    /**
     * Both drawable getters return null, so images are reachable only through the URL getters or
     * the Facebook Image getters.
     */
    @Override
    public Drawable getIconDrawable() {
        return null;
    }

    @Override
    public Drawable getCoverDrawable() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd!=null?nativeAd.getIconUrl():null;
    }

    @Override
    public CharSequence getSocialContext() {
        return nativeAd!=null?nativeAd.getAdSocialContext():null;
    }

    /**
     * AdInfo uses this as the lifetime in milliseconds: 1000*60*55 = 3,300,000 ms when an ad is
     * wrapped. With a null ad it returns 55, so an AdInfo around such a wrapper expires 55 ms
     * after creation.
     */
    @Override
    public long getDownloadCount() {
        return nativeAd!=null?1000*60*55:55;
    }

    /**
     * Two wrappers are equal when they share a non-empty title, so different ads with the same
     * title count as duplicates. An empty or null title never counts as equal to another wrapper.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;
        if(o == this){
            isEqual = true;
        }else if(o instanceof NativeAdWrapper){
             if(DebugUtils.isDebug()){
                NLog.i(TAG,"池内现有广告标题：%s",getTitle());
            }
            if(!TextUtils.isEmpty(getTitle())){
                NativeAdWrapper ad = (NativeAdWrapper) o;
                isEqual = getTitle().equals(ad.getTitle());
            }
        }else{
            // Reached only for objects that are neither this nor a wrapper, and Object.equals
            // compares identity, so the result is false.
            isEqual = super.equals(o);
        }
        return isEqual;
    }

    /**
     * Matches equals, since equal wrappers share a title and so share a hash. A null title
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        CharSequence title = getTitle();
        return title != null ? title.hashCode() : 0;
    }

    /**
     * Unlike the text getters, this needs a non-null wrapped ad. Facebook is tested first, then
     * NativeAppInstallAd, then NativeContentAd, and anything else is DATA_DEFAULT, which putAd
     * reports as channel "2". HAWK, MOPUB and ZHIKESDK are never returned by this wrapper.
     */
    @Override
    public AdType getAdType() {
        if(nativeAd.getAdObject() instanceof com.facebook.ads.NativeAd){
            return AdType.DATA_FACEBOOK;
        }else if(nativeAd.getAdObject() instanceof NativeAppInstallAd){
            return AdType.DATA_INSTALL;
        }else if(nativeAd.getAdObject() instanceof NativeContentAd){
            return AdType.DATA_CONTENT;
        }
        return AdType.DATA_DEFAULT;
    }

    /**
     * Returns an AdChoicesView only for a Facebook ad and null for any other, so callers must
     * handle null. It also needs a non-null wrapped ad.
     */
    @Override
    public View createAdView(Context context) {
        AdChoicesView adChoicesView = null;
        if(nativeAd.getAdObject() instanceof com.facebook.ads.NativeAd){
            com.facebook.ads.NativeAd ad = (com.facebook.ads.NativeAd) nativeAd.getAdObject();
            adChoicesView = new AdChoicesView(context, ad, true);
        }
        return adChoicesView;
    }

    @Override
    public boolean isVideoAd() {
        return true;
    }

    /**
     * These Facebook getters return null unless getAdObject() is a Facebook NativeAd.
     */
    @Override
    public com.facebook.ads.NativeAd.Image getIconImage() {
        return nativeAd.getAdObject() instanceof com.facebook.ads.NativeAd?((com.facebook.ads.NativeAd) nativeAd.getAdObject()).getAdIcon():null;
    }

    @Override
    public com.facebook.ads.NativeAd.Image getCoverImage() {
        return nativeAd.getAdObject() instanceof com.facebook.ads.NativeAd?((com.facebook.ads.NativeAd) nativeAd.getAdObject()).getAdCoverImage():null;
    }

    @Override
    public com.facebook.ads.NativeAd getFacebookAd() {
        return nativeAd.getAdObject() instanceof com.facebook.ads.NativeAd? ((com.facebook.ads.NativeAd) nativeAd.getAdObject()):null;
    }
}
