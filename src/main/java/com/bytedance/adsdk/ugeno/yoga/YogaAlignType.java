// Part of the template layout stand-in (see YogaLayout): how a node's children line up across the main axis.
package com.bytedance.adsdk.ugeno.yoga;

import java.util.Locale;

public enum YogaAlignType {
    FLEX_START;

    /** The constant whose name the value spells (any case, '-' for '_'); else the first. */
    public static YogaAlignType parse(String value) {
        for (YogaAlignType type : values()) {
            if (value != null && type.name().equals(value.trim().toUpperCase(Locale.ROOT).replace('-', '_'))) {
                return type;
            }
        }
        return values()[0];
    }
}
