/*
 * Parses a media-type string into a lower-cased type and subtype, plus an optional charset taken
 * from the parameter whose name matches a fixed name. It keeps the original string for equals,
 * hashCode and toString. parse matches the type at the start, then walks the rest one parameter at
 * a time. It returns null when any part fails to match or that parameter repeats with a different
 * value. charset() resolves the stored name only when asked, giving null for names the runtime
 * does not know.
 */
package com.bytedance.sdk.component.net.request;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaType {
    private static final Pattern TYPE_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{10676, 156, 239, 213, 153, 206, 245, 153, 238, 132, 153, 141, 153, 149, 151, 144, 145, 146, 147, 158, 159, 154, 234, 235, 212, 207, 200, 201, 202, 233, 159, 157, 155, 156, 239, 213, 153, 206, 245, 153, 238, 132, 153, 141, 153, 149, 151, 144, 145, 146, 147, 158, 159, 154, 234, 235, 212, 207, 200, 201, 202, 233, 159, 157}));
    private static final Pattern PARAMETER_PATTERN = Pattern.compile(decrypt_string.decrypt(new int[]{47777, 154, 253, 210, 139, 137, 158, 155, 137, 250, 192, 140, 219, 224, 140, 251, 145, 140, 152, 140, 128, 130, 133, 132, 135, 134, 139, 138, 143, 255, 254, 193, 218, 221, 220, 223, 252, 138, 136, 156, 137, 158, 155, 137, 250, 192, 140, 219, 224, 140, 251, 145, 140, 152, 140, 128, 130, 133, 132, 135, 134, 139, 138, 143, 255, 254, 193, 218, 221, 220, 223, 252, 138, 136, 221, 131, 137, 250, 255, 131, 252, 139, 136, 131, 136, 136, 158}));
    private final String mediaType;
    private final String type;
    private final String subtype;
    private final String charset;

    public MediaType(String mediaType, String type, String subtype, String charset) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    public static MediaType parse(String string) {
        // A null string throws NullPointerException from matcher().
        Matcher typeMatcher = TYPE_PATTERN.matcher(string);
        // lookingAt needs only a prefix to match; whatever follows must then be consumed by
        // parameter matches.
        if (!typeMatcher.lookingAt()) {
            return null;
        } else {
            String type = typeMatcher.group(1).toLowerCase(Locale.US);
            String subtype = typeMatcher.group(2).toLowerCase(Locale.US);
            String foundCharset = null;
            Matcher parameter = PARAMETER_PATTERN.matcher(string);

            // Each pass anchors the parameter pattern at start through region and lookingAt, then
            // continues at that match's end, so parameters must cover the rest of the string with
            // no gaps.
            for (int start = typeMatcher.end(); start < string.length(); start = parameter.end()) {
                parameter.region(start, string.length());
                if (!parameter.lookingAt()) {
                    return null;
                }

                String name = parameter.group(1);
                if (name != null && name.equalsIgnoreCase(decrypt_string.decrypt(new int[]{46911, 92, 87, 94, 77, 76, 90, 75}))) {
                    String charset = parameter.group(2);
                    if (charset != null) {
                        // A value that begins and ends with the same fixed one-character marker
                        // loses both markers, e.g. a 7-character value keeps its middle 5; a
                        // 2-character value is kept whole.
                        if (charset.startsWith(decrypt_string.decrypt(new int[]{62344, 175})) && charset.endsWith(decrypt_string.decrypt(new int[]{62344, 175})) && charset.length() > 2) {
                            charset = charset.substring(1, charset.length() - 1);
                        }
                    } else {
                        // Group 3 holds the other value form, used when group 2 did not match.
                        charset = parameter.group(3);
                    }

                    // A repeat with the same value, ignoring case, is accepted; a differing one
                    // makes parse return null.
                    if (foundCharset != null && !charset.equalsIgnoreCase(foundCharset)) {
                        return null;
                    }

                    foundCharset = charset;
                }
            }

            // The original text is kept unchanged, so "text/plain" and "TEXT/PLAIN" get the same
            // type and subtype but are not equal.
            return new MediaType(string, type, subtype, foundCharset);
        }
    }

    public String type() {
        return this.type;
    }

    public String subtype() {
        return this.subtype;
    }

    public Charset charset() {
        // Returns null when no charset was given or its name is unknown to the runtime.
        return this.charsetOrDefault((Charset) null);
    }

    public Charset charsetOrDefault(Charset defaultValue) {
        Charset result = defaultValue;

        try {
            // Unsupported and illegal names both throw subclasses of IllegalArgumentException,
            // which are caught here so the default is returned.
            if (this.charset != null) {
                result = Charset.forName(this.charset);
            }
        } catch (IllegalArgumentException ignored) {
        }

        return result;
    }

    public boolean equals(Object other) {
        return other instanceof MediaType && ((MediaType) other).mediaType.equals(this.mediaType);
    }

    public int hashCode() {
        return this.mediaType.hashCode();
    }

    public String toString() {
        return this.mediaType;
    }
}
