/*
 * Resends a request while its response is unsuccessful, up to a configurable number of extra
 * attempts, unless the request carries a specific opt-out header. intercept picks the path,
 * proceedWithRetry recurses once per retry, and shouldRetry decides from the attempt count.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 支持重试的
 *
 */
public class ConditionalRetryInterceptor implements Interceptor {
    /**
     * 禁止重试的标志
     */
    public static final String RETRY_CLOSE_HEADER = "retry_close";

    private int maxRetries = 3;

    public ConditionalRetryInterceptor() {
    }

    /**
     * 设置最大重试次数
     *
     * @param maxRetries 最大重试次数
     * @return this
     */
    public ConditionalRetryInterceptor setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
        return this;
    }

    /**
     * 递归尝试请求
     *
     * @param request okhttp 请求
     * @param chain   拦截器链
     * @param tryNum  尝试次数
     * @return response
     * @throws IOException IOException
     */
    protected Response proceedWithRetry(
            Request request,
            Interceptor.Chain chain,
            int tryNum) throws IOException {

        // tryNum counts the retries already made. With maxRetries 3 the calls run with tryNum 0 to
        // 3, so the request is sent at most four times and the last response is returned even if
        // it is unsuccessful. With maxRetries 0 the request is sent once.
        Response response = chain.proceed(request);
        // 判断重试请求
        if (response.isSuccessful() || !shouldRetry(tryNum)) {
            return response;
        }
        // 关闭流
        if (response.body() != null) {
            // The failed response is closed before the next attempt so that its connection can be
            // released.
            response.close();
        }
        // 增加尝试次数
        tryNum++;
        return proceedWithRetry(request, chain, tryNum);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // 未设置禁止重试的请求头时重试
        if (TextUtils.isEmpty(request.header(decrypt_string.decrypt(new int[]{24606,108,123,106,108,103,65,125,114,113,109,123})))) {
            return proceedWithRetry(request, chain, 0);
        }
        // 不重试
        else {
            return chain.proceed(request);
        }
    }

    /**
     * 判断是否需要重试
     *
     * @param tryNum 次数
     * @return boolean
     */
    protected boolean shouldRetry(int tryNum) {
        return maxRetries > tryNum;
    }

    public ConditionalRetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }
}
