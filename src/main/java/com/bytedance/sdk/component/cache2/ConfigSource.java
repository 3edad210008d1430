package com.bytedance.sdk.component.cache2;

import android.content.Context;
import android.location.Address;

import java.util.Map;

/**
 * What a host tells the network settings about itself (app, hosts, channel, device), and the
 * key-value store where the settings are kept.
 */
public interface ConfigSource {
    Context getContext();

    String getAppName();

    String[] getHosts();

    int getAppCode();

    Address getAddress(Context context);

    int getSdkVersionCode();

    String getChannel();

    String getDeviceId();

    String getValue(Context context, String key, String defaultValue);

    void putValues(Context context, Map<String, ?> values);
}
