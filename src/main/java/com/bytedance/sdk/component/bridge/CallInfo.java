/*
 * Immutable record of one bridge call. Builder-made instances always have kind 1 and carry
 * whatever fields were set. of(url, kind) makes a URL-only record with the given kind and every
 * other field null. isInvalid accepts only kind-1 records with a non-empty name and namespace, so
 * records from of() are always invalid, because their name is null.
 */
package com.bytedance.sdk.component.bridge;

import android.text.TextUtils;

import com.common.decrypt_string;

public class CallInfo {

    public final String data;
    public final String id;
    public final String label;
    public final String name;
    public final String namespace;
    public final String url;
    public final String extra;
    /**
     * Set to 1 by the builder path, or to the caller's value by of().
     */
    public final int kind;

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Joins name, namespace, url, label and id with fixed labels; data, extra and kind are
        // left out.
        return decrypt_string.decrypt(new int[]{60204, 65, 73, 88, 68, 67, 72, 98, 77, 65, 73, 22, 12}) + name + decrypt_string.decrypt(new int[]{58893, 33, 45, 125, 108, 127, 108, 96, 126, 55, 45}) + namespace + decrypt_string.decrypt(new int[]{9457, 221, 209, 146, 144, 157, 157, 147, 144, 146, 154, 184, 149, 203, 209}) + url + decrypt_string.decrypt(new int[]{30877, 177, 189, 233, 228, 237, 248, 167, 189}) + label + decrypt_string.decrypt(new int[]{41045, 121, 117, 35, 48, 39, 38, 60, 58, 59, 111, 117}) + id + decrypt_string.decrypt(new int[]{63237, 41, 37});
    }

    private CallInfo(String url, int kind) {
        this.label = null;
        this.id = null;
        this.name = null;
        this.namespace = null;
        this.url = url;
        this.extra = null;
        this.kind = kind;
        this.data = null;
    }

    public static CallInfo of(String url, int kind) {
        return new CallInfo(url, kind);
    }

    /**
     * For example, a built call with name "a" and namespace "" is invalid because the namespace is
     * empty, and so is any record with kind 0.
     */
    public static boolean isInvalid(CallInfo call) {
        return call == null || call.kind != 1 || TextUtils.isEmpty(call.name) || TextUtils.isEmpty(call.namespace);
    }

    private CallInfo(Builder builder) {
        this.id = builder.id;
        this.label = builder.label;
        this.name = builder.name;
        this.namespace = builder.namespace;
        this.url = builder.url;
        this.extra = builder.extra;
        // Builder-made calls are always kind 1, which is the only kind isInvalid accepts.
        this.kind = 1;
        this.data = builder.data;
    }

    /**
     * Unset fields stay null, and each setter returns the same builder for chaining. build can be
     * called again, and each call makes a new CallInfo from the current values.
     */
    public static final class Builder {
        private String id;
        private String label;
        private String name;
        private String namespace;
        private String url;
        private String extra;
        private String data;

        private Builder() {
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setNamespace(String namespace) {
            this.namespace = namespace;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public CallInfo build() {
            return new CallInfo(this);
        }
    }


}
