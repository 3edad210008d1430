package com.bytedance.sdk.component.adexpress.template.config;

/**
 * The express render's hub for what its host gives it: its config. No file of the first commit
 * hands it one, so it has none (null) and its callers take their fallbacks.
 */
public class DbManager {
    private static final DbManager INSTANCE = new DbManager();

    private volatile ExpressConfig config;

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public ExpressConfig getConfig() {
        return config;
    }
}
