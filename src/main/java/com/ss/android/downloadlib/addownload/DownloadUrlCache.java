/*
 * Maps download URLs to values and lets URLs that end in the same file name share one value.
 * urlKeyCache maps a URL to its value. fileNameCache maps a URL to the file name parsed from it
 * and is filled as a side effect of parseFileName. putUrlMapping and buildDownloadId add entries,
 * getFileUrl reads them and copies a shared value onto new URLs, and removeByFileName drops every
 * URL mapped to a given value from both maps.
 */
package com.ss.android.downloadlib.addownload;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadUrlCache {
    /**
     * Holds only URLs that passed parseFileName's scheme and suffix test.
     */
    private final ConcurrentHashMap<String, String> fileNameCache = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> urlKeyCache = new ConcurrentHashMap<>();

    /**
     * Returns the last path segment only when both the scheme and the suffix match fixed strings,
     * and caches it for the URL. Any other URL gives null, and so does a failure such as a missing
     * segment, which is caught.
     */
    private String parseFileName(String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            String lastPathSegment = uri.getLastPathSegment();
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{6791, 239, 243, 243, 247, 244}), scheme)) {
                String suffix = decrypt_string.decrypt(new int[]{14304, 206, 129, 144, 139});
                if (lastPathSegment.endsWith(suffix)) {
                    this.fileNameCache.put(url, lastPathSegment);
                    return lastPathSegment;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static DownloadUrlCache getInstance() {
        return DownloadUrlCache.InstanceHolder.INSTANCE;
    }

    /**
     * ConcurrentHashMap views support Iterator.remove, so entries can be dropped during the loop.
     */
    public void removeByFileName(String value) {
        Iterator<Map.Entry<String, String>> iterator = this.urlKeyCache.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.equals(entry.getValue(), value)) {
                iterator.remove();
                this.fileNameCache.remove(entry.getKey());
            }
        }

    }

    private DownloadUrlCache() {
    }

    /**
     * The first mapping wins, so a URL already present keeps its value. An empty or null argument
     * is ignored.
     */
    public void putUrlMapping(String value, String url) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(value)) {
            if (!this.urlKeyCache.containsKey(url)) {
                this.urlKeyCache.put(url, value);
            }

        }
    }

    /**
     * Returns null for an empty URL or one never mapped. parseFileName records this URL's own file
     * name first, so the loop can match this URL itself or another URL with the same name.
     * Whichever entry the map yields first supplies the value, which is then stored for this URL.
     */
    public String getFileUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        } else if (this.urlKeyCache.isEmpty()) {
            return null;
        } else if (!this.urlKeyCache.containsKey(url)) {
            return null;
        } else {
            String fileName = this.parseFileName(url);
            // Another URL pointing at the same file shares its cached value.
            if (fileName != null && this.fileNameCache.containsValue(fileName)) {
                Iterator<Map.Entry<String, String>> iterator = this.fileNameCache.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    if (TextUtils.equals(entry.getValue(), fileName)) {
                        String mappedValue = this.urlKeyCache.get(entry.getKey());
                        this.urlKeyCache.put(url, mappedValue);
                        if (!this.fileNameCache.containsKey(url)) {
                            this.fileNameCache.put(url, fileName);
                        }

                        return mappedValue;
                    }
                }
            }

            return this.urlKeyCache.get(url);
        }
    }

    /**
     * The id is a digest of the parsed file name plus the package name, so the same file for the
     * same package always gives the same id. Unlike putUrlMapping, it overwrites any existing
     * mapping. A URL that fails parseFileName returns null.
     */
    public String buildDownloadId(DownloadModel model) {
        String fileName = this.parseFileName(model.getDownloadUrl());
        if (fileName != null && !TextUtils.isEmpty(fileName)) {
            String downloadId = DownloadUtils.digest(fileName + model.getPackageName());
            this.urlKeyCache.put(model.getDownloadUrl(), downloadId);
            return downloadId;
        } else {
            return null;
        }
    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class.
     */
    public static class InstanceHolder {
        private static DownloadUrlCache INSTANCE = new DownloadUrlCache();
    }
}
