package com.bytedance.sdk.component.analytics.report;

import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.core.dispatch.ReportResult;
import com.bytedance.sdk.component.event.core.net.EventRequest;
import com.bytedance.sdk.component.event.core.net.EventResponse;

import java.net.SocketTimeoutException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uploads a batch of events to the upload URL (a setting: the SDK's own upload URL is in no file)
 * and reads the answer into a ReportResult. Without a URL nothing is sent (no answer, -1).
 */
public class ResultParserFactory {
    private static final ResultParserFactory instance = new ResultParserFactory();
    private volatile String uploadUrl;

    public static ResultParserFactory getInstance() {
        return instance;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Posts the events' JSON, as a list under "events".
     */
    public ReportResult parseList(List<CacheItem> items) {
        JSONObject body = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (CacheItem item : items) {
                array.put(item.getJson());
            }
            body.put("events", array);
        } catch (Exception ignored) {
        }
        return parse(body);
    }

    public ReportResult parse(JSONObject body) {
        String url = uploadUrl;
        if (url == null) {
            return new ReportResult(false, -1, false, null);
        }
        EventRequest request = new EventRequest();
        request.setUrl(url);
        request.setBody(body);
        try {
            EventResponse response = request.execute();
            return new ReportResult(response.isSuccess(), response.getCode(), false, null);
        } catch (SocketTimeoutException e) {
            return new ReportResult(false, -1, true, null);
        } catch (Exception e) {
            return new ReportResult(false, -1, false, null);
        }
    }
}
