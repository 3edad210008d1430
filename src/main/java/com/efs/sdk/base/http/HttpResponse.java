/*
 * Carries one request's result: a success flag, the reply data, extra fields, and the HTTP code,
 * business code and request address.
 */
package com.efs.sdk.base.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of one request: succ follows the HTTP code (200) until the reply's business code
 * says otherwise.
 */
public class HttpResponse {
    /**
     * Stays false until setHttpCode runs or a caller writes it directly.
     */
    public boolean succ = false;
    public String data;
    public Map<String, String> extra = new HashMap<>();
    private int httpCode = 0;
    private String bizCode;
    private String reqUrl;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
        // Only 200 counts as success, so 204 or 500 leave succ false; each call resets succ, and a
        // later direct write to succ can still override it.
        this.succ = httpCode == 200;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getReqUrl() {
        return reqUrl;
    }

    public void setReqUrl(String reqUrl) {
        this.reqUrl = reqUrl;
    }

    @Override
    public String toString() {
        return "HttpResponse{succ=" + succ + ", httpCode=" + httpCode + ", bizCode=" + bizCode + ", reqUrl=" + reqUrl
                + ", extra=" + extra + ", data=" + data + '}';
    }
}
