/*
 * Declares the network layer's abstract methods, so that callers reach the OkHttp client, its
 * request and response handlers, retry rules, logging, cache and download or upload helpers only
 * through the instance that getInstance returns. This class holds no state and sets no call order.
 * Whatever the implementation behind OkHttpServiceDelegate keeps is shared by every caller.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.valtevio.ydtxcore.net.okhttp.impl.JsonRequestBody;
import com.valtevio.ydtxcore.net.okhttp.impl.MultipartUploader;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpInterceptorManager;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpServiceDelegate;
import com.valtevio.ydtxcore.net.okhttp.impl.ProgressDownloadBody;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * The shared OkHttp client and its settings. getInstance hands out the delegate singleton.
 */
public abstract class OkHttpService {

    /**
     * How much the log interceptor writes: all the bodies, the headers, or the request line only.
     */
    public enum LogLevel {
        /**
         * There are exactly three levels, and their names stay in lowercase as written.
         */
        all, header, base_url
    }

    /**
     * Each call forwards to OkHttpServiceDelegate.getInstance, and this class keeps no instance of
     * its own.
     */
    public static OkHttpService getInstance() {
        return OkHttpServiceDelegate.getInstance();
    }

    public abstract void addRequestHandler(OkHttpInterceptorManager.RequestHandler handler, boolean add);

    public abstract void addResponseHandler(OkHttpInterceptorManager.ResponseHandler handler, boolean add);

    public abstract void addRetryableException(Class<? extends IOException> ex);

    public abstract void setRetryCount(int count);

    public abstract JsonRequestBody getCacheConfig();

    public abstract OkHttpClient.Builder getClientBuilder();

    public abstract void configure(boolean showLog, boolean enableReLogin);

    public abstract ProgressDownloadBody createDownloader(ResponseBody body, File targetFile, ProgressDownloadBody.DownloadProgressListener listener);

    public abstract void setLogLevel(LogLevel level);

    public abstract OkHttpClient getClient();

    public abstract void clearCache();

    public abstract MultipartUploader getStats();
}
