package com.bytedance.sdk.component.loader.strategy;

import com.bytedance.sdk.component.loader.core.PoolSettings;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Groups requests that share a request key so only the first one runs the load chain; the rest
 * wait in its list until that load finishes.
 */
public class PendingRequestQueue extends LoadStep {
    @Override
    public void process(final PoolSettings keyRequest) {
        String cacheKey = keyRequest.getMemoryCacheKey();
        TunnelScheduler tunnel = keyRequest.getScheduler();
        Map<String, List<PoolSettings>> requestsMap = tunnel.getPendingRequests();

        List<PoolSettings> requests;
        // The map lock guards the lookup and the entry of a new list, so two first requests for a
        // key share one list; the list itself is locked below while this request is added to it.
        synchronized (requestsMap) {
            requests = requestsMap.get(cacheKey);
            if (requests == null) {
                requests = new LinkedList<>();
                requestsMap.put(cacheKey, requests);
            }
        }

        synchronized (requests) {
            requests.add(keyRequest);
            requestsMap.put(cacheKey, requests);
            // 排队后，如果队列里面不止一个请求，说明已经有请求正在处理，不需要继续往下走。
            // 等待之前的请求处理的时候，把这个请求带着一起处理就可以。
            if (requests.size() > 1) {
                return;
            } else {
                // Only the first request for a key moves on to RequestRouter, and it does so while
                // holding the list lock.
                keyRequest.proceed(new RequestRouter());
            }
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{
                0x0000f2b6,
                0x000000d5,
                0x000000de,
                0x000000d3,
                0x000000d5,
                0x000000dd,
                0x000000e9,
                0x000000d2,
                0x000000c3,
                0x000000c6,
                0x000000da,
                0x000000df,
                0x000000d5,
                0x000000d7,
                0x000000c2,
                0x000000d3});
    }
}
