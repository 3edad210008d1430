package com.efs.sdk.base.core.util.http;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What one request carries: its headers, its form fields (handed to the listener with the
 * result), and a file or, with useByteBody, the bytes of body.
 */
public final class HttpRequestConfig {
    String url;
    final Map<String, String> headers = new HashMap<>();
    final Map<String, String> formFields = new HashMap<>();
    public File file;
    public byte[] body;
    public boolean useByteBody = false;
}
