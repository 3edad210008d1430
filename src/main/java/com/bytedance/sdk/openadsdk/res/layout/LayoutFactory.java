package com.bytedance.sdk.openadsdk.res.layout;

import android.content.Context;
import android.view.View;

/** Builds a layout's view tree in code. */
public interface LayoutFactory {
    View createView(Context context);
}
