// Stand-in for the mediation ad SDK's value-set builder (an ad service's helper, not rebuilt) that the ad SDK builds
// the plugin protocol's values with: b.a() (or b.a(capacity), or b.a(values) to start from a copy), .a(key, value)
// for each value, .b() for the values.
package com.xiaomi.ad.mediation.sdk;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.HashMap;
import java.util.Map;

public class b {
    /** The empty value set, for a call that carries no values. */
    public static final ValueSet a = new Values(new HashMap<>());

    private final Map<Integer, Object> values;

    private b(Map<Integer, Object> values) {
        this.values = values;
    }

    public static b a() {
        return new b(new HashMap<>());
    }

    public static b a(int capacity) {
        return new b(new HashMap<>(capacity));
    }

    public static b a(ValueSet from) {
        b builder = a();
        if (from instanceof Values) {
            builder.values.putAll(((Values) from).values);
        }
        return builder;
    }

    public b a(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public ValueSet b() {
        return new Values(new HashMap<>(values));
    }

    /** The built values; a value of another type than asked for, or none, answers the type's empty value. */
    private static final class Values implements ValueSet {
        private final Map<Integer, Object> values;

        Values(Map<Integer, Object> values) {
            this.values = values;
        }

        @Override
        public int intValue(int key) {
            Object value = values.get(key);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        @Override
        public boolean booleanValue(int key) {
            return Boolean.TRUE.equals(values.get(key));
        }

        @Override
        public String stringValue(int key) {
            Object value = values.get(key);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public <T> T objectValue(int key, Class<T> type) {
            Object value = values.get(key);
            return type.isInstance(value) ? type.cast(value) : null;
        }

        @Override
        public <T> T arrayValue(int key, Class<T> type) {
            return objectValue(key, type);
        }
    }
}
