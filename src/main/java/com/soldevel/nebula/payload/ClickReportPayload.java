/*
 * Builds the JSON body of a click report from two click-specific fields plus the device and app
 * fields held by ReportPayload. The instance initializer fixes the payload type, so callers only
 * set the target and URL and then call buildJson, either directly or through buildSignedKey. Every
 * JSON key, and two fixed values, come from decrypt_string.decrypt at the moment buildJson runs.
 */
package com.soldevel.nebula.payload;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickReportPayload extends ReportPayload {
    private String clickUrl;
    private String clickTarget;

    {
        // The instance initializer runs for every instance before any constructor body, so
        // getPayloadType returns TYPE_CLICK (3) unless setPayloadType is called later.
        setPayloadType(ReportPayload.TYPE_CLICK);
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickTarget(String target) {
        this.clickTarget = target;
    }

    public String getClickTarget() {
        return clickTarget;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        // A new object is built on each call, so repeated calls reflect the current field values
        // and share no state with earlier results.
        JSONObject obj = new JSONObject();
        obj.put(decrypt_string.decrypt(new int[]{31421, 218, 220, 208, 216, 226, 222, 210, 217, 216 }), getPackageName());
        obj.put(decrypt_string.decrypt(new int[]{16374, 152, 153, 152, 149, 147, }), getSdkVersion());
        obj.put(decrypt_string.decrypt(new int[]{6908, 136, 149, 145, 153, 143, 136, 157, 145, 140, }), getDeviceId());
        obj.put(decrypt_string.decrypt(new int[]{30346, 255, 227, 228, }), getCarrier());
        obj.put(decrypt_string.decrypt(new int[]{11846, 48, 35, 52, 53, 47, 41, 40, }), getLanguage());
        // The target is put even when it is null, and org.json's put removes the key for a null
        // value, so an unset target leaves no entry.
        obj.put(decrypt_string.decrypt(new int[]{13920, 20, 6, 35, 8, 1, 14, 14, 5, 12, }), getClickTarget());
        // TextUtils.isEmpty is true for both null and "", so an empty URL is left out of the
        // result rather than written as an empty string.
        if (!TextUtils.isEmpty(getClickUrl())) {
            obj.put(decrypt_string.decrypt(new int[]{52164, 176, 162, 151, 177, 166, 135, 172, 165, 170, 170, 161, 168, }), getClickUrl());
        }
        obj.put(decrypt_string.decrypt(new int[]{52217, 144, 148, 156, 144, }), getUserAgent());
        obj.put(decrypt_string.decrypt(new int[]{20260, 75, 69, 77, 64, }), getAppVersion());
        obj.put(decrypt_string.decrypt(new int[]{31228, 157, 146, 152, 142, 147, 181, 152, }), getOsVersion());
        obj.put(decrypt_string.decrypt(new int[]{25066, 135, 139, 137, }), getPkgName());
        // These two entries take fixed decrypted values rather than getter results, so no setter
        // on this payload changes them.
        obj.put(decrypt_string.decrypt(new int[]{26257, 248, 245, 247, 240, }), decrypt_string.decrypt(new int[]{23189}));
        obj.put(decrypt_string.decrypt(new int[]{33705, 198, 217, 204, 199, 224, 205, }), decrypt_string.decrypt(new int[]{23189}));
        obj.put(decrypt_string.decrypt(new int[]{27721, 57, 34, 46, 39, 40, 36, 44, }), getSdkName());
        return obj;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
