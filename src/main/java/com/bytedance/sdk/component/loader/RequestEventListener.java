package com.bytedance.sdk.component.loader;

/** Told when a stage of a request (its type names it) starts and ends. */
public interface RequestEventListener {
    void onEventStart(String type, RequestInfo request);

    void onEventEnd(String type, RequestInfo request);
}
