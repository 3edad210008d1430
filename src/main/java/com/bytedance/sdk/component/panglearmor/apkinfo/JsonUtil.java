/*
 * Wraps a list of strings in a JSON array, keeping their order.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import java.util.List;

import org.json.JSONArray;

public class JsonUtil {
    public static JSONArray toJson(List<String> values) {
        return new JSONArray(values);
    }
}
