/*
 * Holds the device, app and network fields shared by all report kinds, plus an int payload type,
 * and leaves the JSON layout to each subclass through the abstract buildJson. Subclasses store one
 * of the TYPE_ constants at construction time and choose which shared fields their JSON includes,
 * reading them through the getters here. buildSignedKey serializes the payload, reads the type and
 * device id, and catches and logs any exception instead of passing it to the caller.
 */
package com.soldevel.nebula.payload;

import ad.strategy.cache.AdLogger;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportPayload {
    /**
     * Each subclass stores one of these codes in payloadType, and buildSignedKey appends that code
     * as a decimal number.
     */
    public static final int TYPE_INIT = 1;
    public static final int TYPE_SHARE = 2;
    public static final int TYPE_CLICK = 3;
    public static final int TYPE_DOWNLOAD = 4;
    public static final int TYPE_EXPOSURE = 5;
    public static final int TYPE_NUMERIC = 6;
    private String packageName;
    private String sdkVersion;
    private String deviceId;
    private String carrier;
    private String language;
    private String userAgent;
    private String appVersion;
    private String osVersion;
    private String pkgName;
    private String networkType;
    private String channel;
    private String sdkName;
    private String sdkTag;
    /**
     * Stays 0 until setPayloadType runs; each subclass in this package sets it during
     * construction.
     */
    private int payloadType;
    private String userId;

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setUserAgent(String useragent) {
        this.userAgent = useragent;
    }

    public String getSdkName() {
        return sdkName;
    }

    /**
     * Each implementation returns a new JSONObject. It may throw JSONException, or an unchecked
     * exception, as ExposureReportPayload does when its network type cannot be converted.
     */
    public abstract JSONObject buildJson() throws JSONException;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPayloadType(int payloadType) {
        this.payloadType = payloadType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * buildJson runs first, so a serialization failure skips the string building below and goes
     * straight to the catch block.
     */
    public void buildSignedKey(String baseSignKey) {
        try {
            // The built values are not used further; only failures are logged.
            String sigData = buildJson().toString();
            int payloadType = getPayloadType();

            // Example: baseSignKey "k", type 3 and device id "d1" give "k3_d1". A null device id
            // appends "null", and a null baseSignKey makes the StringBuilder constructor throw
            // NullPointerException, which is caught below.
            StringBuilder sb = new StringBuilder(baseSignKey);
            String signValue = sb.append(payloadType).append('_').append(getDeviceId()).toString();
        } catch (Exception e) {
            // The logged text is a decrypted prefix followed by e.getMessage(), which appends
            // "null" when the exception has no message.
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{4439, 57, 50, 53, 34, 59, 54, 119, 122, 122, 105, 119, 39, 50, 37, 36, 62, 36, 35, 119, 50, 47, 52, 50, 39, 35, 62, 56, 57, 109}) + e.getMessage());
            e.printStackTrace();
        }
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Among these payloads only ExposureReportPayload reads this, and there a null value makes
     * buildJson throw.
     */
    public String getNetworkType() {
        return networkType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public int getPayloadType() {
        return payloadType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * ExposureReportPayload overrides this setter and getLanguage, so on that subclass the value
     * goes to its own locale field instead.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppVersion(String appversion) {
        this.appVersion = appversion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getChannel() {
        return channel;
    }

    public void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
