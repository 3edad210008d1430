/*
 * Makes one request through Downloader2.executeRequest and copies the status code, six fixed
 * response headers and a capture time into fields. connect does this once; other threads can block
 * in awaitConnect on lock until it finishes. ConnectionFactory can then keep the object as a
 * reusable header holder, with isCacheValid judged against HeaderFetcher.dnsExpireMs.
 */
package com.ss.android.socialbase.downloader.network.connection;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.model.ResourceKey;
import com.ss.android.socialbase.downloader.network.HttpResponse2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpConnection implements HttpResponse2 {

    protected final String url;
    protected final long timeoutMs;
    protected List<ResourceKey> chunks;
    /**
     * The six names are decoded when the class loads; only these are copied, so after connect any
     * other name looks up as null.
     */
    private static final ArrayList<String> HEADER_NAMES = new ArrayList<>(6);
    private long cacheTime;
    
    static {
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{6199, 116, 88, 89, 67, 82, 89, 67, 26, 123, 82, 89, 80, 67, 95}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{52435, 144, 188, 189, 167, 182, 189, 167, 254, 129, 178, 189, 180, 182}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{10319, 27, 61, 46, 33, 60, 41, 42, 61, 98, 10, 33, 44, 32, 43, 38, 33, 40}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{62969, 184, 154, 154, 156, 137, 141, 212, 171, 152, 151, 158, 156, 138}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{62712, 189, 140, 153, 159}));
        HEADER_NAMES.add(decrypt_string.decrypt(new int[]{867, 32, 12, 13, 23, 6, 13, 23, 78, 39, 10, 16, 19, 12, 16, 10, 23, 10, 12, 13}));
    }

    private Map<String, String> headers = null;
    protected final Object lock = new Object();
    private HttpResponse2 response;
    private int statusCode;
    private boolean successful;

    private boolean connecting;

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isSuccessful() {
        return successful;
    }


    public HttpConnection(String targetUrl, List<ResourceKey> ips, long timeout) {
        this.url = targetUrl;
        this.chunks = ips;
        this.timeoutMs = timeout;
    }

    @Override
    public void cancel() {
        HttpResponse2 res = response;
        if (null != res) {
            res.cancel();
        }
    }


    public Map<String, String> getHeaders() {
        return headers;
    }

    public void connect() throws Exception {
        // A non-null headers map means a response was already captured, so repeat calls do not
        // send another request.
        if (headers != null)
            return;
        Map<String, String> headers;
        try {
            connecting = true;
            response = Downloader2.executeRequest(url, chunks);
        } finally {
            synchronized (lock) {
                if (response != null) {
                    headers = this.headers = new HashMap<String, String>();
                    copyHeaders(response, headers);
                    statusCode = response.getResponseCode();
                    // cacheTime stays 0 until a response is captured, so isCacheValid is false
                    // before then, since the elapsed time is the whole epoch.
                    cacheTime = System.currentTimeMillis();
                    successful = isSuccessCode(statusCode);
                }
                connecting = false;
                lock.notifyAll();
            }
        }
    }

    public boolean isCacheValid() {
        return System.currentTimeMillis() - cacheTime < HeaderFetcher.dnsExpireMs;
    }

    public List<ResourceKey> getChunks() {
        return chunks;
    }

    public void awaitConnect() throws InterruptedException {
        synchronized (lock) {
            // Waits for a single notify from connect; it returns at once if no connect is running
            // or headers already exist.
            if (connecting && headers == null) {
                lock.wait();
            }
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        return statusCode;
    }

    private void copyHeaders(HttpResponse2 response, Map<String, String> headers) {
        if (response == null || headers == null)
            return;

        for (String key : HEADER_NAMES) {
            headers.put(key, response.getResponseHeader(key));
        }
    }

    public boolean isSuccessCode(int responseCode) {
        // Only 200–299 count: 206 succeeds, while 304 does not.
        return responseCode >= 200 && responseCode < 300;
    }

    @Override
    public String getResponseHeader(String name) {
        // Once connected, names resolve from the captured map, whose HashMap lookup is
        // case-sensitive.
        if (headers != null) {
            return headers.get(name);
        }
        if (response != null) {
            return response.getResponseHeader(name);
        }
        return null;
    }
}
