/*
 * Callback contract for an ad's lifecycle: load, show, click, skip, close, reward, failures,
 * native-ad delivery and keyed integer messages.
 */
package com.soldevel.ad;

/**
 * 广告回调类
 */

public interface BaseAdListener {

    void onLoaded();

    void onShow();

    void onError(AdResult error);

    void onSkip();

    void onClicked();

    void onClosed();

    void onReward(String id, int amount);

    void onFailed(int errorCode, String errorMsg);

    void onNativeAdLoaded(NativeAd ad);

    void onMessage(String key, int value);
}
