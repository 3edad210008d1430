package com.bytedance.sdk.openadsdk.api.config.location;

/**
 * The host's choice on location: whether the SDK may read the device's location, and a location of its own to use
 * when it may not. A host that gives none leaves the defaults: the device's location may be read, none is provided.
 */
public class PrivacyConfig {
    public boolean canUseLocation() {
        return true;
    }

    public LocationInfo getProvidedLocation() {
        return null;
    }
}
