// Part of the template layout stand-in (see YogaLayout): how a side of a node is measured.
package com.bytedance.adsdk.ugeno.yoga;

import java.util.Locale;

public enum YogaMeasureMode {
    UNDEFINED, EXACTLY;

    /** The constant whose name the value spells (any case, '-' for '_'); else the first. */
    public static YogaMeasureMode parse(String value) {
        for (YogaMeasureMode type : values()) {
            if (value != null && type.name().equals(value.trim().toUpperCase(Locale.ROOT).replace('-', '_'))) {
                return type;
            }
        }
        return values()[0];
    }

    public int intValue() {
        return ordinal();
    }
}
