/*
 * Ends a load with an error by recording a FailedResponse on the request. It reports code, message
 * and throwable to the failure callback of every request waiting on the same memory cache key, or
 * only to this request when no waiting list exists. The waiting list is then cleared and removed
 * from the map, so later requests for the key start a fresh load.
 */
package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.loader.InternalDispatcher;
import com.bytedance.sdk.component.loader.core.FailedResponse;
import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class FailureHandler extends LoadStep {

    private int code;
    private String message;
    private Throwable error;


    public FailureHandler(int code, String message, Throwable error) {
        this.code = code;
        this.message = message;
        this.error = error;
    }

    /**
     * Requests without a dispatcher are skipped silently.
     */
    private void notifyCallback(final PoolSettings keyRequest) {
        InternalDispatcher listener = keyRequest.getDispatcher();
        if (listener != null) {
            listener.onFailed(code, message, error);
        }
    }

    @Override
    public void process(final PoolSettings keyRequest) {
        // 这里设置一下FailedResponse。
        keyRequest.setFailedResponse(new FailedResponse(code, message, error));

        String cacheKey = keyRequest.getMemoryCacheKey();
        TunnelScheduler tunnel = keyRequest.getScheduler();
        Map<String, List<PoolSettings>> requestsMap = tunnel.getPendingRequests();
        List<PoolSettings> requests = requestsMap.get(cacheKey);
        if (requests == null) {
            notifyCallback(keyRequest);
        } else {
            // The list is locked while callbacks run so that concurrent additions from
            // PendingRequestQueue wait; only the request that reached this step gets the
            // FailedResponse set above.
            synchronized (requests) {
                for (PoolSettings r : requests) {
                    notifyCallback(r);
                }
                requests.clear();
                requestsMap.remove(cacheKey);
            }
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x00006bf1,
                0x00000097,
                0x00000090,
                0x00000098,
                0x0000009d,
                0x00000094,
                0x00000095});
    }
}
