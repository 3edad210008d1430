/*
 * Sends POST requests with a string body through one shared OkHttp client and reports the result
 * to a StringCallback. postSync blocks the calling thread and runs the callback on it. postAsync
 * enqueues the call, so its callback runs on a dispatcher thread drawn from ThreadManager's
 * default executor. Both build the request the same way: a fixed media type and optional headers.
 * The callback gets the body text only for a 2xx response with a body, a fixed message for any
 * other response, and the exception's localized message on I/O failure.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.callback.StringCallback;
import com.valtevio.ydtxcore.thread.ThreadManager;
import com.valtevio.ydtxcore.util.Logger2;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class HttpHelper {
    private static final long TIMEOUT_SECONDS = 10;

    private static final MediaType MEDIA_TYPE = MediaType.parse(decrypt_string.decrypt(new int[]{3607,118,103,103,123,126,116,118,99,126,120,121,56,125,100,120,121,44,55,116,127,118,101,100,114,99,42,98,99,113,58,47}));

    /**
     * Shared by both methods, so connection pooling and the ten-second connect and read limits
     * apply to every call; OkHttp itself retries connection failures before any callback fires.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .dispatcher(new Dispatcher(ThreadManager.getProvider().getDefaultExecutor()))
            .build();



    public static void postSync(String url, String body, Map<String, String> headers, StringCallback callback){
        Logger2.info(decrypt_string.decrypt(new int[]{50280,24,7,27,28,20,29,26,4,82})+url);
        RequestBody body2 = RequestBody.create(MEDIA_TYPE, body);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body2);

        // With null headers the request carries only OkHttp's defaults; a non-null map replaces
        // every header set on the builder so far.
        if(headers!=null){
            requestBuilder.headers(Headers.of(headers));
        }
        Request request = requestBuilder.build();
        try {
            Response response = CLIENT.newCall(request).execute();
            if(callback!=null){
                // A redirect or error status is not thrown; it reaches onFailure with a fixed
                // message, and the status code is not passed on.
                if (response.isSuccessful() && response.body() != null) {

                    callback.onSuccess(response.body().string());
                } else {
                    callback.onFailure(decrypt_string.decrypt(new int[]{23683,240,230,241,245,230,241,163,241,230,240,243,236,237,240,230,163,224,236,231,230,163,234,240,163,237,236,247,163,234,237,163,216,177,179,179,175,163,176,179,179,170}));
                }
            }

        } catch (IOException e) {
            // This catch also covers an IOException thrown while reading the body string, so a
            // body that breaks mid-read still ends in onFailure.
            Logger2.warn(e);
            if (callback != null) {

                callback.onFailure(e.getLocalizedMessage());
            }
        }
    }

    public static void postAsync(String url, String body, Map<String, String> headers, StringCallback callback){
        Logger2.info(decrypt_string.decrypt(new int[]{11023,127,96,124,123,115,122,125,99,53})+url);
        RequestBody body2 = RequestBody.create(MEDIA_TYPE, body);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body2);

        if(headers!=null){
            requestBuilder.headers(Headers.of(headers));
        }
        Request request = requestBuilder.build();

        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Without a callback the response body is never read.
                if (callback == null) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    callback.onSuccess(response.body().string());
                } else {
                    callback.onFailure(decrypt_string.decrypt(new int[]{28314,233,255,232,236,255,232,186,232,255,233,234,245,244,233,255,186,249,245,254,255,186,243,233,186,244,245,238,186,243,244,186,193,168,170,170,182,186,169,170,170,179}));
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(e.getLocalizedMessage());
                }
            }
        });
    }







}
