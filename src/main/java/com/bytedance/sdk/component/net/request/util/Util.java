/*
 * Shared helpers: UTF-8 as the default charset, fixed read-only lists, and string formatting tied
 * to Locale.US.
 */
package com.bytedance.sdk.component.net.request.util;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the HTTP client.
 */
public final class Util {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private Util() {
    }

    @SafeVarargs
    public static <T> List<T> immutableList(T... elements) {
        // The clone keeps later writes to the caller's array out of the returned list.
        return Collections.unmodifiableList(Arrays.asList(elements.clone()));
    }

    public static String format(String format, Object... args) {
        // The US locale keeps number output the same on every device, so %.1f of 1.5 gives 1.5,
        // never 1,5.
        return String.format(Locale.US, format, args);
    }
}
