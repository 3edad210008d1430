/*
 * Helpers for links in the download flow: deciding whether a Uri's scheme is in a fixed accepted
 * set, pulling the parameter a link carries, and building a Uri for a package name. Each method
 * reads flags from DownloadGlobals.getExtraConfig(), and two also consult RomUtils device checks,
 * so the same input can give different results depending on runtime config and device.
 */
package com.ss.android.download.api.utils;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.socialbase.appdownloader.rom.RomUtils;

import java.util.List;

/**
 * Utilities for manipulating and building URIs
 */
public class UriUtils {

    /**
     * A null Uri or empty scheme is rejected. The matching uses exact, case-sensitive equals
     * against fixed strings.
     */
    public static boolean isDownloadScheme(Uri uri) {
        if (uri == null) {
            return false;
        }
        String allowedScheme = uri.getScheme();
        if (TextUtils.isEmpty(allowedScheme)) {
            return false;
        }
        // The flag defaults to 1 when absent. Only 0 narrows the accepted set to a single scheme;
        // any other value accepts that scheme plus eleven more.
        int innerConfig = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{31058, 63, 51, 32, 57, 55, 38, 13, 39, 32, 62, 13, 61, 34, 38}), 1);

        if (innerConfig == 0) {
            return decrypt_string.decrypt(new int[]{6966, 91, 87, 68, 93, 83, 66}).equals(allowedScheme);
        }

        return decrypt_string.decrypt(new int[]{6966, 91, 87, 68, 93, 83, 66}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{26725, 4, 21, 21, 8, 4, 23, 14, 0, 17}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{33809, 126, 112, 97, 98}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{28286, 17, 14, 14, 17, 19, 31, 12, 21, 27, 10}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{20588, 1, 5, 1, 13, 30, 7, 9, 24}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{59259, 13, 18, 13, 20, 22, 26, 9, 16, 30, 15}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{44543, 137, 150, 137, 144, 178, 158, 141, 148, 154, 139}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{14339, 100, 108, 110, 98, 113, 104, 102, 119}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{4138, 77, 69, 103, 75, 88, 65, 79, 94}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{24825, 148, 138, 141, 150, 139, 156}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{18490, 73, 91, 87, 73, 79, 84, 93, 91, 74, 74, 73}).equals(allowedScheme) ||
                decrypt_string.decrypt(new int[]{52106, 226, 229, 228, 229, 248, 231, 235, 248, 225, 239, 254}).equals(allowedScheme);
    }

    /**
     * The Uri must be non-null, because getScheme() is called on it without a check.
     */
    public static String getDownloadParam(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        List<String> pathSegments = uri.getPathSegments();
        // With the config flag on, a matching ROM and this scheme, a single path segment is returned as is
        if (DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{58115, 110, 98, 113, 104, 102, 119, 92, 112, 96, 107, 102, 110, 102, 92, 108, 115, 119})) == 1 && RomUtils.isRomMarkerOne() && decrypt_string.decrypt(new int[]{40607, 236, 254, 242, 236, 234, 241, 248, 254, 239, 239, 236}).equals(scheme)) {
            // Zero segments, or more than one, fall through to the query-parameter lookup below.
            if (pathSegments != null && pathSegments.size() == 1) {
                return pathSegments.get(0);
            }
        }
        // Five query parameters are tried in a fixed order, and the first non-empty one wins.
        // getQueryParameter returns null for absent names, which firstNonEmpty skips. For a link
        // carrying only the second and fifth parameters, the second's value is returned. When none
        // is present, the result is firstNonEmpty's fixed fallback.
        return JsonUtils.firstNonEmpty(
                uri.getQueryParameter(decrypt_string.decrypt(new int[]{65204, 221, 208})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[]{31377, 225, 240, 242, 250, 240, 246, 244, 255, 240, 252, 244})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[]{20289, 49, 42, 38})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[]{56387, 51, 34, 32, 40, 34, 36, 38, 28, 45, 34, 46, 38})),
                uri.getQueryParameter(decrypt_string.decrypt(new int[]{1317, 68, 85, 85, 108, 65}))
        );

    }

    /**
     * On a matching brand or manufacturer with the flag at 1 (its default), the Uri is built from
     * a fixed scheme and authority, and pkg is added as an encoded query parameter. Otherwise pkg
     * is appended unencoded to a fixed prefix and parsed, so a null pkg becomes the text "null".
     */
    public static Uri buildUri(String pkg) {
        Uri.Builder builder = new Uri.Builder();
        if (RomUtils.isBrandOrManufacturerMatch() && DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{22773, 144, 155, 148, 151, 153, 144, 170, 157, 154, 155, 154, 135, 170, 152, 148, 135, 158, 144, 129, 170, 134, 150, 157, 144, 152, 144, 170, 154, 133, 129}), 1) == 1) {
            return builder.scheme(decrypt_string.decrypt(new int[]{16669, 117, 114, 115, 114, 111, 112, 124, 111, 118, 120, 105})).authority(decrypt_string.decrypt(new int[]{11297, 69, 68, 85, 64, 72, 77, 82}))
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{57508, 205, 192}), pkg).build();
        } else {
            return Uri.parse(decrypt_string.decrypt(new int[]{31820, 33, 45, 62, 39, 41, 56, 118, 99, 99, 40, 41, 56, 45, 37, 32, 63, 115, 37, 40, 113}) + pkg);
        }
    }

}
