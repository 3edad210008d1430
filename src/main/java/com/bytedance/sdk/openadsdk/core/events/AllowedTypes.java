/*
 * Holds a shared set built from five decoded strings; EventReport.isAllowed checks a payload field
 * against it, or the ad id when that field is empty.
 */
package com.bytedance.sdk.openadsdk.core.events;

import com.common.decrypt_string;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AllowedTypes {
    public static final Set<String> allowed = new HashSet<>(Arrays.asList(decrypt_string.decrypt(new int[]{27416, 107, 112, 119, 111}), decrypt_string.decrypt(new int[]{39026, 17, 30, 27, 17, 25}), decrypt_string.decrypt(new int[]{20443, 191, 180, 172, 181, 183, 180, 186, 191, 132, 168, 175, 186, 169, 175}), decrypt_string.decrypt(new int[]{52673, 165, 174, 182, 175, 173, 174, 160, 165, 158, 167, 168, 175, 168, 178, 169}), decrypt_string.decrypt(new int[]{51663, 166, 161, 188, 187, 174, 163, 163, 144, 169, 166, 161, 166, 188, 167})));
}
