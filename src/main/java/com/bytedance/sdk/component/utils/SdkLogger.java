package com.bytedance.sdk.component.utils;

/**
 * Logger2 under the name the WebView pool imports.
 */
public class SdkLogger extends Logger2 {
}
