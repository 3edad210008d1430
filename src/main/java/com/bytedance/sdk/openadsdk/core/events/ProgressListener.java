/*
 * Gathers web-view callback data into plain fields and posts them all as one JSON event through
 * EventReporter. The callback methods only update fields, and report() reads every field at once.
 * The reported flag makes the first report that passes its checks the only one sent. release()
 * closes any open pause before reporting, so paused_ms includes that pause. No field is volatile
 * and no method is synchronized.
 */
package com.bytedance.sdk.openadsdk.core.events;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad page's load statistics, fed by the page's web and chrome clients: start, near-load and
 * finish times, the highest progress, the resources asked for, the last error and the time spent
 * paused. The record is reported once, as an event of the ad: at page finish when auto report is
 * on, else on release; nothing is sent while reporting is off.
 */
public class ProgressListener {
    private final AdData adData;
    private final WeakReference<WebView> webViewRef;
    private boolean autoReport;
    private boolean reportEnabled;
    private boolean reported;
    private String pluginName;
    /**
     * Defaults to construction time; setStartTime replaces it.
     */
    private long startTime = System.currentTimeMillis();
    private long pageStartTime;
    private long nearlyLoadedTime;
    private long finishTime;
    private int progress;
    private int resourceCount;
    private int errorCount;
    private int lastErrorCode;
    private String lastErrorMessage;
    private String lastErrorUrl;
    private String lastErrorExtension;
    /**
     * Zero means not paused; while paused it holds the pause's start time.
     */
    private long pausedAt;
    private long pausedTotal;

    public ProgressListener(AdData adData, WebView webView) {
        this.adData = adData;
        this.webViewRef = new WeakReference<>(webView);
    }

    public ProgressListener setAutoReport(boolean autoReport) {
        this.autoReport = autoReport;
        return this;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        pageStartTime = System.currentTimeMillis();
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        // Keeps the highest value, so 100 followed by 10 (say, on a reload) still reports 100.
        progress = Math.max(progress, newProgress);
    }

    public void onPageNearlyLoaded(WebView webView) {
        // Only the first near-load time is kept; zero means none was seen yet.
        if (nearlyLoadedTime == 0) {
            nearlyLoadedTime = System.currentTimeMillis();
        }
    }

    public void onResourceRequest(WebView webView, WebResourceRequest request) {
        resourceCount++;
    }

    public void onError(int code, String message, String url, String extension) {
        errorCount++;
        lastErrorCode = code;
        lastErrorMessage = message;
        lastErrorUrl = url;
        lastErrorExtension = extension;
    }

    public void onPageFinished(WebView webView) {
        // Each finish overwrites the time, so the last one is reported.
        finishTime = System.currentTimeMillis();
        if (autoReport) {
            report();
        }
    }

    public void onPause() {
        // A second pause keeps the first start: pause at 1000, pause at 1500, resume at 2000 adds
        // 1000 to pausedTotal.
        if (pausedAt == 0) {
            pausedAt = System.currentTimeMillis();
        }
    }

    public void onResume() {
        // A resume without a pause adds nothing.
        if (pausedAt != 0) {
            pausedTotal += System.currentTimeMillis() - pausedAt;
            pausedAt = 0;
        }
    }

    public void release() {
        // Ends an open pause so its time is counted before the report.
        onResume();
        report();
        webViewRef.clear();
    }

    private void report() {
        // While reporting is off, reported stays false, so a later call can still send once
        // reporting is on.
        if (!reportEnabled || reported || adData == null) {
            return;
        }
        // Set before building, so finish followed by release posts only once.
        reported = true;
        JSONObject stats = new JSONObject();
        try {
            stats.put("plugin", pluginName);
            stats.put("start_time", startTime);
            stats.put("page_start_time", pageStartTime);
            stats.put("nearly_loaded_time", nearlyLoadedTime);
            stats.put("finish_time", finishTime);
            stats.put("progress", progress);
            stats.put("resource_count", resourceCount);
            stats.put("paused_ms", pausedTotal);
            stats.put("error_count", errorCount);
            // These hold the last error only; earlier errors count only toward error_count.
            if (errorCount > 0) {
                stats.put("error_code", lastErrorCode);
                stats.put("error_msg", lastErrorMessage);
                stats.put("error_url", lastErrorUrl);
                stats.put("error_ext", lastErrorExtension);
            }
        } catch (JSONException ignored) {
        }
        // Posted even when a put failed, with whatever keys were set before the failure.
        EventReporter.postJsonObject(adData, AppUtils.getTypeNameFromAd(adData), "page_load_stats", stats);
    }
}
