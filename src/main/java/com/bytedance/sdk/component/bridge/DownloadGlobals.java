package com.bytedance.sdk.component.bridge;

/**
 * The bridge's outside hooks for its access rules: the store the domain rules are saved to and
 * loaded from, and a checker that may grant or block a page's calls.
 */
public final class DownloadGlobals {

    private DownloadGlobals() {
    }

    public interface Store {

        void load(String key, Listener listener);

        void save(String key, String value);

        interface Listener {
        }
    }

    public interface UrlChecker {

        boolean canHandle(String url);

        boolean isBlocked(String url, String method);
    }
}
