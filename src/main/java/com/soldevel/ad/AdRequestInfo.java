/*
 * Holds the identifiers of one ad request as plain strings set through setters. Three getters
 * substitute a decrypt_string default when their field is null or empty, while getSessionId and
 * toString return the stored values unchanged.
 */
package com.soldevel.ad;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;

/**
 * 用来存储广告的单次请求的信息
 */
public class AdRequestInfo {

    /**
     * Package-private, so code in the same package can read or write these directly and bypass the
     * getter defaults.
     */
    String adId;
    String placementId;
    String sessionId;
    String requestId;

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getAdId() {
        // TextUtils.isEmpty is true for both null and the empty string, so either case yields the
        // default.
        if (TextUtils.isEmpty(adId)) {
            return decrypt_string.decrypt(new int[]{31808, 72554, 68517});
        }
        return adId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPlacementId() {
        if (TextUtils.isEmpty(placementId)) {
            return decrypt_string.decrypt(new int[]{45448, 120482, 116333});
        }
        return placementId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRequestId() {
        if (TextUtils.isEmpty(requestId)) {
            return decrypt_string.decrypt(new int[]{44514, 117448, 121351});
        }
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @NonNull
    @Override
    public String toString() {
        // Concatenates the raw fields, so an unset id prints as null here even though its getter
        // would return a default.
        return decrypt_string.decrypt(new int[]{55352, 99911, 101490, 114525, 112296, 75554}) + adId + decrypt_string.decrypt(new int[]{29835, 171, 76532, 73921, 76319, 65955, 73862, 68987, 101265}) + placementId + decrypt_string.decrypt(new int[]{21094, 70, 68633, 67116, 68850, 75598, 65891, 67179, 109948}) + sessionId + decrypt_string.decrypt(new int[]{13803, 203, 93076, 90529, 93055, 82115, 92907, 91706, 112110, 117489}) + requestId;
    }
}
