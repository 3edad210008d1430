/*
 * Singleton that records network traffic into NetRecordManager records keyed by request id.
 * onRequest stores the start time, domain, method and body size. When the net configuration
 * enables body collection, it also copies small request bodies whose content-type header matches.
 * onResponse stores the status code, and intercept hands response streams to
 * NetBodyCollector.wrapStream. Request ids come from a shared counter. onRequest prints and
 * swallows any Throwable.
 */
package com.efs.sdk.net.transport;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.record.NetRecord;
import com.efs.sdk.net.record.NetRecordManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class NetMonitorImpl implements NetMonitor {
    /**
     * getAndIncrement gives each caller a distinct value and wraps to negative after
     * Integer.MAX_VALUE.
     */
    private static AtomicInteger counter = new AtomicInteger(0);

    private static NetMonitorImpl instance;

    private NetBodyCollector bodyCollector;

    private NetMonitorImpl() {
        this.bodyCollector = new NetBodyCollector();
    }

    /**
     * Created lazily on first call, without locking.
     */
    public static NetMonitorImpl getInstance() {
        if (instance == null) {
            instance = new NetMonitorImpl();
        }
        return instance;
    }

    @Override
    public final void onRequest(NetMonitor.NetRequest request) {
        String headerKey = decrypt_string.decrypt(new int[] { 35684, 39, 11, 10, 16, 1, 10, 16, 73, 48, 29, 20, 1 });
        String tag = decrypt_string.decrypt(new int[] { 25991, 201, 226, 243, 211, 245, 230, 228, 226, 170, 206, 233, 243, 226, 245, 228, 226, 247, 243, 232, 245 });

        Log.d(tag, decrypt_string.decrypt(new int[] { 30246, 84, 67, 87, 83, 67, 85, 82, 6, 81, 79, 74, 74, 6, 68, 67, 6, 85, 67, 72, 82 }));

        NetBodyCollector collector = this.bodyCollector;

        try {
            String id = request.getId();

            // getId is called a second time here, so the id is assumed to be stable across calls.
            collector.requestStartTimes.put(request.getId(), Long.valueOf(System.currentTimeMillis()));


            Log.i(tag, decrypt_string.decrypt(new int[] { 56619, 88, 74, 93, 78, 11, 89, 78, 90, 94, 78, 88, 95 }));


            NetRecord record = NetRecordManager.getInstance().getRecord(id);

            String domain = request.getDomain();

            // An empty or null domain leaves any domain already on the record.
            if (!TextUtils.isEmpty(domain))
                record.domain = domain;


            record.httpMethod = request.getMethod();

            // Headers are copied so they can be looked up by name. A repeated name keeps its last
            // value, and lookups are case-sensitive.
            Map<String, String> headers = new HashMap<String, String>();

            int headerCount = request.getHeaderCount();


            for (int i = 0; i < headerCount; ++i) {
                headers.put(request.getHeaderName(i), request.getHeaderValue(i));
            }

            // Measured before the collection switch, so bodySize is recorded even when bodies are
            // not kept.
            record.bodySize = NetBodyCollector.getBodySize(request);

            // With collection off, only the metadata above is kept.
            if (!NetManager.getNetConfigManager().getNetRequestBodyCollectState()) {
                return;
            }

            String method = record.httpMethod;

            // Requests with this method never have their body stored.
            if (method != null && method.equalsIgnoreCase(decrypt_string.decrypt(new int[] { 55763, 180, 182, 167 }))) {
                return;
            }

            method = record.httpMethod;

            // Only this method qualifies, and only below 10240 bytes: 10239 qualifies, 10240 does
            // not.
            if (method != null && method.equalsIgnoreCase(decrypt_string.decrypt(new int[] { 14859, 123, 100, 120, 127 })) && record.bodySize < 10240L) {

                boolean hasHeader = headers.containsKey(headerKey);

                String fallbackHeaderKey = decrypt_string.decrypt(new int[] { 5347, 128, 140, 141, 151, 134, 141, 151, 206, 151, 154, 147, 134 });

                // One of the two header keys must be present, or the body is skipped.
                if (!hasHeader && !headers.containsKey(fallbackHeaderKey)) {
                    return;
                }

                String headerValue = headers.get(headerKey);

                // A present but empty primary header falls back to the second key.
                if (TextUtils.isEmpty(headerValue))
                    headerValue = headers.get(fallbackHeaderKey);


                if (headerValue != null) {

                    if (headerValue.contains(decrypt_string.decrypt(new int[] { 2751, 222, 207, 207, 211, 214, 220, 222, 203, 214, 208, 209, 144, 213, 204, 208, 209 }))
                            || headerValue.contains(decrypt_string.decrypt(new int[] { 44471, 214, 199, 199, 219, 222, 212, 214, 195, 222, 216, 217, 152, 207, 154, 192, 192, 192, 154, 209, 216, 197,
                            218, 154, 194, 197, 219, 210, 217, 212, 216, 211, 210, 211 }))) {
                        // Uses the default charset. If getBody returns null here, the exception
                        // goes to the catch below.
                        record.body = new String(request.getBody());
                    }

                }
            }

        } catch (Throwable throwable) {

            // Fields set before the failure stay on the record.
            throwable.printStackTrace();

        }
    }

    @Override
    public final String getRequestId() {
        Log.d(decrypt_string.decrypt(new int[] { 64999, 169, 130, 147, 179, 149, 134, 132, 130, 202, 174, 137, 147, 130, 149, 132, 130, 151, 147, 136, 149 }),
                decrypt_string.decrypt(new int[] { 57749, 251, 240, 237, 225, 181, 231, 240, 228, 224, 240, 230, 225, 181, 252, 241 }));
        // Ids run "0", "1", "2" and so on, shared across all requests.
        return String.valueOf(counter.getAndIncrement());
    }

    @Override
    public final void onResponse(NetMonitor.NetResponse response) {
        String tag = decrypt_string.decrypt(new int[] { 36882, 92, 119, 102, 70, 96, 115, 113, 119, 63, 91, 124, 102, 119, 96, 113, 119, 98, 102, 125, 96 });

        Log.d(tag, decrypt_string.decrypt(new int[] { 62354, 224, 247, 225, 226, 253, 252, 225, 247, 178, 250, 247, 243, 246, 247, 224, 225, 178, 224, 247, 241, 247, 251, 228, 247, 246 }));

        NetBodyCollector collector = this.bodyCollector;

        Log.i(tag, decrypt_string.decrypt(new int[] { 60444, 111, 125, 106, 121, 60, 110, 121, 111, 108, 115, 114, 111, 121 }));

        String id = response.getId();

        // The status code goes onto the record keyed by the response id, which is expected to
        // match the request id used in onRequest.
        if (collector.requestStartTimes != null) {
            NetRecordManager.getInstance().getRecord(id).statusCode = response.getStatusCode();
        }
    }


    @Override
    public final void onReady() {
        Log.d(decrypt_string.decrypt(new int[] { 42532, 106, 65, 80, 112, 86, 69, 71, 65, 9, 109, 74, 80, 65, 86, 71, 65, 84, 80, 75, 86 }),
                decrypt_string.decrypt(new int[] { 47298, 166, 163, 182, 163, 226, 177, 167, 172, 182 }));
    }

    @Override
    @Nullable
    public final InputStream intercept(String str, @Nullable String str2, @Nullable String str3, @Nullable InputStream inputStream) {
        Log.d(decrypt_string.decrypt(new int[] { 18702, 64, 107, 122, 90, 124, 111, 109, 107, 35, 71, 96, 122, 107, 124, 109, 107, 126, 122, 97, 124 }),
                decrypt_string.decrypt(new int[] { 55105, 40, 47, 53, 36, 51, 49, 51, 36, 53, 97, 51, 36, 50, 49, 46, 47, 50, 36, 97, 50, 53, 51, 36, 32, 44 }));

        // The first argument is used by wrapStream as the record key.
        return NetBodyCollector.wrapStream(str, str2, str3, inputStream);
    }


}
