/*
 * Full-screen ad callbacks; onPrepared supplies the ActivityAdShower used to display the ad, and
 * this interface does not extend BaseAdListener.
 */
package com.soldevel.ad;

public interface FullScreenAdListener {

    void onPrepared(ActivityAdShower showHandler);

    void onError(AdResult error);

    void onShow();

    void onClicked();

    void onSkip();

    void onClosed();

    void onReward(String id, int amount);

    void onFailed(int errorCode, String errorMsg);
}
