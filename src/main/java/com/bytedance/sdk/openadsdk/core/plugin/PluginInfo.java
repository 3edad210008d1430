package com.bytedance.sdk.openadsdk.core.plugin;

/**
 * The SDK's plugin as the settings fetch reports it. The version is the loading program's, and no
 * file of the SDK is given it, so it is null: the fetch then leaves the field out.
 */
public class PluginInfo {
    public static String getVersion() {
        return null;
    }
}
