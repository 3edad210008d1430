package com.bytedance.sdk.component.util.cache;

import android.util.Log;

import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * LRU cache whose values are held by soft references, so the GC may clear them at any time. size
 * counts sizeOf units, not entries, and is capped by maxSize.
 */
public class SoftLruCache<K, V> {

    private final LinkedHashMap<K, SoftReference<V>> map;

    private int size;
    private int maxSize;

    private int putCount;
    private int createCount;
    private int evictionCount;
    private int hitCount;
    private int missCount;

    public SoftLruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{44278, 155, 151, 142, 165, 159, 140, 147, 214, 202, 203, 214, 198}));
        }
        this.maxSize = maxSize;
        // Access order is on, so get and put move an entry to the end. Iteration then starts at
        // the least recently used entry, which trimToSize evicts first.
        this.map = new LinkedHashMap<>(0, 0.75f, true);
    }

    /**
     * Returns the number of {@link #sizeOf} units for {@code key} and {@code value}. A simple cache
     * can ignore the key and simply return the size of the value. The default
     * implementation returns 1.
     */
    protected int sizeOf(K key, V value) {
        return 1;
    }

    /**
     * A negative size is rejected here so that size can never be lowered by an entry's own weight.
     */
    private int safeSizeOf(K key, V value) {
        int result = sizeOf(key, value);
        if (result < 0) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{24517, 139, 160, 162, 164, 177, 172, 179, 160, 229, 182, 172, 191, 160, 255, 229}) + key + decrypt_string.decrypt(new int[]{35442, 79}) + value);
        }

        return result;
    }

    /**
     * Returns the value for {@code key} if it exists in the cache or can be
     * created by {@code #create}. If a value was returned, it is moved to the
     * head of the queue. This returns null if a value is not cached and cannot
     * be created.
     */
    public final V get(K key) {
        Objects.requireNonNull(key, decrypt_string.decrypt(new int[]{12636, 55, 57, 37, 124, 97, 97, 124, 50, 41, 48, 48}));

        V mapValue;
        synchronized (this) {
            SoftReference<V> softReference = map.get(key);
            if (softReference != null) {
                mapValue = softReference.get();
                if (mapValue != null) {
                    hitCount++;
                    return mapValue;
                }

                // The referent was cleared by the GC. The stale entry is dropped and the lookup
                // counts as a miss.
                map.remove(key);
            } else {
                mapValue = null;
            }
            missCount++;
        }

        /*
         * Attempt to create a value. This may take a long time, and the map
         * may be different when create() returns. If a conflicting value was
         * added to the map while create() was working, we leave that value in
         * the map and release the created value.
         */

        V createdValue = create(key);
        // create runs outside the lock, so another thread may have stored a value for this key by
        // now.
        if (createdValue == null) {
            return null;
        }

        synchronized (this) {
            createCount++;
            SoftReference<V> softReference = map.put(key, new SoftReference<>(createdValue));
            if (softReference != null) {
                mapValue = softReference.get();
            }

            // A live value stored meanwhile wins. The created value is discarded and the size is
            // left unchanged.
            if (mapValue != null) {
                // There was a conflict so undo that last put
                map.put(key, softReference);
            } else {
                size += safeSizeOf(key, createdValue);
            }
        }

        if (mapValue != null) {
            // The discarded value is reported with evicted false and the value that was kept.
            entryRemoved(false, key, createdValue, mapValue);
            return mapValue;
        } else {
            trimToSize(maxSize);
            return createdValue;
        }
    }

    /**
     * Caches {@code value} for {@code key}. The value is moved to the head of
     * the queue.
     *
     * @return the previous value mapped by {@code key}.
     */
    public final V put(K key, V value) {
        if (key == null || value == null) {
            throw new NullPointerException(decrypt_string.decrypt(new int[]{32541, 118, 120, 100, 61, 32, 32, 61, 115, 104, 113, 113, 61, 97, 97, 61, 107, 124, 113, 104, 120, 61, 32, 32, 61, 115, 104, 113, 113}));
        }

        V previous = null;
        synchronized (this) {
            putCount++;
            // The new value is added before the old one is subtracted. An old value already
            // cleared by the GC is not subtracted.
            size += safeSizeOf(key, value);
            SoftReference<V> softReference = map.put(key, new SoftReference<>(value));
            if (softReference != null) {
                previous = softReference.get();
                if (previous != null) {
                    size -= safeSizeOf(key, previous);
                }
            }
        }

        if (previous != null) {
            // Called outside the lock, like all entryRemoved calls.
            entryRemoved(false, key, previous, value);
        }

        trimToSize(maxSize);
        return previous;
    }

    /**
     * @param maxSize the maximum size of the cache before returning. May be -1
     *                to evict even 0-sized elements.
     */
    public void trimToSize(int maxSize) {
        while (true) {
            K key;
            V value;
            synchronized (this) {
                // A negative size, or a size left over with no entries, means sizeOf gave
                // inconsistent results. The cache is logged, emptied and reset instead of
                // throwing.
                if (size < 0 || (map.isEmpty() && size != 0)) {
                    Log.e(decrypt_string.decrypt(new int[]{38411, 71, 121, 126, 72, 106, 104, 99, 110}), decrypt_string.decrypt(new int[]{52231, 104, 104, 106, 39, 106, 102, 126, 101, 98, 39, 104, 100, 100, 114, 117, 98, 99, 43, 39, 100, 107, 98, 102, 117, 39, 100, 102, 100, 111, 98, 41, 39, 116, 110, 125, 98, 58, 39})
                            + size + decrypt_string.decrypt(new int[]{42551, 27, 23, 90, 86, 79, 100, 94, 77, 82, 13, 23}) + maxSize);

                    size = 0;
                    map.clear();
                    return;
                }

                // With maxSize -1 even a size of 0 fails this check. Eviction then runs until the
                // map is empty, which is how evictAll works.
                if (size <= maxSize) {
                    break;
                }

                // The first entry in access order is the least recently used.
                Map.Entry<K, SoftReference<V>> toEvict = map.isEmpty() ? null : map.entrySet().iterator().next();
                if (toEvict == null) {
                    break;
                }

                key = toEvict.getKey();
                SoftReference<V> softReference = toEvict.getValue();
                map.remove(key);
                if (softReference != null) {
                    // The value may already be cleared, so sizeOf and entryRemoved can receive a
                    // null value here.
                    value = softReference.get();
                    size -= safeSizeOf(key, value);
                } else {
                    value = null;
                }
                evictionCount++;
            }

            entryRemoved(true, key, value, null);
        }
    }

    /**
     * Called for entries that have been evicted or replaced. This method is
     * invoked when a value is evicted to make space or replaced by a call
     * to {@link #put}. The default implementation does nothing.
     * <p>
     * <p>The method is called without synchronization: other threads may
     * access the cache while this method is executing.
     *
     * @param evicted  true if the entry is being removed to make space, false
     *                 if the removal was caused by a {@link #put}.
     * @param newValue the new value for {@code key}, if it exists. If non-null,
     *                 this removal was caused by a {@link #put}. Otherwise it was caused by
     *                 an eviction.
     */
    protected void entryRemoved(boolean evicted, K key, V oldValue, V newValue) {

    }

    /**
     * Called after a miss to compute a value for the corresponding key. Returns
     * the computed value or null if no value can be computed. The default
     * implementation returns null.
     * <p>
     * <p>The method is called without synchronization: other threads may
     * access the cache while this method is executing.
     * <p>
     * <p>If a value for {@code key} exists in the cache when this method
     * returns, the created value will be released with {@link #entryRemoved}
     * and discarded. This can occur when multiple threads request the same key
     * at the same time (causing multiple values to be created), or when one
     * thread calls {@link #put} while another is creating a value for the same
     * key.
     */
    protected V create(K key) {
        return null;
    }

    @Override
    public final String toString() {
        synchronized (this) {
            int accesses = hitCount + missCount;
            // The percentage is rounded down; 2 hits out of 3 accesses give 66.
            int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
            return String.format(decrypt_string.decrypt(new int[]{23282, 190, 128, 135, 177, 147, 145, 154, 151, 169, 159, 147, 138, 161, 155, 136, 151, 207, 215, 150, 222, 154, 155, 134, 129, 207, 215, 150, 222, 159, 155, 129, 129, 151, 129, 207, 215, 150, 222, 154, 155, 134, 160, 147, 134, 151, 207, 215, 150, 215, 215, 175}), maxSize, hitCount, missCount, hitPercent);
        }
    }

    public final void evictAll() {
        trimToSize(-1); // -1 will evict 0-sized elements
    }


}
