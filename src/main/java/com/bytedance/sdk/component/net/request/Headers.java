/*
 * Stores HTTP header fields in one flat array that alternates names and values, so field i has its
 * name at 2i and its value at 2i + 1. The Builder checks each name and value character by
 * character. When the check fails but name and value are non-empty, the value's rejected
 * characters are percent-encoded and the field is added anyway; otherwise it is dropped.
 * toMultimap groups the values by lower-cased name, the form Request2.Builder.headers takes.
 */
package com.bytedance.sdk.component.net.request;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.request.util.Util;
import com.common.decrypt_string;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public final class Headers {

    /**
     * An even length is expected; with an odd length of 5, size() gives 2 and the last name is
     * ignored.
     */
    private final String[] namesAndValues;

    /**
     * Returns the number of field values.
     */
    public int size() {
        return namesAndValues.length / 2;
    }

    /**
     * Returns the value at {@code index}.
     */
    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    /**
     * Returns the field name at {@code index}.
     */
    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public Map<String, List<String>> toMultimap() {
        // Names compare without case and iterate sorted; e.g. "Accept: a" then "accept: b" yields
        // {accept=[a, b]}, with values in insertion order.
        Map<String, List<String>> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0, size = size(); i < size; i++) {
            String name = name(i).toLowerCase(Locale.US);

            List<String> values = result.get(name);
            if (values == null) {
                values = new ArrayList<>(2);
                result.put(name, values);
            }
            values.add(value(i));
        }
        return result;
    }

    Headers(Builder builder) {
        // Copies the builder's list into a new array, so later adds to the builder do not change
        // this instance.
        namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
    }

    public Headers(String[] namesAndValues) {
        // The array is stored as given, so the caller's later writes to it show through.
        this.namesAndValues = namesAndValues;
    }

    public static final class Builder {
        /**
         * Initial capacity 20 holds 10 name/value pairs before growing.
         */
        final List<String> namesAndValues = new ArrayList<>(20);

        /**
         * A null name or value throws NullPointerException; an empty name or a bad character
         * throws IllegalArgumentException naming the character code and index. For example, name
         * "X Id" fails at index 1 because space (32) is not allowed in names.
         */
        private void checkNameAndValue(String name, String value) {
            Objects.requireNonNull(name, decrypt_string.decrypt(new int[]{31403, 197, 202, 198, 206, 139, 150, 150, 139, 197, 222, 199, 199}));
            if (name.isEmpty()) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{18422, 152, 151, 155, 147, 214, 159, 133, 214, 147, 155, 134, 130, 143}));
            } else {
                int i;
                int size;
                char ch;
                Object[] args;
                String message;
                for (i = 0, size = name.length(); i < size; ++i) {
                    ch = name.charAt(i);
                    // Names allow only visible ASCII, codes 33 to 126, so space, control
                    // characters, DEL and non-ASCII are rejected.
                    if (ch <= ' ' || ch >= 127) {
                        args = new Object[]{(int) ch, i, name};
                        message = Util.format(decrypt_string.decrypt(new int[]{38659, 86, 109, 102, 123, 115, 102, 96, 119, 102, 103, 35, 96, 107, 98, 113, 35, 38, 32, 51, 55, 123, 35, 98, 119, 35, 38, 103, 35, 106, 109, 35, 107, 102, 98, 103, 102, 113, 35, 109, 98, 110, 102, 57, 35, 38, 112}), args);
                        throw new IllegalArgumentException(message);
                    }
                }

                if (value == null) {
                    throw new NullPointerException(decrypt_string.decrypt(new int[]{40251, 77, 90, 87, 78, 94, 27, 93, 84, 73, 27, 85, 90, 86, 94, 27}) + name + decrypt_string.decrypt(new int[]{59151, 47, 50, 50, 47, 97, 122, 99, 99}));
                } else {
                    i = 0;

                    for (size = value.length(); i < size; ++i) {
                        ch = value.charAt(i);
                        // Unlike names, values accept space and tab (9); they reject other codes
                        // below 32 and codes 127 and up.
                        if ((ch <= '\u001f' && ch != '\t') || ch >= 127) {
                            args = new Object[]{(int) ch, i, name, value};
                            message = Util.format(decrypt_string.decrypt(new int[]{5857, 180, 143, 132, 153, 145, 132, 130, 149, 132, 133, 193, 130, 137, 128, 147, 193, 196, 194, 209, 213, 153, 193, 128, 149, 193, 196, 133, 193, 136, 143, 193, 196, 146, 193, 151, 128, 141, 148, 132, 219, 193, 196, 146}), args);
                            throw new IllegalArgumentException(message);
                        }
                    }

                }

            }

        }

        public Headers build() {
            return new Headers(this);
        }

        public Builder add(String name, String value) {

            try {
                // Every Throwable is caught, including the NullPointerException for a null name or
                // value.
                checkNameAndValue(name, value);
            } catch (Throwable e) {
                // Invalid header: percent-encode the offending value characters and add it anyway.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    try {
                        int i = 0;
                        StringBuilder builder = new StringBuilder();

                        // Only the value is repaired, so an invalid name passes through to
                        // addLenient unchanged; each rejected character is replaced by its
                        // URLEncoder form in the charset named here.
                        for (int length = value.length(); i < length; ++i) {
                            char ch = value.charAt(i);
                            if (ch <= '\u001f' && ch != '\t' || ch >= 127) {
                                builder.append(URLEncoder.encode(String.valueOf(ch), decrypt_string.decrypt(new int[]{57785, 236, 237, 255, 148, 129})));
                            } else {
                                builder.append(ch);
                            }
                        }

                        value = builder.toString();
                        return addLenient(name, value);
                    } catch (UnsupportedEncodingException ex) {
                        // If that charset is unsupported, the stack trace is printed and nothing
                        // is added.
                        ex.printStackTrace();
                    }
                }
                // With a null or empty name or value, the field is dropped silently.
                return this;
            }
            return addLenient(name, value);
        }

        Builder addLenient(String name, String value) {
            namesAndValues.add(name);
            // The value is trimmed of leading and trailing characters up to space, tab included;
            // the name is kept as given.
            namesAndValues.add(value.trim());
            return this;
        }

    }
}
