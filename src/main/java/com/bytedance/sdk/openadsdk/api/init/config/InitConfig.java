package com.bytedance.sdk.openadsdk.api.init.config;

/** The host's privacy choices for the SDK: which kinds of data it may collect. */
public interface InitConfig {
    boolean allowsDeviceInfo();

    boolean allowsAppInfo();

    boolean allowsNetworkInfo();

    boolean allowsIdentifiers();

    boolean allowsSecurityCheck();

    /** The device id the host hands the SDK in place of its own; none unless the host gives one. */
    default String getId() {
        return null;
    }
}
