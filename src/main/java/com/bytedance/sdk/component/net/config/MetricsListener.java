/*
 * Passes okhttp call events to the settings that ConfigManager holds for the instance id: a
 * wrapped response once its headers arrive, or the failure, each with the call's Request2 tag.
 */
package com.bytedance.sdk.component.net.config;

import com.bytedance.sdk.component.cache2.ConfigManager;
import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Request2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Hands each call's response or failure to the host monitor of the client's instance id.
 */
public class MetricsListener extends EventListener {
    /**
     * This field is volatile, so an id set on one thread is seen by the callbacks that okhttp runs
     * on its own threads.
     */
    private volatile int instanceId;

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // This runs after the headers are read and before the body is read. tag(Request2.class)
        // gives null for a request that carries no such tag.
        ConfigManager.getInstance().getSettings(instanceId).onRequestStart(call.request().tag(Request2.class), new HttpResponse2(response));
    }

    @Override
    public void callFailed(Call call, IOException e) {
        ConfigManager.getInstance().getSettings(instanceId).onRequestError(call.request().tag(Request2.class), e);
    }
}
