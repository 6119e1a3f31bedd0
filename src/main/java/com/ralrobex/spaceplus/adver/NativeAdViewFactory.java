/*
 * Turns a CleanerNativeAd into a ready-to-show card view for a result screen, picking a layout by
 * the ad's type and a numeric position and then filling and configuring that layout. The static
 * createAdView entry builds a throwaway factory whose buildAdView switches on the ad type. That
 * switch hands off to one of four inflaters, which choose a per-position XML layout, and then to
 * one of five binders, which fill in text and images. Every binder then reads one shared
 * "files_lite_all_ad_touch" preference and toggles which child views stay enabled. The Google and
 * Facebook binders also apply a card-animation variant read from the AdKey.
 */
package com.ralrobex.spaceplus.adver;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.result.R;
import com.ralrobex.spaceplus.ad.adver.AdverEvent;
import com.ralrobex.spaceplus.ad.adver.ad.AdHelper;
import com.ralrobex.spaceplus.ad.adver.ad.AdKey;
import com.ralrobex.spaceplus.ad.adver.ad.CleanerNativeAd;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.image.ImageLoader;
import com.ralrobex.spaceplus.base.utils.ChannelUtils;
import com.ralrobex.spaceplus.base.utils.DebugUtils;
import com.ralrobex.spaceplus.base.utils.ThreadUtils;
import com.ralsadex.framework.util.DeviceManager;
import com.ralrobex.spaceplus.util.SharedPrefsUtils;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.ralsadex.framework.log.NLog;

/**
 * Holds no fields, so each instance is stateless and all per-card state lives in the local
 * variables of one build call.
 */
public class NativeAdViewFactory {

    /**
     * Convenience entry point: a new factory is created per call, which is harmless because no
     * state is kept between builds; returns whatever buildAdView returns, including null.
     */
    public static View createAdView(Context context, CleanerNativeAd nativeAd, int position, AdKey adKey) {
        NativeAdViewFactory factory = new NativeAdViewFactory();
        return factory.buildAdView(context, nativeAd, position, adKey);
    }

    /**
     * Dispatches on the ad's type: inflate a layout for that type and position, then bind the ad's
     * data into it with the matching binder; the returned view is detached from any parent.
     */
    public View buildAdView(Context context, CleanerNativeAd nativeAd, int position, AdKey adKey) {
        View adView = null;
        // An ad type with no case here, or an unhandled enum value, leaves adView null, so callers
        // must be ready for a null result.
        switch (nativeAd.getAdType()) {
            // Facebook ads get a layout whose icon_top is expected to be a Facebook MediaView,
            // because setFacebookAdView casts it to that type.
            case DATA_FACEBOOK:
                adView = inflateLayoutForType(context, CleanerNativeAd.AdType.DATA_FACEBOOK, position);
                setFacebookAdView(context, adView, nativeAd, adKey, position);
                break;
            // The cast below requires the content layout's root element to be a
            // NativeContentAdView; a layout with another root throws ClassCastException here,
            // outside any catch.
            case DATA_CONTENT:
                adView = inflateLayoutForType(context, CleanerNativeAd.AdType.DATA_CONTENT, position);
                populateContentAdView(nativeAd, (NativeContentAdView) adView, adKey, position);
                break;
            // As with content ads, the install layout's root must be a NativeAppInstallAdView for
            // this cast to succeed.
            case DATA_INSTALL:
                adView = inflateLayoutForType(context, CleanerNativeAd.AdType.DATA_INSTALL, position);
                populateAppInstallAdView(nativeAd, (NativeAppInstallAdView) adView, adKey, position);
                break;
            // HAWK and DEFAULT share the same inflated layout, but HAWK images go through the
            // app's ImageLoader while DEFAULT images go through Picasso.
            case DATA_HAWK:
                adView = inflateLayoutForType(context, CleanerNativeAd.AdType.DATA_HAWK, position);
                bindImageLoaderAdView(adView, nativeAd, adKey, position);
                break;
            case DATA_DEFAULT:
                adView = inflateLayoutForType(context, CleanerNativeAd.AdType.DATA_DEFAULT, position);
                bindPicassoAdView(adView, nativeAd, adKey, position);
                break;
            // MoPub ads build their own view through createAdView, so no layout is inflated here
            // and no touch-mode or animation rules are applied.
            case DATA_MOPUB:
                adView = nativeAd.createAdView(context);
                break;
            // Unknown types fall through with a null view.
            default:
                break;
        }
        return adView;
    }

    //根据广告类型扩展
    private View inflateLayoutForType(Context context, CleanerNativeAd.AdType type, int position) {
        // Maps an ad type to its layout family; HAWK and DEFAULT share the "default" layouts, and
        // any other type, such as MOPUB, yields null because it builds its own view.
        View view = null;
        switch (type) {
            case DATA_FACEBOOK:
                view = inflateFacebookLayout(context, position);
                break;
            case DATA_CONTENT:
                view = inflateContentLayout(context, position);
                break;
            case DATA_INSTALL:
                view = inflateInstallLayout(context, position);
                break;
            case DATA_HAWK:
            case DATA_DEFAULT:
                view = inflateDefaultLayout(context, position);
                break;
            default:
                break;
        }
        return view;
    }


    /**
     * Inflates the install-ad layout for a position; View.inflate with a null root returns the
     * layout's root view unattached, so the caller owns adding it to a parent.
     */
    private View inflateInstallLayout(Context context, int position) {
        View view;
        // Positions 1-4, 6 and 8-13 have dedicated layouts; any other value, for example 5, 7, 0
        // or a negative number, falls to the default branch and gets the position-6 layout.
        switch (position) {
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_install, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_install, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_install, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_install, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_install, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_install, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_install, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_install, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_install, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_install, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_install, null);
                break;
            // Fallback shares the position-6 layout, so callers passing an unlisted position still
            // get a usable card.
            default:
                view = View.inflate(context, R.layout.result_item_ad6_install, null);
                break;
        }
        return view;
    }

    /**
     * Same position-to-layout table as the install inflater, but over the content-ad layout
     * family; unlisted positions such as 5 or 7 fall back to the position-6 layout.
     */
    private View inflateContentLayout(Context context, int position) {
        View view;
        switch (position) {
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_content, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_content, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_content, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_content, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_content, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_content, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_content, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_content, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_content, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_content, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_content, null);
                break;
            // Fallback to the position-6 content layout for any position without its own case.
            default:
                view = View.inflate(context, R.layout.result_item_ad6_content, null);
                break;
        }
        return view;
    }

    /**
     * Same position table over the Facebook layout family; each of these layouts must give
     * icon_top a MediaView type and action_btn a Button type for the later casts.
     */
    private View inflateFacebookLayout(Context context, int position) {
        View view;
        switch (position) {
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_fb, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_fb, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_fb, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_fb, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_fb, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_fb, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_fb, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_fb, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_fb, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_fb, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_fb, null);
                break;
            // Fallback to the position-6 Facebook layout for any position without its own case.
            default:
                view = View.inflate(context, R.layout.result_item_ad6_fb, null);
                break;
        }
        return view;
    }

    /**
     * Same position table over the layouts used by both HAWK and DEFAULT ads.
     */
    private View inflateDefaultLayout(Context context, int position) {
        View view;
        switch (position) {
            case 1:
                view = View.inflate(context, R.layout.result_item_ad1_default, null);
                break;
            case 2:
                view = View.inflate(context, R.layout.result_item_ad2_default, null);
                break;
            case 3:
                view = View.inflate(context, R.layout.result_item_ad3_default, null);
                break;
            case 4:
                view = View.inflate(context, R.layout.result_item_ad4_default, null);
                break;
            case 6:
                view = View.inflate(context, R.layout.result_item_ad6_default, null);
                break;
            case 8:
                view = View.inflate(context, R.layout.result_item_ad8_default, null);
                break;
            case 9:
                view = View.inflate(context, R.layout.result_item_ad9_default, null);
                break;
            case 10:
                view = View.inflate(context, R.layout.result_item_ad10_default, null);
                break;
            case 11:
                view = View.inflate(context, R.layout.result_item_ad11_default, null);
                break;
            case 12:
                view = View.inflate(context, R.layout.result_item_ad12_default, null);
                break;
            case 13:
                view = View.inflate(context, R.layout.result_item_ad13_default, null);
                break;
            // Fallback to the position-6 default layout for any position without its own case.
            default:
                view = View.inflate(context, R.layout.result_item_ad6_default, null);
                break;
        }
        return view;
    }

    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link CleanerNativeAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(CleanerNativeAd nativeContentAd, NativeContentAdView adView, AdKey adKey, int position) {
        // Guards against a null view; the caller's cast lets null through unchanged, so this
        // returns early without binding anything.
        if (adView == null) {
            return;
        }
        // Registers each child with the Google ad view under its asset role, so the SDK knows
        // which view is the headline, image, body and call-to-action; icon_top is optional and
        // only registered if the layout has one.
        adView.setHeadlineView(adView.findViewById(R.id.title));
        if (adView.findViewById(R.id.icon_top) != null) {
            adView.setImageView(adView.findViewById(R.id.icon_top));
        }
        adView.setBodyView(adView.findViewById(R.id.descrip));
        adView.setCallToActionView(adView.findViewById(R.id.action_btn));

        // The action text is set before the animation block, so even when variant 4 or 5 later
        // hides action_btn, that button already carries the text.
        TextView callToActionView = (TextView) adView.getCallToActionView();
        if (callToActionView != null) {
            callToActionView.setText(nativeContentAd.getCallToActionText());
        }
        // Everything in this try block is cosmetic, so any failure here is swallowed and binding
        // continues. Such failures include a missing view returning null, a parent that is not a
        // RelativeLayout, or a view of an unexpected class.
        try {
            // Only position 6 on a channel whose type is above 0 gets a 10dp top and bottom margin
            // on icon_head; DeviceManager.dip2px converts the 10dp to pixels for the current
            // screen density.
            if (position == 6) {
                if (ChannelUtils.getChannelType(SpaceApplication.getAppContext()) > 0) {
                    View view = adView.findViewById(R.id.icon_head);
                    // The cast assumes icon_head sits inside a RelativeLayout; any other parent
                    // throws ClassCastException, which the surrounding catch absorbs.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F), 0, DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F));
                    view.setLayoutParams(layoutParams);
                }

            }
            // The card-animation value picks one variant: 1 auto-starts a shimmering action
            // button, 2 auto-starts the shimmer container, and 3 shows the finger hint. Variant 4
            // swaps the button for a slide control, and 5 combines the finger hint with that swap.
            // Variants 3 and 5 apply only at position 6, so, for example, a value of 3 at position
            // 2 changes nothing.
            if (AdKey.getCardAnimation(adKey) == 1) {
                ShimmerButton shimmerButton = (ShimmerButton) adView.findViewById(R.id.action_btn);
                shimmerButton.setAutoStart(true);
            } else if (AdKey.getCardAnimation(adKey) == 2) {
                ShimmerRelativeLayout shimmerRelativeLayout = (ShimmerRelativeLayout) adView.findViewById(R.id.shimmer_view_container);
                shimmerRelativeLayout.setAutoStart(true);
            } else if (AdKey.getCardAnimation(adKey) == 3 && position == 6) {
                adView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
            } else if (AdKey.getCardAnimation(adKey) == 4) {
                adView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                adView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                // After this call getCallToActionView returns the slider, which is why the
                // slider's text is set from the same call-to-action string the button received.
                adView.setCallToActionView(adView.findViewById(R.id.shimmer_slide));
                if (adView.getCallToActionView() != null) {
                    SlideToUnlock slideToUnlock = (SlideToUnlock) adView.getCallToActionView();
                    slideToUnlock.setTextString(nativeContentAd.getCallToActionText());
                }
            } else if (AdKey.getCardAnimation(adKey) == 5 && position == 6) {
                adView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                adView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                adView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                adView.setCallToActionView(adView.findViewById(R.id.shimmer_slide));
                if (adView.getCallToActionView() != null) {
                    SlideToUnlock slideToUnlock = (SlideToUnlock) adView.getCallToActionView();
                    slideToUnlock.setTextString(nativeContentAd.getCallToActionText());
                }
            }
        } catch (Exception e) {

        }
        // The logo role is bound to icon_head after the try block, so the margin change above and
        // the logo registration both refer to the same view.
        adView.setLogoView(adView.findViewById(R.id.icon_head));
        // Text and drawables are only applied when the role was found in the layout, so a layout
        // without a headline or body simply skips that field.
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getTitle());
        }

        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        }

        // The cover drawable is only set when the ad supplies one and the layout has an image
        // view; otherwise the image view keeps whatever the layout defines.
        if (nativeContentAd.getCoverDrawable() != null && adView.getImageView() != null) {
            ((ImageView) adView.getImageView()).setImageDrawable(nativeContentAd.getCoverDrawable());
        }

        // The icon drawable goes into the logo view, which is icon_head, and is skipped when
        // either side is null.
        if (adView.getLogoView() != null && nativeContentAd.getIconDrawable() != null) {
            ((ImageView) adView.getLogoView()).setImageDrawable(nativeContentAd.getIconDrawable());
        }

        // touch mode decides which parts of the card stay clickable
        int allAdTouch = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_all_ad_touch", 1);
        // The preference defaults to 1, so with nothing stored only the call-to-action stays
        // enabled. Mode 0 enables image and call-to-action, mode 1 the call-to-action alone, mode
        // 2 the image alone, mode 3 none, and mode 4 every role. A value outside 0-4 leaves every
        // view in its layout default state.
        switch (allAdTouch) {
            // Mode 0: the image and call-to-action are enabled while the logo, headline and body
            // are disabled.
            case 0:
                if (adView.getLogoView() != null) {
                    adView.getLogoView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(true);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(true);
                }
                break;
            // Mode 1, also the default: only the call-to-action is enabled, and with variant 4 or
            // 5 that is the slider, not the hidden button.
            case 1:
                if (adView.getLogoView() != null) {
                    adView.getLogoView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(false);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(true);
                }
                break;
            // Mode 2: only the cover image is enabled and the call-to-action is disabled.
            case 2:
                if (adView.getLogoView() != null) {
                    adView.getLogoView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(true);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(false);
                }
                break;
            // Mode 3: every registered role is disabled.
            case 3:
                if (adView.getLogoView() != null) {
                    adView.getLogoView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(false);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(false);
                }
                break;
            // Mode 4: every registered role is enabled; the extra null check on adView always
            // passes here because of the early return at the top.
            case 4:
                if (adView != null) {
                    if (adView.getLogoView() != null) {
                        adView.getLogoView().setEnabled(true);
                    }
                    if (adView.getHeadlineView() != null) {
                        adView.getHeadlineView().setEnabled(true);
                    }
                    if (adView.getBodyView() != null) {
                        adView.getBodyView().setEnabled(true);
                    }
                    if (adView.getImageView() != null) {
                        adView.getImageView().setEnabled(true);
                    }
                    if (adView.getCallToActionView() != null) {
                        adView.getCallToActionView().setEnabled(true);
                    }
                }
                break;
        }

        // Debug builds log the icon URL under the shared ad tag; release builds skip the string
        // building entirely.
        if (DebugUtils.isDebug()) {
            NLog.i(AdHelper.TAG, "populateContentAdView---admob小圖的url地址----nativeContentAd.getIconUrl()=" + nativeContentAd.getIconUrl());
        }
    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link CleanerNativeAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAppInstallAdView(CleanerNativeAd nativeAppInstallAd, NativeAppInstallAdView adView, AdKey adKey, int position) {
        // Mirrors populateContentAdView for app-install ads, except that icon_head is registered
        // as the icon view rather than the logo view, and the call-to-action is cast to Button.
        if (adView == null) {
            return;
        }
        // Registers the same children under their asset roles; icon_top is optional and only
        // becomes the image view when the layout contains it.
        adView.setHeadlineView(adView.findViewById(R.id.title));
        if (adView.findViewById(R.id.icon_top) != null) {
            adView.setImageView(adView.findViewById(R.id.icon_top));
        }
        adView.setBodyView(adView.findViewById(R.id.descrip));
        adView.setCallToActionView(adView.findViewById(R.id.action_btn));

        // Cast to Button, so the install layouts must use a Button, or a subclass such as the
        // shimmer button, for action_btn; a plain TextView there would throw outside the try
        // block.
        Button callToActionView = (Button) adView.getCallToActionView();
        if (callToActionView != null) {
            callToActionView.setText(nativeAppInstallAd.getCallToActionText());
        }
        try {
            // Same position-6, channel-type margin tweak as for content ads, guarded by the catch
            // below.
            if (position == 6) {
                if (ChannelUtils.getChannelType(SpaceApplication.getAppContext()) > 0) {
                    View view = adView.findViewById(R.id.icon_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.setMargins(0, DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F), 0, DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F));
                    view.setLayoutParams(layoutParams);
                }

            }
            // Same animation variants as for content ads: 1 and 2 start shimmers, 3 and 5 need
            // position 6, and 4 and 5 swap the button for the slider and re-register it as the
            // call-to-action.
            if (AdKey.getCardAnimation(adKey) == 1) {
                ShimmerButton shimmerButton = (ShimmerButton) adView.findViewById(R.id.action_btn);
                shimmerButton.setAutoStart(true);
            } else if (AdKey.getCardAnimation(adKey) == 2) {
                ShimmerRelativeLayout shimmerRelativeLayout = (ShimmerRelativeLayout) adView.findViewById(R.id.shimmer_view_container);
                shimmerRelativeLayout.setAutoStart(true);
            } else if (AdKey.getCardAnimation(adKey) == 3 && position == 6) {
                adView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
            } else if (AdKey.getCardAnimation(adKey) == 4) {
                adView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                adView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                adView.setCallToActionView(adView.findViewById(R.id.shimmer_slide));
                if (adView.getCallToActionView() != null) {
                    SlideToUnlock slideToUnlock = (SlideToUnlock) adView.getCallToActionView();
                    slideToUnlock.setTextString(nativeAppInstallAd.getCallToActionText());
                }
            } else if (AdKey.getCardAnimation(adKey) == 5 && position == 6) {
                adView.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                adView.findViewById(R.id.action_btn).setVisibility(View.GONE);
                adView.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                adView.setCallToActionView(adView.findViewById(R.id.shimmer_slide));
                if (adView.getCallToActionView() != null) {
                    SlideToUnlock slideToUnlock = (SlideToUnlock) adView.getCallToActionView();
                    slideToUnlock.setTextString(nativeAppInstallAd.getCallToActionText());
                }
            }
        } catch (Exception e) {

        }
        // Install ads expose the small image as an icon asset, so icon_head is registered with
        // setIconView here; content ads use setLogoView.
        adView.setIconView(adView.findViewById(R.id.icon_head));
        if (adView.getHeadlineView() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getTitle());
        }

        if (adView.getBodyView() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        }

        if (nativeAppInstallAd.getCoverDrawable() != null && adView.getImageView() != null) {
            ((ImageView) adView.getImageView()).setImageDrawable(nativeAppInstallAd.getCoverDrawable());
        }

        // The icon drawable is applied only when both the drawable and the registered icon view
        // exist.
        if (nativeAppInstallAd.getIconDrawable() != null && adView.getIconView() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIconDrawable());
        }

        // touch mode decides which parts of the card stay clickable
        int allAdTouch = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_all_ad_touch", 1);
        // Same five touch modes as for content ads, with the icon view taking the logo's place;
        // the default of 1 leaves only the call-to-action enabled, and values outside 0-4 change
        // nothing.
        switch (allAdTouch) {
            case 0:
                if (adView.getIconView() != null) {
                    adView.getIconView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(true);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(true);
                }
                break;
            case 1:
                if (adView.getIconView() != null) {
                    adView.getIconView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(false);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(true);
                }
                break;
            case 2:
                if (adView.getIconView() != null) {
                    adView.getIconView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(true);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(false);
                }
                break;
            case 3:
                if (adView.getIconView() != null) {
                    adView.getIconView().setEnabled(false);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(false);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(false);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(false);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(false);
                }
                break;
            // Mode 4 re-enables every role, including the icon.
            case 4:
                if (adView.getIconView() != null) {
                    adView.getIconView().setEnabled(true);
                }
                if (adView.getHeadlineView() != null) {
                    adView.getHeadlineView().setEnabled(true);
                }
                if (adView.getBodyView() != null) {
                    adView.getBodyView().setEnabled(true);
                }
                if (adView.getImageView() != null) {
                    adView.getImageView().setEnabled(true);
                }
                if (adView.getCallToActionView() != null) {
                    adView.getCallToActionView().setEnabled(true);
                }
                break;
        }

        // Debug-only log of the icon URL for install ads.
        if (DebugUtils.isDebug()) {
            NLog.i(AdHelper.TAG, "populateAppInstallAdView---admob小圖的url地址----nativeAppInstallAd.getIconUrl()=" + nativeAppInstallAd.getIconUrl());
        }
    }

    /**
     * 对facebook广告的数据进行绑定
     *
     * @param view     本广告部分的view实例
     * @param nativeAd 广告数据结构实例
     * @param adKey    广告的场景key
     */
    private void setFacebookAdView(Context context, View view, CleanerNativeAd nativeAd, AdKey adKey, int position) {
        // Returns early for a null view; otherwise binds a Facebook ad by looking up its children
        // directly, since no ad-view container registers asset roles here.
        if (view == null) {
            return;
        }

        // The casts fix the layout contract: icon_head is an ImageView, title a TextView, icon_top
        // a Facebook MediaView, and action_btn a Button. A mismatch throws before the try block is
        // reached.
        ImageView adIconPreview = (ImageView) view.findViewById(R.id.icon_head);
        TextView mAdTitlePreview = (TextView) view.findViewById(R.id.title);
        MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.icon_top);
        Button nativeAdCallToAction = (Button) view.findViewById(R.id.action_btn);
        // The button text is set first, so it is present even if variant 4 or 5 hides the button
        // afterwards.
        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setText(nativeAd.getCallToActionText());
        }
        // Same margin tweak and animation variants as the Google binders, with failures swallowed;
        // here variants 4 and 5 set the slider's text but nothing is re-registered, so
        // nativeAdCallToAction still refers to the hidden button.
        try {
            if (position == 6) {
                if (ChannelUtils.getChannelType(SpaceApplication.getAppContext()) > 0) {
                    View iconView = view.findViewById(R.id.icon_head);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
                    layoutParams.setMargins(0, DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F), 0, DeviceManager.dip2px(SpaceApplication.getAppContext(), 10.0F));
                    iconView.setLayoutParams(layoutParams);
                }

            }
            if (AdKey.getCardAnimation(adKey) == 1) {
                ShimmerButton shimmerButton = (ShimmerButton) view.findViewById(R.id.action_btn);
                shimmerButton.setAutoStart(true);
            } else if (AdKey.getCardAnimation(adKey) == 2) {
                ShimmerRelativeLayout shimmerRelativeLayout = (ShimmerRelativeLayout) view.findViewById(R.id.shimmer_view_container);
                shimmerRelativeLayout.setAutoStart(true);
            } else if (AdKey.getCardAnimation(adKey) == 3 && position == 6) {
                view.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
            } else if (AdKey.getCardAnimation(adKey) == 4) {
                view.findViewById(R.id.action_btn).setVisibility(View.GONE);
                view.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                SlideToUnlock button = (SlideToUnlock) view.findViewById(R.id.shimmer_slide);
                button.setTextString(nativeAd.getCallToActionText());
            } else if (AdKey.getCardAnimation(adKey) == 5 && position == 6) {
                view.findViewById(R.id.click_finger_image).setVisibility(View.VISIBLE);
                view.findViewById(R.id.action_btn).setVisibility(View.GONE);
                view.findViewById(R.id.shimmer_slide).setVisibility(View.VISIBLE);
                SlideToUnlock button = (SlideToUnlock) view.findViewById(R.id.shimmer_slide);
                button.setTextString(nativeAd.getCallToActionText());
            }
        } catch (Exception e) {

        }
        // The description view is looked up after the try block; like the title, it is only filled
        // when the layout contains it.
        TextView mAdSubtitlePreview = (TextView) view.findViewById(R.id.descrip);
        if (mAdTitlePreview != null) {
            mAdTitlePreview.setText(nativeAd.getTitle());
        }
        // Create native UI using the ad metadata.
        if (mAdSubtitlePreview != null) {
            mAdSubtitlePreview.setText(nativeAd.getBody());
        }

        // Download and display the icon image.
        if (nativeAd.getIconImage() != null) {
            // The Facebook SDK helper downloads the icon and shows it in icon_head; it is skipped
            // when the ad has no icon image.
            NativeAd.downloadAndDisplayImage(nativeAd.getIconImage(), adIconPreview);
        }

        // When AdHelper reports Facebook ads as not clickable, the media view is disabled here.
        // Touch modes 0, 2 and 4 run later and enable it again, so this only sticks in modes 1 and
        // 3 or for values outside 0-4.
        if (!AdHelper.isFacebookClickable()) {
            if (nativeAdMedia != null) {
                nativeAdMedia.setEnabled(false);
            }
        }

        if (nativeAd.getCoverImage() != null && nativeAdMedia != null) {
        }
        // The media view renders the ad's own Facebook NativeAd object, so it is only bound when
        // both the view and the underlying Facebook ad exist.
        if (nativeAdMedia != null && nativeAd != null && nativeAd.getFacebookAd() != null) {
            nativeAdMedia.setNativeAd(nativeAd.getFacebookAd());
        }

        // AdChoices container
        LinearLayout adChoicesLayout = (LinearLayout) view.findViewById(R.id.ad_choices_container);
        // The view returned by the wrapper's createAdView is appended to the AdChoices container;
        // each build adds one more child to a freshly inflated container.
        if (adChoicesLayout != null) {
            adChoicesLayout.addView(nativeAd.createAdView(context));
        }

        // The layout's wrapper views are disabled as a group: shimmer container, content view,
        // content, main, top and text area. Only touch mode 4 enables them again, so in every
        // other mode only the specific children chosen by the switch remain enabled.
        RelativeLayout shimmerRelativeLayout = (RelativeLayout) view.findViewById(R.id.shimmer_view_container);
        if (shimmerRelativeLayout != null) {
            shimmerRelativeLayout.setEnabled(false);
        }
        View nativeAdUnit = view.findViewById(R.id.ad_content_view);
        if (nativeAdUnit != null) {
            nativeAdUnit.setEnabled(false);
        }
        RelativeLayout nativeAdUnitContent = (RelativeLayout) view.findViewById(R.id.ad_content);
        if (nativeAdUnitContent != null) {
            nativeAdUnitContent.setEnabled(false);
        }
        RelativeLayout nativeAdUnitMainRelative = (RelativeLayout) view.findViewById(R.id.main_relative);
        if (nativeAdUnitMainRelative != null) {
            nativeAdUnitMainRelative.setEnabled(false);
        }
        RelativeLayout nativeAdUnitRelativeTop = (RelativeLayout) view.findViewById(R.id.relative_top);
        if (nativeAdUnitRelativeTop != null) {
            nativeAdUnitRelativeTop.setEnabled(false);
        }
        LinearLayout textLinear = (LinearLayout) view.findViewById(R.id.text_linear);
        if (textLinear != null) {
            textLinear.setEnabled(false);
        }

        // touch mode decides which parts of the card stay clickable
        int allAdTouch = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_all_ad_touch", 1);
        // Same touch-mode table over the Facebook views, defaulting to 1 so only the
        // call-to-action button stays enabled; values outside 0-4 leave the state set above.
        switch (allAdTouch) {
            case 0:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (nativeAdMedia != null) {
                    nativeAdMedia.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
            case 1:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (nativeAdMedia != null) {
                    nativeAdMedia.setEnabled(false);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
            case 2:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (nativeAdMedia != null) {
                    nativeAdMedia.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(false);
                }
                break;
            case 3:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (nativeAdMedia != null) {
                    nativeAdMedia.setEnabled(false);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(false);
                }
                break;
            // Mode 4 enables every child and also every wrapper view disabled above, so the whole
            // card is enabled again.
            case 4:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(true);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(true);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(true);
                }
                if (nativeAdMedia != null) {
                    nativeAdMedia.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                if (shimmerRelativeLayout != null) {
                    shimmerRelativeLayout.setEnabled(true);
                }
                if (nativeAdUnit != null) {
                    nativeAdUnit.setEnabled(true);
                }
                if (nativeAdUnitContent != null) {
                    nativeAdUnitContent.setEnabled(true);
                }
                if (nativeAdUnitMainRelative != null) {
                    nativeAdUnitMainRelative.setEnabled(true);
                }
                if (nativeAdUnitRelativeTop != null) {
                    nativeAdUnitRelativeTop.setEnabled(true);
                }
                if (textLinear != null) {
                    textLinear.setEnabled(true);
                }
                break;
        }

        // Debug-only log of the Facebook icon URL.
        if (DebugUtils.isDebug()) {
            NLog.i(AdHelper.TAG, "setFacebookAdView---facebook小圖的url地址----nativeAd.getIconUrl()=" + nativeAd.getIconUrl());
        }
    }

    private void bindPicassoAdView(View view, final CleanerNativeAd nativeAd, final AdKey adKey, int position) {
        // Expects a non-null view: unlike the other binders there is no early return, so a null
        // view fails on this first lookup.
        ImageView adIconPreview = (ImageView) view.findViewById(R.id.icon_head);
        TextView mAdTitlePreview = (TextView) view.findViewById(R.id.title);
        ImageView adImageView = (ImageView) view.findViewById(R.id.icon_top);
        TextView mAdSubtitlePreview = (TextView) view.findViewById(R.id.descrip);
        final Button nativeAdCallToAction = (Button) view.findViewById(R.id.action_btn);
        // Alias of the button, captured as final so the click listener and the posted runnable can
        // swap it with the loading indicator.
        final View viewToDoClick = nativeAdCallToAction;
        if (mAdTitlePreview != null) {
            mAdTitlePreview.setText(nativeAd.getTitle());
        }
        if (mAdSubtitlePreview != null) {
            mAdSubtitlePreview.setText(nativeAd.getBody());
        }
        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setText(nativeAd.getCallToActionText());
        }

        if (adImageView != null) {
            // Picasso loads the cover and icon asynchronously through the application context,
            // showing ad_default_pic while loading and again if loading fails.
            Picasso.with(SpaceApplication.getAppContext()).load(nativeAd.getCoverUrl()).placeholder(R.drawable.ad_default_pic).error(R.drawable.ad_default_pic).into(adImageView);
        }
        if (adIconPreview != null) {
            Picasso.with(SpaceApplication.getAppContext()).load(nativeAd.getIconUrl()).placeholder(R.drawable.ad_default_pic).error(R.drawable.ad_default_pic).into(adIconPreview);
        }

        //load 相关
        final View loadingView = view.findViewById(R.id.layout_ad_loading);
        // The loading swap needs both the button and the loading layout; if either is absent,
        // clicks skip the swap and only post the restore step and build the event.
        final boolean hasLoadingView = nativeAdCallToAction != null && loadingView != null;

        //click 相关
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the loading indicator is visible the click is ignored, so repeated taps
                // during one cycle do nothing.
                if (hasLoadingView) {
                    if (loadingView.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // card does not shift when the loading indicator takes its place.
                    viewToDoClick.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                }
                // The restore step is handed to ThreadUtils.post; when it runs it puts the button
                // back and hides the loading indicator, which re-opens the card to clicks.
                ThreadUtils.post(SpaceApplication.getAppContext(), new Runnable() {
                    @Override
                    public void run() {
                        if (hasLoadingView) {
                            viewToDoClick.setVisibility(View.VISIBLE);
                            loadingView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
                // Constructs an AdverEvent with fixed fields and the ad id looked up from adKey;
                // the object is not kept after construction.
                new AdverEvent("", "", "0007", "0,,", AdverEvent.getAdIdByKey(adKey));

            }
        };
        // The same listener goes on the whole card and on the button. The card root is never
        // disabled by the touch modes below, so it keeps its listener in every mode.
        view.setOnClickListener(onClickListener);
        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setOnClickListener(onClickListener);
        }

        // touch mode decides which parts of the card stay clickable
        int allAdTouch = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_all_ad_touch", 1);
        // Same touch-mode table over the Picasso-bound views, defaulting to 1; the root view that
        // also holds the click listener is not part of any case.
        switch (allAdTouch) {
            case 0:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
            case 1:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(false);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
            case 2:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(false);
                }
                break;
            case 3:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(false);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(false);
                }
                break;
            case 4:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(true);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(true);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(true);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
        }
    }

    private void bindImageLoaderAdView(View adView, CleanerNativeAd cleanerNativeAd, AdKey adKey, int position) {

        // Returns early for a null view; otherwise fills the shared default layout from the ad's
        // text fields and URLs.
        if (adView == null) {
            return;
        }

        ImageView adIconPreview = (ImageView) adView.findViewById(R.id.icon_head);
        TextView mAdTitlePreview = (TextView) adView.findViewById(R.id.title);
        ImageView adImageView = (ImageView) adView.findViewById(R.id.icon_top);
        TextView mAdSubtitlePreview = (TextView) adView.findViewById(R.id.descrip);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.action_btn);
        if (mAdTitlePreview != null) {
            mAdTitlePreview.setText(cleanerNativeAd.getTitle());
        }
        if (mAdSubtitlePreview != null) {
            mAdSubtitlePreview.setText(cleanerNativeAd.getBody());
        }
        if (nativeAdCallToAction != null) {
            nativeAdCallToAction.setText(cleanerNativeAd.getCallToActionText());
        }

        // The icon is only requested when its URL is non-empty; TextUtils.isEmpty treats both null
        // and "" as empty, so either skips the load.
        String imageUrl = cleanerNativeAd.getIconUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(adIconPreview, imageUrl, null);
        }

        // The cover needs a non-empty URL and an icon_top view in the layout before ImageLoader is
        // asked to display it.
        String coverImageUrl = cleanerNativeAd.getCoverUrl();
        if (!TextUtils.isEmpty(coverImageUrl) && adImageView != null) {
            ImageLoader.getInstance().displayImage(adImageView, coverImageUrl, null);
        }

        // touch mode decides which parts of the card stay clickable
        int allAdTouch = SharedPrefsUtils.getJunkInt(SpaceApplication.getInstance(), "files_lite_all_ad_touch", 1);
        // Same touch-mode table, defaulting to 1 so only the call-to-action stays enabled; this
        // binder attaches no click listener of its own.
        switch (allAdTouch) {
            case 0:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
            case 1:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(false);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
            case 2:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(false);
                }
                break;
            case 3:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(false);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(false);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(false);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(false);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(false);
                }
                break;
            // Mode 4 enables the icon, title, description, cover and button alike.
            case 4:
                if (adIconPreview != null) {
                    adIconPreview.setEnabled(true);
                }
                if (mAdTitlePreview != null) {
                    mAdTitlePreview.setEnabled(true);
                }
                if (mAdSubtitlePreview != null) {
                    mAdSubtitlePreview.setEnabled(true);
                }
                if (adImageView != null) {
                    adImageView.setEnabled(true);
                }
                if (nativeAdCallToAction != null) {
                    nativeAdCallToAction.setEnabled(true);
                }
                break;
        }
    }
}
