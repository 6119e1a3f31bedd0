/*
 * An abstract RecyclerView item binder that fades and slides each row in as it is bound, and that
 * can insert a cached native ad view into a container. onBindViewHolder lets the subclass fill the
 * row through bindItem and then runs animateViewHolder, which shares lastAnimatedPosition across
 * binds to decide whether the row plays the enter animation. bindAd takes an ad from AdLoader's
 * cache and reports analytics for the junk, boost and antivirus result keys. It then builds the ad
 * view, sizes its top image, registers the view with the source ad and places it in the parent.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.allinone.ads.NativeAd;
import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.ad.adver.ad.AdInfo;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.AdLoader;
import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd;
import com.ralrobex.spaceplus.adver.NativeAdViewFactory;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.DataReport.Entrys;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.view.anim.ViewHelper;
import com.ralrobex.spaceplus.util.DimenUtils;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.ralrobex.spaceplus.util.binder.AdvertiseItem;
import com.ralrobex.spaceplus.util.binder.BaseItemBinder;
import com.ralrobex.spaceplus.util.report.AnalyticsTracker;
import com.ralrobex.spaceplus.util.report.EventKeys;
import com.ralsadex.framework.log.NLog;

/**
 *  place item enter anim in the adapter
 */
public abstract class BaseAnimatedAdAdapter<C extends AdvertiseItem, V extends RecyclerView.ViewHolder> extends BaseItemBinder<C, V> {

    private static final String TAG = BaseAnimatedAdAdapter.class.getSimpleName();

    /**
     * When true, a row animates only if its position is beyond the furthest one already animated,
     * so scrolling back up does not replay the effect; when false, every bind animates.
     */
    protected boolean animateOnce = true;

    // animate duration
    protected int animDuration = 300;

    // interpolator
    protected Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Starts at 0, so with animateOnce set, position 0 is never animated unless this is lowered
     * first.
     */
    private int lastAnimatedPosition = 0;

    /**
     * Content is bound before the animation starts, so the animator runs on a view that already
     * shows the item's data.
     */
    @Override
    protected void onBindViewHolder(@NonNull V holder, @NonNull C item, int position, Context context) {
        bindItem(holder, item, position);

        animateViewHolder(holder);
    }

    protected abstract void bindItem(@NonNull V holder, @NonNull C item, int position);

    public void setLastAnimatedPosition(int position) {
        lastAnimatedPosition = position;
    }

    protected void animateViewHolder(V holder) {

        int position = holder.getAdapterPosition();
        // With animateOnce on, a row at or above lastAnimatedPosition is not animated.
        // getAdapterPosition can return NO_POSITION (-1), which is always at or below the mark and
        // so lands here too. For example, after rows 1, 2 and 3 animate while scrolling down,
        // rebinding row 2 takes this branch.
        if (animateOnce && position <= lastAnimatedPosition) {
            ViewHelper.clear(holder.itemView);
        } else {

            AnimatorSet animatorSet = createEnterAnimator(holder.itemView);
            animatorSet.setDuration(animDuration);
            animatorSet.setInterpolator(interpolator);
            animatorSet.start();

            // This only moves the mark past rows that actually animated. With animateOnce on it
            // can only grow; with it off it simply follows the last bound row.
            lastAnimatedPosition = position;
        }
    }

    private AnimatorSet createEnterAnimator(View view) {
        int builtinViewHeight = view.getMeasuredHeight();
        // Before layout the measured height is still 0, so a fixed row height from resources is
        // used as the slide distance instead.
        if (builtinViewHeight <= 0) {
            builtinViewHeight = (int) SpaceApplication.getInstance().getResources().getDimension(R.dimen.result_antivirus_result_item_height);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        // Alpha and translation run together. A 200px row starts 200px below its place and fully
        // transparent, then settles at 0 and fully opaque over animDuration, easing out with the
        // interpolator.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", builtinViewHeight, 0)
        );
        return animatorSet;
    }

    /**
     * 绑定广告，只绑定一个广告
     */
    public void bindAd(AdKey key, int viewType, int index, ViewGroup parent, Entrys entry, String resultPage, String layoutId, String
            placementId, Context context) {
        if (DebugUtils.isDebug()) {
            NLog.i(AdHelper.TAG, "ad-load-bindAdver:%s, key:%s", index, key);
        }
        // With nothing cached for this key and placement, the method returns before any analytics
        // are sent and the parent is left unchanged.
        AdInfo adInfo = AdLoader.getInstance().getAdFromCache(key, placementId);
        if (adInfo == null) {
            return;
        }
        CleanerNativeAd.AdType adType = adInfo.nativeAd.getAdType();
        // The card style code defaults to "2", which is also used when the ad type is null. Only
        // the Facebook, Hawk and MoPub types pick a different code.
        String cardStyle = "2";
        if (adType != null) {
            if (adType.equals(CleanerNativeAd.AdType.DATA_FACEBOOK)) {
                cardStyle = "1";
            } else if (adType.equals(CleanerNativeAd.AdType.DATA_CONTENT)) {
                cardStyle = "2";
            } else if (adType.equals(CleanerNativeAd.AdType.DATA_INSTALL)) {
                cardStyle = "2";
            } else if (adType.equals(CleanerNativeAd.AdType.DATA_DEFAULT)) {
                cardStyle = "2";
            } else if (adType.equals(CleanerNativeAd.AdType.DATA_HAWK)) {
                cardStyle = "6";
            } else if (adType.equals(CleanerNativeAd.AdType.DATA_MOPUB)) {
                cardStyle = "5";
            }
        }

        if (DebugUtils.isDebug()) {
            NLog.i(TAG, "卡片樣式上報 樣式 %s", viewType);
        }
        // The first event argument depends on which result key was requested: "5" for junk, "7"
        // for boost and "9" for antivirus. The event is sent with a null third argument and "14"
        // as the last one, and the entry source is read from prefs with a default of "6". Any
        // other key sends nothing.
        if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent(
                    "5", cardStyle, null,
                    SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "14");
        } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().sendEvent(
                    "7", cardStyle, null,
                    SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                    AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "14");
        } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker
                    .getInstance()
                    .sendEvent("9", cardStyle, null,
                            SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                            AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "14");
        }

        // adInfo.key is the key the cached ad was actually stored under, which may differ from the
        // requested key. This group counts the cases where a feature page was served an ad from
        // the shared public-space key.
        if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key) && AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.junkfileDisplayCommonAdCacheNum);
        } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key) && AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.phoneboostDisplayCommonAdCacheNum);
        } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key) && AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.antivirusDisplayCommonAdCacheNum);
        }
        // This group counts by the ad's own key, so an ad from the shared public-space key does
        // not match any branch here.
        if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
            EventKeys.reportEvent(EventKeys.junkfileDisplayNativeAdCacheNum);
        } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
            EventKeys.reportEvent(EventKeys.phoneboostDisplayNativeAdCacheNum);
        } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
            EventKeys.reportEvent(EventKeys.antivirusDisplayNativeAdCacheNum);
        }
        View view = null;
        // A failure to build the view is caught rather than thrown. The same per-key event is sent
        // with "2" as the third argument and "16" as the last, and view stays null.
        try {
            view = NativeAdViewFactory.createAdView(SpaceApplication.getInstance(), adInfo.nativeAd, viewType, key);
        } catch (Exception e) {
            if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent(
                        "5", cardStyle, "2",
                        SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.JUNK_RESULT_AD_KEY_POSITION1.getAdUnitId(), "16");
            } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent(
                        "7", cardStyle, "2",
                        SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.BOOST_RESULT_AD_KEY_POSITION1.getAdUnitId(), "16");
            } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
                AnalyticsTracker.getInstance().sendEvent(
                        "9", cardStyle, "2",
                        SharedPrefsUtils.getDefaultString("filemanager_enter_from", "6"),
                        AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.getAdUnitId(), "16");
            }
            if (DebugUtils.isDebug()) {
                NLog.e(TAG, e.getMessage());
            }
        }

        // The method stops here with nothing added if the factory threw, returned null, or no
        // parent was given. The success counters below are then skipped.
        if (view == null || parent == null) {
            return;
        }

        // The view is built from adInfo.nativeAd, but interaction is registered on
        // adInfo.sourceAd, so a missing source ad also stops the bind before anything is added.
        NativeAd nativeAd = adInfo.sourceAd;
        if (nativeAd == null) {
            return;
        }
        // These two groups repeat the earlier cache checks with the success counters, so each pair
        // of counters compares attempts with completed displays.
        if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key) && AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.junkfileDisplayCommonCacheSuc);
        } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key) && AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
            EventKeys.reportEvent(EventKeys.phoneboostDisplayCommonCacheSuc);
        } else if (AdKey.PUBLIC_SPACE_RESULT_AD_KEY_POSITION1.equals(adInfo.key) && AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals
                (key)) {
            EventKeys.reportEvent(EventKeys.antivirusDisplayCommonCacheSuc);
        }
        if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
            EventKeys.reportEvent(EventKeys.junkfileDisplayNativeAdCacheSuc);
        } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
            EventKeys.reportEvent(EventKeys.phoneboostDisplayNativeAdCacheSuc);
        } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(adInfo.key)) {
            EventKeys.reportEvent(EventKeys.antivirusDisplayNativeAdCacheSuc);
        }
        parent.addView(view);
        // This cast requires the parent to be laid out directly inside a RecyclerView; any other
        // parent layout params would throw ClassCastException. The 4dp top margin is set on those
        // params.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) parent.getLayoutParams();
        layoutParams.topMargin = DeviceManager.dip2px(SpaceApplication.getInstance(), 4.0F);
        // The ad layout must contain R.id.icon_top, because its layout params are read without a
        // null check.
        View view1 = view.findViewById(R.id.icon_top);
        ViewGroup.LayoutParams layoutParams1 = view1.getLayoutParams();
        // The image height follows a 1.9:1 ratio of the screen width minus 16dp. For example, a
        // 1080px screen at density 3 gives 1080 - 48 = 1032px of room, so the height is (int)(1032
        // / 1.9) = 543px.
        int roomForAd = DimenUtils.getScreenWidth(SpaceApplication.getAppContext()) - DeviceManager.dip2px(SpaceApplication.getInstance(), 16.0F);
        if (roomForAd > 0) {
            float mul = 1.9f;
            layoutParams1.height = (int) (roomForAd / mul);
        }
        view1.setLayoutParams(layoutParams1);
        nativeAd.registerViewForInteraction(view);
        // The new view was appended at the end, so removing index 0 drops the oldest child and the
        // new ad replaces the previous one. Only one child is removed per call.
        if (parent.getChildCount() > 1) {
            parent.removeViewAt(0);
        }
        reportResult(key);
    }

    /**
     * A "result" event with value 2 is tracked under Clean, Boost or Antivirus for the matching
     * key; other keys track nothing.
     */
    private void reportResult(AdKey key) {
        if (AdKey.JUNK_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().trackEventValue(SpaceApplication.getInstance(), "Clean", "result", Integer.valueOf(2));
        } else if (AdKey.BOOST_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().trackEventValue(SpaceApplication.getInstance(), "Boost", "result", Integer.valueOf(2));
        } else if (AdKey.ANTIVIRUS_RESULT_AD_KEY_POSITION1.equals(key)) {
            AnalyticsTracker.getInstance().trackEventValue(SpaceApplication.getInstance(), "Antivirus", "result", Integer.valueOf(2));
        }
    }

}
