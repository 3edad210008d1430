package com.bytedance.sdk.component.loader;

/** Told of a step an image load took, by its code, with what the step gave. */
public interface ActionCallback {
    void onAction(int code, Object data);
}
