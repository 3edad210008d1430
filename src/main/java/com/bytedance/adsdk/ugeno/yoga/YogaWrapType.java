// Part of the template layout stand-in (see YogaLayout): whether a node's children wrap onto more lines.
package com.bytedance.adsdk.ugeno.yoga;

import java.util.Locale;

public enum YogaWrapType {
    NO_WRAP;

    /** The constant whose name the value spells (any case, '-' for '_'); else the first. */
    public static YogaWrapType parse(String value) {
        for (YogaWrapType type : values()) {
            if (value != null && type.name().equals(value.trim().toUpperCase(Locale.ROOT).replace('-', '_'))) {
                return type;
            }
        }
        return values()[0];
    }
}
