package com.bytedance.sdk.openadsdk.core.component.reward.dialog;

/**
 * Told what the user did with a reward dialog (the retain dialogs, the play-again dialog): it was shown, its
 * confirm (primary) button, its cancel (secondary) button, its close, and a reward it granted. Each answer is
 * optional: a caller overrides the ones it handles.
 */
public class EndCardCallback {
    public void onShow() {
    }

    /** The confirm (primary, positive) button. */
    public void onConfirm() {
    }

    /** The cancel (secondary, negative) button. */
    public void onCancel() {
    }

    /** The dialog's close. */
    public void onDismiss() {
    }

    /** The dialog granted a reward of this amount. */
    public void onReward(int amount) {
    }
}
