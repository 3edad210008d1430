/*
 * A plain download record with a JSON round trip. toJson writes all eight fields under fixed keys,
 * and fromJson reads them back with the same keys. The key strings in the two methods must stay
 * matched, or a field is silently lost when read back.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.utils.JsonUtils;
import com.common.decrypt_string;
import com.ss.android.downloadlib.action.IntentResolver;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecord {
    /**
     * updatedAt is the only volatile field, so only its writes are guaranteed visible across
     * threads.
     */
    public volatile long updatedAt;
    public long downloadId;
    public long logId;
    public long timestamp;
    public String label;
    public String title;
    public String url;
    public String path;

    /**
     * The no-argument constructor lets fromJson fill fields one by one.
     */
    public DownloadRecord() {
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        // put with a null String removes the key, so a null label, title, url or path is simply
        // absent from the output.
        try {
            object.put(decrypt_string.decrypt(new int[]{ 63721, 132, 173, 134, 158, 135, 133, 134, 136, 141, 160, 141 }), downloadId);
            object.put(decrypt_string.decrypt(new int[]{ 18711, 122, 86, 115, 94, 115 }), logId);
            object.put(decrypt_string.decrypt(new int[]{ 61194, 103, 79, 114, 126, 92, 107, 102, 127, 111 }), timestamp);
            object.put(decrypt_string.decrypt(new int[]{ 3988, 249, 196, 245, 247, 255, 245, 243, 241, 218, 245, 249, 241 }), label);
            object.put(decrypt_string.decrypt(new int[]{ 16886, 155, 183, 134, 134, 184, 151, 155, 147 }), title);
            object.put(decrypt_string.decrypt(new int[]{ 55747, 174, 143, 172, 164, 134, 187, 183, 177, 162 }), url);
            object.put(decrypt_string.decrypt(new int[]{ 56120, 85, 126, 81, 84, 93, 118, 89, 85, 93 }), path);
            object.put(decrypt_string.decrypt(new int[]{ 51424, 141, 180, 137, 141, 133, 179, 148, 129, 141, 144 }), updatedAt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * updatedAt is not set here and stays 0 until it is assigned separately.
     */
    public DownloadRecord(long downloadId, long logId, long timestamp, String label, String title, String url, String path) {
        this.downloadId = downloadId;
        this.logId = logId;
        this.timestamp = timestamp;
        this.label = label;
        this.title = title;
        this.url = url;
        this.path = path;
    }

    /**
     * Returns null for null input and also when reading any field throws, so callers get either a
     * full record or null, never a partial one.
     */
    public static DownloadRecord fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        DownloadRecord record = new DownloadRecord();

        try {
            record.downloadId = JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{ 32058, 87, 126, 85, 77, 84, 86, 85, 91, 94, 115, 94 }));
            record.logId = JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{ 5662, 115, 95, 122, 87, 122 }));
            record.timestamp = JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{ 40635, 214, 254, 195, 207, 237, 218, 215, 206, 222 }));
            // optString returns an empty string for a missing key. A null label written by toJson
            // therefore comes back as "" rather than null.
            record.label = json.optString(decrypt_string.decrypt(new int[]{ 5674, 71, 122, 75, 73, 65, 75, 77, 79, 100, 75, 71, 79 }));
            record.title = json.optString(decrypt_string.decrypt(new int[]{ 50945, 108, 64, 113, 113, 79, 96, 108, 100 }));
            record.url = json.optString(decrypt_string.decrypt(new int[]{ 10872, 21, 52, 23, 31, 61, 0, 12, 10, 25 }));
            record.path = json.optString(decrypt_string.decrypt(new int[]{ 5236, 25, 50, 29, 24, 17, 58, 21, 25, 17 }));
            record.updatedAt = JsonUtils.getLong(json, decrypt_string.decrypt(new int[]{ 4078, 131, 186, 135, 131, 139, 189, 154, 143, 131, 158 }));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return record;
    }
}
