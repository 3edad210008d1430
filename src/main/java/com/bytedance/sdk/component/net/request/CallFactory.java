package com.bytedance.sdk.component.net.request;

/**
 * Makes calls for a client.
 */
public interface CallFactory {
}
