/*
 * Sends task requests as POSTs through one process-wide TaskService and reports each outcome to a
 * TaskCallback. getInstance must run first. It stores the verbose flag, which the base class reads
 * while building the HTTP client, and it sets the URL that every request posts to. requestTask
 * wraps the body string and enqueues the call. Every HTTP response, whatever its status, becomes a
 * TaskResult for onSuccess, and only transport failures reach onFailed.
 */
package com.valtevio.smarttask.task;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.smarttask.base.BaseService;
import com.valtevio.smarttask.base.TaskCallback;
import com.valtevio.ydtxcore.util.HashUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskService extends BaseService {
    private static class InstanceHolder {
        private static TaskService instance;
    }

    private static boolean sVerbose;
    private String baseUrl;
    private final TaskApi api;

    private TaskService(String baseUrl) {
        this.baseUrl = baseUrl;
        api = createService(TaskApi.class);
    }

    /**
     * Hashes a constant prefix, the timestamp, a constant separator and the api name with
     * hashSecondary, which gives a hex string or null if hashing fails.
     */
    private String buildSign(long time, String api) {
        return HashUtil.hashSecondary(decrypt_string.decrypt(new int[]{55859, 71, 90, 94, 86, 64, 71, 82, 94, 67, 14}) + time + decrypt_string.decrypt(new int[]{13657, 127}) + api);
    }

    public static TaskService getInstance(boolean verbose, String baseUrl) {
        synchronized (TaskService.class) {
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{12831, 125, 126, 108, 122, 74, 109, 115, 63, 124, 126, 113, 113, 112, 107, 63, 125, 122, 63, 113, 106, 115, 115, 63, 112, 109, 63, 122, 114, 111, 107, 102, 62}));
            }
            // A new service, and with it a new Retrofit proxy, is built on every call, but only
            // the first is kept. Later calls only replace the URL of the kept instance. sVerbose
            // is static, so the newest flag also applies to clients created after this call.
            sVerbose = verbose;
            TaskService service = new TaskService(baseUrl);
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = service;
            } else {
                InstanceHolder.instance.baseUrl = baseUrl;
            }
            return InstanceHolder.instance;
        }
    }

    public void requestTask(Map<String, String> header, String body,
                            final TaskCallback<TaskResult> callback) {
        if (api == null) {
            return;
        }

        // The URL of the kept instance goes through @Url, so a later getInstance with another URL
        // also redirects requests made through older references.
        api.postTask(InstanceHolder.instance.baseUrl, header,
                buildRequestBody(body)).enqueue(new Callback<TaskResult>() {
            @Override
            public void onResponse(Call<TaskResult> call, Response<TaskResult> response) {
                if (callback != null) {
                    // Example: a 404 reply has no parsed body, so a fresh TaskResult gets code 404
                    // and the HTTP reason message. On a 200 reply the parsed code and message are
                    // replaced in the same way.
                    TaskResult result = response.body();
                    if (result == null) {
                        result = new TaskResult();
                    }
                    result.setCode(response.code());
                    result.setMessage(response.message());
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call<TaskResult> call, Throwable t) {
                if (callback != null) {
                    callback.onFailed(t);
                }
            }
        });
    }

    @Override
    protected boolean isLogEnabled() {
        return sVerbose;
    }

    @Override
    protected String getBaseUrl() {
        return baseUrl;
    }
}
