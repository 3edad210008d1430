package com.efs.sdk.base.core.stat;

/**
 * Settings of the SDK's own stats.
 */
public final class StatManager {
    public final Config config = new Config();

    public static final class Config {
        /** Where the stats come from; the host may name it. */
        public String logSource;
    }

    public static final class Holder {
        private static final StatManager instance = new StatManager();

        public static StatManager getInstance() {
            return instance;
        }
    }
}
