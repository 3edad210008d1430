package com.soldevel.nebula.utils;

import java.util.Comparator;

public class Comparators {

    /**
     * Natural string order, so that signed values are joined in the same order on both sides.
     */
    public static Comparator<String> stringComparator() {
        return Comparator.naturalOrder();
    }
}
