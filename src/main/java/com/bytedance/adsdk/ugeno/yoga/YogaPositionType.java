// Part of the template layout stand-in (see YogaLayout): whether a node takes part in the flow.
package com.bytedance.adsdk.ugeno.yoga;

import java.util.Locale;

public enum YogaPositionType {
    RELATIVE;

    /** The constant whose name the value spells (any case, '-' for '_'); else the first. */
    public static YogaPositionType parse(String value) {
        for (YogaPositionType type : values()) {
            if (value != null && type.name().equals(value.trim().toUpperCase(Locale.ROOT).replace('-', '_'))) {
                return type;
            }
        }
        return values()[0];
    }
}
