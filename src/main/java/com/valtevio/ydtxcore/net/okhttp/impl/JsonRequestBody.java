/*
 * Holds one JSON text and writes it to OkHttp's sink as the request body in UTF-8. Each setter
 * turns its input (object, array, raw string or map) into text, overwrites the single stored field
 * and returns this so calls can be chained. When OkHttp sends the request, writeTo reads that
 * field through getJsonString, so the last setter called before sending wins.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonRequestBody extends RequestBody {

    /**
     * Built once at class load from decrypt_string; contentType returns this same instance for
     * every body.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse(decrypt_string.decrypt(new int[]{62399,222,207,207,211,214,220,222,203,214,208,209,144,213,204,208,209,132,220,215,222,205,204,218,203,130,202,203,217,146,135}));

    private String jsonContent;

    /**
     * 获取传输JSON
     */
    protected String getJsonString() {
        // A null or empty stored string, for example after setJsonString("") or when no setter
        // ran, yields the text of an empty JSONObject instead.
        if (!TextUtils.isEmpty(jsonContent)) {
            return jsonContent;
        }
        return new JSONObject().toString();
    }

    /**
     * 设置传输JSON(JSONObject)
     */
    public JsonRequestBody setJsonObject(JSONObject jsonObject) {
        // Converts the object to text now, so later changes to jsonObject do not reach the body.
        this.jsonContent = jsonObject.toString();
        return this;
    }

    /**
     * 设置传输JSON(JSONArray)
     */
    public JsonRequestBody setJsonArray(JSONArray jsonArray) {
        this.jsonContent = jsonArray.toString();
        return this;
    }

    @Override
    public MediaType contentType() {
        return JSON_MEDIA_TYPE;
    }

    /**
     * 设置传输JSON(String)
     */
    public JsonRequestBody setJsonString(String json) {
        this.jsonContent = json;
        return this;
    }

    /**
     * 设置传输JSON(Map<String,?>)
     */
    public JsonRequestBody setJsonMap(Map<String, Object> jsonMap) {
        this.jsonContent = new JSONObject(jsonMap).toString();
        return this;
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        bufferedSink.writeUtf8(getJsonString());
    }

}
