/*
 * Builds the JSON body of an exposure report: url, title, id, target, default target, source,
 * count and index, plus the shared device and app fields. Language is redirected to this class's
 * own locale field by overriding getLanguage and setLanguage, so buildJson reads whatever was set
 * through this subclass. The instance initializer fixes the payload type and seeds the id and
 * default target, and setters may replace both before buildJson runs. The network type is
 * round-tripped through a charset named by a decrypted string, and any failure there is rethrown
 * as a RuntimeException.
 */
package com.soldevel.nebula.payload;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class ExposureReportPayload extends ReportPayload {
    private String exposureUrl;
    private String exposureTitle;
    private String exposureId;
    private String exposureTarget;
    private String defaultTarget;
    private String exposureSource;
    /**
     * Both ints default to 0 and are put through put(String, int), which never omits a key, so an
     * unset count or index is reported as 0.
     */
    private int exposureCount;
    private int exposureIndex;
    /**
     * Backs the overridden language accessors in place of the field in ReportPayload.
     */
    private String locale;
    private String exposureName;

    {
        // The chained assignment gives both fields the same initial decrypted value; a later
        // setExposureId or setDefaultTarget changes only its own field.
        defaultTarget = exposureId = decrypt_string.decrypt(new int[]{53299});
        setPayloadType(ReportPayload.TYPE_EXPOSURE);
    }

    public ExposureReportPayload() {
    }

    public String getExposureSource() {
        return exposureSource;
    }

    public void setExposureUrl(String exposureUrl) {
        this.exposureUrl = exposureUrl;
    }

    public void setExposureCount(int exposureCount) {
        this.exposureCount = exposureCount;
    }

    public void setExposureId(String exposureId) {
        this.exposureId = exposureId;
    }

    public String getExposureTitle() {
        return exposureTitle;
    }

    public int getExposureIndex() {
        return exposureIndex;
    }

    public void setDefaultTarget(String defaultTarget) {
        this.defaultTarget = defaultTarget;
    }

    public void setExposureTitle(String exposureTitle) {
        this.exposureTitle = exposureTitle;
    }

    public int getExposureCount() {
        return exposureCount;
    }

    public String getDefaultTarget() {
        return defaultTarget;
    }

    /**
     * Returns the subclass locale, which stays null until this class's setLanguage is called, and
     * null drops the language key from buildJson's result.
     */
    @Override
    public String getLanguage() {
        return this.locale;
    }

    public void setExposureSource(String exposureSource) {
        this.exposureSource = exposureSource;
    }

    @Override
    public JSONObject buildJson() throws JSONException {
        // The charset name is decrypted again on every call and used only for the network-type
        // entry at the end.
        String encryptType = decrypt_string.decrypt(new int[]{31186, 167, 166, 180, 255, 234});
        JSONObject obj = new JSONObject();
        obj.put(decrypt_string.decrypt(new int[]{9612, 235, 237, 225, 233, 211, 239, 227, 232, 233}), getPackageName());
        obj.put(decrypt_string.decrypt(new int[]{23866, 84, 85, 84, 89, 95}), getSdkVersion());
        obj.put(decrypt_string.decrypt(new int[]{29784, 44, 49, 53, 61, 43, 44, 57, 53, 40}), getDeviceId());
        obj.put(decrypt_string.decrypt(new int[]{35081, 124, 96, 103}), getCarrier());
        obj.put(decrypt_string.decrypt(new int[]{50849, 215, 196, 211, 210, 200, 206, 207}), getLanguage());
        obj.put(decrypt_string.decrypt(new int[]{24413, 41, 59, 2, 62, 53, 60, 51, 51, 56, 49}), getExposureSource());
        obj.put(decrypt_string.decrypt(new int[]{30384, 209, 212, 239, 196, 201, 192, 213}), getExposureIndex());
        obj.put(decrypt_string.decrypt(new int[]{16064, 174, 165, 180, 183, 175, 178, 171, 159, 166, 169, 178, 173, 159, 169, 164}), getExposureCount());
        obj.put(decrypt_string.decrypt(new int[]{54570, 68, 79, 94, 93, 69, 88, 65, 117, 90, 70, 75, 73, 79, 71, 79, 68, 94, 117, 67, 78}), getExposureTarget());
        obj.put(decrypt_string.decrypt(new int[]{8218, 123, 126, 105, 117, 111, 104, 121, 127, 69, 106, 104, 115, 121, 127}), getExposureTitle());
        obj.put(decrypt_string.decrypt(new int[]{41560, 60, 61, 43, 44, 55, 55, 54, 7, 57, 60, 7, 40, 52, 57, 59, 61}), getExposureId());
        obj.put(decrypt_string.decrypt(new int[]{31333, 4, 1, 22, 10, 16, 23, 6, 0, 58, 12, 1}), getDefaultTarget());
        // Unlike the click and share payloads, the URL is put without an emptiness check, so "" is
        // written as is, while null removes the key.
        obj.put(decrypt_string.decrypt(new int[]{61858, 204, 199, 214, 213, 205, 208, 201, 253, 214, 219, 210, 199}), getExposureUrl());
        obj.put(decrypt_string.decrypt(new int[]{23203, 202, 206, 198, 202}), getUserAgent());
        obj.put(decrypt_string.decrypt(new int[]{53939, 220, 210, 218, 215}), getAppVersion());
        obj.put(decrypt_string.decrypt(new int[]{47307, 170, 165, 175, 185, 164, 130, 175}), getOsVersion());
        obj.put(decrypt_string.decrypt(new int[]{45788, 177, 189, 191}), getPkgName());
        obj.put(decrypt_string.decrypt(new int[]{25738, 227, 238, 236, 235}), decrypt_string.decrypt(new int[]{23637}));
        obj.put(decrypt_string.decrypt(new int[]{18562, 242, 233, 229, 236, 227, 239, 231}), getSdkName());
        
        // getBytes and new String use the same charset, so the stored text matches getNetworkType
        // for characters that charset can encode; a null network type throws NullPointerException
        // and an unknown charset throws UnsupportedEncodingException.
        try {
            obj.put(decrypt_string.decrypt(new int[]{11218, 179, 182, 141, 162, 190, 179, 177, 183}), new String(getNetworkType().getBytes(encryptType), encryptType));
        } catch (Exception e) {
            // Wrapping turns both failures into an unchecked exception that escapes buildJson;
            // buildSignedKey catches Exception, so there it is only logged.
            throw new RuntimeException(e);
        }
        return obj;
    }

    /**
     * Stores into locale, so the base class's language field is not changed through this subclass.
     */
    @Override
    public void setLanguage(String language) {
        this.locale = language;
    }

    public String getExposureId() {
        return exposureId;
    }

    public String getExposureTarget() {
        return exposureTarget;
    }

    public void setExposureIndex(int exposureIndex) {
        this.exposureIndex = exposureIndex;
    }

    public void setExposureTarget(String exposureTarget) {
        this.exposureTarget = exposureTarget;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public void setExposureName(String exposureName) {
        this.exposureName = exposureName;
    }
}
