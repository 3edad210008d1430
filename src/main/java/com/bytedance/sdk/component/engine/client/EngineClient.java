/*
 * A builder of engine client settings: three timeouts, each kept as an int with its unit, a host
 * whitelist, extras and interceptors. Its setters return the builder so calls chain.
 */
package com.bytedance.sdk.component.engine.client;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The engine HTTP client; its builder holds the settings a ClientConfig mirrors into it.
 */
public class EngineClient {
    public static class Builder {
        public int connectTimeout;
        public TimeUnit connectUnit;
        public int readTimeout;
        public TimeUnit readUnit;
        public int writeTimeout;
        public TimeUnit writeUnit;
        public Set<String> hostWhitelist;
        /**
         * Has no setter; callers assign the field directly.
         */
        public Bundle extras;
        /**
         * Package-private, so only the builder's package reads it; interceptors stay in the order
         * they were added, and duplicates are kept.
         */
        final List<EngineInterceptor> interceptors = new ArrayList<>();

        /**
         * The timeout is narrowed to int, so only values up to Integer.MAX_VALUE keep their size.
         */
        public Builder setConnectTimeout(long timeout, TimeUnit unit) {
            connectTimeout = (int) timeout;
            connectUnit = unit;
            return this;
        }

        public Builder setReadTimeout(long timeout, TimeUnit unit) {
            readTimeout = (int) timeout;
            readUnit = unit;
            return this;
        }

        public Builder setWriteTimeout(long timeout, TimeUnit unit) {
            writeTimeout = (int) timeout;
            writeUnit = unit;
            return this;
        }

        public Builder addInterceptor(EngineInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * The set is stored as given, so later changes to it show through.
         */
        public Builder setHostWhitelist(Set<String> hostWhitelist) {
            this.hostWhitelist = hostWhitelist;
            return this;
        }
    }
}
