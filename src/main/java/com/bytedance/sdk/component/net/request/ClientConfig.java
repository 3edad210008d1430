/*
 * Holds the settings of an HTTP client and turns Request2 objects into okhttp calls; the settings
 * are three timeouts with their units, interceptors, protocols, a host whitelist and an event
 * listener. The Builder collects these settings. While NetClientProvider reports delegation
 * enabled, its setters also mirror settings onto an EngineClient.Builder, and build() hands that
 * delegate to createFromDelegate; otherwise the builder itself goes to createFromBuilder. The flag
 * is read again at every step, so its value when each builder method runs decides where a setting
 * lands. On the okhttp path, newCall converts the request with toOkHttp and sends it through one
 * lazily built OkHttpClient, whose interceptors are adapted to the Request2 and HttpResponse2
 * types.
 */
package com.bytedance.sdk.component.net.request;

import android.os.Bundle;

import com.bytedance.sdk.component.engine.client.EngineClient;
import com.bytedance.sdk.component.engine.client.EngineInterceptor;
import com.bytedance.sdk.component.engine.client.EngineResponse;
import com.bytedance.sdk.component.net.request.impl.NetClientProvider;
import com.bytedance.sdk.component.net.request.impl.adapter.ChainAdapter;
import com.bytedance.sdk.component.net.request.impl.adapter.ChainResult;
import com.bytedance.sdk.component.net.request.util.Util;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ClientConfig extends BaseConfig implements Cloneable {

    /**
     * okHttpClient() reads the timeouts only when it first builds the shared client, so changing
     * them after the first newCall does not affect calls.
     */
    public long connectTimeout;
    public TimeUnit connectUnit;

    public long readTimeout;
    public TimeUnit readUnit;

    public long writeTimeout;
    public TimeUnit writeUnit;
    public Bundle extras;
    public List<Protocol2> protocols;
    /**
     * Immutable default list, assigned by the Builder(String) constructor.
     */
    final static List<Protocol2> DEFAULT_PROTOCOLS = Util.immutableList(new Protocol2[]{Protocol2.PREFERRED, Protocol2.BASELINE});
    /**
     * When set from a Builder this is that builder's own list, not a copy, so interceptors added
     * to the builder later also appear here until the OkHttpClient is built.
     */
    public List<Interceptor> interceptors;


    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Set only by the EngineClient.Builder constructor; Builder(ClientConfig) takes it over when
     * delegation is enabled.
     */
    public EngineClient.Builder delegate;

    /**
     * Extras and the delegate are not taken from the builder and stay null here.
     */
    public ClientConfig(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.writeTimeout = builder.writeTimeout;
        this.connectUnit = builder.connectUnit;
        this.readUnit = builder.readUnit;
        this.writeUnit = builder.writeUnit;
        this.interceptors = builder.interceptors;
        this.protocols = builder.protocols;
        this.hostWhitelist = builder.hostWhitelist;
        this.eventListener = builder.eventListener;
    }

    /**
     * With a fresh Builder every timeout is 10 000 ms and the interceptor list is empty;
     * protocols, whitelist and listener are null.
     */
    public ClientConfig() {
        this(new Builder());
    }

    /**
     * Interceptors, protocols, event listener and extras stay null here, so an OkHttpClient built
     * from this config adds no interceptors.
     */
    public ClientConfig(EngineClient.Builder delegate) {
        this.connectTimeout = delegate.connectTimeout;
        this.readTimeout = delegate.readTimeout;
        this.writeTimeout = delegate.writeTimeout;
        this.connectUnit = delegate.connectUnit;
        this.readUnit = delegate.readUnit;
        this.writeUnit = delegate.writeUnit;
        this.hostWhitelist = delegate.hostWhitelist;
        this.delegate = delegate;
    }

    public Set<String> hostWhitelist;


    public CallFactory createCallFactory() {
        return null;
    }

    public EventListener eventListener;
    private OkHttpClient okHttpClient;

    /**
     * okhttp sends the calls, with this config's timeouts, event listener and interceptors; one
     * okhttp client serves every call of this config.
     */
    public Call2 newCall(Request2 request2) {
        // The conversion runs on every call while the client is built once; the okhttp call is
        // wrapped in Call2.
        return new Call2(okHttpClient().newCall(toOkHttp(request2)));
    }

    /**
     * Synchronized so that concurrent first calls build only one client; the fields are read once,
     * at that first build.
     */
    private synchronized OkHttpClient okHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, connectUnit)
                    .readTimeout(readTimeout, readUnit)
                    .writeTimeout(writeTimeout, writeUnit);
            // A null listener is skipped so okhttp keeps its own default.
            if (eventListener != null) {
                builder.eventListener(eventListener);
            }
            if (interceptors != null) {
                for (final Interceptor interceptor : interceptors) {
                    // Each Interceptor sees a chain in Request2 terms: request() recovers the
                    // Request2 that toOkHttp stored as a tag, and proceed() converts the possibly
                    // changed Request2 back and wraps okhttp's response. The interceptor's result
                    // is cast to HttpResponse2 and unwrapped, so on this path it must return an
                    // HttpResponse2.
                    builder.addInterceptor(chain -> ((HttpResponse2) interceptor.intercept(new Interceptor.Chain() {
                        @Override
                        public Request2 request() {
                            // Null when the okhttp request was not produced by toOkHttp, since
                            // only that method sets this typed tag.
                            return chain.request().tag(Request2.class);
                        }

                        @Override
                        public HttpResponse2 proceed(Request2 request) throws IOException {
                            return new HttpResponse2(chain.proceed(toOkHttp(request)));
                        }
                    })).rawResponse());
                }
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * The okhttp request carries the request it was made from as its Request2 tag.
     */
    static Request toOkHttp(Request2 request2) {
        // Both the caller's untyped tag and the Request2 itself are stored under different keys,
        // so neither hides the other.
        Request.Builder builder = new Request.Builder().url(request2.url()).tag(request2.tag()).tag(Request2.class, request2);
        Map<String, List<String>> headers = request2.headers();
        // A null map adds nothing; a name with several values becomes several header lines, in
        // list order.
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.addHeader(entry.getKey(), value);
                }
            }
        }
        RequestBody body = request2.body();
        // okhttp checks the method against the body here; for example, GET with a body or POST
        // without one makes it throw IllegalArgumentException.
        builder.method(request2.method(), body == null ? null : body.body);
        // Without a policy, this step sets no Cache-Control header.
        if (request2.policy() != null) {
            builder.cacheControl(request2.policy());
        }
        return builder.build();
    }


    /**
     * Each timeout defaults to 10 000 ms and the interceptor list starts empty; protocols,
     * whitelist, listener and extras start null.
     */
    public static final class Builder {
        public Bundle extras;
        public Set<String> hostWhitelist;

        public long connectTimeout = 10 * 1000;
        public TimeUnit connectUnit = TimeUnit.MILLISECONDS;

        public long readTimeout = 10 * 1000;
        public TimeUnit readUnit = TimeUnit.MILLISECONDS;

        public long writeTimeout = 10 * 1000;
        public TimeUnit writeUnit = TimeUnit.MILLISECONDS;

        public final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * Null unless set by protocols(), by Builder(String) or by copying from a config.
         */
        List<Protocol2> protocols;
        EventListener eventListener;
        /**
         * Non-null only if delegation was enabled when this builder was made, or if it was taken
         * over from a config.
         */
        private EngineClient.Builder delegate;

        /**
         * The delegate is taken over only when delegation is enabled now. It is then overwritten
         * with this config's values, which mutates the delegate shared with clientConfig. The int
         * casts wrap values above Integer.MAX_VALUE. Interceptors are copied into this builder's
         * own list, and the event listener is carried over.
         */
        public Builder(ClientConfig clientConfig) {
            this.connectTimeout = clientConfig.connectTimeout;
            this.connectUnit = clientConfig.connectUnit;

            this.readTimeout = clientConfig.readTimeout;
            this.readUnit = clientConfig.readUnit;
            this.writeTimeout = clientConfig.writeTimeout;
            this.writeUnit = clientConfig.writeUnit;
            this.protocols = clientConfig.protocols;
            this.hostWhitelist = clientConfig.hostWhitelist;
            this.eventListener = clientConfig.eventListener;
            if (clientConfig.interceptors != null) {
                // Copied interceptors are not wrapped onto the delegate, unlike those passed to
                // addInterceptor.
                this.interceptors.addAll(clientConfig.interceptors);
            }
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                this.delegate = clientConfig.delegate;
            }

            EngineClient.Builder delegateTemp = this.delegate;
            if (delegateTemp != null) {
                // For example, 3 000 000 000 ms becomes -1 294 967 296 after the cast.
                delegateTemp.connectTimeout = (int) clientConfig.connectTimeout;
                delegateTemp.connectUnit = clientConfig.connectUnit;
                delegateTemp.readTimeout = (int) clientConfig.readTimeout;
                delegateTemp.readUnit = clientConfig.readUnit;
                delegateTemp.writeTimeout = (int) clientConfig.writeTimeout;
                delegateTemp.writeUnit = clientConfig.writeUnit;
                delegateTemp.hostWhitelist = clientConfig.hostWhitelist;
                delegateTemp.extras = clientConfig.extras;
            }

        }

        /**
         * If delegation is off now and turned on later, the setters find no delegate to mirror
         * into, and build() passes a null delegate.
         */
        public Builder() {
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                this.delegate = new EngineClient.Builder();
            }

        }

        /**
         * The value is always kept here; the delegate gets it only if delegation is enabled at
         * this moment and a delegate exists.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = timeout;
            this.connectUnit = unit;
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                if (this.delegate != null) {
                    this.delegate.setConnectTimeout(this.connectTimeout, this.connectUnit);
                }
            }
            return this;
        }

        /**
         * Follows the same mirroring rule as connectTimeout.
         */
        public Builder readTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = timeout;
            this.readUnit = unit;
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                if (this.delegate != null) {
                    this.delegate.setReadTimeout(this.readTimeout, this.readUnit);
                }
            }
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = timeout;
            this.writeUnit = unit;
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                if (this.delegate != null) {
                    this.delegate.setWriteTimeout(this.writeTimeout, this.writeUnit);
                }
            }
            return this;
        }

        /**
         * On the delegate path the interceptor is wrapped as an EngineInterceptor, which reaches
         * the engine chain through ChainAdapter. Its result is cast to ChainResult and that
         * result's response is returned, so here it must return a ChainResult, while on the okhttp
         * path it must return an HttpResponse2.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            this.interceptors.add(interceptor);
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                if (this.delegate != null) {
                    this.delegate.addInterceptor(new EngineInterceptor() {
                        @Override
                        public EngineResponse intercept(EngineInterceptor.Chain chain) throws IOException {
                            ChainResult chainResult = (ChainResult) interceptor.intercept(new ChainAdapter(chain));
                            return chainResult.response;
                        }
                    });
                }
            }
            return this;
        }

        /**
         * Field initializers already give these timeout values; what this constructor adds over
         * Builder() is protocols set to DEFAULT_PROTOCOLS.
         */
        public Builder(String userAgent) {
            this.connectUnit = TimeUnit.MILLISECONDS;
            this.readTimeout = 10 * 1000;
            this.readUnit = TimeUnit.MILLISECONDS;
            this.writeTimeout = 10 * 1000;
            this.writeUnit = TimeUnit.MILLISECONDS;
            this.protocols = DEFAULT_PROTOCOLS;
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                this.delegate = new EngineClient.Builder();
            }
        }

        /**
         * The list is copied, so later changes to the caller's list do not reach the builder; a
         * null list throws NullPointerException from the copy. The list must contain BASELINE and
         * no UNSUPPORTED or null entry, else IllegalArgumentException is thrown. The first
         * OBSOLETE entry is then dropped, e.g. [PREFERRED, BASELINE, OBSOLETE] becomes [PREFERRED,
         * BASELINE].
         */
        public Builder protocols(List<Protocol2> protocols) {
            List<Protocol2> protocolsCopy = new ArrayList(protocols);
            if (!protocolsCopy.contains(Protocol2.BASELINE)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{11185, 193, 195, 222, 197, 222, 210, 222, 221, 194, 145, 213, 222, 212, 194, 223, 150, 197, 145, 210, 222, 223, 197, 208, 216, 223, 145, 217, 197, 197, 193, 158, 128, 159, 128, 139, 145}) + protocolsCopy);
            } else if (protocolsCopy.contains(Protocol2.UNSUPPORTED)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{9853, 13, 15, 18, 9, 18, 30, 18, 17, 14, 93, 16, 8, 14, 9, 93, 19, 18, 9, 93, 30, 18, 19, 9, 28, 20, 19, 93, 21, 9, 9, 13, 82, 76, 83, 77, 71, 93}) + protocolsCopy);
            } else if (protocolsCopy.contains((Object) null)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{11472, 160, 162, 191, 164, 191, 179, 191, 188, 163, 240, 189, 165, 163, 164, 240, 190, 191, 164, 240, 179, 191, 190, 164, 177, 185, 190, 240, 190, 165, 188, 188}));
            } else {
                protocolsCopy.remove(Protocol2.OBSOLETE);
                this.protocols = Collections.unmodifiableList(protocolsCopy);
                return this;
            }
        }

        /**
         * Mirrored whenever a delegate exists, without checking the delegation flag, unlike the
         * timeout setters.
         */
        public Builder extras(Bundle extras) {
            this.extras = extras;
            EngineClient.Builder tempDelegate = this.delegate;
            if (tempDelegate != null) {
                tempDelegate.extras = this.extras;
            }
            return this;
        }

        /**
         * Not mirrored onto the delegate, so it only takes effect on the okhttp path.
         */
        public Builder eventListener(EventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * Like extras, passed to any existing delegate regardless of the flag.
         */
        public Builder hostWhitelist(Set<String> hostWhitelist) {
            this.hostWhitelist = hostWhitelist;
            if (this.delegate != null) {
                this.delegate.setHostWhitelist(hostWhitelist);
            }
            return this;
        }

        /**
         * The flag is read once more here; when enabled, the delegate, possibly null, is used
         * instead of this builder's fields.
         */
        public ClientConfig build() {
            if (NetClientProvider.getInstance().isDelegateEnabled()) {
                return NetClientProvider.createFromDelegate(delegate);
            }
            return NetClientProvider.createFromBuilder(this);
        }
    }


}
