package com.bytedance.sdk.component.adexpress.template.config;

import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.component.adexpress.model.TemplateNode;
import com.bytedance.sdk.component.download.cache.QueryRequest;

/**
 * What the host of the express render gives it: its context and main handler, the width (px) a
 * dynamic template is laid out for, the session templates are kept for, how many templates the
 * cache keeps, the request templates are fetched with, and the current template bundle, which it
 * is asked to refresh.
 */
public interface ExpressConfig {
    int getWidth();

    Context getContext();

    Handler getHandler();

    String getSessionId();

    int getMaxCacheSize();

    QueryRequest newQueryRequest();

    TemplateNode getTemplateNode();

    void refreshTemplate();
}
