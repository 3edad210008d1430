/*
 * Gson helpers that parse into lists or classes, turn objects into trees and merge several JSON
 * object strings into one pretty-printed string. The shared GSON instance serves only the merge;
 * the other methods create a default Gson on each call.
 */
package com.valtevio.ydtxcore.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JsonUtil {
    private static final boolean DEBUG = false;

    private static final Gson GSON;

    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setPrettyPrinting();
        GSON = gsonBuilder.create();
    }

    public static <T> List<T> fromJsonList(String json, TypeToken<List<T>> token) {
        return new Gson().fromJson(json, token.getType());
    }

    public static <T> T fromJson2(String json, Class<T> tClass) {
        return new Gson().fromJson(json, tClass);
    }

    /**
     * 合并两个json, 相同key选择融合key
     *
     * @return string 多个json合并为一个JSON字符串
     */
    public static String mergeJson(String... jsons) {
        // Folds from the left: each newly parsed object receives the accumulated one through
        // mergeObject, so on conflicting keys the earlier string wins. Example: {"a":1} then
        // {"a":2,"b":3} gives {"a":1,"b":3}.
        JsonObject of = null;
        try {
            for (String json : jsons) {
                if (of != null) {
                    of = mergeObject(of, GSON.fromJson(json, JsonObject.class));
                } else {
                    of = GSON.fromJson(json, JsonObject.class);
                }
            }

        } catch (Exception e) {
            // A parse or merge error ends the loop, and whatever was built so far is printed.
            e.printStackTrace();
        }

        // With no strings, of stays null and Gson writes "null".
        return GSON.toJson(of);
    }

    /**
     * 合并两个JSONObject
     * other JSONObject作为接收数据的实体
     * others JSONObject作为数据提供方
     */
    public static JsonObject mergeObject(JsonObject others, JsonObject other) {
        // Changes other in place and returns it. A null value in others deletes that key from
        // other. Nested objects merge recursively, which requires the value of other under that
        // key to be an object too, else getAsJsonObject throws.
        for (Map.Entry<String, JsonElement> ele : others.entrySet()) {
            String key = ele.getKey();
            JsonElement value = ele.getValue();
            if (!other.has(key)) {
                if (!value.isJsonNull())
                    other.add(key, value);
            } else {
                if (!value.isJsonNull()) {
                    if (value.isJsonObject()) {
                        mergeObject(value.getAsJsonObject(), other.get(key).getAsJsonObject());
                    } else {
                        other.add(key, value);
                    }
                } else {
                    other.remove(key);
                }
            }
        }
        return other;
    }

    public static JsonElement toJsonElement(Object o) {
        return new Gson().toJsonTree(o);
    }
}
