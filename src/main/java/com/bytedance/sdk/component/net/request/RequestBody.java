package com.bytedance.sdk.component.net.request;

/**
 * The body that a request sends.
 */
public class RequestBody {
}
