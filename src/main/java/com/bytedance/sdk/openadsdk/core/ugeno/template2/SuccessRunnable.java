package com.bytedance.sdk.openadsdk.core.ugeno.template2;

/** Posted when the click's tip closes without an answer: the template's state callback hears the success. */
public class SuccessRunnable implements Runnable {
    final ActionCallback actionCallback;

    SuccessRunnable(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void run() {
        AbstractTemplate.StateCallback callback = actionCallback.template.stateCallback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
