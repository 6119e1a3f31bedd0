// Stand-in for the outside all-in-one ad SDK: asks its network adapters in turn and answers with a plain ad naming the placement.
package com.allinone.ads;

import android.content.Context;
import android.view.View;

public class NativeAd implements Ad {
    private final String placementId;
    private IThirdPartySDK[] sdks;
    private int next;
    private AdListener listener;
    private Object adObject;
    private String title, body, callToAction;
    public int clicks, impressions;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setThirdPartySDKs(IThirdPartySDK[] sdks) {
        this.sdks = sdks;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Asks the adapters one after another until one answers; their SDKs call back on the main thread. */
    public void loadAd() {
        next = 0;
        onSDKFailed("no fill");
    }

    public void onSDKSuccess(Object ad) {
        adObject = ad;
        title = "Ad " + placementId;
        body = "Ad for placement " + placementId;
        callToAction = "Open " + placementId;
        if (listener != null) listener.onAdLoaded(this);
    }

    public void onSDKFailed(String error) {
        if (sdks != null && next < sdks.length) {
            sdks[next++].load(placementId);
        } else if (listener != null) {
            listener.onError(this, error);
        }
    }

    public void onAdClicked() {
        clicks++;
        if (listener != null) listener.onAdClicked(this);
    }

    public void onAdImpression() {
        impressions++;
        if (listener != null) listener.onLoggingImpression(this);
    }

    public void onAdClosed() {
        if (listener != null) listener.onAdClosed(this);
    }

    /** The view now shows the ad (an impression); a tap on it is a click. */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });
        onAdImpression();
    }

    public void destroy() {
        listener = null;
        sdks = null;
        adObject = null;
    }

    public Object getAdObject() {
        return adObject;
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    /** No images: the stand-in serves text only. */
    public String getIconUrl() {
        return null;
    }

    public String getCoverUrl() {
        return null;
    }

    /** The plain ad names no social context. */
    public String getAdSocialContext() {
        return null;
    }
}
