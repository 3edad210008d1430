package com.efs.sdk.net;

/**
 * Settings of the HTTP monitor.
 */
public final class NetManager {

    private static final NetConfigManager configManager = new NetConfigManager();

    private NetManager() {
    }

    public static NetConfigManager getNetConfigManager() {
        return configManager;
    }

    public static final class NetConfigManager {
        /** Whether small form and JSON request bodies are kept in the request's record. */
        private final boolean netRequestBodyCollectState = true;

        public boolean getNetRequestBodyCollectState() {
            return netRequestBodyCollectState;
        }
    }
}
