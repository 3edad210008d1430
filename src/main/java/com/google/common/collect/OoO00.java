package com.google.common.collect;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;

import javax.annotation.CheckForNull;

// Static forwarders for the default methods of ListMultimap.
public final class OoO00 {
    /**
     * Each forwarder passes key and values unchanged to the matching _2 method.
     */
    public static Collection $default$get(@ParametricNullness ListMultimap $this, Object key) {
        return $this.get_2(key);
    }

    /**
     * Returns what removeAll_2 returns; callers may ignore it, as the annotation allows.
     */
    @CanIgnoreReturnValue
    public static Collection $default$removeAll(@CheckForNull ListMultimap $this, Object key) {
        return $this.removeAll_2(key);
    }

    @CanIgnoreReturnValue
    public static Collection $default$replaceValues(@ParametricNullness ListMultimap $this, Object key, Iterable values) {
        return $this.replaceValues_2(key, values);
    }
}
