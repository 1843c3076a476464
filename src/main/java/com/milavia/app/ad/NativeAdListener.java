/*
 * Callback given the sid whenever NativeAdCache adds a newly loaded ad.
 */
package com.milavia.app.ad;

public interface NativeAdListener {
    
    void onLoaded(String sid);
}
