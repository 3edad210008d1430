/*
 * Static factories for OkHttp request bodies: plain text, a JSON-typed string, repeated form
 * fields and multipart builders.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RequestBodies {
    private static final MediaType TEXT_MEDIA_TYPE = MediaType.parse(decrypt_string.decrypt(new int[]{54565,68,85,85,73,76,70,68,81,76,74,75,10,93,8,82,82,82,8,67,74,87,72,8,80,87,73,64,75,70,74,65,64,65,30,70,77,68,87,86,64,81,24,80,81,67,8,29}));

    public static JsonRequestBody newMultipartBuilder() {
        return new JsonRequestBody();
    }

    public static RequestBody createTextBody(String text) {
        // getBytes() uses the platform default charset, whatever charset the media type names.
        return RequestBody.create(TEXT_MEDIA_TYPE, text.getBytes());
    }

    public static RequestBody createBody(String jsonPayload) {
        return RequestBody.create(JsonRequestBody.JSON_MEDIA_TYPE, jsonPayload);
    }

    public static FormBody createFormArray(String key, Object values[]) {
        FormBody.Builder builder = new FormBody.Builder();
        String _key = decrypt_string.decrypt(new int[]{11339,16,22});
        // The suffix is appended only when the key does not already contain it, so a key that is
        // already suffixed is not doubled.
        if (!key.contains(_key)) {
            key += _key;
        }
        for (Object v : values) {
            // Each value becomes its own entry under the same key via String.valueOf, so a null
            // value yields the text null and an empty array gives an empty form.
            builder.add(key, String.valueOf(v));
        }
        return builder.build();
    }

    public static MultipartUploader newMultipartUploader() {
        return new MultipartUploader();
    }


}
