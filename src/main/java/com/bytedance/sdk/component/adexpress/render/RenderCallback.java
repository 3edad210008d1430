package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

/**
 * Told once how a render ended: the rendered view with its result, or an error code and message.
 */
public interface RenderCallback {
    void onSuccess(View view, RenderResult result);

    void onFail(int code, String message);
}
