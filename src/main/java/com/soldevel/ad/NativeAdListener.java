package com.soldevel.ad;

/**
 * @ClassName NativeAdListener
 * @Description <原生广告>
 */
public interface NativeAdListener extends BaseAdListener {

    /**
     * Called with a NativeAd once one is ready.
     */
    void onNativeAdReady(NativeAd nativeAd);
    
}
