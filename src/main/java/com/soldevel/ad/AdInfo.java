/*
 * Mutable record of one ad request's outcome: an error code and message, alongside the ad unit,
 * app, request and source identifiers. Each field has a plain setter and getter with no
 * validation, so callers may fill it piecemeal and in any order. String fields stay null until
 * set. toString flattens the whole record into one line.
 */
package com.soldevel.ad;

import com.common.decrypt_string;

public class AdInfo {
    /**
     * Error codes run from 1 through 5. errorCode starts at 0, which matches none of them, so an
     * AdInfo whose setErrorCode was never called reports no known error kind.
     */
    public static final int CODE_NO_FILL = 1;
    public static final int CODE_TIMEOUT = 2;
    public static final int CODE_NETWORK = 3;
    public static final int CODE_CANCEL = 4;
    public static final int CODE_INTERNAL = 5;

    private int errorCode;
    private String errorMessage;
    private String adUnitId;
    private String appId;
    private String requestId;
    private String adSource;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdSource() {
        return adSource;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        // Concatenates every field in a fixed order, with the label text between values produced
        // by decrypt_string.decrypt from int arrays; unset String fields print as "null" and an
        // unset errorCode as 0.
        return decrypt_string.decrypt(new int[]{1926, 227, 229, 246, 235, 166, 239, 232, 224, 233, 188, 166, 253, 231, 226, 210, 255, 246, 227, 188}) + errorCode +
                decrypt_string.decrypt(new int[]{11621, 73, 4, 1, 53, 10, 22, 44, 33, 95}) + errorMessage +
                decrypt_string.decrypt(new int[]{43174, 138, 195, 197, 214, 203, 156}) + adUnitId +
                decrypt_string.decrypt(new int[]{18378, 230, 175, 169, 186, 167, 154, 184, 175, 169, 163, 185, 163, 165, 164, 240}) + appId +
                decrypt_string.decrypt(new int[]{1567, 51, 122, 124, 111, 114, 83, 122, 105, 122, 115, 37}) + requestId +
                decrypt_string.decrypt(new int[]{47919, 3, 76, 90, 93, 93, 74, 65, 76, 86, 21}) + adSource +
                decrypt_string.decrypt(new int[]{4288, 189});
    }

}
