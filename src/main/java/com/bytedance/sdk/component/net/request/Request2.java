/*
 * Describes an HTTP request by URL, method, header multimap, tag, cache policy and optional body;
 * ClientConfig.toOkHttp reads these to build an okhttp request. Builder gathers the values, and
 * build() returns an anonymous subclass that reads the builder's fields each time it is asked, not
 * a snapshot. newBuilder starts a Builder from an existing request's values and shares its header
 * map.
 */
package com.bytedance.sdk.component.net.request;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.HttpUrl;

public abstract class Request2 {

    /**
     * Starts null until setConfig is called.
     */
    public ClientConfig config;

    public abstract HttpUrl url();

    public abstract String method();

    public abstract Map<String, List<String>> headers();

    public abstract Object tag();

    public abstract CacheControl policy();

    /**
     * A null body reaches okhttp as no body, which okhttp rejects for POST.
     */
    public RequestBody body() {
        return null;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public void setConfig(ClientConfig config) {
        this.config = config;
    }

    public static class Builder {

        /**
         * This is a HashMap with case-sensitive names after Builder(), the source request's own
         * map after Builder(Request2), or a case-insensitive TreeMap after headers(Headers).
         */
        public Map<String, List<String>> headers;
        HttpUrl url;
        Headers.Builder headersBuilder;
        String method;
        Object tag;
        RequestBody body;
        CacheControl policy;

        public Builder() {
            headers = new HashMap<>();
            headersBuilder = new Headers.Builder();
        }

        /**
         * A null url throws NullPointerException. If the first three characters, or else the first
         * four, match a fixed prefix ignoring case, they are replaced by a fixed scheme string
         * before parsing. Text that HttpUrl.parse rejects throws IllegalArgumentException with the
         * input appended.
         */
        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException(decrypt_string.decrypt(new int[]{11291, 110, 105, 119, 59, 38, 38, 59, 117, 110, 119, 119}));
            } else {
                String input;
                if (url.regionMatches(true, 0, decrypt_string.decrypt(new int[]{6460, 75, 79, 6}), 0, 3)) {
                    input = decrypt_string.decrypt(new int[]{7670, 158, 130, 130, 134, 204}) + url.substring(3);
                } else if (url.regionMatches(true, 0, decrypt_string.decrypt(new int[]{46359, 96, 100, 100, 45}), 0, 4)) {
                    input = decrypt_string.decrypt(new int[]{6276, 236, 240, 240, 244, 247, 190}) + url.substring(4);
                } else {
                    input = url;
                }

                // HttpUrl.parse returns null rather than throwing on invalid input.
                HttpUrl parsed = HttpUrl.parse(input);
                if (parsed == null) {
                    throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{22357, 32, 59, 48, 45, 37, 48, 54, 33, 48, 49, 117, 32, 39, 57, 111, 117}) + input);
                } else {
                    return url(parsed);
                }
            }
        }


        /**
         * References are taken, not copied; the header map is the source request's own, so
         * addHeader here also changes the headers the source returns, unless headers(Headers)
         * replaced the map first.
         */
        Builder(Request2 request2) {
            this.url = request2.url();
            this.method = request2.method();
            this.headers = request2.headers();
            this.tag = request2.tag();
            this.body = request2.body();
            this.policy = request2.policy();
        }


        public Request2.Builder policy(CacheControl policy) {
            this.policy = policy;
            return this;
        }

        public Request2 build() {
            // Each getter reads the builder field on every call, so changing the builder after
            // build() also changes requests already built from it.
            return new Request2() {
                @Override
                public CacheControl policy() {
                    return policy;
                }

                @Override
                public String method() {
                    return method;
                }

                @Override
                public Object tag() {
                    return tag;
                }

                @Override
                public RequestBody body() {
                    return body;
                }

                @Override
                public Map headers() {
                    return headers;
                }

                @Override
                public HttpUrl url() {
                    return url;
                }

                @Override
                public String toString() {
                    return decrypt_string.decrypt(new int[]{38889});
                }
            };
        }

        public Request2.Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Appends rather than replaces: header("A", "1") then header("A", "2") gives A=[1, 2].
         */
        public Request2.Builder header(String name, String value) {
            return this.addHeader(name, value);

        }

        public Request2.Builder addHeader(String name, String value) {
            // With the HashMap from Builder(), "Accept" and "accept" become separate entries.
            if (!this.headers.containsKey(name)) {
                this.headers.put(name, new ArrayList<>());
            }

            this.headers.get(name).add(value);
            return this;
        }


        /**
         * Replaces the whole map, dropping headers added before; null leaves the map as is.
         */
        public Request2.Builder headers(Headers headers) {
            if (headers != null) {
                this.headers = headers.toMultimap();
            }

            return this;

        }

        public Request2.Builder url(HttpUrl url) {
            this.url = url;
            return this;

        }

        public Request2.Builder get() {
            return method("GET", null);
        }

        /**
         * Nothing is checked here; okhttp checks the pairing of method and body when toOkHttp
         * converts the request.
         */
        public Request2.Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request2.Builder post(RequestBody body) {
            return method("POST", body);
        }
    }
}
