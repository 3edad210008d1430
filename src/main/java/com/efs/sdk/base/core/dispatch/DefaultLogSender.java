/*
 * Uploads a single log record to the remote report URL and returns the HTTP response. Metadata
 * goes into RequestParams, and the body type selects either an in-memory upload or a file upload.
 * A buffered file is removed only after a successful send.
 */
package com.efs.sdk.base.core.dispatch;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.response.HttpRequestSender;
import com.efs.sdk.base.core.response.RequestParams;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;

public final class DefaultLogSender implements LogSender {
    @NonNull
    @Override
    public final HttpResponse send(LogDto log, boolean bufferData) {
        // The record's metadata is copied field by field; the payload itself is not placed in
        // these parameters.
        RequestParams requestParams = RequestParams.create();
        requestParams.cp = log.getCp();
        requestParams.de = log.getDe();
        requestParams.logProtocol = log.getLogProtocol();
        requestParams.logType = log.getLogType();
        requestParams.bodySize = log.getBodySize();
        // The URL is read from the remote configuration on every send, so a configuration update
        // affects the next call.
        String url = RemoteConfigManager.getInstance()
            .getReportUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{61234,87,84,65,28,126,93,85,97,87,92,86,115,81,70,91,93,92}),
            decrypt_string.decrypt(new int[]{18491,72,94,85,95,27,95,90,79,90,27,78,73,87,27,82,72,27}) + url);
        HttpResponse response;
        // Body type 0 means the payload is already in memory and is sent as the request body.
        if (log.getLogBodyType() == 0) {
            response = HttpRequestSender.getInstance()
                .requestWithBody(url, requestParams, log.getData(), log.isLimitByFlow());
        } else if (1 == log.getLogBodyType()) {
            response = HttpRequestSender.getInstance()
                .request(url, requestParams, log.getFile(), log.isLimitByFlow());
        } else {
            // An unknown body type produces an empty response with no request made.
            response = new HttpResponse();
        }
        // A successful send of buffered data deletes log.getFile(); an unbuffered or failed send
        // leaves it in place.
        if (response.succ) {
            if (bufferData) {
                FileUtil.delete(log.getFile());
            }
        }
        return response;
    }
}
