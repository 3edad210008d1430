/*
 * Delivers a successful result to every request waiting on the same memory cache key, or only to
 * this request when no waiting list exists. It then clears the list and removes it from the map,
 * so new requests start fresh. Each waiting request gets its own conversion: type 3 expects raw
 * bytes and falls back to the byte cache when none were given, and type 2 decodes bytes through
 * the scheduler's decoder. A failed conversion goes to that request's onFailed with code 2000 and
 * does not stop delivery to the others.
 */
package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.ResultBuilder;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.bytedance.sdk.component.loader.response.LoaderResponse;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class ResultDispatcher<T> extends LoadStep {

    /**
     * The payload is a Bitmap or image bytes, depending on which step created this dispatcher.
     */
    private T data;
    private LoaderResponse response;
    /**
     * Passed unchanged to ResultBuilder; callers set it from ImageTypeChecker.shouldSkipDecode or
     * to false.
     */
    private boolean isCache = false;
    /**
     * Raw bytes for type 3 requests; when null they are filled from the byte cache in dispatch and
     * stay set for later waiting requests.
     */
    private byte[] mBitmapData;

    public ResultDispatcher(T data, byte[] eventData, LoaderResponse response, boolean isCache) {
        this.data = data;
        this.response = response;
        this.isCache = isCache;
        mBitmapData = eventData;
    }

    /**
     * Headers come from the network response and are null when the result came from a cache.
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headers = null;
        if (response != null) {
            headers = response.getHeaders();
        }

        return headers;
    }

    @Override
    public void process(final PoolSettings keyRequest) {
        // 这里处理一个总结点，把工作的那个请求共同处理一下
        String cacheKey = keyRequest.getMemoryCacheKey();
        TunnelScheduler tunnel = keyRequest.getScheduler();
        Map<String, List<PoolSettings>> requestsMap = tunnel.getPendingRequests();
        List<PoolSettings> requests = requestsMap.get(cacheKey);
        if (requests == null) {
            dispatch(keyRequest);
        } else {
            // The list is locked while results are delivered, so a request added by
            // PendingRequestQueue during delivery waits until the list has been cleared.
            synchronized (requests) {
                for (PoolSettings r : requests) {
                    dispatch(r);
                }
                requests.clear();
                requestsMap.remove(cacheKey);
            }
        }
    }

    private void dispatch(final PoolSettings keyRequest) {
        InternalDispatcher listener = keyRequest.getDispatcher();
        int type = keyRequest.getRequestType();
        if (listener != null) {
            Object value = data;
            if (type == 3) {
                // For example, a memory cache hit creates this dispatcher with null event bytes,
                // so a type 3 request waiting on that key reads its bytes from the byte cache by
                // the disk key.
                if (mBitmapData == null) {
                    mBitmapData = keyRequest.getScheduler().getByteCache(keyRequest.getCacheConfig())
                            .get(keyRequest.getDiskCacheKey());
                }
                // If the bytes are still missing, data is used instead; a Bitmap payload then
                // fails the byte[] check and is reported with code 2000.
                value = mBitmapData == null ? data : mBitmapData;
                if (!(value instanceof byte[])) {
                    String financetags = decrypt_string.decrypt(new int[]{
                            0x0000d5c2,
                            0x000000a4,
                            0x000000ab,
                            0x000000ac,
                            0x000000a3,
                            0x000000ae,
                            0x000000e2,
                            0x000000a6,
                            0x000000a3,
                            0x000000b6,
                            0x000000a3,
                            0x000000e2,
                            0x000000ab,
                            0x000000b1,
                            0x000000e2,
                            0x000000ac,
                            0x000000ad,
                            0x000000b6,
                            0x000000e2,
                            0x000000b0,
                            0x000000a3,
                            0x000000b5});
                    listener.onFailed(2000, financetags, new RuntimeException(financetags));
                    return;
                }
            } else if (type == 2
                    && value instanceof byte[]) {
                try {
                    value = keyRequest.getScheduler().getDecoder(keyRequest).decode((byte[]) value);
                } catch (Throwable ex) {
                    listener.onFailed(2000,
                            decrypt_string.decrypt(new int[]{
                                    0x000022d6,
                                    0x000000b2,
                                    0x000000b3,
                                    0x000000b5,
                                    0x000000b9,
                                    0x000000b2,
                                    0x000000b3,
                                    0x000000f6,
                                    0x000000b0,
                                    0x000000b7,
                                    0x000000bf,
                                    0x000000ba,
                                    0x000000b3,
                                    0x000000b2}), ex);
                    return;
                }
            }

            // Requests without a dispatcher receive nothing, but they are still removed along with
            // the list.
            listener.onSuccess(new ResultBuilder().build(keyRequest, value, getHeaders(), this.isCache));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x000091f4,
                0x00000087,
                0x00000081,
                0x00000097,
                0x00000097,
                0x00000091,
                0x00000087,
                0x00000087});
    }
}
