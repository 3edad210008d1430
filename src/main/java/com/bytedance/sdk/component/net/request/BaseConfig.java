package com.bytedance.sdk.component.net.request;

/**
 * Base of the HTTP client configurations.
 */
public class BaseConfig {
}
