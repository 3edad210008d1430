package com.bytedance.sdk.component.utils;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.bytedance.sdk.component.util.digest.Digests;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Hashes, encodings and file names for URLs and cached files.
 */
public class UrlUtil {

    private static MessageDigest md5Digest() throws Exception {
        return MessageDigest.getInstance("MD5");
    }

    /**
     * Lowercase hex MD5 of the UTF-8 text; null for null or empty text.
     */
    public static String md5(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return Digests.bytesToHex(md5Digest().digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String digest(String text) {
        return md5(text);
    }

    /**
     * The cache key of a URL.
     */
    public static String fromUrl(String url) {
        return md5(url);
    }

    /**
     * The name a URL's resource is cached under.
     */
    public static String toFileName(String url) {
        return md5(url);
    }

    public static String getFileName(String url) {
        return md5(url);
    }

    /**
     * Lowercase hex MD5 of the file's bytes; null when it can't be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = md5Digest();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return Digests.bytesToHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String fileMd5(File file) {
        return getFileMd5(file);
    }

    /**
     * The MIME type for the file's extension, or null when it has none known.
     */
    public static String getMime(File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * The text as a query-string value (UTF-8 form encoding); empty for null.
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            return text;
        }
    }

    public static String encodeBytes(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
