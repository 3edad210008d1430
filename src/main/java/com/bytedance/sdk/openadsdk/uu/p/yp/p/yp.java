package com.bytedance.sdk.openadsdk.uu.p.yp.p;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.mr;

/** The host's load listener for the SDK's mr ads, reached through its bridge. */
public class yp extends LoadCallbackBridge<mr> {
    public yp(Bridge bridge) {
        super(bridge);
    }
}
