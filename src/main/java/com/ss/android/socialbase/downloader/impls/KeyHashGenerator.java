/*
 * Derives an int key for a url and file path pair. Both are formatted into one string, digested
 * with DownloadUtils.digest, and the String hashCode of the digest is returned. The result is 0
 * when either input or the digest is empty.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.KeyHashCalculator;

public class KeyHashGenerator implements KeyHashCalculator {
    
    @Override
    public int computeKeyHash(String url, String filePath) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return 0;
        }

        String md5 = com.ss.android.socialbase.downloader.cache.DownloadUtils.digest(String.format(decrypt_string.decrypt(new int[]{43827, 22, 64, 108, 22, 64}), url, filePath));
        if (TextUtils.isEmpty(md5)) {
            return 0;
        }

        // Different digests can share a hashCode, so two pairs can map to the same value.
        return md5.hashCode();
    }
}
