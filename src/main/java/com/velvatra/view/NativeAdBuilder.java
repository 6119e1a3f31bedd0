package com.velvatra.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.allinone.ads.NativeAd;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;
import com.fenlenex.filemanager.R;

/**
 * Builds views for native ads of the all in one ad SDK. Facebook ads get their media and ad choices views,
 * AdMob ads are wrapped in the matching AdMob ad view.
 */
public class NativeAdBuilder {

    /**
     * Context used for inflating the layout, the ad choices view and image loading.
     */
    protected final Context context;
    /**
     * Overwritten by each inflateAd call. For AdMob ads it ends up holding the wrapper, not the
     * inflated layout.
     */
    protected View view;

    /**
     * Creates a builder that inflates ad views.
     * @param context The context used to inflate the views.
     */
    public NativeAdBuilder(Context context) {
        this.context = context;
    }

    /**
     * Create a view with an all in one ad inflated.
     * @param context The context to create the view and inflate the ad.
     * @param ad The ad data that needs to be put in a view.
     * @return A new view with the ad data in it.
     */
    public static View createAllInOneAd(Context context, NativeAd ad) {
        NativeAdBuilder builder = new NativeAdBuilder(context);
        return builder.inflateAd(ad, R.layout.all_in_one_native_ad_layout);
    }


    /**
     * Create a view with the welcome ad layout.
     * @param context
     * @param ad
     * @return
     */
    public static View createWelcomeAd(Context context, NativeAd ad) {
        NativeAdBuilder builder = new NativeAdBuilder(context);
        return builder.inflateAd(ad, R.layout.adhk_ad_welcome_all_in_one);
    }

    /**
     * Create a view with the app wall ad layout.
     * @param context
     * @param ad
     * @return
     */
    public static View createAppwallAd(Context context, NativeAd ad) {
        NativeAdBuilder builder = new NativeAdBuilder(context);
        return builder.inflateAd(ad, R.layout.adhk_ad_appwall_all_in_one);
    }


    /**
     * Inflates an Ad into a view.
     * @param ad the ad to be inflated.
     * @return An inflated view that contains the ad data that was provided.
     */
    private View inflateAd(NativeAd ad, int layoutId) {
        // Inflated without a parent, so it can be added to an AdMob wrapper below.
        view = View.inflate(context, layoutId, null);

        // The layout must contain fbad_media, ad_media and ad_call_to_action. They are used
        // without null checks, while title, body and icon may be missing.
        TextView adTitle = (TextView) view.findViewById(R.id.ad_title);
        TextView adBody = (TextView) view.findViewById(R.id.ad_body);
        ImageView adMedia = (ImageView) view.findViewById(R.id.ad_media);
        com.facebook.ads.MediaView adFacebookMedia = (com.facebook.ads.MediaView) view.findViewById(R.id.fbad_media);
        ImageView adIcon = (ImageView) view.findViewById(R.id.ad_icon_head);
        Button callToActionButton = (Button) view.findViewById(R.id.ad_call_to_action);

        if (ad.getAdObject() instanceof com.facebook.ads.NativeAd) {
            com.facebook.ads.NativeAd facebook = (com.facebook.ads.NativeAd) ad.getAdObject();

            // For Facebook ads the layout must also contain ad_choices_container.
            ViewGroup adChoicesParent = (ViewGroup) view.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(context, facebook, true);
            adChoicesParent.addView(adChoicesView);

            if (facebook.getAdIcon() != null)
                com.facebook.ads.NativeAd.downloadAndDisplayImage(facebook.getAdIcon(), adIcon);

            // The media view is made visible even when there is no cover image to set.
            if (facebook.getAdCoverImage() != null) adFacebookMedia.setNativeAd(facebook);

            adFacebookMedia.setVisibility(View.VISIBLE);
            adMedia.setVisibility(View.GONE);

        } else {
            // AdMob ads are wrapped so the AdMob view contains the ad layout. Any other ad type
            // keeps the plain layout.
            if (ad.getAdObject() instanceof NativeAppInstallAd) {
                // Wrap the layout in the AdMob app install ad view.
                NativeAppInstallAdView newView;
                newView = new NativeAppInstallAdView(context);
                newView.addView(view);
                view = newView;

            } else if (ad.getAdObject() instanceof NativeContentAd) {
                // Wrap the layout in the AdMob content ad view.
                NativeContentAdView newView;
                newView = new NativeContentAdView(context);
                newView.addView(view);
                view = newView;
            }

            adFacebookMedia.setVisibility(View.GONE);
            adMedia.setVisibility(View.VISIBLE);

            // ad_default_pic is the placeholder and the error image of the icon and the cover.
            if (adIcon != null)
                Picasso.with(context).load(ad.getIconUrl()).placeholder(R.drawable.ad_default_pic).error(R.drawable.ad_default_pic).into(adIcon);

            if (adMedia != null) {
                Picasso.with(context).load(ad.getCoverUrl()).placeholder(R.drawable.ad_default_pic).error(R.drawable.ad_default_pic).into(adMedia);
            }
        }

        if (adTitle != null) adTitle.setText(ad.getAdTitle());
        if (adBody != null) adBody.setText(ad.getAdBody());
        callToActionButton.setText(ad.getAdCallToAction());

        // Only the call to action button is registered, so taps elsewhere on the ad are not
        // handled here.
        ad.registerViewForInteraction(callToActionButton);
        // Returns the AdMob wrapper for AdMob ads, otherwise the inflated layout.
        return view;
    }
}
