/*
 * Default AdListener whose methods do nothing, except three that forward to AdDispatcher with this
 * adapter as the first argument: native-ad delivery, error results and keyed messages. Subclasses
 * override only the callbacks they need.
 */
package com.soldevel.ad;

public class NativeAdAdapter implements AdListener {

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
        AdDispatcher.dispatchNativeAd(this,ad);
    }

    @Override
    public void onReward(String id, int amount) {

    }

    @Override
    public void onError(AdResult error) {
        AdDispatcher.dispatchResult(this,error);
    }

    @Override
    public void onMessage(String key, int amount) {
        // The interface's value parameter is named amount here and is forwarded unchanged.
        AdDispatcher.dispatchEvent(this,key,amount);
    }
}
