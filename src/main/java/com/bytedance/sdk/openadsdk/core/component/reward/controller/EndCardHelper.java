package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.RewardDialogManager;

/**
 * The retain dialog a reward page shows on a close before its reward (RewardBaseController.createEndCardRequest's
 * result, which it hands here): only one shows at a time.
 */
public final class EndCardHelper {
    private static RewardDialogManager.RenderResult current;

    private EndCardHelper() {
    }

    /** The dialog the page now shows. */
    public static void track(RewardDialogManager.RenderResult result) {
        current = result;
    }

    public static boolean isShowing() {
        RewardDialogManager.RenderResult result = current;
        return result != null && result.isDialogShowing();
    }

    public static void dismiss() {
        RewardDialogManager.RenderResult result = current;
        if (result != null) {
            result.dismissDialog();
        }
        current = null;
    }
}
