package com.bytedance.sdk.openadsdk.config.model.signal;

/** Which signal strengths the settings let the SDK read: the Wi-Fi RSSI, the cell signal and the cell list. */
public class SignalConfig {
    private final boolean wifiSignalEnabled;
    private final boolean cellSignalEnabled;
    private final boolean cellInfoAllowed;

    public SignalConfig(boolean wifiSignalEnabled, boolean cellSignalEnabled, boolean cellInfoAllowed) {
        this.wifiSignalEnabled = wifiSignalEnabled;
        this.cellSignalEnabled = cellSignalEnabled;
        this.cellInfoAllowed = cellInfoAllowed;
    }

    public boolean isWifiSignalEnabled() {
        return wifiSignalEnabled;
    }

    public boolean isCellSignalEnabled() {
        return cellSignalEnabled;
    }

    public boolean isCellInfoAllowed() {
        return cellInfoAllowed;
    }
}
