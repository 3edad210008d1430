/*
 * Adds name-value pairs to okhttp's form builder and wraps the encoded form as the package's
 * RequestBody.
 */
package com.bytedance.sdk.component.net.request.form;

import com.bytedance.sdk.component.net.request.RequestBody;

import okhttp3.FormBody;

/**
 * Builds a URL-encoded form body (okhttp's form encoding).
 */
public class FormBuilder {
    private final FormBody.Builder builder = new FormBody.Builder();

    /**
     * Pairs keep the order of add calls, and a repeated name is sent once per call.
     */
    public FormBuilder add(String name, String value) {
        builder.add(name, value);
        return this;
    }

    public RequestBody build() {
        return new RequestBody(builder.build());
    }
}
