/*
 * Fetches the image from the request URL through the scheduler's fetcher and routes the outcome.
 * On HTTP 200, the body bytes go to ByteResponseHandler with the response attached. They are put
 * in the byte cache when memory caching is on, and written to the disk cache by a task on the
 * scheduler's executor when disk caching is on. Any other status is reported to the error reporter
 * and ends in FailureHandler with that status code, and a thrown error ends in FailureHandler with
 * code 1004.
 */
package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.component.cache.disk.DiskCache;
import com.bytedance.sdk.component.loader.ProxyDispatcher;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.bytedance.sdk.component.loader.net.NetworkRequest;
import com.bytedance.sdk.component.loader.response.LoaderResponse;
import com.common.decrypt_string;

import java.net.HttpURLConnection;

public class NetworkLoader extends LoadStep {

    @Override
    public void process(final PoolSettings keyRequest) {
        final TunnelScheduler tunnel = keyRequest.getScheduler();
        ProxyDispatcher fetcher = tunnel.getFetcher();
        // Set before the fetch, so the flag is false whether the fetch succeeds or fails.
        keyRequest.setLoadedFromCache(false);
        try {
            NetworkRequest networkRequest =
                    new NetworkRequest(keyRequest.getUrl(), keyRequest.getRequestParams(),
                            keyRequest.getRequestOptions(), keyRequest.getMonitorListener());
            LoaderResponse response = fetcher.call(networkRequest);

            int code = response.getCode();
            // Extra info is stored for both success and error responses.
            keyRequest.setExtraInfo(response.getExtraInfo());
            // Only exactly 200 counts as success; for example a 204 or 304 goes to the error
            // branch and is reported with that code.
            if (response.getCode() == HttpURLConnection.HTTP_OK) {
                // The body is cast to byte[]; a body of another type throws ClassCastException,
                // which the catch below turns into code 1004.
                byte[] data = (byte[]) response.getBody();
                keyRequest.proceed(new ByteResponseHandler(data, response));
                String cacheKey = keyRequest.getDiskCacheKey();
                final CacheConfig config = keyRequest.getCacheConfig();
                // 开启内存缓存保存内存缓存
                if (config != null && config.isMemoryEnabled()) {
                    tunnel.getByteCache(keyRequest.getCacheConfig()).put(cacheKey, data);
                }

                // Final copies let the anonymous Runnable capture the key and data.
                final String finalCacheKey = cacheKey;
                final byte[] finalData = data;
                // 交给其它线程执行
                tunnel.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // This runs later on the executor thread, so exceptions from the disk
                        // write never reach this method's catch.
                        if (config != null && config.isDiskEnabled()) {
                            DiskCache byteCache = tunnel.getDiskCache(keyRequest.getCacheConfig());
                            byteCache.put(finalCacheKey, finalData);
                        }
                    }
                });
            } else {
                tunnel.getErrorReporter().report(String.valueOf(response));
                Throwable throwable = null;
                Object object = response.getBody();
                // A Throwable body becomes the failure cause; any other body gives a null cause,
                // and instanceof already rules out null.
                if (object != null && object instanceof Throwable) {
                    throwable = (Throwable) object;
                }
                deliverError(code, response.getMessage(),
                        throwable, keyRequest);
            }
        } catch (Throwable e) {
            deliverError(1004,
                    decrypt_string.decrypt(new int[]{
                            0x0000fc6f,
                            0x00000001,
                            0x0000000a,
                            0x0000001b,
                            0x0000004f,
                            0x0000001d,
                            0x0000000a,
                            0x0000001e,
                            0x0000001a,
                            0x0000000a,
                            0x0000001c,
                            0x0000001b,
                            0x0000004f,
                            0x00000009,
                            0x0000000e,
                            0x00000006,
                            0x00000003,
                            0x0000000a,
                            0x0000000b,
                            0x0000004e}), e, keyRequest);
        }
    }

    /**
     * Unlike BitmapDecoder, this always fails straight away and never retries the network.
     */
    private void deliverError(int errCode, String msg, Throwable exception,
                              PoolSettings request) {
        request.proceed(new FailureHandler(errCode, msg, exception));
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x0000c6f5,
                0x0000009b,
                0x00000090,
                0x00000081,
                0x000000aa,
                0x00000087,
                0x00000090,
                0x00000084,
                0x00000080,
                0x00000090,
                0x00000086,
                0x00000081});
    }
}
