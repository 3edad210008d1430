package com.bytedance.sdk.openadsdk.core.ugeno.callback;

import android.view.View;

/** Told how a template ad's view came out: its view, made and in its container, or the error code of a failure. */
public interface TemplateCallback {
    void onViewCreated(View view);

    void onFailed(int code);
}
