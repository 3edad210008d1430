/*
 * Subclasses override only the callbacks they need; onReward, onNativeAdLoaded, onMessage and
 * onError pass this adapter itself as the listener argument.
 */
package com.soldevel.ad;

/**
 * Empty default implementation of BaseAdListener; some callbacks are forwarded to AdDispatcher.
 */
public class AdListenerAdapter implements BaseAdListener {

    @Override
    public void onLoaded() {

    }

    @Override
    public void onShow() {

    }

    /**
     * Overriding this, or any of the other three forwarding callbacks, without calling super keeps
     * the payload from reaching AdDispatcher.
     */
    @Override
    public void onReward(String rewardName, int rewardAmount) {
        AdDispatcher.dispatchReward(this, rewardName, rewardAmount);
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdDispatcher.dispatchNativeAd(this, nativeAd);
    }

    @Override
    public void onFailed(int code, String message) {

    }

    /**
     * The message is passed as the event name, and type as the ad type.
     */
    @Override
    public void onMessage(String message,int type){
        AdDispatcher.dispatchEvent(this, message, type);
    }

    @Override
    public void onError(AdResult result) {
        AdDispatcher.dispatchResult(this, result);
    }

}
