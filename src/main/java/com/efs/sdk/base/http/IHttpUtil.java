package com.efs.sdk.base.http;

import java.io.File;
import java.util.Map;

/**
 * The HTTP calls the log SDK makes; each answers with a response and never throws.
 */
public interface IHttpUtil {

    HttpResponse get(String url, Map<String, String> headers);

    HttpResponse post(String url, Map<String, String> headers, byte[] body);

    HttpResponse post(String url, Map<String, String> headers, File file);

    HttpResponse postAsFile(String url, Map<String, String> headers, byte[] body);
}
