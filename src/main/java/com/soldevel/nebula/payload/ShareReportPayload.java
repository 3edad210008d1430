/*
 * Builds the JSON body of a share report from the share id, URL and channel, plus the shared
 * device and app fields. Creating an instance fixes its payload type and a default share source.
 * The source is available through its getter and setter but is not written by buildJson. One entry
 * carries a fixed decrypted value that no setter affects.
 */
package com.soldevel.nebula.payload;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareReportPayload extends ReportPayload {
    private String shareChannel;
    private String shareId;
    private String shareUrl;
    private String shareSource;

    {
        // The instance initializer runs before any constructor body, so every instance reports
        // TYPE_SHARE (2) unless setPayloadType is called later, and shareSource holds this value
        // until setShareSource replaces it.
        setPayloadType(ReportPayload.TYPE_SHARE);
        shareSource = decrypt_string.decrypt(new int[]{60783});
    }

    public void setShareChannel(String channel) {
        this.shareChannel = channel;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    public String getShareSource() {
        return shareSource;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put(decrypt_string.decrypt(new int[]{19252, 83, 85, 89, 81, 107, 87, 91, 80, 81}), getPackageName());
        obj.put(decrypt_string.decrypt(new int[]{20792, 86, 87, 86, 91, 93}), getSdkVersion());
        obj.put(decrypt_string.decrypt(new int[]{27551, 235, 246, 242, 250, 236, 235, 254, 242, 239}), getDeviceId());
        obj.put(decrypt_string.decrypt(new int[]{51639, 194, 222, 217}), getCarrier());
        obj.put(decrypt_string.decrypt(new int[]{9366, 224, 243, 228, 229, 255, 249, 248}), getLanguage());
        // The id is put as is: "" is written as an empty string, and null drops the key.
        obj.put(decrypt_string.decrypt(new int[]{53160, 220, 206, 235, 192, 201, 198, 198, 205, 196}), getShareId());
        // The URL is added only when it is non-null and non-empty, as TextUtils.isEmpty decides.
        if (!TextUtils.isEmpty(getShareUrl())) {
            obj.put(decrypt_string.decrypt(new int[]{8721, 101, 119, 66, 100, 115, 82, 121, 112, 127, 127, 116, 125}), getShareUrl());
        }
        
        obj.put(decrypt_string.decrypt(new int[]{13383, 46, 42, 34, 46}), getUserAgent());
        obj.put(decrypt_string.decrypt(new int[]{22912, 239, 225, 233, 228}), getAppVersion());
        obj.put(decrypt_string.decrypt(new int[]{21715, 178, 189, 183, 161, 188, 154, 183}), getOsVersion());
        obj.put(decrypt_string.decrypt(new int[]{6944, 77, 65, 67}), getPkgName());
        
        // This entry takes a fixed decrypted value rather than a field, so it is identical for
        // every share payload.
        obj.put(decrypt_string.decrypt(new int[]{53107, 26, 23, 21, 18}), decrypt_string.decrypt(new int[]{62272}));
        // This value comes from this class's shareChannel; setChannel on ReportPayload does not
        // change this entry.
        obj.put(decrypt_string.decrypt(new int[]{57502, 235, 255}), getShareChannel());
        obj.put(decrypt_string.decrypt(new int[]{49857, 177, 170, 166, 175, 160, 172, 164}), getSdkName());
        return obj;
    }

    public String getShareChannel() {
        return shareChannel;
    }

    public void setShareId(String id) {
        this.shareId = id;
    }

    public void setShareUrl(String url) {
        this.shareUrl = url;
    }
}
