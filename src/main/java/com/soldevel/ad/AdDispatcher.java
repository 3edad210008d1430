/*
 * Static hooks through which AdListenerAdapter passes on reward, message, native-ad and error
 * callbacks, each given the receiving listener plus its payload.
 */
package com.soldevel.ad;

public final class AdDispatcher {

    public static void dispatchReward(BaseAdListener listener, String rewardName, int rewardAmount) {
    }

    public static void dispatchEvent(BaseAdListener listener, String name, int adType) {
    }

    public static void dispatchNativeAd(BaseAdListener listener, NativeAd nativeAd) {
    }

    public static void dispatchResult(BaseAdListener listener, AdResult result) {
    }

}
