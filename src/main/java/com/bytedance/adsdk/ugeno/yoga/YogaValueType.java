// Part of the template layout stand-in (see YogaLayout): whether a child is placed in the flow or at its offsets.
package com.bytedance.adsdk.ugeno.yoga;

import java.util.Locale;

public enum YogaValueType {
    RELATIVE, ABSOLUTE;

    /** The constant whose name the value spells (any case, '-' for '_'); else the first. */
    public static YogaValueType parse(String value) {
        for (YogaValueType type : values()) {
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
