package com.google.common.collect;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Collection;
import java.util.Set;

import javax.annotation.CheckForNull;

// Static forwarders for the default methods of SortedSetMultimap.
public final class oOOOo0O {
    /**
     * Key and values pass unchanged to the methods of SortedSetMultimap, whose results are returned as they are.
     */
    public static Collection $default$get(@ParametricNullness SortedSetMultimap $this, Object key) {
        return $this.get(key);
    }

    @CanIgnoreReturnValue
    public static Collection $default$removeAll(@CheckForNull SortedSetMultimap $this, Object key) {
        return $this.removeAll(key);
    }

    @CanIgnoreReturnValue
    public static Collection $default$replaceValues(@ParametricNullness SortedSetMultimap $this, Object key, Iterable values) {
        return $this.replaceValues(key, values);
    }

    /**
     * The Set-typed variants call the same get, removeAll and replaceValues as the
     * Collection-typed ones above, so one result has to satisfy both return types.
     */
    public static Set $default$get_2(@ParametricNullness SortedSetMultimap $this, Object key) {
        return $this.get(key);
    }

    @CanIgnoreReturnValue
    public static Set $default$removeAll_2(@CheckForNull SortedSetMultimap $this, Object key) {
        return $this.removeAll(key);
    }

    @CanIgnoreReturnValue
    public static Set $default$replaceValues_2(@ParametricNullness SortedSetMultimap $this, Object key, Iterable values) {
        return $this.replaceValues(key, values);
    }
}
