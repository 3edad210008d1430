/*
 * Finds a field by name on a class or any superclass, makes it accessible, and reads its value
 * reflectively. Found fields are cached in a shared map keyed by class and name, with each map
 * access synchronized on the map. getFieldValueByName chains the lookup and the read, returning
 * null when no field matches.
 */
package com.bytedance.sdk.openadsdk.core.abi;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldReflector {
    private static Map<String, Field> fieldCache = new HashMap<String, Field>();

    public static Field getField(Class<?> clz, String str) {
        String key = _buildCacheKey(clz, str);

        // Try to read field cache data
        Field result;
        // Only map reads and writes are locked; two threads missing at once may both reflect and
        // store the same field, which leaves the same result.
        synchronized (fieldCache) {
            result = fieldCache.get(key);
        }

        if (result != null) {
            // Accessibility is set again on cache hits, since the shared Field object could have
            // been reset elsewhere.
            if (!result.isAccessible()) {
                result.setAccessible(true);
            }

            return result;
        }

        // Cache missed and do a real reflection query
        Class<?> tmpClz = clz;
        // getDeclaredField sees only the class's own fields, so the loop climbs superclasses until
        // getSuperclass returns null past Object.
        while (tmpClz != null) {
            try {
                result = tmpClz.getDeclaredField(str);
                if (!result.isAccessible()) {
                    result.setAccessible(true);
                }

                // Saving cache data
                synchronized (fieldCache) {
                    fieldCache.put(key, result);
                }

                return result;

            } catch (NoSuchFieldException e) {
                // Can't find field on tmpClz and try find it in super class.
                tmpClz = tmpClz.getSuperclass();
            }
        }
        // Misses are not cached, so each lookup of an absent field walks the whole hierarchy
        // again.
        return null;
    }


    /**
     * Joins the class's string form and the field name with a fixed separator, so one name on
     * different classes gets separate entries.
     */
    private static String _buildCacheKey(Class<?> clz, String str) {
        return clz.toString() + com.common.decrypt_string.decrypt(new int[]{65302, 53}) + str;
    }

    public static Object getFieldValue(Field field, Object container) throws IllegalAccessException {
        if (!field.isAccessible()) {
            field.setAccessible(true);
        }

        return field.get(container);
    }

    /**
     * Looks up the field on the runtime class of container, so a null container throws
     * NullPointerException.
     */
    public static Object getFieldValueByName(Object container, String fieldName) throws IllegalAccessException {
        Field field = getField(container.getClass(), fieldName);

        if (field != null) {
            return getFieldValue(field, container);
        } else {
            return null;
        }
    }
}
