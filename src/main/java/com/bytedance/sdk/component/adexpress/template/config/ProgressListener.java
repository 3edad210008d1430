package com.bytedance.sdk.component.adexpress.template.config;

/**
 * Told how far a template bundle update has come (its result codes).
 */
public interface ProgressListener {
    void onProgress(int progress);
}
