package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.view.View;

/** Told of an express view's render (its view and size, or the failure) and of the clicks on it. */
public interface ExpressAdInteractionListener {
    void onRenderSuccess(View view, float width, float height);

    void onRenderFail(View view, String message, int code);

    /** A click on the express view of the given type (2: its creative, the action button). */
    void onAdClicked(View view, int type);
}
