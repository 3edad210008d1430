package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.util.Logger2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public int maxRetries;


    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Logger2.info(decrypt_string.decrypt(new int[]{62292,6,49,32,38,45,29,58,32,49,38,55,49,36,32,59,38,110,57,53,44,6,49,32,38,45,105})+maxRetries);
        Response response = chain.proceed(request);
        // A failed response is retried until this call's count reaches maxRetries. With maxRetries
        // 2, a request is sent at most 3 times, and the last response is
        // returned even if unsuccessful.
        int retryCount = 0;
        while (!response.isSuccessful() && retryCount < maxRetries) {
            if (response.body() != null) {
                // Closing the failed response releases it before the next proceed.
                response.close();
            }
            retryCount++;
            Logger2.info(decrypt_string.decrypt(new int[]{2535,149,130,147,149,158,169,146,138,218})+retryCount);
            response = chain.proceed(request);
        }
        return response;
    }
}
