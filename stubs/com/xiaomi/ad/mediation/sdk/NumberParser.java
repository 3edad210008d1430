// Stand-in for the mediation ad SDK's number parser (outside code, not served) that the template
// layers read numeric attributes with: the number, or the given fallback when it doesn't parse.
package com.xiaomi.ad.mediation.sdk;

public class NumberParser {
    public static float parseFloat(String value, float fallback) {
        try {
            return Float.parseFloat(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
