package com.bytedance.sdk.openadsdk.api.init.config;

/** The host's privacy choices for the SDK: which kinds of data it may collect. */
public interface InitConfig {
    boolean allowsDeviceInfo();

    boolean allowsAppInfo();

    boolean allowsNetworkInfo();

    boolean allowsIdentifiers();

    boolean allowsSecurityCheck();
}
