package com.bytedance.sdk.openadsdk.express.api.ad.listener;

import android.view.View;

/** Told how an express ad's render ended: the view, its size and whether the SDK rendered it. */
public interface ExpressRenderListener {
    void onRenderResult(View view, float width, float height, boolean success);
}
