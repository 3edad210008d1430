/*
 * Builds Retrofit service proxies for subclasses that supply a base URL, all using the OkHttp
 * client held by the OkHttpService singleton. createService needs a non-empty getBaseUrl and calls
 * createHttpClient, which reconfigures that shared client and takes its log level from
 * isLogEnabled. Subclasses must therefore have their URL and logging flag ready before they call
 * it. buildRequestBody wraps a string payload for POST bodies.
 */
package com.valtevio.smarttask.base;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * base service
 */
public abstract class BaseService {
    protected abstract String getBaseUrl();

    protected <Service> Service createService(Class<Service> clazz) {
        String url = getBaseUrl();
        // A null or empty URL fails at once with a RuntimeException rather than when Retrofit
        // builds.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{22974, 205, 219, 204, 200, 219, 204, 158, 220, 223, 205, 219, 158, 203, 204, 210, 158, 221, 223, 208, 208, 209, 202, 158, 220, 219, 158, 208, 203, 210, 210, 159}));
        }
        // Lower case with underscores maps a Java field such as errorCode to the JSON key
        // error_code, and lenient mode accepts slightly malformed JSON.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setLenient()
                .create();

        return new Retrofit.Builder()
                .client(createHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(url)
                .build()
                .create(clazz);
    }

    protected OkHttpClient createHttpClient() {
        // Every call reconfigures the one shared client, so these settings reach all users of
        // OkHttpService.
        OkHttpService.getInstance()
                .configure(true, true);

        OkHttpService.getInstance()
                .setLogLevel(isLogEnabled() ? OkHttpService.LogLevel.all : OkHttpService.LogLevel.base_url);

        return OkHttpService.getInstance().getClient();
    }

    protected RequestBody buildRequestBody(String data) {
        // Data becomes the only map entry under a constant key, and the shared cache config turns
        // that map into the body.
        Map<String, Object> map = new HashMap<>();
        map.put(decrypt_string.decrypt(new int[]{19832, 26, 23, 28, 1}), data);
        return OkHttpService.getInstance()
                .getCacheConfig()
                .setJsonMap(map);
    }

    protected boolean isLogEnabled() {
        return false;
    }
}
