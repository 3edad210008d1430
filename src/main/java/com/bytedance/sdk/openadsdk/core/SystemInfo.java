package com.bytedance.sdk.openadsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Properties;

/** The system's values that the settings fetch reports. */
public class SystemInfo {
    /** The runtime's system properties (System.getProperties()) as a JSON object of strings. */
    public static JSONObject getProperties() {
        JSONObject json = new JSONObject();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            try {
                json.put(name, properties.getProperty(name));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }
}
