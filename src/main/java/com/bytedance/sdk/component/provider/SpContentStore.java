/*
 * Reads and writes typed key/value entries through a content provider, reached via the application
 * ContentResolver and addressed by a group and a key. Each call builds a URI from buildBaseUri, a
 * decoded type segment, the key and buildKeySegment(group). Writes send one value with update, and
 * single reads come back as the provider's getType string and are then parsed. getAll walks a
 * query cursor, and remove and clearGroup use delete. Until ContextHolder supplies a Context,
 * reads return their defaults (getAll returns null) and writes do nothing, and any Throwable is
 * swallowed, so callers never see provider failures.
 */
package com.bytedance.sdk.component.provider;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.component.base.ContextHolder;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * All members are static; the put methods serialize on the class monitor, while the reads, remove
 * and clearGroup take no lock.
 */
public class SpContentStore {
    /**
     * Joins ComplianceInfo.storageKey and a decoded segment, each followed by the same decoded
     * separator, so callers can append further segments directly; the string is rebuilt on every
     * call rather than cached.
     */
    private static String buildBaseUri() {
        String separator = decrypt_string.decrypt(new int[]{43775, 208});
        return ComplianceInfo.storageKey + separator + decrypt_string.decrypt(new int[]{56231, 211, 248, 212, 215})
                + separator;
    }

    /**
     * Single gate checked first by every public read and write: true once ContextHolder hands back
     * a non-null Context.
     */
    public static boolean isContextAvailable() {
        return getContext() != null;
    }

    public static Context getContext() {
        return ContextHolder.getContext();
    }

    /**
     * Returns null instead of throwing when no Context exists or getContentResolver fails, so each
     * caller here null-checks the result before use.
     */
    private static ContentResolver getResolver() {
        ContentResolver resolver = null;
        try {
            if (isContextAvailable()) {
                resolver = getContext().getContentResolver();
            }
            return resolver;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both map to the same fixed decoded suffix;
     * any other group is appended after a decoded prefix exactly as given, with no escaping.
     */
    private static String buildKeySegment(String group) {
        if (TextUtils.isEmpty(group)) {
            return decrypt_string.decrypt(new int[]{36152});
        }
        return decrypt_string.decrypt(new int[]{29363, 140, 192, 195, 236, 213, 218, 223, 214, 236, 221, 210, 222, 214,
                142}) + group;
    }

    /**
     * The stored value travels back as the MIME-type string from ContentResolver.getType on the
     * item URI; a null answer, an empty one or one equal to a decoded marker string all yield
     * defaultValue.
     */
    public static String getString(String group, String key, String defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(
                    decrypt_string.decrypt(new int[]{28702, 109, 106, 108, 119, 112, 121}), key, group)));
            if (type == null) {
                return defaultValue;
            }
            // The provider's answer is returned unchanged when it is neither the decoded marker
            // nor empty, so an answer of "abc" comes back as "abc".
            if (!type.equals(decrypt_string.decrypt(new int[]{62510, 64, 91, 66, 66})) && !TextUtils.isEmpty(type)) {
                return type;
            }
            return defaultValue;
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * The provider's answer is one serialized string, and it must be non-null, non-empty, differ
     * from the decoded marker and match a decoded pattern, or defaultValue is returned. The result
     * is a fresh HashSet, so element order is not kept and elements that become equal after
     * unescaping collapse into one.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Set<String> getStringSet(String group, String key, Set<String> defaultValue) {
        // putStringSet escapes with its own decoded strings, so those must decode to the same
        // delimiter and escape sequence used here for a set to survive a round trip.
        String delimiter = decrypt_string.decrypt(new int[]{60752, 124, 112});
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(
                    decrypt_string.decrypt(new int[]{761, 138, 141, 139, 144, 151, 158, 166, 138, 156, 141}), key,
                    group)));
            if (type == null) {
                return defaultValue;
            }
            if (type.equals(decrypt_string.decrypt(new int[]{2274, 140, 151, 142, 142}))) {
                return defaultValue;
            }
            if (TextUtils.isEmpty(type)) {
                return defaultValue;
            }
            // Only answers that match the decoded pattern are treated as a serialized set;
            // anything else falls back to defaultValue.
            if (!type.matches(decrypt_string.decrypt(new int[]{48741, 57, 62, 75, 79, 57, 56}))) {
                return defaultValue;
            }
            // strip the enclosing characters, split, then restore escaped delimiters
            type = type.substring(1, type.length() - 1);
            // String.split interprets the delimiter as a regular expression and drops trailing
            // empty pieces.
            String[] split = type.split(delimiter);
            Set<String> set = new HashSet<>();
            for (String replace : split) {
                // Each piece has the escape sequence turned back into the delimiter, undoing the
                // replacement putStringSet makes before storing.
                set.add(replace.replace(
                        decrypt_string.decrypt(new int[]{25374, 65, 65, 93, 81, 83, 83, 95, 65, 65}), delimiter));
            }
            return set;
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Wraps the value in ContentValues under a decoded column name and sends it with update on the
     * item URI. A null value is put as is. Any failure, including a missing resolver, is silently
     * dropped. Holding the class lock makes concurrent puts reach the provider one at a time.
     */
    public static void putString(String group, String key, String value) {
        synchronized (SpContentStore.class) {
            if (isContextAvailable()) {
                try {
                    ContentResolver resolver = getResolver();
                    if (resolver == null) {
                        return;
                    }
                    Uri uri = Uri.parse(buildUri(
                            decrypt_string.decrypt(new int[]{14255, 220, 219, 221, 198, 193, 200}), key, group));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(decrypt_string.decrypt(new int[]{7270, 16, 7, 10, 19, 3}), value);
                    resolver.update(uri, contentValues, null, null);
                } catch (Throwable th) {
                    // failures are ignored
                }
            }
        }
    }

    /**
     * Same path as putString, but with its own decoded type segment and the Integer put under the
     * value column.
     */
    public static void putInteger(String group, String key, Integer value) {
        synchronized (SpContentStore.class) {
            if (isContextAvailable()) {
                try {
                    ContentResolver resolver = getResolver();
                    if (resolver == null) {
                        return;
                    }
                    Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{18295, 30, 25, 3}), key, group));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(decrypt_string.decrypt(new int[]{52893, 235, 252, 241, 232, 248}), value);
                    resolver.update(uri, contentValues, null, null);
                } catch (Throwable th) {
                    // failures are ignored
                }
            }
        }
    }

    /**
     * Queries a group-wide URI and rebuilds every row into a HashMap from key to typed value. The
     * type column decides whether the value column is read as a String, Integer, Long, Float or
     * Set of strings, or left null. Returns an empty map when the cursor is null or has no rows,
     * and null when there is no Context or resolver or anything throws. The map is raw-typed, so
     * mixed value types share it.
     */
    public static Map<String, ?> getAll(String group) {
        Cursor cursor = null;
        // Delimiter and escape sequence used to unpack serialized sets, in the same way
        // getStringSet does.
        String delimiter = decrypt_string.decrypt(new int[]{57568, 204, 192});
        String escaped = decrypt_string.decrypt(new int[]{42887, 216, 216, 196, 200, 202, 202, 198, 216, 216});
        if (!isContextAvailable()) {
            return null;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return null;
            }
            String rawValue;
            // The URI ends with a decoded segment plus the group segment and no key, so the
            // provider is asked about the whole group.
            cursor = resolver.query(Uri.parse(buildBaseUri()
                    + decrypt_string.decrypt(new int[]{43859, 52, 54, 39, 12, 50, 63, 63})
                    + buildKeySegment(group)), null, null, null, null);
            Map hashMap = new HashMap();
            // When moveToFirst is false there are no rows and the map stays empty; the loop then
            // exits on a false moveToNext, so each row is visited once.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once and reused for every row.
                int keyColumn = cursor.getColumnIndex(
                        decrypt_string.decrypt(new int[]{31538, 81, 71, 64, 65, 93, 64, 109, 92, 83, 95, 87}));
                int typeColumn = cursor.getColumnIndex(
                        decrypt_string.decrypt(new int[]{11025, 114, 100, 99, 98, 126, 99, 78, 101, 104, 97, 116}));
                int valueColumn = cursor.getColumnIndex(
                        decrypt_string.decrypt(new int[]{1434, 249, 239, 232, 233, 245, 232, 197, 236, 251, 246, 239,
                                255}));
                while (true) {
                    String entryKey = cursor.getString(keyColumn);
                    // A null in the type column throws at the first comparison and ends in the
                    // catch, so the whole call returns null rather than a partial map.
                    String entryType = cursor.getString(typeColumn);
                    Object value;
                    // Type names are compared case-insensitively, so any letter case of a type
                    // name selects the same branch.
                    if (entryType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{29528, 43, 44, 42, 49, 54, 63}))) {
                        rawValue = cursor.getString(valueColumn);
                        // A string value becomes a Set only when it both contains the escape
                        // sequence and matches the decoded set pattern; otherwise the plain string
                        // is stored.
                        if (rawValue.contains(escaped)) {
                            if (rawValue.matches(
                                    decrypt_string.decrypt(new int[]{39437, 81, 86, 35, 39, 81, 80}))) {
                                rawValue = rawValue.substring(1, rawValue.length() - 1);
                                String[] split = rawValue.split(delimiter);
                                Set<String> hashSet = new HashSet<>();
                                for (String replace : split) {
                                    hashSet.add(replace.replace(escaped, delimiter));
                                }
                                value = hashSet;
                            } else {
                                value = rawValue;
                            }
                        } else {
                            value = rawValue;
                        }
                    } else if (entryType.equalsIgnoreCase(
                            decrypt_string.decrypt(new int[]{58443, 41, 36, 36, 39, 46, 42, 37}))) {
                        value = cursor.getString(valueColumn);
                    } else if (entryType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{32595, 58, 61, 39}))) {
                        value = Integer.valueOf(cursor.getInt(valueColumn));
                    } else if (entryType.equalsIgnoreCase(
                            decrypt_string.decrypt(new int[]{22402, 238, 237, 236, 229}))) {
                        value = Long.valueOf(cursor.getLong(valueColumn));
                    } else if (entryType.equalsIgnoreCase(
                            decrypt_string.decrypt(new int[]{12377, 63, 53, 54, 56, 45}))) {
                        value = Float.valueOf(cursor.getFloat(valueColumn));
                    } else {
                        // The last branch reads the value column as text for one more decoded type
                        // name; any other type name stores null under the key.
                        value = entryType.equalsIgnoreCase(decrypt_string.decrypt(new int[]{44177, 226, 229, 227, 248,
                                255, 246, 206, 226, 244, 229})) ? cursor.getString(valueColumn) : null;
                    }
                    // HashMap.put replaces existing entries, so a key repeated in a later row
                    // overwrites the earlier value.
                    hashMap.put(entryKey, value);
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            // The cursor is closed on both the normal and the failure path, and the isClosed check
            // avoids closing it twice.
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            return hashMap;
        } catch (Throwable th) {
            if (!(cursor == null || cursor.isClosed())) {
                cursor.close();
            }
            return null;
        }
    }

    /**
     * Item URI layout: the base URI, then the caller's type segment, a decoded separator, the raw
     * key and finally the group segment. Example: type T, key k and an empty group give base + T +
     * separator + k + the empty-group suffix.
     */
    private static String buildUri(String dataType, String key, String group) {
        return buildBaseUri() + dataType + decrypt_string.decrypt(new int[]{42343, 72}) + key
                + buildKeySegment(group);
    }

    /**
     * Same write path as putString with a Long value and its own decoded type segment.
     */
    public static void putLong(String group, String key, Long value) {
        synchronized (SpContentStore.class) {
            if (isContextAvailable()) {
                try {
                    ContentResolver resolver = getResolver();
                    if (resolver == null) {
                        return;
                    }
                    Uri uri = Uri.parse(buildUri(
                            decrypt_string.decrypt(new int[]{2282, 134, 133, 132, 141}), key, group));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(decrypt_string.decrypt(new int[]{24555, 157, 138, 135, 158, 142}), value);
                    resolver.update(uri, contentValues, null, null);
                } catch (Throwable th) {
                    // failures are ignored
                }
            }
        }
    }

    /**
     * Same write path as putString with a Float value and its own decoded type segment.
     */
    public static void putFloat(String group, String key, Float value) {
        synchronized (SpContentStore.class) {
            if (isContextAvailable()) {
                try {
                    ContentResolver resolver = getResolver();
                    if (resolver == null) {
                        return;
                    }
                    Uri uri = Uri.parse(buildUri(
                            decrypt_string.decrypt(new int[]{24225, 199, 205, 206, 192, 213}), key, group));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(decrypt_string.decrypt(new int[]{29534, 40, 63, 50, 43, 59}), value);
                    resolver.update(uri, contentValues, null, null);
                } catch (Throwable th) {
                    // failures are ignored
                }
            }
        }
    }

    /**
     * Each element has every occurrence of a decoded substring replaced by a decoded escape
     * sequence, and the new HashSet's toString() is stored as one string under the value column.
     * Element order in that text follows HashSet iteration, not the caller's set. A null set
     * throws in the loop and, like any other failure, is dropped without a write.
     */
    public static void putStringSet(String group, String key, Set<String> value) {
        synchronized (SpContentStore.class) {
            if (isContextAvailable()) {
                try {
                    ContentResolver resolver = getResolver();
                    if (resolver == null) {
                        return;
                    }
                    Uri uri = Uri.parse(buildUri(decrypt_string.decrypt(new int[]{11186, 193, 198, 192, 219, 220, 213,
                            237, 193, 215, 198}), key, group));
                    ContentValues contentValues = new ContentValues();
                    Set<String> hashSet = new HashSet();
                    // escape the delimiter inside each element before serializing the set
                    for (String replace : value) {
                        hashSet.add(replace.replace(decrypt_string.decrypt(new int[]{61436, 208}),
                                decrypt_string.decrypt(new int[]{28986, 101, 101, 121, 117, 119, 119, 123, 101, 101})));
                    }
                    // hashSet.toString() supplies the enclosing characters and element separators
                    // that getStringSet later strips and splits on.
                    contentValues.put(decrypt_string.decrypt(new int[]{35053, 155, 140, 129, 152, 136}),
                            hashSet.toString());
                    resolver.update(uri, contentValues, null, null);
                } catch (Throwable th) {
                    // failures are ignored
                }
            }
        }
    }

    /**
     * Same lookup as getString with a different decoded type segment, then Integer.parseInt on the
     * answer. Non-numeric or out-of-range text throws NumberFormatException and ends in
     * defaultValue. Example: "42" gives 42, while "2147483648" gives defaultValue.
     */
    public static int getInt(String group, String key, int defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(
                    decrypt_string.decrypt(new int[]{26451, 58, 61, 39}), key, group)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{32447, 209, 202, 211, 211})) && !TextUtils.isEmpty(type)) {
                return Integer.parseInt(type);
            }
            return defaultValue;
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Float.parseFloat trims surrounding whitespace and accepts forms such as "1.5" and "NaN";
     * unparsable text falls into the catch and returns defaultValue.
     */
    public static float getFloat(String group, String key, float defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(
                    decrypt_string.decrypt(new int[]{6331, 221, 215, 212, 218, 207}), key, group)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{44705, 207, 212, 205, 205})) && !TextUtils.isEmpty(type)) {
                return Float.parseFloat(type);
            }
            return defaultValue;
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Boolean.parseBoolean never throws and returns true only for "true" in any letter case. Any
     * other non-empty answer, such as "1" or "yes", reads as false rather than as defaultValue.
     */
    public static boolean getBoolean(String group, String key, boolean defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(
                    decrypt_string.decrypt(new int[]{51456, 98, 111, 111, 108, 101, 97, 110}), key, group)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{50680, 150, 141, 148, 148})) && !TextUtils.isEmpty(type)) {
                return Boolean.parseBoolean(type);
            }
            return defaultValue;
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Same write path as putString with a Boolean value and its own decoded type segment.
     */
    public static void putBoolean(String group, String key, Boolean value) {
        synchronized (SpContentStore.class) {
            if (isContextAvailable()) {
                try {
                    ContentResolver resolver = getResolver();
                    if (resolver == null) {
                        return;
                    }
                    Uri uri = Uri.parse(buildUri(
                            decrypt_string.decrypt(new int[]{40492, 78, 67, 67, 64, 73, 77, 66}), key, group));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(decrypt_string.decrypt(new int[]{39461, 83, 68, 73, 80, 64}), value);
                    resolver.update(uri, contentValues, null, null);
                } catch (Throwable th) {
                    // failures are ignored
                }
            }
        }
    }

    /**
     * Long.parseLong covers the full 64-bit range, and text outside it or with a decimal part
     * yields defaultValue. Example: "9000000000" parses here but would fall back in getInt.
     */
    public static long getLong(String group, String key, long defaultValue) {
        if (!isContextAvailable()) {
            return defaultValue;
        }
        try {
            ContentResolver resolver = getResolver();
            if (resolver == null) {
                return defaultValue;
            }
            String type = resolver.getType(Uri.parse(buildUri(
                    decrypt_string.decrypt(new int[]{23963, 247, 244, 245, 252}), key, group)));
            if (type == null) {
                return defaultValue;
            }
            if (!type.equals(decrypt_string.decrypt(new int[]{55154, 28, 7, 30, 30})) && !TextUtils.isEmpty(type)) {
                return Long.parseLong(type);
            }
            return defaultValue;
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Deletes one item through its item URI. Unlike the puts it takes no class lock, so it can
     * interleave with a concurrent put of the same key, and the order in which the two reach the
     * provider is not fixed.
     */
    public static void remove(String group, String key) {
        if (isContextAvailable()) {
            try {
                ContentResolver resolver = getResolver();
                if (resolver != null) {
                    resolver.delete(Uri.parse(buildUri(
                            decrypt_string.decrypt(new int[]{56179, 31, 28, 29, 20}), key, group)), null, null);
                }
            } catch (Throwable th) {
                // failures are ignored
            }
        }
    }

    /**
     * Sends delete for a group-wide URI, built like getAll's query URI but with a different
     * decoded segment; without a Context or resolver nothing is sent and no error is reported.
     */
    public static void clearGroup(String group) {
        if (isContextAvailable()) {
            try {
                ContentResolver resolver = getResolver();
                if (resolver != null) {
                    resolver.delete(Uri.parse(buildBaseUri()
                            + decrypt_string.decrypt(new int[]{41106, 241, 254, 247, 243, 252})
                            + buildKeySegment(group)), null, null);
                }
            } catch (Throwable th) {
                // failures are ignored
            }
        }
    }
}
