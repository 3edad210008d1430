package com.bytedance.sdk.component.adexpress.dynamic.render;

/**
 * The host's options for a dynamic render, handed to its root view.
 */
public interface DynamicRenderOptions {
}
