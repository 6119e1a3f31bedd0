// Stand-in for the outside all-in-one ad SDK: one ad network adapter, answering through NativeAd.onSDKSuccess/onSDKFailed.
package com.allinone.ads;

public interface IThirdPartySDK {
    void load(String placementId);

    String sdkName();
}
