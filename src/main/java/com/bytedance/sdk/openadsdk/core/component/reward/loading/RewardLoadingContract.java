package com.bytedance.sdk.openadsdk.core.component.reward.loading;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The play-again part of a reward page: the page's state (id, reward, retry count, loading) kept across a restart as
 * JSON, the dialog actions that ask for one more reward ad, and the reward report. The page hands itself in as the
 * RewardLoadingCallback.
 */
public interface RewardLoadingContract {
    String getPageId();

    void setPageId(String pageId);

    String getRewardName();

    void setRewardName(String name);

    void setRewardAmount(int amount);

    void setRetryCount(int retryCount);

    void setSendReward(boolean sendReward);

    void setLoading(boolean loading);

    boolean isLoading();

    boolean isRewardVerified();

    boolean isDialogShowing();

    /** Acts on the page's instruction (1 and 3 load at once, 2 asks first); false when it can't act. */
    boolean handleDialogAction(int instruction);

    void submitRewardReport();

    void closeDialog();

    String toJsonString();

    void restoreFromJson(String json);

    /** The reward page, as the play-again part asks it. */
    interface RewardLoadingCallback {
        Activity getActivity();

        AdData getAdData();

        /** The page's ad info, the key of its reward request. */
        String getAdInfo();

        void onDialogShow();

        void onDialogCancel();

        void onRewardSuccess();

        /** Shows (View.VISIBLE) the loading view over the page, or hides it (View.GONE, null). */
        void setLoadingView(int visibility, View loadingView);

        void updateRewardState(boolean playable, String title, String description);
    }
}
