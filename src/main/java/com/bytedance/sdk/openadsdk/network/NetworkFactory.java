/*
 * Builds the loader configuration whose dispatcher runs each loader request as a GET through the
 * shared HTTP client and turns the reply or the failure into a LoaderResponse. createClient sizes
 * a memory budget from the heap and wires up a disk cache under the video cache directory, the
 * shared task executor and an anonymous dispatcher. createExecutor wraps such a config in a
 * TunnelScheduler, and getContext hands out the SDK context. Each dispatched call records timing
 * when asked, reports an event to the request's callback, copies headers when required, and closes
 * the response in a finally block.
 */
package com.bytedance.sdk.openadsdk.network;

import android.content.Context;

import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.loader.LoaderConfig;
import com.bytedance.sdk.component.loader.ProxyDispatcher;
import com.bytedance.sdk.component.loader.core.TunnelScheduler;
import com.bytedance.sdk.component.util.cache.DiskCache;
import com.bytedance.sdk.component.loader.core.config.ConfigBuilder;
import com.bytedance.sdk.component.util.digest.IoUtils;
import com.bytedance.sdk.component.loader.net.NetworkRequest;
import com.bytedance.sdk.component.loader.response.LoaderResponse;
import com.bytedance.sdk.component.loader.response.RequestTiming;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Headers;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NetworkFactory {

    @ATSMethod()
    public static Context getContext() {
        return SdkContext.getContext();
    }

    @ATSMethod()
    public static TunnelScheduler createExecutor(Context context, LoaderConfig client) {
        return new TunnelScheduler(client);
    }

    @ATSMethod()
    public static LoaderConfig createClient() {
        // One sixteenth of the maximum heap, capped at 80 MiB: a 512 MiB heap gives 32 MiB, while
        // a 2 GiB heap gives 128 MiB and is cut to 80 MiB.
        int cacheMaxSize = Math.min(Long.valueOf(Runtime.getRuntime().maxMemory()).intValue() / 16, 80 * 1024 * 1024);
        // Floor of 10 MiB, so a 64 MiB heap (4 MiB after dividing) is raised to 10 MiB.
        cacheMaxSize = Math.max(cacheMaxSize, 10 * 1024 * 1024);
        // Takes the computed size and a fixed 40 MiB figure, and stores under the path returned by
        // VideoCacheManager.
        DiskCache cache = new DiskCache(cacheMaxSize, 40L * 1024 * 1024, new File(VideoCacheManager.getVideoCachePath()));

        return new ConfigBuilder().diskCache(cache).executor(TaskExecutor.getExecutor()).dispatcher(new ProxyDispatcher() {
            @Override
            public LoaderResponse call(NetworkRequest request) {
                // The clock is read before the client lookup and request build, so the recorded
                // start covers that setup as well.
                long startTime = System.currentTimeMillis();
                ClientConfig client = CacheManagerHolder.getInstance().getHttpClient().getClient();
                Request2 req = new Request2.Builder().url(request.getUrl())
                        .get()
                        .header(decrypt_string.decrypt(new int[]{ 45848, 123, 107, 114, 71, 123, 116, 113, 125, 118, 108, 71, 107, 119, 109, 106, 123, 125, 71, 126, 106, 119, 117 }), decrypt_string.decrypt(new int[]{ 55948, 190 }))
                        .build();

                // A timing record exists only when the request asks for one, so every later timing
                // step checks it for null first.
                RequestTiming trace = null;
                if (request.isTimingEnabled()) {
                    trace = new RequestTiming();
                }
                if (trace != null) {
                    trace.setStartTime(startTime);
                }
                HttpResponse2 response = null;
                try {
                    response = client.newCall(req).execute();
                    if (trace != null) {
                        trace.setResponseTime(System.currentTimeMillis());
                    }
                    if (request.getCallback() != null) {
                        // Event 3 is sent once the response has arrived but before its body is
                        // read.
                        request.getCallback().onEvent(3, null);
                    }

                    Map<String, String> header = new HashMap<>();
                    // Headers are copied only when the request requires them. Null names are
                    // skipped, and a repeated name keeps its last value.
                    if (request.isHeaderRequired()) {
                        Headers rawHeaders = response.headers();
                        int size = rawHeaders.size();
                        for (int i = 0; i < size; i++) {
                            String name = rawHeaders.name(i);
                            String value = rawHeaders.value(i);
                            if (name != null) {
                                header.put(name, value);
                            }
                        }
                    }
                    // The length entry is added even when no headers were copied, so the map
                    // always holds at least that entry; a null body records "0".
                    byte[] body = response.body().bytes();
                    header.put(decrypt_string.decrypt(new int[]{ 50550, 31, 27, 23, 17, 19, 41, 5, 31, 12, 19 }), String.valueOf(body == null ? 0 : body.length));
                    LoaderResponse serverResponse = new LoaderResponse(response.code(), body, decrypt_string.decrypt(new int[]{ 64657 }), header);
                    if (trace != null) {
                        trace.setEndTime(System.currentTimeMillis());
                    }
                    // When timing is off, the extra info is set to null.
                    serverResponse.setExtraInfo(trace);
                    return serverResponse;
                } catch (Throwable e1) {
                    // Any Throwable from building, executing or reading the call, Errors included,
                    // becomes a status-0 error response instead of propagating.
                    return errorResult(trace, e1);
                } finally {
                    // Runs after the result is built on both paths. If execute threw, the response
                    // is still null here.
                    IoUtils.closeQuietly(response);
                }
            }

            // Logs the throwable's message, stamps the end time if timing is on, and wraps the
            // throwable in a LoaderResponse with code 0 so callers get a value instead of an
            // exception.
            private LoaderResponse errorResult(RequestTiming trace, Throwable e1) {
                String msg = e1.getMessage();
                Logger2.error(decrypt_string.decrypt(new int[]{ 20470, 191, 155, 151, 145, 147, 181, 153, 152, 144, 159, 145 }), msg);
                if (trace != null) {
                    trace.setEndTime(System.currentTimeMillis());
                }
                LoaderResponse errorRes = new LoaderResponse(0, e1, decrypt_string.decrypt(new int[]{ 23545, 151, 156, 141, 217, 159, 152, 144, 149, 156, 157 }));
                errorRes.setExtraInfo(trace);
                return errorRes;
            }
        }).build();
    }
}
