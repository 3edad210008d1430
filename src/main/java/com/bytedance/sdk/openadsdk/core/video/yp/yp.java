package com.bytedance.sdk.openadsdk.core.video.yp;

/**
 * The ad's video controller as the click report component core.yp.p.e.p is handed it: the component keeps it, and no
 * file names a member of it.
 */
public interface yp {
}
