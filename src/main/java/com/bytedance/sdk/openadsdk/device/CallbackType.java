package com.bytedance.sdk.openadsdk.device;

/** The kind of device callback a {@link SensorCallback} is; a callback that names none is the default kind. */
public enum CallbackType {
    DEFAULT
}
