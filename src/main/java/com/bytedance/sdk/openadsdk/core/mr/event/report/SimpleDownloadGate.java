package com.bytedance.sdk.openadsdk.core.mr.event.report;

/**
 * A gate whose dialog needs no app config: the event reporter shows it from the ad's own fields
 * and never loads the config for it first.
 */
public abstract class SimpleDownloadGate extends AbstractDownloadGate {
}
