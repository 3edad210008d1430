package com.bytedance.sdk.openadsdk.render.api.ad.callback;

import android.view.View;

import com.bytedance.sdk.openadsdk.express.api.ad.listener.ExpressRenderListener;

/**
 * Told of an express render's outcome and of the rendered view's show and clicks; each result goes on to the
 * host's render listener when one is given, a caller overrides what it handles itself.
 */
public class ExpressRenderCallback {
    private final ExpressRenderListener listener;

    public ExpressRenderCallback(ExpressRenderListener listener) {
        this.listener = listener;
    }

    public void onClicked(View view, int type) {
    }

    public void onShown(View view, int type) {
    }

    public void onRenderFail(View view, String message, int code) {
        if (listener != null) {
            listener.onRenderResult(view, 0, 0, false);
        }
    }

    public void onRenderSuccess(View view, float width, float height) {
        if (listener != null) {
            listener.onRenderResult(view, width, height, true);
        }
    }
}
