/*
 * Holds the outcome of a result in four fields, read from JSON text or from a JSONObject. parse
 * wraps fromJson and never throws on malformed text: it logs the error and returns an empty
 * instance. fromJson fills status, code, message and detail using opt defaults. isSuccess looks
 * only at status, and toString writes the four values back out as JSON text through the getters.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

import com.bytedance.sdk.component.utils.Logger2;

public class ResultInfo {
    private String message;

    /**
     * status
     * 0为失败，1为成功
     */
    private int status;

    private int code;

    private String detail;

    /**
     * On malformed text the error is logged and a new empty instance is returned, whose status 0
     * makes isSuccess false and whose message and detail are null.
     */
    public static ResultInfo parse(String result) {
        try {
            return fromJson(new JSONObject(result));
        } catch (JSONException e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{52504, 84, 113, 110, 125, 75, 124, 115, 91, 119, 118, 126, 113, 127}), decrypt_string.decrypt(new int[]{54688, 208, 193, 210, 211, 197, 128, 198, 193, 201, 204, 197, 196, 154}) + e);
            return new ResultInfo();
        }
    }

    /**
     * Only status 1 counts as success; any other value, including the default 0, is a failure.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // A JSONException is printed and whatever was put before it is still turned into text, so
        // the method always returns a string.
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{15005, 252, 249, 194, 241, 244, 235, 248, 194, 238, 233, 252, 233, 232, 238}), getStatus());
            json.put(decrypt_string.decrypt(new int[]{24480, 193, 208, 208, 255, 201, 196}), getCode());
            json.put(decrypt_string.decrypt(new int[]{38588, 204, 221, 206, 200, 210, 217, 206}), getMessage());
            json.put(decrypt_string.decrypt(new int[]{35241, 218, 204, 202, 220, 219, 204, 246, 194, 204, 208}), getDetail());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public String getDetail() {
        return detail;
    }

    public int getCode() {
        return code;
    }

    public void setDetail(String str) {
        detail = str;
    }

    public void setCode(int i) {
        code = i;
    }

    public void setMessage(String str) {
        message = str;
    }
    /**
     * Missing keys give 0 for status and code and an empty string for message and detail, unlike
     * the null strings of the fallback in parse.
     */
    public static ResultInfo fromJson(JSONObject json) {
        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setStatus(json.optInt(decrypt_string.decrypt(new int[]{44993, 160, 165, 158, 173, 168, 183, 164, 158, 178, 181, 160, 181, 180, 178})));
        resultInfo.setCode(json.optInt(decrypt_string.decrypt(new int[]{6673, 112, 97, 97, 78, 120, 117})));
        resultInfo.setMessage(json.optString(decrypt_string.decrypt(new int[]{58364, 140, 157, 142, 136, 146, 153, 142})));
        resultInfo.setDetail(json.optString(decrypt_string.decrypt(new int[]{13826, 113, 103, 97, 119, 112, 103, 93, 105, 103, 123})));
        return resultInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int i) {
        status = i;
    }
}
