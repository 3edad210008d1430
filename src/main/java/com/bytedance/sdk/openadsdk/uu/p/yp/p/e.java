package com.bytedance.sdk.openadsdk.uu.p.yp.p;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.z;

/** The host's load listener for the SDK's z ads, reached through its bridge. */
public class e extends LoadCallbackBridge<z> {
    public e(Bridge bridge) {
        super(bridge);
    }
}
