package com.bytedance.sdk.component.utils;

/**
 * ResourceUtils under the name the hint-view builder imports.
 */
public class sVersionName extends ResourceUtils {
}
