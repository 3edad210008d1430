package com.bytedance.sdk.openadsdk.uu.p.yp.p;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.pm;

/** The host's load listener for the SDK's pm ads, reached through its bridge. */
public class q extends LoadCallbackBridge<pm> {
    public q(Bridge bridge) {
        super(bridge);
    }
}
