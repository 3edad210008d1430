/*
 * Holds the state every request type shares: a config that creates calls, a target URL, a header
 * map, a per-request id and free-form extras. Subclasses supply execute and copy the headers into
 * a Request2.Builder through applyHeaders before they build the call.
 */
package com.bytedance.sdk.component.download.cache;

import android.text.TextUtils;

import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class BaseRequest {
    /**
     * Stored by reference, so getExtras hands back the same map the caller passed in.
     */
    private Map<String, Object> extras;
    protected String requestId = null;
    /**
     * Keyed by header name, so adding the same name twice keeps only the last value; the map lives
     * as long as the request and keeps every header added so far.
     */
    protected final Map<String, String> headers = new HashMap<>();
    protected ClientConfig config;
    protected String url = null;
    protected boolean forceSync = false;

    public BaseRequest(ClientConfig config) {
        this.config = config;
        // Each instance starts with a fresh random UUID as its id, which subclasses use as the
        // request tag; setRequestId can replace it.
        setRequestId(UUID.randomUUID().toString());
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                this.headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void addHeader(String name, String value) {
        this.headers.put(name, value);
    }

    /**
     * Entries with a null or empty name are skipped, and a null value is replaced with a fixed
     * constant from decrypt_string, so the builder never gets a null value from this map.
     */
    protected void applyHeaders(Request2.Builder builder) {
        if (builder == null)
            return;

        int size = headers.size();
        if (size > 0) {
            Set<Map.Entry<String, String>> entries = headers.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String name = entry.getKey();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                String value = entry.getValue();
                if (value == null) {

                    value = decrypt_string.decrypt(new int[]{56948});
                }
                builder.addHeader(name, value);
            }
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setForceSync(boolean forceSync) {
        this.forceSync = forceSync;
    }

    public abstract DownloadResponse execute();

}
