/*
 * Builds the JSON body of an initialization report from the token, status, region and sdk id set
 * through setters, plus part of the shared device and app fields. The constructor marks it
 * TYPE_INIT. Unlike the click, share and exposure payloads, it writes no language, OS version or
 * network type entry. Values go in as is, so any field left null has its key dropped by org.json.
 */
package com.soldevel.nebula.payload;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class InitReportPayload extends ReportPayload {
    private String initRegion;
    private String initSdkId;
    private String initToken;
    private String initStatus;

    public InitReportPayload() {
        // This is the only constructor, so every instance starts as TYPE_INIT (1) unless
        // setPayloadType is called later.
        setPayloadType(ReportPayload.TYPE_INIT);
    }

    public void setInitToken(String initToken) {
        this.initToken = initToken;
    }

    public String getInitSdkId() {
        return initSdkId;
    }

    public String getInitRegion() {
        return initRegion;
    }

    public void setInitStatus(String initStatus) {
        this.initStatus = initStatus;
    }

    public String getInitStatus() {
        return initStatus;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        // Each call builds a new object from the current getter values, so setters called after
        // one buildJson affect only later calls.
        JSONObject obj = new JSONObject();
        obj.put(decrypt_string.decrypt(new int[]{62873, 254, 248, 244, 252, 198, 250, 246, 253, 252}), getPackageName());
        obj.put(decrypt_string.decrypt(new int[]{34494, 208, 209, 208, 221, 219}), getSdkVersion());
        obj.put(decrypt_string.decrypt(new int[]{40894, 202, 215, 211, 219, 205, 202, 223, 211, 206}), getDeviceId());
        obj.put(decrypt_string.decrypt(new int[]{14098, 103, 123, 124}), getCarrier());
        // Token, status, region and sdk id are all put without checks; an empty string is written
        // as "", while null leaves the key out.
        obj.put(decrypt_string.decrypt(new int[]{13085, 105, 123, 66, 126, 117, 124, 115, 115, 120, 113}), getInitToken());
        obj.put(decrypt_string.decrypt(new int[]{35160, 49, 53, 61, 49}), getUserAgent());
        obj.put(decrypt_string.decrypt(new int[]{40229, 74, 68, 76, 65}), getAppVersion());
        obj.put(decrypt_string.decrypt(new int[]{27586, 163, 172, 166, 176, 173, 171, 166, 157, 171, 166}), getInitStatus());
        obj.put(decrypt_string.decrypt(new int[]{50077, 240, 252, 254}), getPkgName());
        obj.put(decrypt_string.decrypt(new int[]{8734, 113, 109}), getInitRegion());
        obj.put(decrypt_string.decrypt(new int[]{18635, 174, 189, 174, 165, 191, 148, 191, 178, 187, 174}), getInitSdkId());
        obj.put(decrypt_string.decrypt(new int[]{35849, 121, 98, 110, 103, 104, 100, 108}), getSdkName());
        return obj;
    }

    public String getInitToken() {
        return initToken;
    }

    public void setInitSdkId(String initSdkId) {
        this.initSdkId = initSdkId;
    }

    public void setInitRegion(String initRegion) {
        this.initRegion = initRegion;
    }
}
