/*
 * Wraps an HTTP response together with its request URL. The status code is read once at
 * construction, and header values are looked up through DownloadUtils helpers on demand. The two
 * length values are cached in fields, but only positive results count as cached, so zero or
 * negative results are fetched again on each call. Whether the length is unknown depends on
 * DebugFlags flag 8: when it is enabled, the connection's chunked state decides; otherwise the
 * validity of the total length decides.
 */
package com.ss.android.socialbase.downloader.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.cache.DebugFlags;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.network.HttpResponse2;

import java.io.IOException;

public class ResponseInfo {

    public final HttpResponse2 connection;
    public final int statusCode;
    public final String url;
    /**
     * Zero means not yet computed. A stored -1 is also below the threshold, so it is recomputed
     * each call.
     */
    private long cachedContentLength;
    private long cachedTotalSize;

    public ResponseInfo(String url, HttpResponse2 connection) throws IOException {
        this.url = url;
        // An IOException from reading the response code escapes the constructor, so no instance
        // exists for a failed response.
        this.statusCode = connection.getResponseCode();
        this.connection = connection;
    }

    public String getContentType() {
        return DownloadUtils.getHeader(connection, decrypt_string.decrypt(new int[]{50074, 217, 251, 249, 242, 255, 183, 217, 245, 244, 238, 232, 245, 246}));
    }

    public String getContentEncoding() {
        return DownloadUtils.getHeader(connection, decrypt_string.decrypt(new int[]{24382, 125, 81, 80, 74, 91, 80, 74, 19, 108, 95, 80, 89, 91}));
    }

    public String getLocation() {
        return connection.getResponseHeader(decrypt_string.decrypt(new int[]{1643, 46, 31, 10, 12}));
    }

    public long getContentLength() {
        // If the length is unknown, -1 is stored. Otherwise the header string is parsed with
        // DownloadUtils.parseLong. An empty header leaves the field at its previous value,
        // normally 0.
        if (this.cachedContentLength <= 0) {
            if (this.isUnknownLength()) {
                this.cachedContentLength = -1L;
            } else {
                String lengthString = this.getContentEncoding();
                if (!TextUtils.isEmpty(lengthString)) {
                    this.cachedContentLength = DownloadUtils.parseLong(lengthString);
                }
            }
        }

        return this.cachedContentLength;
    }

    public boolean isUnknownLength() {
        // Calls getTotalLength when flag 8 is off, so it can fill the total-size cache as a side
        // effect.
        return DebugFlags.isEnabled(8) ? DownloadUtils.isChunked(this.connection) : DownloadUtils.isInvalidLength(this.getTotalLength());
    }

    public boolean isSuccessful() {
        return DownloadUtils.isSuccessCode(this.statusCode);
    }

    public String getEtag() {
        String etag = DownloadUtils.getHeader(this.connection, decrypt_string.decrypt(new int[]{64609, 13, 0, 18, 21, 76, 12, 14, 5, 8, 7, 8, 4, 5}));
        // Falls back to a second header name only when the first lookup is null or empty.
        if (TextUtils.isEmpty(etag)) {
            etag = DownloadUtils.getHeader(this.connection, decrypt_string.decrypt(new int[]{62927, 131, 174, 188, 187, 226, 130, 160, 171, 166, 169, 166, 170, 171}));
        }

        return etag;
    }

    public long getTotalLength() {
        // Only a positive size stays cached. A size of 0 or below is looked up again from the
        // connection on every call.
        if (this.cachedTotalSize <= 0L) {
            this.cachedTotalSize = DownloadUtils.getTotalSize(this.connection);
        }

        return this.cachedTotalSize;
    }

    public String getTransferEncoding() {
        return this.connection.getResponseHeader(decrypt_string.decrypt(new int[]{679, 228, 200, 201, 211, 194, 201, 211, 138, 243, 222, 215, 194}));
    }

    public boolean isPartialContent() {
        // Passes the status code and one response header to DownloadUtils.matchesStatus, which
        // decides whether the response counts as partial.
        return DownloadUtils.matchesStatus(this.statusCode, this.connection.getResponseHeader(decrypt_string.decrypt(new int[]{53837, 12, 46, 46, 40, 61, 57, 96, 31, 44, 35, 42, 40, 62})));
    }

    public long getFileSize() {
        // Returns the same value as getTotalLength, including its caching.
        return this.getTotalLength();
    }
}
