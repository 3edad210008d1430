package com.bytedance.sdk.component.bridge;

import java.util.Locale;

/**
 * Access level of a calling page, lowest first: a level ranks below another when compareTo says
 * so, and a method refuses a page whose level is below the method's own.
 */
public enum MethodResult {
    OPEN, DEFAULT, TRUSTED, FULL_ACCESS;

    /**
     * The level a rule names, in any letter case.
     */
    static MethodResult fromName(String name) {
        return valueOf(name.toUpperCase(Locale.ROOT));
    }
}
