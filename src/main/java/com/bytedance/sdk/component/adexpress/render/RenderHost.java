package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

/**
 * A render of an express ad: started with scheduleRender, it hands its view to the callback.
 */
public interface RenderHost<T extends View> {
    T getView();

    int getRenderType();

    void scheduleRender(RenderCallback callback);
}
