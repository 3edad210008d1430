package com.bytedance.sdk.component.utils;

/**
 * ResourceUtils under the name the splash view imports.
 */
public class DrawableUtils extends ResourceUtils {
}
