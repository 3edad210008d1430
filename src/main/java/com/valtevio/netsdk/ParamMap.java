/*
 * Keeps string key/value pairs in a HashMap and parses them into typed values on read. Each typed
 * getter goes through getString, so a missing key gives null, except getInt, which gives 0. A
 * present numeric value that does not parse makes the standard parse method throw
 * NumberFormatException.
 */
package com.valtevio.netsdk;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {
    private Map<String, String> values = new HashMap<>();

    public Short getShort(String key) {
        String stringValue = getString(key);
        if (stringValue == null) {
            return null;
        }
        return Short.parseShort(stringValue);
    }


    public String getString(String key) {
        String value = null;
        // A key stored with a null value also reads as null, the same as a missing key.
        if (values.containsKey(key)) {
            value = values.get(key);
        }
        return value;
    }

    public int getInt(String key) {
        String stringValue = getString(key);
        // Unlike the other getters, a missing key gives 0, so an absent key and a stored "0" read
        // the same.
        if (stringValue == null) {
            return 0;
        }
        return Integer.parseInt(stringValue);
    }

    public Double getDouble(String key) {
        String stringValue = getString(key);
        if (stringValue == null) {
            return null;
        }
        return Double.parseDouble(stringValue);
    }

    public Byte getByte(String key) {
        String stringValue = getString(key);
        if (stringValue == null) {
            return null;
        }
        return Byte.parseByte(stringValue);
    }

    public Boolean getBoolean(String key) {
        String stringValue = getString(key);
        if (stringValue == null) {
            return null;
        }
        // Boolean.parseBoolean never throws: only "true" in any letter case gives true, so "yes"
        // or "1" give false.
        return Boolean.parseBoolean(stringValue);
    }

    public Long getLong(String key) {
        String stringValue = getString(key);
        if (stringValue == null) {
            return null;
        }
        return Long.parseLong(stringValue);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public Float getFloat(String key) {
        String stringValue = getString(key);
        if (stringValue == null) {
            return null;
        }
        return Float.parseFloat(stringValue);
    }


    public void put(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Entries come out in HashMap iteration order, not insertion order.
        for (String key : values.keySet()) {
            sb.append(key).append(decrypt_string.decrypt(new int[]{40369, 140})).append(values.get(key)).append(decrypt_string.decrypt(new int[]{13786, 208}));
        }
        return sb.toString();
    }

    public ParamMap() {
    }

    public ParamMap(Map<String, String> values) {
        this();
        // A null map leaves this one empty; entries go into this object's own HashMap, so later
        // puts to the passed map do not show here.
        if (values != null) {
            for (String key : values.keySet()) {
                put(key, values.get(key));
            }
        }
    }
}
