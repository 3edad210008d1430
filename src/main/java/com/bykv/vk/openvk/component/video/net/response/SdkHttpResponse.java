/*
 * Adapts the net library's HttpResponse2 to this package's HttpResponse2. The constructor copies
 * all response headers into name/value pairs once. The URL, status, message and body are read from
 * the wrapped response on each call.
 */
package com.bykv.vk.openvk.component.video.net.response;

import com.bykv.vk.openvk.component.video.download.PlaylistConfig;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SdkHttpResponse extends HttpResponse2 {
    private com.bytedance.sdk.component.net.request.HttpResponse2 sdkResponse;

    public SdkHttpResponse(com.bytedance.sdk.component.net.request.HttpResponse2 httpResponse, HostInfo hostInfo) {
        this.sdkResponse = httpResponse;
        // The list is created even when the response is null, so getHeaders never returns null.
        this.headers = new ArrayList();
        if (httpResponse != null) {
            com.bytedance.sdk.component.net.request.Headers xDLHeader = this.sdkResponse.headers();
            if (xDLHeader != null) {
                // Headers are copied in index order and duplicates become separate pairs.
                // getHeader therefore returns the first value.
                for (int i = 0; i < xDLHeader.size(); i++) {
                    this.headers.add(new PlaylistConfig.NameValuePair(xDLHeader.name(i), xDLHeader.value(i)));
                }
            }
        }
        this.request = hostInfo;
    }

    @Override
    public String getUrl() {
        // When there is no response or no URL, a fixed decoded string is returned instead.
        if (this.sdkResponse != null && this.sdkResponse.url() != null) {
            return this.sdkResponse.url().toString();
        }
        return decrypt_string.decrypt(new int[]{48042, 194, 222, 222, 218, 133, 155, 132, 155});
    }

    @Override
    public List<PlaylistConfig.NameValuePair> getHeaders() {
        return this.headers;
    }

    @Override
    public int getStatusCode() {
        // This method and the ones below use sdkResponse without a null check, so they need the
        // constructor to have received a non-null response.
        return this.sdkResponse.code();
    }

    @Override
    public String getStatusMessage() {
        return getStatusText(this.sdkResponse.code());
    }

    @Override
    public InputStream getBody() {
        return this.sdkResponse.body().byteStream();
    }

    @Override
    public boolean isSuccessful() {
        // Codes 200 to 299 count as success. For example, 204 gives true, while 199 and 300 give
        // false.
        return this.sdkResponse.code() >= 200 && this.sdkResponse.code() < 300;
    }

    @Override
    public String getHeader(String str, String str2) {
        // Returns the fallback when the name is null or no pair matches.
        if (findHeader(str) != null) {
            return findHeader(str).value;
        }
        return str2;
    }
}
