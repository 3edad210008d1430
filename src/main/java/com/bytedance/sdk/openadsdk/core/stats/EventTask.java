package com.bytedance.sdk.openadsdk.core.stats;

import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;

/** An SDK event that is built when its turn comes on the event manager's worker, not when it is submitted. */
public abstract class EventTask {
    public abstract EventRequest createRequest() throws Exception;
}
