package com.google.common.collect;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

import javax.annotation.CheckForNull;

// Static forwarders for the default methods of ListMultimap.
public final class OoO00 {
    /**
     * Each forwarder passes key and values unchanged to the matching method.
     */
    public static Collection $default$get(@ParametricNullness ListMultimap $this, Object key) {
        return $this.get(key);
    }

    /**
     * Returns what removeAll returns; callers may ignore it, as the annotation allows.
     */
    @CanIgnoreReturnValue
    public static Collection $default$removeAll(@CheckForNull ListMultimap $this, Object key) {
        return $this.removeAll(key);
    }

    @CanIgnoreReturnValue
    public static Collection $default$replaceValues(@ParametricNullness ListMultimap $this, Object key, Iterable values) {
        return $this.replaceValues(key, values);
    }
}
