package com.bytedance.sdk.openadsdk.uu.p.yp.p;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.a_2;

/** The host's load listener for the SDK's a_2 ads, reached through its bridge. */
public class av extends LoadCallbackBridge<a_2> {
    public av(Bridge bridge) {
        super(bridge);
    }
}
