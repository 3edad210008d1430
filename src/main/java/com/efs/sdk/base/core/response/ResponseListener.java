/*
 * A singleton HTTP callback that links finished requests to HttpRequestSender and to stat
 * reporting. onResult passes each non-null response to parseResponse. onError and onSuccess both
 * report the HTTP code, business code and URL. onSuccess can also send one stat log built from a
 * numeric value in the response's extra map.
 */
package com.efs.sdk.base.core.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatManager;
import com.efs.sdk.base.core.stat.StatReporter;
import com.efs.sdk.base.core.stat.WaStatLog;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.AbsHttpListener;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

public final class ResponseListener extends AbsHttpListener {
    private ResponseListener() {
    }

    public static ResponseListener getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final void onResult(@NonNull Task task, @Nullable Object response) {
        // Null is ignored; any type other than HttpResponse fails the cast with a
        // ClassCastException.
        HttpResponse resp = (HttpResponse) response;
        if (resp == null) return;
        // Do the call back logic here
        HttpRequestSender.getInstance();
        HttpRequestSender.parseResponse(resp);
    }

    @Override
    public final void onError(@Nullable HttpResponse response) {
        if (response == null) return;
        handleResponse(response);
    }

    @Override
    public final void onSuccess(@NonNull HttpResponse response) {
        handleResponse(response);
        // Only a non-empty value leads to a stat; parseInt throws NumberFormatException on
        // non-numeric text, which leaves onSuccess after the request was already reported.
        if (response.extra.containsKey(decrypt_string.decrypt(new int[]{65209, 218, 207, 220, 203}))) {
            String wa = response.extra.get(decrypt_string.decrypt(new int[]{65209, 218, 207, 220, 203}));
            if (!TextUtils.isEmpty(wa)) {
                int wivi = Integer.parseInt(wa);
                StatReporter s = StatReporter.Holder.getInstance();
                // The log is sent only when the reporter has a controller center and the global
                // environment enables this stat.
                if (s.controllerCenter != null && ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                    String modeValue = StatManager.Holder.getInstance().config.logSource;
                    AbsRecordLog log = new WaStatLog(decrypt_string.decrypt(new int[]{1492, 177, 178, 167, 139, 183, 187, 166, 177}), decrypt_string.decrypt(new int[]{62947, 128, 140, 141, 133, 138, 132, 188, 128, 140, 149, 134, 145, 130, 132, 134}), modeValue);

                    log.put(decrypt_string.decrypt(new int[]{65209, 218, 207, 220, 203}), wivi);
                    s.controllerCenter.send(log);
                }
            }
        }
    }

    private static void handleResponse(@NonNull HttpResponse response) {
        // Shared by both outcomes so failed and successful requests are reported alike; the HTTP
        // code is passed as decimal text.
        StatReporter.Holder.getInstance().reportRequest(String.valueOf(response.getHttpCode()), response.getBizCode(), response.getReqUrl());
    }

    static final class SingletonHolder {
        private static final ResponseListener INSTANCE = new ResponseListener();
    }
}
