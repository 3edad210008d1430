package com.bytedance.sdk.openadsdk.a.yp.yp;

/** A loaded ad of one kind, as the SDK hands it to the host's load listener (no member is called on it here). */
public interface a_2 {
}
