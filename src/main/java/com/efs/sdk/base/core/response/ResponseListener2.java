/*
 * Shared singleton listener for report HTTP requests. onResult moves the task's form fields into
 * the response's extra map and hands the response to HttpRequestSender for parsing. On success it
 * tells QuotaHandler how many bytes to count, records request statistics and a success count, and
 * may trigger a remote config update. On error it records only the statistics and the config
 * check. Debug builds also log each result.
 */
package com.efs.sdk.base.core.response;

import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.dispatch.QuotaHandler;
import com.efs.sdk.base.core.stat.StatReporter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.core.util.http.HttpRequestTask;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;

public final class ResponseListener2 extends AbsHttpListener {


    /**
     * 初始化单例
     */
    static final class SingletonHolder {

        /**
         * A single instance is shared by all requests; the class keeps no per-request state.
         */
        private static final ResponseListener2 instance = new ResponseListener2();

    }

    public static ResponseListener2 getInstance() {
        return SingletonHolder.instance;
    }

    private ResponseListener2() {

    }

    @Override
    public final void onResult(@NonNull final Task task,
        @Nullable final Object rawResult) {
        // A null result is ignored, so neither onSuccess nor onError runs through this listener.
        HttpResponse response = (HttpResponse) rawResult;
        if (response == null) {
            return;
        }
        HttpRequestTask requestTask = (HttpRequestTask) task;
        // The request's form fields are copied into response.extra so the success path can read
        // quota data from there; the task's map is then cleared.
        response.extra.putAll(requestTask.formFields);
        requestTask.formFields.clear();
        HttpRequestSender.getInstance().parseResponse(response);
    }

    @Override
    public final void onSuccess(@NonNull final HttpResponse response) {

        // Quota is counted unless extra holds the flag key with exactly the text "false".
        if (!response.extra.containsKey(decrypt_string.decrypt(new int[]{2625,39,45,46,54,30,45,40,44,40,53}))
            || !Boolean.FALSE.toString()
            .equals(response.extra.get(decrypt_string.decrypt(new int[]{2625,39,45,46,54,30,45,40,44,40,53})))) {
            // The object id defaults to a fixed value when extra lacks its key, so the usage is
            // still counted under some id.
            String showText = response.extra.containsKey(decrypt_string.decrypt(new int[]{51841,245,248,241,228})) ? response.extra
                .get(decrypt_string.decrypt(new int[]{51841,245,248,241,228})) : decrypt_string.decrypt(new int[]{59134});
            int dropBatch = 0;
            if (response.extra.containsKey(decrypt_string.decrypt(new int[]{54644,7,29,14,17})) && !TextUtils
                .isEmpty(response.extra.get(decrypt_string.decrypt(new int[]{54644,7,29,14,17})))) {
                // The byte count comes from extra; a non-numeric value makes Integer.parseInt
                // throw here before any message is sent.
                dropBatch = Integer.parseInt(response.extra.get(decrypt_string.decrypt(new int[]{54644,7,29,14,17})));
            }
            // 通知QuotaHandler累计上传量
            Message message = Message.obtain();
            message.what = 0;
            message.obj = showText;
            message.arg1 = dropBatch;
            QuotaHandler.getInstance().sendMessage(message);
        }

        // 上传统计数据
        reportStat(response);
        // The success counter is incremented here, on the success path only.
        StatReporter.Holder.getInstance().uploadStats.successCount.incrementAndGet();
        // 应用远程配置
        applyRemoteConfig(response);
        // debug下打印结果
        logResponse(response);
    }

    @Override
    public final void onError(@Nullable final HttpResponse response) {
        // Logging happens before the null check, so a null error response is still logged in debug
        // builds.
        logResponse(response);
        if (response == null) {
            return;
        }
        // 上传统计数据
        reportStat(response);
        // 应用远程配置
        applyRemoteConfig(response);
    }

    /**
     * 上传统计数据
     *
     * @param response 请求结果
     */
    private static void reportStat(final HttpResponse response) {
        StatReporter.Holder.getInstance().reportRequest(String.valueOf(response.getHttpCode()),
            response.getBizCode(), response.getReqUrl());
    }

    /**
     * 应用远程配置
     *
     * @param response The response from server.
     */
    private static void applyRemoteConfig(final HttpResponse response) {
        // A config version is applied only when extra has a non-empty value that is higher than
        // the current version, so an equal or lower one is ignored.
        if (!response.extra.containsKey(decrypt_string.decrypt(new int[]{35426, 1, 20, 7, 16}))) {
            return;
        }
        String newVer = response.extra.get(decrypt_string.decrypt(new int[]{35426, 1, 20, 7, 16}));
        if (TextUtils.isEmpty(newVer)) {
            return;
        }
        // A non-numeric version makes Integer.parseInt throw and skips the update.
        int nv = Integer.parseInt(newVer);
        if (nv > RemoteConfigManager.getInstance().config.mConfigVersion) {
            RemoteConfigManager.getInstance().updateConfig(nv);
        }
    }

    /**
     * 打印返回结果
     *
     * @param response HTTP返回结果
     */
    private static void logResponse(@Nullable final HttpResponse response) {
        // Output is built only in debug builds; a null response is logged with a fixed marker
        // instead of its fields.
        if (ControllerCenter.getGlobalEnvStruct().isDebug()) {
            String metaData = decrypt_string.decrypt(new int[]{841,60,57,37,38,40,45,105,59,44,58,60,37,61,105,115,105});
            if (response == null) {
                metaData += decrypt_string.decrypt(new int[]{30571,13,10,7,24,14});
            } else {
                metaData += response.succ
                    + decrypt_string.decrypt(new int[]{48281,181,185,235,252,234,233,185,240,234,185})
                    + response.toString();
            }
            Log.i(decrypt_string.decrypt(new int[]{63820,41,42,63,98,60,52,98,45,60,37}), metaData);
        }
    }

}
