/*
 * Default NativeAdListener2 whose callbacks do nothing, except error results, rewards and keyed
 * messages, which are forwarded to AdDispatcher with this adapter as source. onNativeAdLoaded
 * stays empty here, while NativeAdAdapter forwards it and leaves onReward empty.
 */
package com.soldevel.ad;

/**
 * 激励视频的回调
 */

public class RewardAdAdapter implements NativeAdListener2 {

    @Override
    public void onLoaded() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onSkip() {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {

    }

    @Override
    public void onError(AdResult error) {
       AdDispatcher.dispatchResult(this,error);
    }

    @Override
    public void onReward(String id, int amount) {
        AdDispatcher.dispatchReward(this,id,amount);
    }

    @Override
    public void onMessage(String key, int amount) {
        AdDispatcher.dispatchEvent(this,key,amount);
    }
}
