/*
 * Maps the device's primary and secondary carrier codes to a single carrier label. detectCarrier
 * reads a prefix and suffix for each code from DeviceInfo and joins each pair. toCarrierName folds
 * each joined code into one of four labels. The carriers list then decides which label wins when
 * both codes are present.
 */
package com.bytedance.sdk.openadsdk.core.netsec;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarrierResolver {
    /**
     * Membership in this two-entry list is how detectCarrier decides whether a mapped label counts
     * as a usable result; any label outside it is treated as unresolved.
     */
    private static final List<String> carriers = new ArrayList<>(Arrays.asList(decrypt_string.decrypt(new int[]{39141, 212}), decrypt_string.decrypt(new int[]{24968, 187})));

    /**
     * Each case first matches the hashCode and then confirms with equals, so two codes with the
     * same hash cannot be confused. Eleven known codes fall into three groups (c of 0, 2, 4, 7, 8;
     * c of 1, 6, 9; c of 3, 5, 10). Any other string, including one whose hash matches but whose
     * text differs, keeps c at 65535 and gets the fourth, fallback label. A null argument throws
     * NullPointerException at the first hashCode call.
     */
    private static String toCarrierName(String str) {
        char c;
        str.hashCode();
        switch (str.hashCode()) {
            case 49679470:
                if (str.equals(decrypt_string.decrypt(new int[]{56113, 5, 7, 1, 1, 1}))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 49679471:
                if (str.equals(decrypt_string.decrypt(new int[]{54923, 191, 189, 187, 187, 186}))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 49679472:
                if (str.equals(decrypt_string.decrypt(new int[]{59812, 144, 146, 148, 148, 150}))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case 49679473:
                if (str.equals(decrypt_string.decrypt(new int[]{2522, 238, 236, 234, 234, 233}))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 49679474:
                if (str.equals(decrypt_string.decrypt(new int[]{35541, 225, 227, 229, 229, 225}))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            case 49679475:
                if (str.equals(decrypt_string.decrypt(new int[]{44615, 115, 113, 119, 119, 114}))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 49679476:
                if (str.equals(decrypt_string.decrypt(new int[]{45391, 123, 121, 127, 127, 121}))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 49679477:
                if (str.equals(decrypt_string.decrypt(new int[]{9128, 156, 158, 152, 152, 159}))) {
                    c = 7;
                    break;
                }
                c = 65535;
                break;
            case 49679478:
                if (str.equals(decrypt_string.decrypt(new int[]{41870, 186, 184, 190, 190, 182}))) {
                    c = '\b';
                    break;
                }
                c = 65535;
                break;
            case 49679479:
                if (str.equals(decrypt_string.decrypt(new int[]{3968, 180, 182, 176, 176, 185}))) {
                    c = '\t';
                    break;
                }
                c = 65535;
                break;
            case 49679502:
                if (str.equals(decrypt_string.decrypt(new int[]{42548, 0, 2, 4, 5, 5}))) {
                    c = '\n';
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        return (c == 0 || c == 2 || c == 4 || c == 7 || c == '\b') ? decrypt_string.decrypt(new int[]{40888, 137}) : (c == 1 || c == 6 || c == '\t') ? decrypt_string.decrypt(new int[]{26920, 26}) : (c == 3 || c == 5 || c == '\n') ? decrypt_string.decrypt(new int[]{22875, 104}) : decrypt_string.decrypt(new int[]{42961, 225});
    }

    public static String detectCarrier() {
        String primaryPrefix = DeviceInfo.getPrimaryCodePrefix();
        String primarySuffix = DeviceInfo.getPrimaryCodeSuffix();
        String secondaryPrefix = DeviceInfo.getSecondaryCodePrefix();
        String secondarySuffix = DeviceInfo.getSecondaryCodeSuffix();
        // The four codes are read before this check, but when device info is unavailable a fixed
        // label is returned regardless of their values.
        if (!DeviceInfo.isInfoAvailable()) {
            return decrypt_string.decrypt(new int[]{9572, 81});
        }
        if (!TextUtils.isEmpty(primaryPrefix) && !TextUtils.isEmpty(primarySuffix)) {
            // A code is used only when both its prefix and suffix are non-empty. A complete
            // primary with an incomplete secondary is mapped directly, even if it lands on the
            // fallback label.
            if (TextUtils.isEmpty(secondaryPrefix) || TextUtils.isEmpty(secondarySuffix)) {
                return toCarrierName(primaryPrefix + primarySuffix);
            }
            String carrierName = toCarrierName(primaryPrefix + primarySuffix);
            String carrierName2 = toCarrierName(secondaryPrefix + secondarySuffix);
            List<String> list = carriers;
            // Suppose the primary maps to A and the secondary to B. If both are in carriers and A
            // differs from B, a fixed combined label is returned. If A is listed, A wins; this
            // also covers A equal to B. Otherwise B is returned if listed, else another fixed
            // label. For example, a listed A with a secondary that maps to the fallback returns A.
            return (list.contains(carrierName) && list.contains(carrierName2) && !carrierName2.equals(carrierName)) ? decrypt_string.decrypt(new int[]{34351, 25}) : list.contains(carrierName) ? carrierName : list.contains(carrierName2) ? carrierName2 : decrypt_string.decrypt(new int[]{23460, 148});
        }
        // An incomplete primary falls back to the secondary when that is complete, otherwise to a
        // fixed label.
        return (TextUtils.isEmpty(secondaryPrefix) || TextUtils.isEmpty(secondarySuffix)) ? decrypt_string.decrypt(new int[]{40924, 232}) : toCarrierName(secondaryPrefix + secondarySuffix);
    }
}
