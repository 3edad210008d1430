// Stand-in for the mediation ad SDK's error (an ad service, not rebuilt): a code and the reason.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** A load before the SDK's init succeeded. */
    public static final int ERROR_NOT_INITIALIZED = 1;
    /** A load for no ad unit (an empty tag id). */
    public static final int ERROR_NO_AD_UNIT = 2;
    /** A show of an ad that was destroyed. */
    public static final int ERROR_DESTROYED = 3;

    public final int errorCode;
    public final String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}
