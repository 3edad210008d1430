/*
 * Holds one ad monitoring record: an ad id plus the package name, category, content, type, status
 * and timestamp it is filed under, filled through setters and checked with isValid.
 */
package com.xiaomi.onetrack.ad;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.Logger2;

public class AdRecord {

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    private static final String TAG = "AdMonitor";
    private String adId;
    private String category;
    private String content;
    private String packageName;
    private int status;
    private long timestamp;
    private int type;

    /**
     * Package name, category and content start from one shared default string and status from 0,
     * which equals STATE_0; adId stays null and type and timestamp stay 0 until set.
     */
    public AdRecord() {
        String defaultValue = decrypt_string.decrypt(new int[]{58523});
        this.packageName = defaultValue;
        this.category = defaultValue;
        this.content = defaultValue;
        this.status = 0;
    }

    public String getContent() {
        return this.content;
    }

    public int getType() {
        return this.type;
    }

    public String getAdId() {
        return this.adId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getCategory() {
        return this.category;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * A record passes only when adId, packageName and category are all non-empty; a fresh record
     * with no setAdId call fails because adId is null. Content, type, status and timestamp are not
     * checked.
     */
    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(this.adId) && !TextUtils.isEmpty(this.packageName)) {
                if (!TextUtils.isEmpty(this.category)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.i(decrypt_string.decrypt(new int[]{28445, 92, 121, 80, 114, 115, 116, 105, 114, 111}), decrypt_string.decrypt(new int[]{25710, 13, 6, 11, 13, 5, 78, 47, 10, 35, 1, 0, 7, 26, 1, 28, 78, 7, 29, 56, 15, 2, 7, 10, 78, 11, 28, 28, 1, 28, 84}) + e.getMessage());
        }
        return false;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
