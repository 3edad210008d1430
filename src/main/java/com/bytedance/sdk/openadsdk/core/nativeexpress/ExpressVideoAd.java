package com.bytedance.sdk.openadsdk.core.nativeexpress;

import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;

/**
 * An express ad that plays a video: WebPageLauncher hands its video's state on to the landing
 * page it opens.
 */
public interface ExpressVideoAd {

    MultiProcessState getVideoState();
}
