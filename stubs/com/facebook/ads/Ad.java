// Stand-in for the outside Facebook Audience Network SDK: any loaded ad.
package com.facebook.ads;

public interface Ad {
}
