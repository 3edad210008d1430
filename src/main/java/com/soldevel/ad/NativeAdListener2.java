/*
 * Redeclares onNativeAdLoaded from BaseAdListener without changing its signature.
 */
package com.soldevel.ad;

/**
 * 广告回调类
 */

public interface NativeAdListener2 extends BaseAdListener {

    @Override
    void onNativeAdLoaded(NativeAd ad);
}
