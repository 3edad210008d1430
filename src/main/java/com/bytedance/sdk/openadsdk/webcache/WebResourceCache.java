package com.bytedance.sdk.openadsdk.webcache;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.net.request.MediaType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One ad page's resource log. Each response whose media type the subclass accepts is handed to
 * process; its result is recorded and the resource is filed into params. When the next page
 * starts, the finished page's params are stored under its URL and a new log begins.
 */
public abstract class WebResourceCache {
    protected JSONObject params = new JSONObject();
    protected final WebCacheSettings settings;
    protected final String primaryValue;
    protected final String secondaryValue;
    protected final String adJson;
    protected final String fileName;
    private String pageUrl;

    public WebResourceCache(WebCacheSettings settings, String primaryValue, String secondaryValue, String adJson, String fileName) {
        this.settings = settings;
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.adJson = adJson;
        this.fileName = fileName;
    }

    public interface ResultCallback {
        /** data is a response to serve in place of the network's, or null to keep it. */
        void onResult(boolean success, WebResourceResponse data);
    }

    public void start() {
        startInternal();
    }

    /** Stores the ad's JSON under the page's file name ahead of the load. */
    public void preload() {
        storeFile(fileName, adJson);
    }

    public void onPageStarted(WebView webView, String url) {
        if (pageUrl != null) {
            storeFile(pageUrl, params.toString());
            params = new JSONObject();
            startInternal();
        }
        pageUrl = url;
    }

    /** Hands back the response to serve: the one process gives, else the given one. */
    public WebResourceResponse shouldInterceptRequest(WebView webView, final WebResourceRequest request, final WebResourceResponse response) {
        if (request == null || response == null || TextUtils.isEmpty(response.getMimeType())) {
            return response;
        }
        final MediaType mediaType = MediaType.parse(response.getMimeType());
        if (mediaType == null || !isValid(mediaType)) {
            return response;
        }
        final long startTime = System.currentTimeMillis();
        final WebResourceResponse[] served = {response};
        process(request, response, mediaType, new ResultCallback() {
            @Override
            public void onResult(boolean success, WebResourceResponse data) {
                if (data != null) {
                    served[0] = data;
                }
                String url = String.valueOf(request.getUrl());
                Map<String, String> headers = response.getResponseHeaders() == null ? new HashMap<String, String>() : response.getResponseHeaders();
                recordResult(url, mediaType.toString(), startTime, success ? "success" : "fail", contentLength(response), contentLength(data));
                reportResource(params, url, mediaType, request.getMethod(), String.valueOf(response.getStatusCode()), headers, new HashMap<String, Object>());
            }
        });
        return served[0];
    }

    /** The response's Content-Length header, or -1 without one. */
    private static long contentLength(WebResourceResponse response) {
        if (response == null || response.getResponseHeaders() == null) {
            return -1;
        }
        for (Map.Entry<String, String> header : response.getResponseHeaders().entrySet()) {
            if ("Content-Length".equalsIgnoreCase(header.getKey())) {
                try {
                    return Long.parseLong(header.getValue().trim());
                } catch (Exception e) {
                    return -1;
                }
            }
        }
        return -1;
    }

    public abstract void storeFile(String key, String value);

    public abstract void recordResult(String key, String value, long startTime, String status, long size, long mediaSize);

    protected abstract void reportResource(JSONObject result, String url, MediaType mediaType, String label, String detail, Map<String, String> properties, Map<String, Object> extras);

    abstract void startInternal();

    abstract boolean isValid(MediaType mediaType);

    abstract void process(WebResourceRequest request, WebResourceResponse response, MediaType mediaType, ResultCallback resultCallback);
}
