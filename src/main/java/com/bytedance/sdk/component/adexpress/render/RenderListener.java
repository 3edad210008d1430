package com.bytedance.sdk.component.adexpress.render;

/**
 * Told how a chain of renders ended: the render that succeeded with its result, or the last failure's code.
 */
public interface RenderListener {
    void onRenderSuccess(RenderHost<?> render, RenderResult result);

    void onRenderFail(int code);
}
