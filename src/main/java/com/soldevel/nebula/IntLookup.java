/*
 * Maps an integer key to an integer through a table filled on first call; any key not in the table
 * yields zero.
 */
package com.soldevel.nebula;

import java.util.HashMap;
import java.util.Map;

public class IntLookup {
    private static Map<Integer, Integer> values = new HashMap<>();

    public static int lookup(int type) {
        if (values.isEmpty()) {
            values.put(2, 2);
            values.put(4, 6);
            values.put(3, 8);
            values.put(5, 12);

            values.put(1, 15);
            values.put(6, 22);
            values.put(7, 28);
            values.put(8, 29);
            values.put(9, 51);
        }

        Integer value = values.get(type);
        // For example, lookup(4) gives 6 and lookup(10) gives 0.
        return null == value ? 0 : value;
    }
}
