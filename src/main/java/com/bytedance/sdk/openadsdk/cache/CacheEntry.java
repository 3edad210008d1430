/*
 * Holds one cached file's metadata: size, source key, file name, last-use time and expiry time. It
 * is read from and written back to a JSONObject whose field names are encoded strings. For the
 * file operations, callers pass in the cache directory. Both file operations first check that the
 * stored file name is a plain name, so the file they resolve is a direct child of that directory.
 */
package com.bytedance.sdk.openadsdk.cache;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.File;

import org.json.JSONObject;

public class CacheEntry {
    private long size;
    private String key;
    private String fileName;
    private long lastUsed;
    private long expireTime;

    /**
     * Missing fields fall back to the optLong and optString defaults of 0 and an empty string. An
     * entry without an expiry time therefore counts as expired at once, and one without a file
     * name gets the empty name.
     */
    public CacheEntry(JSONObject jSONObject) {
        this.size = jSONObject.optLong(decrypt_string.decrypt(new int[]{33270, 149, 159, 146}));
        this.key = jSONObject.optString(decrypt_string.decrypt(new int[]{6775, 2, 5, 27}));
        this.fileName = jSONObject.optString(decrypt_string.decrypt(new int[]{62711, 145, 158, 155, 146, 168, 159, 150, 132, 159}));
        this.lastUsed = jSONObject.optLong(decrypt_string.decrypt(new int[]{44344, 93, 94, 94, 93, 91, 76, 81, 78, 93, 103, 76, 81, 85, 93}));
        this.expireTime = jSONObject.optLong(decrypt_string.decrypt(new int[]{49015, 18, 15, 7, 30, 5, 22, 3, 30, 24, 25, 40, 3, 30, 26, 18}));
    }

    /**
     * Each field is put in its own try block, in the order size, key, file name, last use, expiry.
     * If one put throws, a warning is logged and the object is returned holding only the fields
     * added before that one.
     */
    public JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        String decrypt = decrypt_string.decrypt(new int[]{37135, 108, 102, 107});
        try {
            jSONObject.put(decrypt, this.size);
        } catch(Exception e) {
            String decrypt2 = decrypt_string.decrypt(new int[]{54928, 210, 226, 241, 254, 244, 198, 249, 244, 245, 255});
            Logger2.warn(decrypt2, e.getMessage());
            return jSONObject;
        }
        String decrypt3 = decrypt_string.decrypt(new int[]{61568, 245, 242, 236});
        try {
            jSONObject.put(decrypt3, this.key);
        } catch(Exception e2) {
            String decrypt4 = decrypt_string.decrypt(new int[]{54928, 210, 226, 241, 254, 244, 198, 249, 244, 245, 255});
            Logger2.warn(decrypt4, e2.getMessage());
            return jSONObject;
        }
        String decrypt5 = decrypt_string.decrypt(new int[]{64667, 253, 242, 247, 254, 196, 243, 250, 232, 243});
        try {
            jSONObject.put(decrypt5, this.fileName);
        } catch(Exception e3) {
            String decrypt6 = decrypt_string.decrypt(new int[]{54928, 210, 226, 241, 254, 244, 198, 249, 244, 245, 255});
            Logger2.warn(decrypt6, e3.getMessage());
            return jSONObject;
        }
        String decrypt7 = decrypt_string.decrypt(new int[]{26272, 197, 198, 198, 197, 195, 212, 201, 214, 197, 255, 212, 201, 205, 197});
        try {
            jSONObject.put(decrypt7, this.lastUsed);
        } catch(Exception e4) {
            String decrypt8 = decrypt_string.decrypt(new int[]{54928, 210, 226, 241, 254, 244, 198, 249, 244, 245, 255});
            Logger2.warn(decrypt8, e4.getMessage());
            return jSONObject;
        }
        String decrypt9 = decrypt_string.decrypt(new int[]{49939, 118, 107, 99, 122, 97, 114, 103, 122, 124, 125, 76, 103, 122, 126, 118});
        try {
            jSONObject.put(decrypt9, this.expireTime);
            return jSONObject;
        } catch(Exception e5) {
            String decrypt10 = decrypt_string.decrypt(new int[]{54928, 210, 226, 241, 254, 244, 198, 249, 244, 245, 255});
            Logger2.warn(decrypt10, e5.getMessage());
            return jSONObject;
        }
    }

    public long getLastUsed() {
        return this.lastUsed;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Expiry is an absolute millisecond timestamp compared with the wall clock, so an expiry of 0
     * or any past time makes the entry expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= this.expireTime;
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * Breaks ties between equal last-use times. A rejected name or a missing file yields the
     * current time, so such entries look newest. File.lastModified itself returns 0 when the time
     * cannot be read.
     */
    public long getLastModified(String str) {
        if(!isPlainName(this.fileName)) {
            return System.currentTimeMillis();
        }
        File file = new File(str, this.fileName);
        if(file.exists()) {
            return file.lastModified();
        }
        return System.currentTimeMillis();
    }

    /**
     * Returns true only when the name passes the check, the file exists and File.delete reports
     * success. A thrown exception also yields false.
     */
    public boolean deleteFile(String str) {
        if(!isPlainName(this.fileName)) {
            return false;
        }
        File file = new File(str, this.fileName);
        if(!file.exists()) {
            return false;
        }
        try {
            return file.delete();
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Accepts a non-null name that contains neither '/' nor the platform separator and is neither
     * '.' nor '..'. With such a name, new File(dir, name) names an entry directly inside dir.
     */
    private static boolean isPlainName(String name) {
        return name != null && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
                && !name.equals(".") && !name.equals("..");
    }
}
