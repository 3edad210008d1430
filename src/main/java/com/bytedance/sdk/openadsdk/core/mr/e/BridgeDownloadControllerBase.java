package com.bytedance.sdk.openadsdk.core.mr.e;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

import org.json.JSONObject;

/**
 * The base of the bridge download controller (BridgeDownloadController): the 25 controller calls it answers,
 * under the names it overrides. They pair one to one with the bridge controller
 * click.handler.DownloadBridge's (onDetach e(), pause q(), release ut(), attach p(), resume
 * yp(), isDownloadMode b(), getStatus nb(), getExtraParams o(), getTracker z(),
 * setActivity p(Activity), handleMessage p(Message), reportEvent p(JSONObject), onReady
 * p(AdData, JSONObject), setEventLogHandler p(int, handler), setDownloadListener p(DownloadEvent),
 * handleDownloadEvent p(DownloadEvent, boolean), ...).
 */
public abstract class BridgeDownloadControllerBase {

    public abstract void e();

    public abstract boolean t();

    public abstract boolean av();

    public abstract boolean b();

    public abstract void q(boolean paused);

    public abstract void q();

    public abstract void b(boolean webLink);

    public abstract void p(int loadMode);

    public abstract java.util.Map<String, Object> o();

    public abstract int nb();

    public abstract AdEventReporter z();

    public abstract void p(Activity activity);

    public abstract void ut();

    public abstract void p();

    public abstract void p(Message message);

    public abstract boolean p(boolean fallback);

    public abstract void yp();

    public abstract boolean yp(JSONObject json);

    public abstract void p(JSONObject json);

    public abstract void ut(boolean interceptEnabled);

    public abstract void e(boolean processing);

    public abstract void p(AdData adData, JSONObject json);

    public abstract void p(int key, ITTDownloadAdapter.OnEventLogHandler eventLogHandler);

    public abstract void p(DownloadEvent listener);

    public abstract void p(DownloadEvent listener, boolean notify);

    /**
     * Whether another step takes the click over before the download's compliance dialog (a
     * controller's next step); the base has none: false.
     */
    protected boolean p(Context context, AdData adData, String tag) {
        return false;
    }
}
