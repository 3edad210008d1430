package com.bytedance.sdk.openadsdk.core.app;

/** A page host (its Context) that a download task tells its mode (1: a download task ran). */
public interface AppHost {
    void setMode(int mode);
}
