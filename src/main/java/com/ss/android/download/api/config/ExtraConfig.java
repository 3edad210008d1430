package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * The host's extra settings JSON that the library reads its switches from.
 */
public interface ExtraConfig {
    JSONObject getExtraJson();
}
