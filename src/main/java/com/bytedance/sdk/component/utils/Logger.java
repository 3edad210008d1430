package com.bytedance.sdk.component.utils;

/**
 * Logger2 under the name some callers import; its static methods are Logger2's.
 */
public class Logger extends Logger2 {
}
