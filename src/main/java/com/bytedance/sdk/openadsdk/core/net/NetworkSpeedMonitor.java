/*
 * Keeps the latest measured download speed in shared static state. SpeedInterceptor times each
 * request through the chain, and for a GET response with a body over 10 KB it stores a formatted
 * speed and the wall-clock time of that update. getSpeed returns the stored text while it is under
 * two hours old, and a fixed fallback string otherwise. Both fields are volatile, but text and
 * time are written one after the other, not as one unit.
 */
package com.bytedance.sdk.openadsdk.core.net;

import android.os.SystemClock;

import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Interceptor;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.net.request.ResponseBodyHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.io.IOException;

public class NetworkSpeedMonitor {

    /**
     * lastUpdateTime starts at 0, so before any measurement the age test in getSpeed fails and the
     * fallback is returned.
     */
    private static volatile String speedText = "0";

    private static volatile long lastUpdateTime;

    public static String getSpeed() {
        // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours.
        if (System.currentTimeMillis() - lastUpdateTime < 2 * 60 * 60 * 1000) {
            return speedText;
        } else {
            return decrypt_string.decrypt(new int[]{5606, 214});
        }
    }

    public static class SpeedInterceptor implements Interceptor {
        @Override
        public HttpResponse2 intercept(Interceptor.Chain chain) throws IOException {
            // elapsedRealtime is monotonic, so wall-clock changes do not distort the duration,
            // which spans the whole chain.proceed call.
            long t1 = SystemClock.elapsedRealtime();
            Request2 request = chain.request();
            HttpResponse2 response = chain.proceed(request);
            if ("GET".equalsIgnoreCase(request.method())) {
                ResponseBodyHolder body = response.body();
                if (body == null) {
                    return response;
                }
                long length = body.contentLength();
                long t2 = SystemClock.elapsedRealtime() - t1;
                // A positive duration avoids division by zero, and more than 10,240 bytes keeps
                // tiny responses from setting the figure.
                if (t2 > 0 && length > 10 * 1024) {
                    // kilobytes per second
                    double speed = length / (double) 1024 / t2 * 1000;
                    // Example: 204,800 bytes in 400 ms gives 200 / 400 * 1000 = 500 KB/s, which is
                    // then formatted into speedText.
                    speedText = String.format(decrypt_string.decrypt(new int[]{42242, 39, 44, 48, 100}), speed);
                    lastUpdateTime = System.currentTimeMillis();
                    String msgBuilder = decrypt_string.decrypt(new int[]{55619, 54, 51, 39, 34, 55, 38, 99, 55, 44, 121}) +
                            speedText;
                    Logger2.debug(decrypt_string.decrypt(new int[]{38441, 90, 89, 76, 76, 77}), msgBuilder);
                }
            }
            return response;
        }
    }
}
