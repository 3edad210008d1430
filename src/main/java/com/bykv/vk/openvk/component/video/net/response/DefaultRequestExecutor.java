/*
 * Sends a GET request for a HostInfo and wraps the reply in an SdkHttpResponse. It copies the
 * HostInfo headers onto the request, runs the call on a ClientConfig from HttpClientFactory and
 * logs the status code. Every failure is caught, so callers get null, not an exception.
 */
package com.bykv.vk.openvk.component.video.net.response;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.HttpClientFactory;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bytedance.sdk.component.net.request.ClientConfig;
import com.bytedance.sdk.component.net.request.Request2;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Map;

public class DefaultRequestExecutor implements RequestExecutor {
    /**
     * Created once in the constructor and reused by every execute call on this executor.
     */
    private ClientConfig client = null;

    public DefaultRequestExecutor() {
        this.client = HttpClientFactory.createDefaultConfig();
    }

    @Override // com.bykv.vk.openvk.component.video.net.response.RequestExecutor
    public HttpResponse2 execute(HostInfo hostInfo) throws IOException {
        try {
            Request2.Builder builder = new Request2.Builder();
            if (hostInfo.headers != null) {
                for (Map.Entry<String, String> entry : hostInfo.headers.entrySet()) {
                    // Entries with a null or empty key are skipped, and a null value is replaced
                    // by a fixed decoded string, so the builder never gets a null header value.
                    if (!TextUtils.isEmpty(entry.getKey())) {
                        builder.addHeader(entry.getKey(), entry.getValue() == null ? decrypt_string.decrypt(new int[]{59868}) : entry.getValue());
                    }
                }
            }
            Request2 build = builder.url(hostInfo.url).get().build();
            // Runs synchronously, so the calling thread blocks until the response arrives.
            com.bytedance.sdk.component.net.request.HttpResponse2 execute = this.client.newCall(build).execute();
            String decrypt = decrypt_string.decrypt(new int[]{31945, 135, 172, 189, 190, 166, 187, 162, 154, 166, 188, 187, 172, 159, 166, 165, 165, 172, 176, 128, 164, 185, 165});
            Object[] objArr = new Object[2];
            objArr[0] = decrypt_string.decrypt(new int[]{55920, 2, 21, 3, 0, 31, 30, 3, 21, 80, 19, 31, 20, 21, 80, 77, 80});
            objArr[1] = Integer.valueOf(execute.code());
            Logger2.infoArgs(decrypt, objArr);
            return new SdkHttpResponse(execute, hostInfo);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }
}
