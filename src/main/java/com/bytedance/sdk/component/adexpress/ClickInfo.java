package com.bytedance.sdk.component.adexpress;

/**
 * What a render tells its interaction listener about a click, beside the view and the click type.
 * No file of the dynamic render fills it in: its widgets hand on null.
 */
public class ClickInfo {
}
