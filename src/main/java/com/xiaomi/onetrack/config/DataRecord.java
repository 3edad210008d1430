/*
 * Plain mutable holder for one stored config row: its key, raw data text, parsed JSON, a version
 * derived from that JSON, and a timestamp.
 */
package com.xiaomi.onetrack.config;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DataRecord {
    public String key;
    public long version;
    public JSONObject json;
    public String data;
    public long timestamp;

    public String toString() {
        // Builds a labelled dump of all five fields; a null json or data prints as null rather
        // than failing.
        return decrypt_string.decrypt(new int[]{2369, 2, 46, 47, 39, 40, 38, 12, 46, 37, 36, 45, 58, 32, 49, 49, 8, 37, 124, 102}) + this.key + '\'' + decrypt_string.decrypt(new int[]{5561, 149, 153, 218, 214, 212, 212, 214, 215, 234, 216, 212, 201, 213, 220, 132}) + this.version + decrypt_string.decrypt(new int[]{61342, 178, 190, 234, 247, 243, 251, 205, 234, 255, 243, 238, 163}) + this.timestamp + decrypt_string.decrypt(new int[]{8513, 109, 97, 36, 55, 36, 47, 53, 50, 9, 32, 50, 41, 124, 102}) + this.data + '\'' + decrypt_string.decrypt(new int[]{11435, 135, 139, 202, 219, 219, 239, 202, 223, 202, 150, 140}) + this.json + '\'' + '}';
    }
}
