/*
 * Keeps, for each integer key, a list of strings split from one joined string, plus a cursor into
 * that list, all held by one lazily created shared instance. setValues must run first for a key:
 * it stores the parts and resets the cursor to 0. advance moves the cursor forward and wraps past
 * the end. getCurrent returns the part under the cursor, or null when the key has no parts.
 */
package ad.strategy.cache;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RotatingStringPool {
    private static RotatingStringPool instance = null;
    private Map<Integer, Integer> indexByKey = new HashMap();
    private Map<Integer, String[]> valuesByKey = new HashMap();

    private RotatingStringPool() {
    }

    public static synchronized RotatingStringPool getInstance() {
        if (instance == null) {
            instance = new RotatingStringPool();
        }

        return instance;
    }

    public synchronized void advance(int key) {
        String[] values = this.valuesByKey.get(key);
        if (values != null && values.length != 0) {
            Integer current = this.indexByKey.get(key);
            if (current == null) {
                current = Integer.valueOf(0);
            }

            // Example: with 3 parts and cursor 2, next is (2+1)%3 = 0, so the rotation wraps to
            // the first part.
            int next = (current.intValue() + 1) % values.length;
            this.indexByKey.put(key, Integer.valueOf(next));
        }
    }

    public void setValues(int key, String joined) {
        String separator = decrypt_string.decrypt(new int[]{23027, 223});
        String[] values = joined.split(separator);
        this.valuesByKey.put(key, values);
        this.indexByKey.put(key, Integer.valueOf(0));
    }

    public synchronized String getCurrent(int key) {
        String[] values = this.valuesByKey.get(key);
        if (values != null && values.length != 0) {
            Integer current = this.indexByKey.get(key);
            if (current != null && current >= 0 && current < values.length) {
                return values[current];
            } else {
                return values[0];
            }
        } else {
            return null;
        }
    }
}
