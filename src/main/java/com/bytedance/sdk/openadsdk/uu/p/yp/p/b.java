package com.bytedance.sdk.openadsdk.uu.p.yp.p;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.ck;

/** The host's load listener for the SDK's ck ads, reached through its bridge. */
public class b extends LoadCallbackBridge<ck> {
    public b(Bridge bridge) {
        super(bridge);
    }
}
