/*
 * Converts bridge payloads between JSON text and objects. Values that are JSONObject, or JSONArray
 * when serializing, are handled with org.json directly; all other types go through the wrapped
 * JsonConverter. Text in both directions is checked by a prefix/suffix test, and a failed check is
 * handed to BridgeLogger.
 */
package com.bytedance.sdk.component.bridge;

import com.common.decrypt_string;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonSerializer {

    private JsonConverter serializer;

    private JsonSerializer(JsonConverter gsonHelper) {
        this.serializer = gsonHelper;
    }

    static JsonSerializer create(JsonConverter gsonHelper) {
        return new JsonSerializer(gsonHelper);
    }

    <T> T fromJson(String payload, Type type) throws JSONException {
        validateJson(payload);
        // Only JSONObject or a subclass of it is built directly; any other Type, including
        // parameterized ones, is passed to the converter.
        if (!type.equals(JSONObject.class) && !(type instanceof Class<?> && JSONObject.class.isAssignableFrom((Class<?>) type))) {
            return this.serializer.fromJson(payload, type);
        } else {
            return (T) new JSONObject(payload);
        }
    }

    <T> String toJson(T body) {
        // A null body becomes a fixed literal and bypasses validation.
        if (body == null) return decrypt_string.decrypt(new int[]{3025,170,172});
        String content = body instanceof JSONObject || body instanceof JSONArray ? body.toString() : serializer.toJson(body);
        validateJson(content);
        return content;
    }

    private static void validateJson(String content) {

        // Only the first and last characters are compared; the body between them is not parsed
        // here.
        if (content.startsWith(decrypt_string.decrypt(new int[]{28641,154})) && content.endsWith(decrypt_string.decrypt(new int[]{2648,37}))) {
        } else {
            // Whether this stops the call depends on BridgeLogger.throwIfEnabled; otherwise the
            // content is still returned or parsed.
            BridgeLogger.throwIfEnabled(new IllegalArgumentException
                    (decrypt_string.decrypt(new int[]{54343,23,38,53,38,42,103,46,52,103,41,40,51,103,38,43,43,40,48,34,35,103,51,40,103,37,34,103,11,46,52,51,103,40,53,103,13,20,8,9,6,53,53,38,62,107,103,53,38,48,20,51,53,46,41,32,125,77,103}) + content));
        }
    }
}
