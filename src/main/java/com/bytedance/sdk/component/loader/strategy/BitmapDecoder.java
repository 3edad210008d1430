/*
 * Decodes image bytes that were already obtained from a cache or the network into a Bitmap, hands
 * the bitmap to ResultDispatcher, and stores it in the bitmap memory cache under the request's
 * memory cache key. The scheduler chooses the decoder for the request. The monitor listener, if
 * any, gets event 10 before decoding and event 11 after it; event 11 carries the bitmap, or null
 * when decoding returned null. When decoding fails, the chain goes back to NetworkLoader if no
 * network response is attached, and otherwise ends in FailureHandler with code 1002.
 */
package com.bytedance.sdk.component.loader.strategy;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.loader.ImageMonitorListener;
import com.bytedance.sdk.component.loader.response.LoaderResponse;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.bytedance.sdk.component.loader.core.decode.ImageDecoder;
import com.common.decrypt_string;

/**
 * 从内存或者磁盘加载到的是图片，需要解码成bitmap，然后去缓存。
 */

public class BitmapDecoder extends LoadStep {

    /**
     * Encoded image bytes to decode; they are also forwarded to ResultDispatcher as its byte
     * payload.
     */
    private byte[] data;
    /**
     * Network response the bytes came from, or null when they came from a cache; deliverError uses
     * this to choose between a network fetch and a failure.
     */
    private LoaderResponse response;

    public BitmapDecoder(byte[] data, LoaderResponse response) {
        this.data = data;
        this.response = response;
    }

    @Override
    public void process(final PoolSettings keyRequest) {
        TunnelScheduler tunnel = keyRequest.getScheduler();
        ImageDecoder decoder = tunnel.getDecoder(keyRequest);
        ImageMonitorListener imageMonitorListener = null;
        Bitmap bitmap = null;
        try {
            imageMonitorListener = keyRequest.getMonitorListener();
            if (imageMonitorListener != null) {
                imageMonitorListener.onEvent(10, null);
            }
            // decode can return null instead of throwing, so the null case is handled separately
            // from the catch below.
            bitmap = decoder.decode(data);
            if (bitmap == null) {
                String msg = decrypt_string.decrypt(new int[]{
                        0x00004548,
                        0x0000002c,
                        0x0000002d,
                        0x0000002b,
                        0x00000027,
                        0x0000002c,
                        0x0000002d,
                        0x00000068,
                        0x0000002e,
                        0x00000029,
                        0x00000021,
                        0x00000024,
                        0x0000002d,
                        0x0000002c,
                        0x00000068,
                        0x0000002a,
                        0x00000021,
                        0x0000003c,
                        0x00000025,
                        0x00000029,
                        0x00000038,
                        0x00000068,
                        0x00000026,
                        0x0000003d,
                        0x00000024,
                        0x00000024});
                // A null bitmap goes through deliverError, so cached bytes that cannot be decoded
                // lead to a fresh network fetch instead of a reported failure.
                deliverError(1002, msg, null, keyRequest);
            } else {
                // The result is dispatched before the bitmap is cached, so listeners are notified
                // first; later MemoryCacheLoader lookups with the same memory key then hit this
                // bitmap.
                keyRequest.proceed(new ResultDispatcher(bitmap, data, response, false));
                String cacheKey = keyRequest.getMemoryCacheKey();
                tunnel.getBitmapCache(keyRequest.getCacheConfig()).put(cacheKey, bitmap);
            }
            if (imageMonitorListener != null) {
                imageMonitorListener.onEvent(11, bitmap);
            }
        } catch (Throwable ex) {
            // Any throwable from decoding, dispatch or caching also ends here with code 1002, with
            // its message appended to the fixed text; event 11 is not sent on this path.
            deliverError(1002, decrypt_string.decrypt(new int[]{
                    0x00001f62,
                    0x00000006,
                    0x00000007,
                    0x00000001,
                    0x0000000d,
                    0x00000006,
                    0x00000007,
                    0x00000042,
                    0x00000004,
                    0x00000003,
                    0x0000000b,
                    0x0000000e,
                    0x00000007,
                    0x00000006,
                    0x00000058
            }) + ex.getMessage(), ex, keyRequest);
        }
    }

    /**
     * A null response means the bytes came from a cache, so the load is retried from the network;
     * with a response set, no second network attempt is made.
     */
    private void deliverError(int errCode, String msg, Throwable exception,
                              PoolSettings request) {
        if (response == null) {
            request.proceed(new NetworkLoader());
        } else {
            request.proceed(new FailureHandler(errCode, msg, exception));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x0000ad73,
                0x00000017,
                0x00000016,
                0x00000010,
                0x0000001c,
                0x00000017,
                0x00000016});
    }
}
