/*
 * Builds a KeyGenerator2 that turns request details into hashed cache keys. generateKey joins the
 * source and four qualifiers with separator text, while generateSourceKey uses the source alone.
 * Both pass the raw string to Digests.hashString through a WeakHashMap owned by each generator, so
 * a raw string seen again can reuse its earlier hash.
 */
package com.bytedance.sdk.component.thread;

import com.bytedance.sdk.component.cache.KeyGenerator2;
import com.bytedance.sdk.component.cache.RequestInfo;
import com.bytedance.sdk.component.util.digest.Digests;
import com.common.decrypt_string;

import java.util.WeakHashMap;

public class CacheKeys {
    public static KeyGenerator2 create() {
        return new KeyGenerator2() {
            private WeakHashMap<String, String> cache = new WeakHashMap<>();

            @Override // com.bytedance.sdk.component.cache.KeyGenerator2
            public String generateKey(RequestInfo requestInfo) {
                // getSource must not be null, since the StringBuilder(String) constructor throws
                // NullPointerException on null; null qualifiers are appended as the text "null".
                return getOrCreate(new StringBuilder(requestInfo.getSource()).append(decrypt_string.decrypt(new int[]{32153, 186, 238, 240, 253, 237, 241, 164})).append(requestInfo.getFirstQualifier()).append(decrypt_string.decrypt(new int[]{60530, 81, 26, 23, 27, 21, 26, 6, 79})).append(requestInfo.getSecondQualifier()).append(decrypt_string.decrypt(new int[]{30918, 229, 181, 165, 167, 170, 163, 178, 191, 182, 163, 251})).append(requestInfo.getThirdQualifier()).append(decrypt_string.decrypt(new int[]{20091, 88, 25, 18, 15, 22, 26, 11, 56, 20, 21, 29, 18, 28, 70})).append(requestInfo.getFourthQualifier()).toString());
            }

            @Override // com.bytedance.sdk.component.cache.KeyGenerator2
            public String generateSourceKey(RequestInfo requestInfo) {
                // Every request with the same source gets this same key, whatever its qualifiers.
                return getOrCreate(requestInfo.getSource());
            }

            // Hashes are memoized per raw key string.
            private String getOrCreate(String str) {
                // Weak keys let an entry vanish once no strong reference to its raw string
                // remains; a miss just recomputes the hash.
                String str2 = this.cache.get(str);
                if (str2 != null) {
                    return str2;
                }
                String hashString = Digests.hashString(str);
                this.cache.put(str, hashString);
                return hashString;
            }
        };
    }
}
