/*
 * Sends one log record to the report URL taken from the remote configuration and returns the HTTP
 * result. The record's metadata is copied into request parameters, and its body type decides
 * whether an in-memory payload or a file is uploaded. When the upload succeeds and the caller says
 * the data was buffered, the backing file is deleted.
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

public final class AltLogSender implements LogSender {
    @NonNull
    @Override
    public final HttpResponse send(LogDto log, boolean bufferData) {
        // The request parameters carry only the record's metadata; the body is passed separately
        // to the sender below.
        RequestParams requestParams = RequestParams.create();
        requestParams.cp = log.getCp();
        requestParams.de = log.getDe();
        requestParams.logProtocol = log.getLogProtocol();
        requestParams.logType = log.getLogType();
        requestParams.bodySize = log.getBodySize();
        // The argument false is passed on each call, so this sender always asks for the same kind
        // of report URL.
        String url = RemoteConfigManager.getInstance()
            .getReportUrl(false);
        Log.i(decrypt_string.decrypt(new int[]{14194,23,20,1,92,62,29,21,33,23,28,22,51,17,6,27,29,28,92,49,29,22,23,30,29,21}),
            decrypt_string.decrypt(new int[]{17867,184,174,165,175,235,175,170,191,170,235,190,185,167,235,162,184,235}) + url);
        HttpResponse response;
        // Body type 0 sends the record's in-memory data; log.isLimitByFlow() is passed through so
        // the sender can apply flow limiting.
        if (log.getLogBodyType() == 0) {
            response = HttpRequestSender.getInstance()
                .requestWithBody(url, requestParams, log.getData(), log.isLimitByFlow());
        } else if (1 == log.getLogBodyType()) {
            response = HttpRequestSender.getInstance()
                .request(url, requestParams, log.getFile(), log.isLimitByFlow());
        } else {
            // Any other body type sends nothing and returns a fresh response, which the caller
            // sees as a failure unless HttpResponse sets succ by default.
            response = new HttpResponse();
        }
        // The file is deleted only when both the upload succeeded and bufferData is true, so a
        // failed send keeps the buffered file for a later retry.
        if (response.succ) {
            if (bufferData) {
                FileUtil.delete(log.getFile());
            }
        }
        return response;
    }
}
