package com.ss.android.download.api.config;

import java.util.Map;

/**
 * May change the parameters an app-market jump is made with.
 */
public interface DownloadMarketInterceptor {
    Map<String, Object> interceptObmMarket(Map<String, Object> params);
}
