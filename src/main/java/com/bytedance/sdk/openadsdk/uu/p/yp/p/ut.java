package com.bytedance.sdk.openadsdk.uu.p.yp.p;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.nb;

/** The host's load listener for the SDK's nb ads, reached through its bridge. */
public class ut extends LoadCallbackBridge<nb> {
    public ut(Bridge bridge) {
        super(bridge);
    }
}
