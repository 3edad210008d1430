package com.bytedance.sdk.openadsdk.core.click.handler;

/** An ad controller with sound (the video ad's), whose status notices can be switched off. */
public interface AudioController {
    com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback.Notifier getNotifier();
}
