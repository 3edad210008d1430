/*
 * Parses a text block shaped like an HTTP request into a request line, a list of name/value
 * headers and a route description taken from the request URL's query string. It also builds such
 * query strings. parse reads the lines, RequestLine.parse and NameValuePair.parse split them, and
 * ConfigGroup.parseRoute decodes query parameters that buildQueryUrl and appendQuery write with
 * the same encoded key names and separators. Every malformed piece raises ConfigParseException
 * with the offending text appended to the message.
 */
package com.bykv.vk.openvk.component.video.download;

import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.proxy.util.ProxyUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PlaylistConfig {
    public final RequestLine requestLine;
    public final List<NameValuePair> headers;
    public final ConfigGroup routeRules;

    public PlaylistConfig(PlaylistConfig.RequestLine requestLine, List<NameValuePair> requestHeaders, ConfigGroup config) {
        this.requestLine = requestLine;
        headers = requestHeaders;
        routeRules = config;
    }

    /**
     * Reads from the stream's current position up to the first empty line or the end of the
     * stream, and does not close the stream. A line of only spaces counts as non-empty, is trimmed
     * to an empty string, and then fails request-line or header parsing.
     */
    public static PlaylistConfig parse(InputStream stream) throws IOException, ConfigParseException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, ProxyUtils.CHARSET));
        ArrayList headers = new ArrayList();
        RequestLine requestLine = null;

        // First line is the request line, following lines are headers up to an empty line.
        while (true) {
            String line = reader.readLine();
            // readLine returns null at the end of the stream, and TextUtils.isEmpty treats that
            // like an empty line, so a stream without a closing blank line still finishes the
            // block.
            if (TextUtils.isEmpty(line)) {
                if (requestLine == null) {
                    throw new ConfigParseException(decrypt_string.decrypt(new int[]{41533, 79, 88, 76, 72, 88, 78, 73, 29, 81, 84, 83, 88, 29, 84, 78, 29, 83, 72, 81, 81}));
                }

                // Route parsing runs only after all headers are collected, because it scans them
                // for the range header.
                return new PlaylistConfig(requestLine, headers, ConfigGroup.parseRoute(requestLine, headers));
            }

            line = line.trim();
            if (requestLine == null) {
                requestLine = RequestLine.parse(line);
            } else {
                headers.add(NameValuePair.parse(line));
            }
        }
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{2810, 168, 159, 139, 143, 159, 137, 142, 129, 136, 159, 139, 143, 159, 137, 142, 182, 147, 148, 159, 199}) + requestLine + decrypt_string.decrypt(new int[]{20638, 178, 190, 246, 251, 255, 250, 251, 236, 237, 163}) + headers + decrypt_string.decrypt(new int[]{54586, 22, 26, 95, 66, 78, 72, 91, 7}) + routeRules + "}";
    }

    /**
     * Builds the query with every url, and while the result exceeds 3072 characters it removes the
     * last url from the caller's list and rebuilds, so the list is modified in place. Returns null
     * when even a single url leaves the query too long. For example, with five urls where only
     * three fit, the query is built with 5, then 4, then 3 urls, and the caller's list is left
     * with 3 entries.
     */
    static String buildQueryUrl(String method, String result, List<String> urls) {
        StringBuilder builder = new StringBuilder(512);

        // Drops trailing urls until the result fits the length limit.
        String url = null;
        do {
            // url is null only on the first pass, so these checks apply only to rebuilds. One
            // remaining url means nothing more can be dropped.
            if (url != null && urls.size() == 1) {
                return null;
            }

            if (url != null) {
                urls.remove(urls.size() - 1);
            }

            url = appendQuery(builder, method, result, urls);
        } while (url.length() > 3072);

        return url;
    }

    /**
     * Clears the shared builder so each rebuild starts empty. It then writes the first two
     * parameters, plus one parameter per url whose key is a fixed prefix followed by its index 0,
     * 1, 2 and so on. All values are URI-encoded so they cannot break the separators.
     */
    private static String appendQuery(StringBuilder url, String method, String result, List<String> urls) {
        url.delete(0, url.length());
        url.append(decrypt_string.decrypt(new int[]{22043, 105, 112}));
        String assign = decrypt_string.decrypt(new int[]{59148, 49});
        url.append(assign);
        url.append(Uri.encode(method));
        String and = decrypt_string.decrypt(new int[]{13076, 50});
        url.append(and);
        url.append(decrypt_string.decrypt(new int[]{14464, 235}));
        url.append(assign);
        url.append(Uri.encode(result));
        int size = urls.size();

        for (int i = 0; i < size; ++i) {
            url.append(and);
            url.append(decrypt_string.decrypt(new int[]{34269, 168}));
            url.append(i);
            url.append(assign);
            url.append(Uri.encode(urls.get(i)));
        }

        return url.toString();
    }

    /**
     * Route read from the request URL. target and host come from the two required query
     * parameters, hostList from the indexed url parameters, and flag from an optional parameter.
     * rangeStart, rangeEnd and pattern come from an optional range header.
     */
    public static final class ConfigGroup {
        final int flag;
        final String target;
        final String host;
        final int rangeStart;
        final int rangeEnd;
        final String pattern;
        final List<String> hostList;

        private ConfigGroup(int flag, String target, String host, int rangeStart, int rangeEnd, String pattern, List<String> hostList) {
            this.flag = flag;
            this.target = target;
            this.host = host;
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            this.pattern = pattern;
            this.hostList = hostList;
        }

        /**
         * Requires the separator token in the URL, and splits the text after its first occurrence
         * into parameters using the same tokens appendQuery uses. Pieces that do not split into
         * exactly two parts are skipped, as are unknown keys. A repeated key for target or host
         * keeps its last value. Indexed urls are collected in query order regardless of their
         * index digits, because only the prefix is checked.
         */
        static PlaylistConfig.ConfigGroup parseRoute(PlaylistConfig.RequestLine line, List<NameValuePair> headers) throws ConfigParseException {
            int idx = line.url.indexOf(decrypt_string.decrypt(new int[]{12867, 124}));
            if (idx == -1) {
                throw new ConfigParseException(decrypt_string.decrypt(new int[]{30715, 139, 154, 143, 147, 219, 157, 148, 137, 150, 154, 143, 219, 158, 137, 137, 148, 137, 215, 219, 139, 154, 143, 147, 193, 219}) + line.url);
            } else {
                List urls = new ArrayList();
                String[] params = line.url.substring(idx + 1).split(decrypt_string.decrypt(new int[]{13076, 50}));
                String format = decrypt_string.decrypt(new int[]{59148, 49});
                String url = null;
                String method = null;
                int flag = 0;
                int rangeStart = 0;
                int rangeEnd = 0;

                for (String param : params) {
                    String[] kv = param.split(format);
                    if (kv.length == 2) {

                        if (decrypt_string.decrypt(new int[]{22043, 105, 112}).equals(kv[0])) {
                            method = Uri.decode(kv[1]);
                        } else if (decrypt_string.decrypt(new int[]{14464, 235}).equals(kv[0])) {
                            url = Uri.decode(kv[1]);
                        } else if (kv[0].startsWith(decrypt_string.decrypt(new int[]{34269, 168}))) {
                            urls.add(Uri.decode(kv[1]));
                        } else if (decrypt_string.decrypt(new int[]{60180, 114}).equals(kv[0]) && ProxyUtils.parseIntOrZero(kv[1]) == 1) {
                            flag = 1;
                        }
                    }
                }

                // Both required parameters must be non-empty after decoding; otherwise the whole
                // route is rejected with the URL in the message.
                if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(url)) {
                    String range = null;
                    if (headers != null) {
                        for (NameValuePair header : headers) {
                            if (header != null) {
                                // Header names are matched case-insensitively. Each matching
                                // header is validated in full, and the last valid one sets
                                // pattern.
                                if (decrypt_string.decrypt(new int[]{37345, 179, 128, 143, 134, 132}).equalsIgnoreCase(header.key)) {
                                    int eqIndex = header.value.indexOf(format);
                                    String errorMsg = decrypt_string.decrypt(new int[]{40843, 217, 234, 229, 236, 238, 171, 237, 228, 249, 230, 234, 255, 171, 238, 249, 249, 228, 249, 167, 171, 217, 234, 229, 236, 238, 177, 171});
                                    if (eqIndex == -1) {
                                        throw new ConfigParseException(errorMsg + header.value);
                                    }

                                    String key = header.value.substring(0, eqIndex).trim();
                                    // The name before the first assign token must match the
                                    // expected unit name, ignoring case and surrounding spaces.
                                    if (!decrypt_string.decrypt(new int[]{39607, 213, 206, 195, 210, 196}).equalsIgnoreCase(key)) {
                                        throw new ConfigParseException(errorMsg + header.value);
                                    }

                                    String value = header.value.substring(eqIndex + 1);
                                    // Values containing this token are rejected before the
                                    // start/end split is attempted.
                                    if (value.contains(decrypt_string.decrypt(new int[]{196, 232}))) {
                                        throw new ConfigParseException(errorMsg + header.value);
                                    }

                                    eqIndex = value.indexOf(decrypt_string.decrypt(new int[]{1473, 236}));
                                    if (eqIndex == -1) {
                                        throw new ConfigParseException(errorMsg + header.value);
                                    }

                                    String start = value.substring(0, eqIndex).trim();
                                    String end = value.substring(eqIndex + 1).trim();

                                    // An empty side leaves its bound at 0, or at the value left by
                                    // an earlier matching header. Start above end fails only when
                                    // an end is present. For example, start 100 with end 50
                                    // throws, while an empty start with end 500 gives 0 and 500.
                                    // Non-numeric text or numbers beyond int range become
                                    // ConfigParseException.
                                    try {
                                        if (start.length() > 0) {
                                            rangeStart = Integer.parseInt(start);
                                        }

                                        if (end.length() > 0) {
                                            rangeEnd = Integer.parseInt(end);
                                            if (rangeStart > rangeEnd) {
                                                throw new ConfigParseException(errorMsg + header.value);
                                            }
                                        }
                                    } catch (NumberFormatException ex) {
                                        throw new ConfigParseException(errorMsg + header.value);
                                    }
                                    range = header.value;
                                }
                            }
                        }
                    }

                    // At least one indexed url is required even when the other parameters are
                    // valid.
                    if (urls.isEmpty()) {
                        throw new ConfigParseException(decrypt_string.decrypt(new int[]{3624, 70, 71, 8, 93, 90, 68, 8, 78, 71, 93, 70, 76, 18, 8, 88, 73, 92, 64, 18, 8}) + line.url);
                    } else {
                        return new ConfigGroup(flag, method, url, rangeStart, rangeEnd, range, urls);
                    }
                } else {
                    throw new ConfigParseException(decrypt_string.decrypt(new int[]{24917, 39, 52, 34, 30, 48, 44, 117, 58, 39, 117, 62, 48, 44, 117, 60, 38, 117, 48, 56, 37, 33, 44, 121, 117, 37, 52, 33, 61, 111, 117}) + line.url);
                }
            }
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{59175, 98, 95, 83, 85, 70, 92, 65, 75, 70, 64, 26}) + flag + decrypt_string.decrypt(new int[]{63184, 252, 240, 162, 177, 167, 155, 181, 169, 237, 247}) + target + '\'' + decrypt_string.decrypt(new int[]{24450, 174, 162, 233, 231, 251, 191, 165}) + host + '\'' + decrypt_string.decrypt(new int[]{31618, 174, 162, 228, 240, 237, 239, 191}) + rangeStart + decrypt_string.decrypt(new int[]{33514, 198, 202, 158, 133, 215}) + rangeEnd + decrypt_string.decrypt(new int[]{17339, 151, 155, 206, 201, 215, 200, 134}) + hostList + '}';
        }
    }

    public static final class NameValuePair {
        public final String key;
        public final String value;

        public NameValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * Splits at the first occurrence of the separator token, so later occurrences stay in the
         * value. Both trimmed sides must be non-empty.
         */
        static NameValuePair parse(String header) throws ConfigParseException {
            int index = header.indexOf(decrypt_string.decrypt(new int[]{48171, 17}));
            String errorMsg = decrypt_string.decrypt(new int[]{35963, 9, 30, 10, 14, 30, 8, 15, 91, 19, 30, 26, 31, 30, 9, 91, 29, 20, 9, 22, 26, 15, 91, 30, 9, 9, 20, 9, 87, 91, 19, 30, 26, 31, 30, 9, 65, 91});
            if (index == -1) {
                throw new ConfigParseException(errorMsg + header);
            } else {
                String key = header.substring(0, index).trim();
                String value = header.substring(index + 1).trim();
                if (key.length() != 0 && value.length() != 0) {
                    return new NameValuePair(key, value);
                } else {
                    throw new ConfigParseException(errorMsg + header);
                }
            }
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{46993, 217, 244, 240, 245, 244, 227, 234, 255, 240, 252, 244, 172, 182}) + key + '\'' + decrypt_string.decrypt(new int[]{48704, 108, 96, 54, 33, 44, 53, 37, 125, 103}) + value + '\'' + '}';
        }
    }

    public static final class RequestLine {
        final String method;
        final String url;
        final String protocol;

        private RequestLine(String method, String url, String protocol) {
            this.method = method;
            this.url = url;
            this.protocol = protocol;
        }

        /**
         * Splits at the first and last space. The method is the text before the first space, the
         * protocol is the text after the last, and everything between, including inner spaces, is
         * the url. For example, A B C D gives method A, url B C and protocol D. A line with only
         * one space fails because both indexes are the same.
         */
        static PlaylistConfig.RequestLine parse(String requestLine) throws ConfigParseException {
            int index = requestLine.indexOf(' ');
            String errorMsg = decrypt_string.decrypt(new int[]{37829, 183, 160, 180, 176, 160, 182, 177, 229, 169, 172, 171, 160, 229, 163, 170, 183, 168, 164, 177, 229, 160, 183, 183, 170, 183, 233, 229, 169, 172, 171, 160, 255, 229});
            if (index == -1) {
                throw new ConfigParseException(errorMsg + requestLine);
            } else {
                int lastIndex = requestLine.lastIndexOf(' ');
                if (lastIndex <= index) {
                    throw new ConfigParseException(errorMsg + requestLine);
                } else {
                    String method = requestLine.substring(0, index).trim();
                    String url = requestLine.substring(index + 1, lastIndex).trim();
                    String protocol = requestLine.substring(lastIndex + 1).trim();
                    if (method.length() != 0 && url.length() != 0 && protocol.length() != 0) {
                        return new RequestLine(method, url, protocol);
                    } else {
                        throw new ConfigParseException(errorMsg + requestLine);
                    }
                }
            }
        }

        @Override
        public String toString() {
            return decrypt_string.decrypt(new int[]{56965, 215, 224, 244, 240, 224, 246, 241, 201, 236, 235, 224, 254, 232, 224, 241, 237, 234, 225, 184, 162}) + method + '\'' + decrypt_string.decrypt(new int[]{17096, 228, 232, 184, 169, 188, 160, 245, 239}) + url + '\'' + decrypt_string.decrypt(new int[]{63889, 189, 177, 231, 244, 227, 226, 248, 254, 255, 172, 182}) + protocol + '\'' + '}';
        }
    }

    /**
     * Checked exception for any malformed line, header or route. The message is an encoded prefix
     * followed by the offending input.
     */
    public static final class ConfigParseException extends Exception {
        ConfigParseException(String message) {
            super(message);
        }
    }
}
