/*
 * Describes a native ad in network-neutral terms: callers get title, body, call-to-action text,
 * cover and icon images in several forms, and a view built for a given context, plus the
 * underlying Facebook ad object when one backs the ad.
 */
package com.ralrobex.spaceplus.ad.adver.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.facebook.ads.NativeAd;

public interface CleanerNativeAd {

    /**
     * Tells callers which source or format backs the ad.
     */
    enum AdType {
        DATA_DEFAULT,
        DATA_INSTALL,
        DATA_CONTENT,
        DATA_FACEBOOK,
        DATA_HAWK,
        DATA_MOPUB,

        DATA_ZHIKESDK//知可sdk广告类型
    }

    public View createAdView(Context context);

    public CharSequence getTitle();


    public CharSequence getBody();

    public String getCallToActionText();

    public boolean isVideoAd();

    /**
     * 广告视频中间，展示出来的图
     */
    public NativeAd.Image getCoverImage();

    public Drawable getCoverDrawable();

    public String getCoverUrl();

    public String getIconUrl();

    public NativeAd.Image getIconImage();

    public Drawable getIconDrawable();

    public CharSequence getSocialContext();

    public long getDownloadCount();

    public NativeAd getFacebookAd();


    public AdType getAdType();
}
