// Stand-in for the outside all-in-one ad SDK: an ad slot named by its placement.
package com.allinone.ads;

public interface Ad {
    String getPlacementId();
}
