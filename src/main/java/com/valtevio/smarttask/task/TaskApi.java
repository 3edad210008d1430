package com.valtevio.smarttask.task;

import java.util.Map;

import okhttp3.Ooo0O0;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Url;
import retrofit2.o0oOooo.O000o0O;
import retrofit2.o0oOooo.o0oOO0O;

/**
 * Each call passes its own URL, resolved against the Retrofit base URL.
 */
public interface TaskApi {
    @O000o0O
    Call<TaskResult> postTask(
            @Url String url,
            @o0oOO0O Map<String,String> headers,
            @Body Ooo0O0 body
    );
}
