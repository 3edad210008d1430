/*
 * Retrofit endpoint for one POST whose full URL, headers and body are all given per call, with the
 * reply converted into a TaskResult.
 */
package com.valtevio.smarttask.task;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface TaskApi {
    @POST
    Call<TaskResult> postTask(
            @Url String url,
            @HeaderMap Map<String,String> headers,
            @Body RequestBody body
    );
}
