package com.bytedance.sdk.openadsdk.core.click.handler;

/** An ad controller that can show its app-info bubble on a click. */
public interface ClickHandler {
    void setBubbleShowable(boolean showable);
}
