package com.bytedance.sdk.component.net.request;

/**
 * The cache policy of a request.
 */
public class CacheControl {
}
