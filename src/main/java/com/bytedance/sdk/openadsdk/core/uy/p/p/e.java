package com.bytedance.sdk.openadsdk.core.uy.p.p;

import com.bykv.vk.openvk.api.proto.Bridge;

/**
 * The click on a download's item, as the host's bridge hands it back: its download model, event
 * config and controller as bridges (the bridge form of the download library's item click listener).
 */
public interface e {
    void p(Bridge model, Bridge eventConfig, Bridge controller);
}
