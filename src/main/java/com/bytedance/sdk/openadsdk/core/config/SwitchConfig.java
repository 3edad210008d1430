/*
 * Holds six public boolean switches that start true until a caller sets them false. toString joins
 * a fixed label string from decrypt_string with each value in declaration order and closes with a
 * brace.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

public class SwitchConfig {

    public boolean showBanner = true;
    public boolean showInterstitial = true;
    public boolean showSplash = true;
    public boolean showReward = true;
    public boolean showFeed = true;
    public boolean showDraw = true;

    /**
     * Each switch is appended right after its own label string, banner first and draw last, so a
     * new field needs both a label and its value added here.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{62179, 160, 143, 138, 128, 136, 162, 145, 134, 130, 152, 128, 143, 138, 128, 136, 182, 147, 147, 134, 145, 160, 140, 141, 151, 134, 141, 151, 162, 145, 134, 130, 222}) + showBanner + decrypt_string.decrypt(new int[]{33368, 116, 120, 59, 52, 49, 59, 51, 13, 40, 40, 61, 42, 22, 55, 54, 27, 55, 54, 44, 61, 54, 44, 25, 42, 61, 57, 101}) + showInterstitial + decrypt_string.decrypt(new int[]{23556, 40, 36, 103, 104, 109, 103, 111, 72, 107, 115, 97, 118, 71, 107, 106, 112, 97, 106, 112, 69, 118, 97, 101, 57}) + showSplash + decrypt_string.decrypt(new int[]{37003, 167, 171, 232, 231, 226, 232, 224, 199, 228, 252, 238, 249, 197, 228, 229, 200, 228, 229, 255, 238, 229, 255, 202, 249, 238, 234, 182}) + showReward + decrypt_string.decrypt(new int[]{31928, 148, 152, 219, 212, 209, 219, 211, 250, 205, 204, 204, 215, 214, 249, 202, 221, 217, 133}) + showFeed + decrypt_string.decrypt(new int[]{35213, 161, 173, 238, 225, 228, 238, 230, 219, 228, 233, 232, 226, 204, 255, 232, 236, 176}) + showDraw + "}";
    }
}
