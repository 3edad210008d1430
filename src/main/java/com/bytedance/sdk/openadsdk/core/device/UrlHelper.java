/*
 * Static helpers that read a text file from a fixed directory, add the AdSettings tracking value
 * to a URL or a header map, lazily decode a Base64 parameter name, and replace a fixed substring
 * in text. Both tracking helpers do nothing unless isEnabled is true, which needs Logger2 debug
 * output and the settings flag to be on. getTrackingKey decodes its name once and caches it in a
 * static field.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

/**
 * Utility class for URL and file operations.
 */
public class UrlHelper {

    /**
     * Read text content from a file; on a read error returns what was read so far.
     */
    public static String readFileText(String fileName) {
        // readLine drops line terminators, so the lines are joined with no separator. A missing
        // file gives null, and an empty file gives "".
        FileReader fileReader = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        try {
            String s = decrypt_string.decrypt(new int[]{18510, 45, 33, 35, 96, 59, 32, 39, 33, 32, 17, 58, 43, 61, 58, 96, 58, 33, 59, 58, 39, 47, 33});
            File file = new File(decrypt_string.decrypt(new int[]{34605, 73, 76, 89, 76, 2, 73, 76, 89, 76, 2}) + s + decrypt_string.decrypt(new int[]{28297, 166}) + fileName);
            if (!file.exists()) {
                return null;
            }
            fileReader = new FileReader(file);
            br = new BufferedReader(fileReader);
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return sb.toString();
        } finally {
            // Each reader is closed in its own try, so a failure closing one still lets the other
            // be closed.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Throwable e) {
            }

            try {
                if (br != null) {
                    br.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Append tracking parameter to URL.
     */
    public static String appendTrackingParams(String uri) {
        try {
            if (!isEnabled()) {
                return uri;
            }

            String key = AdSettings.getInstance().getTrackingValue();
            if (TextUtils.isEmpty(key)) {
                return uri;
            }

            // Any failure, including one parsing uri, is swallowed and the unchanged uri is
            // returned.
            Uri.Builder builder = Uri.parse(uri).buildUpon();
            builder.appendQueryParameter(getTrackingKey(), key);

            // This adds a second, fixed parameter after the tracking one and returns the rebuilt
            // string.
            return builder.appendQueryParameter(decrypt_string.decrypt(new int[]{48253, 28, 20, 25}), decrypt_string.decrypt(new int[]{12517, 208, 213, 213, 212, 212, 215, 212})).toString();
        } catch (Throwable e) {
        }

        return uri;
    }

    /**
     * Cached tracking key.
     */
    private static String cachedKey;

    /**
     * Get Base64-decoded tracking key.
     */
    public static String getTrackingKey() {
        // The decoded name is built once. Only an empty result would make later calls decode
        // again.
        if (TextUtils.isEmpty(cachedKey)) {
            String encoded = decrypt_string.decrypt(new int[]{55123, 9, 20, 5, 97, 50, 4, 29, 63, 11, 97, 63, 56});
            // Flag 0 is Base64.DEFAULT, and the bytes are turned into text with the platform
            // charset.
            byte[] k = Base64.decode(encoded, 0);
            cachedKey = new String(k);
        }

        return cachedKey;
    }

    /**
     * Checks that the logger's debug switch and the settings flag are both on.
     */
    public static boolean isEnabled() {
        // Both switches must be on. The debug check comes first, so settings are read only when
        // debug output is enabled.
        if (!Logger2.isDebugEnabled()) {
            return false;
        }
        return AdSettings.getInstance().isTrackingEnabled();
    }

    /**
     * Replace a fixed substring in the text with the given string.
     */
    public static String replaceKeyword(String html, String replacement) {
        String kw = decrypt_string.decrypt(new int[]{19084, 228, 248, 248, 252, 255, 182, 163, 163, 237, 252, 229, 161, 237, 239, 239, 233, 255, 255, 162, 252, 237, 226, 235, 227, 224, 229, 226, 161, 255, 232, 231, 161, 248, 227, 249, 248, 229, 237, 227, 162, 239, 227, 225});

        // String.replace swaps every occurrence. A null html throws NullPointerException.
        if (html.contains(kw)) {
            return html.replace(kw, replacement);
        }

        return html;
    }

    /**
     * Add tracking data to headers.
     */
    public static void addTrackingParams(Map<String, String> headers) {
        // When disabled, the map is left unchanged. When enabled, a null map throws.
        if (!isEnabled()) {
            return;
        }

        // This fixed header is always added when enabled, while the tracking header is added only
        // when the settings value is non-empty.
        headers.put(decrypt_string.decrypt(new int[]{880, 8, 93, 17, 0, 0, 93, 25, 20}), decrypt_string.decrypt(new int[]{8906, 255, 250, 250, 251, 251, 248, 251}));

        String key = AdSettings.getInstance().getTrackingValue();

        if (!TextUtils.isEmpty(key)) {
            headers.put(decrypt_string.decrypt(new int[]{10287, 87, 2, 75, 74, 89, 70, 76, 74, 2, 70, 75}), key);
        }
    }
}
