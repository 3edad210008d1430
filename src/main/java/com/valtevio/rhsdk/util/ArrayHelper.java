/*
 * Reports whether an array holds an element equal to the target, by linear search.
 */
package com.valtevio.rhsdk.util;

public class ArrayHelper {

    /**
     * 判斷陣列內是否有此字段
     */
    public static <T> boolean contains(final T[] array, final T target) {
        if (array == null || array.length == 0) return false;
        // A null element throws, since equals is called on it; a null target never matches.
        for (final T item : array)
            if (item.equals(target)) return true;
        return false;
    }
}
