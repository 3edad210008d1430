package com.bytedance.sdk.openadsdk.core.listener;

import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.util.List;

/** Told how an ad request ended: whether it brought ads, the ads, and whether they came from a cache. */
public interface ResultListener {
    void onResult(boolean success, List<AdData> ads, boolean cached);
}
