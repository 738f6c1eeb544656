// Stand-in for Audience Network (an ad service, not rebuilt here): an ad and its placement id.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
