/*
 * Handles an ad click that may end in an intent, a landing page, a deep link or an app download,
 * and keeps download-status listeners registered with a Bridge. The entry p(AdData, JSONObject)
 * rebuilds the ad data from the JSON and runs optional pre-checks. ut(json) then binds a download
 * strategy, and b(json) tries, in order, a report-bridge intent, a landing page, a deep link and
 * finally the download path that ends in e(json). Every Bridge request goes through nb.call with
 * an integer code and a ValueSet built from ParamBuilder, so nothing is registered or downloaded
 * while nb is null. Registration is paired: pm() registers and marks ck_3, while ut() and ck()
 * unregister, drain the keys stored by p(int, handler) and, in multi-process mode, remove the
 * remote callbacks kept in xo; shared flags such as av_3, t_3, mr, se and g decide each branch.
 */
package com.bytedance.sdk.openadsdk.core.mr.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.AbstractExecutor;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.ResourceUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.DownloadCallbackItem;
import com.bytedance.sdk.openadsdk.core.PlayableLandingHelper;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.impl.callback.ComplianceCallback;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.download.GlobalSettings;
import com.bytedance.sdk.openadsdk.core.download.status.DownloadStatusHandler;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.DefaultDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.MarketDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.compliance.strategy.WebLinkDownloadGate;
import com.bytedance.sdk.openadsdk.core.download.event.listener.EventResultListener;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.mr.download.builder.AdDownloadUtils;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AbstractDownloadGate;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.listener.ReportCallbackStub;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.ugeno.o_2;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadStatusChangeListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BridgeDownloadController extends BridgeDownloadControllerBase {

    /**
     * Empty override: this controller does no work for this hook.
     */
    @Override
    public void e() {

    }

    /**
     * Because this returns false, the t() checks in b(json) and yp(Map) never stop the flow, and
     * the toast branches guarded by !t() always run unless a subclass overrides it.
     */
    @Override
    public boolean t() {
        return false;
    }

    /**
     * Receives each DownloadEvent passed to p(DownloadEvent, boolean) and has its listener
     * released in ut(); both uses check it for null first.
     */
    private DownloadStatusHandler a;

    /**
     * Holds the Activity from p(Activity) weakly so the controller does not keep it alive;
     * getContext() falls back to SdkContext when it is absent or cleared, and po() skips the
     * remote flush once ut() has nulled it.
     */
    protected WeakReference<Context> e_3;

    /**
     * Sent with the hashCode key in every registration request pm() makes (Bridge call code 5).
     */
    private DownloadStatusChangeListener u;

    /**
     * Set by ut(boolean) and passed as the second argument to applyAutoDownload from both uu() and
     * e(boolean).
     */
    private boolean po_3;

    /**
     * Set by p(boolean); when the delayed deep-link check in p(Message) reports failure, true
     * makes the controller fall back to the download path t(json).
     */
    private boolean wo;

    /**
     * Set by q(boolean); in b(json) it lets the landing-page branch run even while mr is true.
     */
    protected volatile boolean z;

    /**
     * Set to true only by e(true); while it is set, uu() skips its applyAutoDownload call. It is
     * cleared after a download request is made in p(ComplianceCallback, Map) or after posting in
     * p(Map, ComplianceCallback).
     */
    private volatile boolean g;


    /**
     * wo() uses this as its gate, and ut_3.p() is the value it passes to openDeepLink.
     */
    @Override
    public boolean av() {
        // True only with info and ut_3 present, info.getOpenType() equal to 3 and ut_3.p() set.
        return this.b_3 != null && this.ut_3 != null
                && this.b_3.getOpenType() == 3
                && this.ut_3.p() != null;
    }

    /**
     * Returns whether the download may go on. Without nb, or when the dislike bridge has status 1
     * or is enabled, it allows at once. Otherwise it asks the Bridge (call code 6) with the
     * ut_3.yp() value, and a true answer blocks the download after a short toast. b_3 must be set
     * whenever nb is, since getDislikeBridge() is called on it without a null check.
     */
    private boolean a() {
        if (nb == null) {
            return true;
        }
        if (b_3.getDislikeBridge().getStatus() == 1) {
            return true;
        }
        if (b_3.getDislikeBridge().isEnabled()) {
            return true;
        }
        ParamBuilder builder = new ParamBuilder<>();
        ParamBuilder params = builder.add(decrypt_string.decrypt(new int[]{45523, 183, 188, 164, 189, 191, 188, 178, 183, 134, 161, 191}), ut_3.yp());
        // The Bridge must answer with a non-null Boolean, because the result is unboxed directly.
        boolean intercepted = (boolean) nb.call(6, com.xiaomi.ad.mediation.sdk.b.a().a(0, params).b(), Boolean.class);
        if (intercepted) {
            // The toast is posted with runOnUiThread because Android shows a Toast only from a
            // thread with a Looper, and a() may run elsewhere.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BridgeDownloadController.this.getContext(), decrypt_string.decrypt(new int[]{24016, 66372, 76024, 79539, 68344, 70619, 119469, 254, 254, 254}), Toast.LENGTH_SHORT).show();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * Market mode: true only with a Bridge whose download mode is 2. It picks MarketDownloadGate
     * in dq(), routes e(json) through the compliance callback, mutes p(AdData, String, String)
     * events and enables the auto-download calls.
     */
    @Override
    public boolean b() {
        return nb != null && AdDownloadUtils.getDownloadMode(nb) == 2;
    }

    /**
     * Status value read by nb() and yp(json); the values 1, 3, 4 and 6 each take their own branch
     * in yp(json), and 3 and 4 also block the fallback event at the end of mr().
     */
    protected AtomicInteger av_3;
    /**
     * Rebuilt from the JSON argument on each p(AdData, JSONObject) call; the AdData argument
     * itself is not read there.
     */
    protected AdData b_3;
    /**
     * q(), pm(), ck(), e(json) and wo() return early while this is null; its yp() value is the
     * first entry in the download params and the AdConfig lookup key.
     */
    protected com.bytedance.sdk.openadsdk.core.uu.ut ut_3;
    /**
     * Key under which remote download listeners are registered and unregistered with
     * AdDataManager.
     */
    private String is;
    /**
     * Bridge that receives every request this class sends, each as call(code, ValueSet,
     * returnType); the codes used here are 2, 3, 4, 5, 6, 8, 9, 16 and 17.
     */
    protected Bridge nb;
    /**
     * Event tag passed to the EventReporter calls, to buildEventConfig and to the landing-page and
     * deep-link helpers.
     */
    protected String q_3;
    /**
     * Keys registered through p(int, handler), kept so that ut() can send a removal (call code 3)
     * for each one.
     */
    private HashSet<Integer> pm;
    /**
     * Main-thread handler whose messages reach p(Message); wo() posts what 9 to it with a 3000 ms
     * delay.
     */
    private AbstractExecutor dq_3 = new AbstractExecutor(Looper.getMainLooper(), this::p);
    /**
     * Remote callback items added by yp(DownloadEvent) and removed by is(); both sides lock on the
     * list itself because they run on pool threads.
     */
    private List<DownloadCallbackItem> xo;
    /**
     * Set by b(boolean). It makes dq() choose WebLinkDownloadGate when not in market mode, adds
     * events in mr(), blocks the landing page in b(json) unless z is set, and allows the relaunch
     * in the compliance callback.
     */
    protected volatile boolean mr;


    /**
     * Becomes true the first time mr() sends its fallback event; after that the event is sent
     * again only while t_3 is true.
     */
    protected boolean o;

    /**
     * Marks whether the click was acted on: set true after an intent, a deep link or a state-1
     * download, and set false by yp(json) in states 3 and 4.
     */
    protected AtomicBoolean t_3;

    /**
     * Dispatch mode set by p(int): 2 runs the download work on the task pool, 1 starts nothing
     * (yp(Map) only shows a toast), and any other value runs it directly.
     */
    private int se;

    /**
     * True between pm() and the next ck() or q(); ck() sends its unregister call only when this is
     * set, so a second ck() does not send it again.
     */
    private AtomicBoolean ck_3 = new AtomicBoolean(false);

    /**
     * Pending flush handed to the lifecycle tracker; while it is non-null, yp(Activity) queues
     * nothing more, and the runnable nulls it after running is().
     */
    private volatile Runnable x;

    /**
     * Volatile so that the double-checked creation in z() publishes a fully built reporter to
     * other threads.
     */
    private volatile AdEventReporter uu_3;


    /**
     * Unregisters this controller: under the same lock as pm(), it sends call code 4 only if a
     * registration is marked, then flushes remote listeners through po(). The flush runs even when
     * no Bridge call was made.
     */
    private void ck() {
        synchronized (this) {
            if (ut_3 == null) {
                return;
            }
            if (ck_3 != null && ck_3.get()) {
                ck_3.set(false);
                if (nb != null) {
                    ParamBuilder builder = new ParamBuilder<>();
                    // The hashCode key matches the one pm() sends, which lets the Bridge pair this
                    // removal with that registration.
                    ParamBuilder params = builder.add(decrypt_string.decrypt(new int[]{580, 44, 37, 55, 44, 7, 43, 32, 33}), Integer.valueOf(hashCode()));
                    nb.call(4, com.xiaomi.ad.mediation.sdk.b.a(1).a(0, params).b(), Void.class);
                }
            }
            po();
        }
    }

    /**
     * Strategy precedence is market, then web link, then default; for example, mr true with
     * download mode 2 still yields MarketDownloadGate.
     */
    private AbstractDownloadGate dq() {
        if (b()) {
            return new MarketDownloadGate();
        }
        if (mr) {
            return new WebLinkDownloadGate();
        }
        return new DefaultDownloadGate();
    }

    /**
     * Runs only in multi-process mode. On a pool thread it fetches the AdDataManager for binder 3,
     * unregisters every stored item under key is and then clears the list. If a RemoteException
     * interrupts the loop, clear() is skipped and the list keeps every item.
     */
    private void is() {
        if (!MultiProcessHelper.isMultiProcess()) {
            return;
        }
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdDataManager manager = AdDataManager.Stub.asInterface(AdServiceClient.getInstance(SdkContext.getContext()).getBinder(3));
                try {
                    synchronized (BridgeDownloadController.this.xo) {
                        if (manager != null && BridgeDownloadController.this.xo.size() > 0) {
                            for (DownloadCallbackItem item : BridgeDownloadController.this.xo) {
                                manager.unregisterDownloadListener(BridgeDownloadController.this.is, item);
                            }
                            BridgeDownloadController.this.xo.clear();
                        }
                    }
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the registration in ck_3 even without a Bridge, then sends call code 5 with this
     * controller's hashCode and the status listener u. Each call sends the request again; no check
     * is made for an earlier registration.
     */
    private void pm() {
        synchronized (this) {
            if (ut_3 == null) {
                return;
            }
            ck_3.set(true);
            if (nb != null) {
                ParamBuilder builder = new ParamBuilder<>();
                ParamBuilder params = builder
                        .add(
                                decrypt_string.decrypt(new int[]{38387, 155, 146, 128, 155, 176, 156, 151, 150}),
                                Integer.valueOf(hashCode()))
                        .add(decrypt_string.decrypt(new int[]{59972, 32, 43, 51, 42, 40, 43, 37, 32, 23, 48, 37, 48, 49, 55, 7, 44, 37, 42, 35, 33, 8, 45, 55, 48, 33, 42, 33, 54}), u);
                nb.call(5, com.xiaomi.ad.mediation.sdk.b.a().a(0, params).b(), Void.class);
            }
        }
    }

    /**
     * With no activity reference ever set, nothing is flushed. If the activity passes
     * isActivityTracked(activity), the flush is deferred through the tracker; otherwise it happens at
     * once.
     */
    private void po() {
        if (e_3 == null) {
            return;
        }
        Activity activity;
        Context context = this.getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }

        // An Activity is only available when getContext() returns one; an application context or
        // the SdkContext fallback leads straight to is().
        if (activity != null && AdSettings.getInstance().isActivityTracked(activity)) {
            yp(activity);
        } else {
            is();
        }

    }

    /**
     * Returns the weakly held context, else SdkContext's; the catch also falls back to SdkContext.
     * The result can still be null when SdkContext has none, which is why e(json) and p(AdData,
     * JSONObject) check it.
     */
    protected Context getContext() {
        try {
            Context context;

            if (this.e_3 == null) {
                context = SdkContext.getContext();
            } else {
                context = e_3.get();
                if (context == null) {
                    context = SdkContext.getContext();
                }
            }

            return context;
        } catch (Throwable ignored) {
            return SdkContext.getContext();
        }
    }

    /**
     * Starts the download path only when ut_3 and its yp() value are both present; the boolean
     * from yp(json) is dropped.
     */
    private void t(JSONObject json) {
        if (ut_3 != null) {
            if (ut_3.yp() != null) {
                yp(json);
            }
        }

    }

    /**
     * Requests auto-download with false as the third argument, only from SDK version 5400 on, only
     * in market mode and only while g has not been set by e(true).
     */
    private void uu() {
        if (SdkConstants.versionCode < 5400) {
            return;
        }
        if (!b()) {
            return;
        }
        if (g) {
            return;
        }
        AdDownloadUtils.applyAutoDownload(b_3, po_3, false);
    }

    @Override
    public void q(boolean z) {
        this.z = z;
    }

    /**
     * Download path. uu() runs first, even if a later check stops the call; then a missing
     * context, a missing ut_3 or a block from a() ends it. The params get two fixed entries plus
     * the creative id when present. Market mode goes through the compliance callback, and any
     * other mode is dispatched by se in yp(Map).
     */
    private void e(final JSONObject json) {
        uu();

        if (getContext() == null) {
            return;
        }

        if (this.ut_3 == null) {
            return;
        }
        if (!a()) {
            return;
        }

        // The event tag is passed as both of the first two arguments.
        AdDownloadUtils.buildEventConfig(q_3, q_3, json);

        ParamBuilder builder = new ParamBuilder<>();
        final ParamBuilder params = builder
                .add(decrypt_string.decrypt(new int[]{20677, 161, 170, 178, 171, 169, 170, 164, 161, 144, 183, 169}), ut_3.yp())
                .add(decrypt_string.decrypt(new int[]{35885, 76, 78, 89, 68, 66, 67, 114, 89, 84, 93, 72, 114, 79, 88, 89, 89, 66, 67}), Integer.valueOf(2));
        if (this.b_3 != null && !TextUtils.isEmpty(this.b_3.getCreativeId())) {
            // Parsed through Double so an id such as "123.0" or "1.23E5" still yields a long (123
            // and 123000); a non-numeric id throws NumberFormatException out of this method.
            Long id = Double.valueOf(this.b_3.getCreativeId()).longValue();
            params.add(decrypt_string.decrypt(new int[]{16396, 101, 104}), id);
        }

        if (b()) {
            // When the market route fails, this switches the download mode to 0, rebinds the
            // strategy, drops one entry from the params and retries. It first tries p(null, null,
            // params); if that does not take the click, e(Map) starts the download according to
            // se.
            ComplianceCallback dialogListener = new ComplianceCallback() {

                @Override
                public void handleMarketFailedComplianceDialog() {
                    if (params == null) {
                        return;
                    }
                    AdDownloadUtils.setDownloadMode(0);
                    // The strategy is rebuilt after the mode change so that dq() evaluates b()
                    // again.
                    BridgeDownloadController.this.z().setStrategy(BridgeDownloadController.this.dq());
                    params.remove(decrypt_string.decrypt(new int[]{13516, 168, 163, 187, 162, 160, 163, 173, 168, 142, 185, 184, 184, 163, 162, 143, 160, 165, 175, 167, 128, 165, 191, 184, 169, 162, 169, 190}));
                    if (BridgeDownloadController.this.p(null, null, params)) {
                        return;
                    }
                    BridgeDownloadController.this.e(params);
                }

                @Override
                public void handleComplianceDialog(boolean showed) {
                }
            };
            // The callback is stored in the params as well, so whoever receives them can call it
            // back.
            AdDownloadUtils.putClickListener(params, dialogListener);
            // A true result means the reporter or the Bridge took the click and will continue it,
            // so the download must not also be posted here.
            if (p(null, dialogListener, params)) {
                return;
            }
            p(params, dialogListener);
        } else {
            yp(params);
        }
    }

    /**
     * Sends call code 8 with a single TRUE flag, then re-registers through pm(). Because ck_3 is
     * cleared and then set again by pm(), a later ck() still unregisters.
     */
    @Override
    public void q() {
        if (ut_3 == null) {
            return;
        }
        ck_3.set(false);

        if (nb != null) {
            ParamBuilder builder = new ParamBuilder<>();
            ValueSet paused = com.xiaomi.ad.mediation.sdk.b.a().a(0, builder.add(decrypt_string.decrypt(new int[]{47781, 195, 202, 215, 198, 192}), Boolean.TRUE)).b();
            nb.call(8, paused, Void.class);
        }
        pm();
    }


    @Override
    public void b(boolean mr) {
        this.mr = mr;
    }

    @Override
    public void p(int se) {
        this.se = se;
    }

    /**
     * Returns a new empty map on each call.
     */
    @Override
    public Map<String, Object> o() {
        return new HashMap<>();
    }

    @Override
    public int nb() {
        return this.av_3.get();
    }

    /**
     * Tries the deep link only when av() allows it. On success it posts message 9 to the
     * main-thread handler for 3000 ms later, and p(Message) then judges the result; on failure the
     * failure event is sent at once. Example: the link opens another app, 3 s later the SDK is in
     * the background, and the success event is sent.
     */
    private boolean wo() {
        if (this.ut_3 == null || !av()) {
            return false;
        }

        boolean shown = AdDownloadUtils.openDeepLink(getContext(), this.ut_3.p(), b_3, q_3, mr);
        if (shown) {
            Message obtain = Message.obtain();
            obtain.what = 9;
            this.dq_3.sendMessageDelayed(obtain, 3000L);
        } else {
            av(false);
        }
        return shown;
    }

    /**
     * Creates the reporter once with the context and b_3 current at that moment; it is not rebuilt
     * when b_3 is later replaced.
     */
    @Override
    public AdEventReporter z() {
        if (this.uu_3 == null) {
            synchronized (this) {
                if (this.uu_3 == null) {
                    this.uu_3 = new AdEventReporter(getContext(), this.b_3);
                }
            }
        }
        return this.uu_3;
    }

    /**
     * Tries to open the report-bridge URL with a NEW_TASK intent and returns true only when
     * startActivity succeeds. The intent is started only after AppUtils.openIntent(...) returned
     * true; if openIntent fails or the URL is empty, the fallback event below may be sent and
     * false is returned. b_3 must not be null.
     */
    public boolean mr() {

        String openLabel = decrypt_string.decrypt(new int[]{19732, 123, 100, 113, 122, 75, 97, 102, 120, 75, 117, 100, 100});

        if (this.b_3.getReportBridge() != null) {
            final String url = this.b_3.getReportBridge().getUrl();
            if (!TextUtils.isEmpty(url)) {

                AdUrlInfo.setDefaultUrl((String) null);

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{52562, 51, 60, 54, 32, 61, 59, 54, 124, 59, 60, 38, 55, 60, 38, 124, 51, 49, 38, 59, 61, 60, 124, 4, 27, 23, 5}));
                // Needed because getContext() may return an application context rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri);

                if (mr) {
                    EventReporter.sendStringValueEvent(this.b_3, q_3, decrypt_string.decrypt(new int[]{30755, 79, 83, 124, 76, 83, 70, 77, 124, 71, 83, 79}), p(url));
                }
                if (AppUtils.openIntent(getContext(), intent)) {
                    try {
                        AppUtils.trackPageOpen(mr, TTMiddlePageActivity.buildPageIntent(this.b_3), this.b_3, this.q_3);
                        // The Bridge's answer from p(String, String, AdData) decides whether this
                        // class still sends the open event itself; true suppresses the local
                        // report.
                        if (!p(this.q_3, openLabel, this.b_3)) {
                            EventReporter.sendCommonInfoEvent(this.b_3, this.q_3, openLabel, null);
                        }
                        getContext().startActivity(intent);
                        ReportDispatcher.getInstance().schedule2(this.b_3, this.q_3, mr);
                        if (this.mr) {
                            EventReporter.sendTypeInfoEvent(this.b_3, this.q_3, decrypt_string.decrypt(new int[]{37906, 126, 98, 77, 125, 98, 119, 124, 103, 96, 126}));
                            EventReporter.sendTypeInfoEvent(this.b_3, this.q_3, decrypt_string.decrypt(new int[]{23191, 251, 231, 200, 243, 242, 242, 231, 251, 254, 249, 252, 200, 228, 226, 244, 244, 242, 228, 228, 200, 229, 242, 246, 251, 227, 254, 250, 242}));
                        } else {
                            EventReporter.sendTypeInfoEvent(this.b_3, this.q_3, decrypt_string.decrypt(new int[]{55339, 79, 78, 78, 91, 71, 66, 69, 64, 116, 88, 94, 72, 72, 78, 88, 88, 116, 89, 78, 74, 71, 95, 66, 70, 78}));
                        }
                        return true;
                    } catch (Throwable ex) {
                        if (!TextUtils.isEmpty(this.b_3.getTargetUrl())) {
                            PlayableLandingHelper.openLanding(this.getContext(), this.b_3.getTargetUrl(), this.b_3, AppUtils.mapTypeToCode(this.q_3), this.q_3, null);
                        }
                        if (this.mr) {
                            EventReporter.sendBasicEvent(this.b_3, q_3, decrypt_string.decrypt(new int[]{25131, 71, 91, 116, 68, 91, 78, 69, 94, 89, 71, 116, 77, 74, 66, 71, 78, 79}));
                            this.p(this.b_3, q_3, decrypt_string.decrypt(new int[]{4737, 237, 241, 222, 229, 228, 228, 241, 237, 232, 239, 234, 222, 231, 224, 232, 237, 222, 243, 228, 224, 237, 245, 232, 236, 228}));

                        } else {
                            this.p(this.b_3, q_3, decrypt_string.decrypt(new int[]{33731, 167, 166, 166, 179, 175, 170, 173, 168, 156, 165, 162, 170, 175, 156, 177, 166, 162, 175, 183, 170, 174, 166}));
                        }
                        return false;
                    }
                } else {
                    if (this.mr) {
                        EventReporter.sendBasicEvent(this.b_3, q_3, decrypt_string.decrypt(new int[]{25131, 71, 91, 116, 68, 91, 78, 69, 94, 89, 71, 116, 77, 74, 66, 71, 78, 79}));
                        this.p(this.b_3, q_3, decrypt_string.decrypt(new int[]{4737, 237, 241, 222, 229, 228, 228, 241, 237, 232, 239, 234, 222, 231, 224, 232, 237, 222, 243, 228, 224, 237, 245, 232, 236, 228}));
                    } else {
                        this.p(this.b_3, q_3, decrypt_string.decrypt(new int[]{33731, 167, 166, 166, 179, 175, 170, 173, 168, 156, 165, 162, 170, 175, 156, 177, 166, 162, 175, 183, 170, 174, 166}));
                    }
                }
            }

            // Example: av_3 is 2 and o is false, so the event is sent and o becomes true; a later
            // call sends it again only if t_3 is true, and a status of 3 or 4 blocks it every
            // time.
            if (av_3.get() != 4
                    && av_3.get() != 3
                    && (!o || t_3.get())) {
                this.o = true;
                String eventLabel = decrypt_string.decrypt(new int[]{19019, 36, 59, 46, 37, 20, 45, 42, 39, 39, 41, 42, 40, 32, 20, 62, 57, 39});
                if (!p(this.q_3, eventLabel, this.b_3)) {
                    EventReporter.sendCommonInfoEvent(this.b_3, q_3, eventLabel, null);
                }
            }
        }
        return false;

    }

    /**
     * Starts a download with no dialog listener, dispatched by se: mode 2 queues it on the task
     * pool and then runs it on the UI thread, mode 1 starts nothing and other modes start it at
     * once.
     */
    private void e(final Map<String, Object> params) {
        switch (se) {
            case 2:
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{33405, 9, 9, 34, 16, 28, 15, 22, 24, 9, 34, 25, 18, 10, 19, 17, 18, 28, 25, 34, 30, 21, 24, 30, 22})) {
                    @Override
                    public void run() {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BridgeDownloadController.this.p((ComplianceCallback) null, params);
                            }
                        });
                    }
                });
                break;
            case 1:
                break;
            default:
                p((ComplianceCallback) null, params);
        }
    }

    /**
     * Non-market dispatch. In mode 2 the AdConfig is looked up on the task pool: a valid one goes
     * to the compliance dialog, otherwise a toast is shown. Mode 1 only shows the toast, and other
     * modes go straight to the dialog with a null config.
     */
    private void yp(final Map<String, Object> params) {
        switch (se) {
            case 2:
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{28010, 30, 30, 53, 14, 5, 29, 4, 6, 5, 11, 14, 53, 9, 2, 15, 9, 1})) {
                    @Override
                    public void run() {
                        AdManager2 store = SdkContext.getAdManager();
                        // This runs on a pool thread after the click, so ut_3 must still be set
                        // when it executes.
                        AdConfig config = store.getConfig(BridgeDownloadController.this.b_3, BridgeDownloadController.this.ut_3.yp());

                        if (config != null && config.isValid()) {
                            BridgeDownloadController.this.p(config, params);
                        } else if (!BridgeDownloadController.this.t()) {
                            AppInfoLayout.showToast(SdkContext.getContext());
                        }
                    }


                });
                break;
            case 1:
                if (!t()) {
                    AppInfoLayout.showToast(SdkContext.getContext());
                }
                break;
            default:
                p((AdConfig) null, params);

        }


    }

    /**
     * Sends the download request (call code 16) with the given params; without a Bridge nothing
     * happens.
     */
    private void p(Map<String, Object> params) {
        Caller caller = this.nb;
        if (caller != null) {
            caller.call(16, com.xiaomi.ad.mediation.sdk.b.a().a(0, params).b(), Void.class);
        }
    }

    /**
     * Queues the download through GlobalSettings with b_3. g is cleared right after queueing,
     * before the posted runnable runs.
     */
    private void p(final Map<String, Object> params, final ComplianceCallback dialogListener) {

        GlobalSettings.post(new Runnable() {
            @Override
            public void run() {
                BridgeDownloadController.this.p(dialogListener, params);
            }
        }, this.b_3);

        this.g = false;

    }

    /**
     * Tries the click outcomes in a fixed order and stops at the first that applies: report-bridge
     * intent, landing page, deep link, then download. Example: mr false, no end card, a target URL
     * and hr() false open the landing page, and no download starts. When hr() is true, neither the
     * landing page nor the download runs, only the intent or deep link.
     */
    private void b(JSONObject json) {
        if (mr()) {
            this.t_3.set(true);
            return;
        }

        if ((!mr
                || z)
                && this.b_3.getEndCardBean() == null
                && this.b_3.getTargetUrl() != null
                && !this.b_3.hr()) {
            PlayableLandingHelper.openLanding(getContext(), b_3.getTargetUrl(), this.b_3, AppUtils.mapTypeToCode(q_3), q_3, null);
            return;
        }

        if (t()) {
            return;
        }

        if (wo()) {
            this.t_3.set(true);
            return;
        }

        if (this.b_3.hr()) {
            return;
        }

        t(json);
    }

    /**
     * A null activity is ignored and leaves the earlier reference in place; otherwise the new one
     * replaces it and the controller re-registers.
     */
    @Override
    public void p(Activity activity) {
        if (activity == null) {
            return;
        }
        this.e_3 = new WeakReference<>(activity);
        this.pm();
    }

    /**
     * Releases everything. ck() runs before e_3 is cleared because po() does nothing once e_3 is
     * null. The stored keys are copied and the set cleared before the UI-thread loop, so keys
     * added by p(int, handler) after this point are kept for the next ut().
     */
    @Override
    public void ut() {
        DownloadStatusHandler holder = this.a;
        if (holder != null) {
            holder.releaseListener();
        }
        this.ck();
        if (this.pm != null && this.pm.size() > 0) {
            HashSet<Integer> ids = new HashSet<>();
            ids.addAll(this.pm);
            this.pm.clear();
            final Iterator<Integer> iterator = ids.iterator();
            ThreadUtils.runOnUiThread(new NamedRunnable(decrypt_string.decrypt(new int[]{58000, 226, 245, 253, 255, 230, 245, 207, 252, 255, 247, 207, 248, 241, 254, 252, 244, 245, 226})) {
                @Override
                public void run() {
                    while (iterator.hasNext()) {
                        int value = iterator.next();
                        Caller caller = BridgeDownloadController.this.nb;
                        if (caller != null) {
                            ParamBuilder builder = new ParamBuilder<>();
                            caller.call(3, com.xiaomi.ad.mediation.sdk.b.a(1).a(0, builder.add(decrypt_string.decrypt(new int[]{40375, 223, 222, 211}), Integer.valueOf(value))).b(), Void.class);
                        }
                        iterator.remove();
                    }
                }
            });
        }
        WeakReference<Context> context = this.e_3;
        if (context != null) {
            context.clear();
            this.e_3 = null;
        }
    }


    /**
     * Re-registers the status listener with the Bridge.
     */
    @Override
    public void p() {
        this.pm();
    }

    /**
     * Result of the delayed market check. A missing AdSettings counts as success. On failure, if
     * p(boolean) asked for a fallback, the download is started from the info.
     */
    @Override
    public void p(Message message) {
        // Only message 9, posted by wo(), is handled; being in the background when it arrives
        // counts as the deep link having opened another app.
        if (message.what == 9) {
            if (AdSettings.getInstance() == null || AdSettings.getInstance().isInBackground()) {
                av(true);
                return;
            }
            av(false);
            if (this.wo) {
                // Falls back to the download path with b_3 serialized again, since the JSON from
                // the original click is not kept.
                t(AdData.toJsonSafely(this.b_3));
            }
        }

    }

    /**
     * Stores the fallback choice before trying, because p(Message) reads it when the delayed check
     * fails; it returns whether the deep link was opened.
     */
    @Override
    public boolean p(boolean wo) {
        this.wo = wo;
        return this.wo();
    }

    /**
     * Seeds SdkContext with this controller's context when it has none, then registers.
     */
    @Override
    public void yp() {
        if (SdkContext.getContext() == null) {
            SdkContext.setContext(getContext());
        }
        pm();
    }

    /**
     * In state 1 this returns true: when the network type is 0 it only shows a toast (exceptions
     * ignored), otherwise it starts the download and sets t_3. In other states it returns false,
     * and t_3 becomes false for 3 or 4, true for 6, and is left unchanged otherwise.
     */
    @Override
    public boolean yp(JSONObject json) {
        if (this.av_3.get() == 1) {
            if (NetworkUtils.getNetworkType(getContext()) == 0) {
                try {
                    Toast.makeText(getContext(), ResourceUtils.getString(getContext(), decrypt_string.decrypt(new int[]{58359, 131, 131, 168, 153, 152, 168, 153, 146, 131, 128, 152, 133, 156})), Toast.LENGTH_SHORT).show();
                } catch (Exception ignored) {
                }
            } else {
                if (AppUtils.shouldRequestPermission(getContext())) {
                    AppUtils.trackPageOpen(this.mr, TTMiddlePageActivity.buildPageIntent(this.b_3), b_3, q_3);
                }
                // State 1 reaches the same e(json) download path as the other states, through
                // av(json) and p(json), and then sets t_3.
                q(json);
            }
            return true;
        }

        if (AppUtils.shouldRequestPermission(getContext())) {
            AppUtils.trackPageOpen(this.mr, TTMiddlePageActivity.buildPageIntent(this.b_3), b_3, q_3);
        }

        this.p(json);
        if (this.av_3.get() == 3
                || this.av_3.get() == 4) {
            this.t_3.set(false);
        } else if (this.av_3.get() == 6) {
            this.t_3.set(true);
        }
        return false;

    }

    @Override
    public void p(JSONObject json) {
        e(json);
    }

    @Override
    public void ut(boolean po_3) {
        this.po_3 = po_3;
    }

    private void q(JSONObject json) {
        this.av(json);
        this.t_3.set(true);
    }

    private void av(JSONObject json) {
        p(json);
    }

    /**
     * Shows the compliance dialog (call code 17 through yp(ComplianceCallback, Map)). If the user
     * accepts and p(config, null, params) takes the click, nothing more happens here. Otherwise
     * the download is sent directly with call code 16.
     */
    private void p(final AdConfig config, final Map<String, Object> params) {
        p(new ComplianceCallback() {
            @Override
            public void handleMarketFailedComplianceDialog() {
            }

            @Override
            public void handleComplianceDialog(boolean accepted) {
                if (accepted && BridgeDownloadController.this.p(config, null, params)) {
                    return;
                }
                BridgeDownloadController.this.p((ComplianceCallback) null, params);
            }
        }, params);
    }

    /**
     * Returns false when the reporter does not execute, so the caller goes on itself. It returns
     * true either when p(Context, AdData, String) takes the click or after handing onAction a
     * listener. That listener later starts the download: queued after e(true) in market mode,
     * direct otherwise. ut_3 must be set for onAction.
     */
    private boolean p(AdConfig config, final ComplianceCallback listener, final Map<String, Object> params) {
        AdEventReporter helper = z();
        if (!helper.execute()) {
            return false;
        }
        if (p(getContext(), this.b_3, this.q_3)) {
            return true;
        }

        helper.onAction(config, q_3, ut_3.yp(), new EventResultListener() {
            @Override
            public void onResult() {
                if (BridgeDownloadController.this.b()) {
                    BridgeDownloadController.this.e(true);
                    BridgeDownloadController.this.p(params, listener);
                } else {
                    BridgeDownloadController.this.p(listener, params);
                }
            }
        });
        return true;
    }

    /**
     * Ignores versions below 5400 and false values, so g is only ever set to true here. g is set
     * even outside market mode, which then makes uu() skip its call.
     */
    @Override
    public void e(boolean g) {
        if (SdkConstants.versionCode < 5400) {
            return;
        }
        if (!g) {
            return;
        }

        this.g = g;
        if (!b()) {
            return;
        }
        AdDownloadUtils.applyAutoDownload(b_3, po_3, true);
    }

    /**
     * A null listener sends the download at once; otherwise the compliance dialog request is sent.
     * Any throwable is swallowed, and in that case g keeps its value.
     */
    private void p(ComplianceCallback listener, Map<String, Object> params) {
        try {
            if (listener == null) {
                this.p(params);
                this.g = false;
                return;
            }
            yp(listener, params);
            this.g = false;
        } catch (Throwable ignored) {

        }
    }

    /**
     * The callback entry is added as null first so the key exists in the builder. Below SDK
     * version 4500 the request goes out with that null. From 4500 on, an object is put in its
     * place; when it fires, mr or isFromPrimary() sets download scene 1, removes one entry and
     * sends call code 17 again, and otherwise the target URL opens as a landing page.
     */
    private void yp(final ComplianceCallback dialogListener, final Map<String, Object> params) {
        if (this.nb == null) {
            return;
        }
        String callbackKey = decrypt_string.decrypt(new int[]{30285, 36, 57, 40, 32, 14, 33, 36, 46, 38, 1, 36, 62, 57, 40, 35, 40, 63});
        ParamBuilder builder = new ParamBuilder<>();
        final ParamBuilder paramBuilder = builder
                .add(callbackKey, null)
                .add(decrypt_string.decrypt(new int[]{11837, 89, 82, 74, 83, 81, 82, 92, 89, 127, 72, 73, 73, 82, 83, 126, 81, 84, 94, 86, 113, 84, 78, 73, 88, 83, 88, 79}), dialogListener)
                .addAll(params);
        if (SdkConstants.versionCode < 4500) {
            this.nb.call(17, com.xiaomi.ad.mediation.sdk.b.a().a(0, paramBuilder).b(), Void.class);
        } else {
            paramBuilder.put(callbackKey, new com.bytedance.sdk.openadsdk.core.uy.p.p.e() {
                @Override
                public void p(Bridge bridge, Bridge fallbackBridge, Bridge extraBridge) {
                    if (BridgeDownloadController.this.mr || BridgeDownloadController.this.b_3.isFromPrimary()) {
                        AdDownloadUtils.setDownloadScene(1);
                        paramBuilder.remove(decrypt_string.decrypt(new int[]{32220, 181, 168, 185, 177, 159, 176, 181, 191, 183, 144, 181, 175, 168, 185, 178, 185, 174}));
                        BridgeDownloadController.this.nb.call(17, com.xiaomi.ad.mediation.sdk.b.a().a(0, paramBuilder).b(), Void.class);
                        return;
                    }
                    PlayableLandingHelper.openLanding(BridgeDownloadController.this.getContext(), BridgeDownloadController.this.b_3.getTargetUrl(), BridgeDownloadController.this.b_3, AppUtils.mapTypeToCode(BridgeDownloadController.this.q_3), BridgeDownloadController.this.q_3, null);

                }
            });
            this.nb.call(17, com.xiaomi.ad.mediation.sdk.b.a().a(0, paramBuilder).b(), Void.class);
        }
    }


    /**
     * Sends one of two events for the deep-link result.
     */
    private void av(final boolean success) {
        EventReporter.sendSimpleNoData(b_3, q_3, success ? decrypt_string.decrypt(new int[]{53992, 153, 157, 129, 139, 131, 137, 152, 152, 183, 155, 157, 139, 139, 141, 155, 155}) : decrypt_string.decrypt(new int[]{36356, 117, 113, 109, 103, 111, 101, 116, 116, 91, 98, 101, 109, 104}));
    }

    /**
     * Multi-process only. On a pool thread the event is wrapped in a ReportCallbackStub and
     * registered with the remote AdDataManager under key is; the item is stored in xo only after
     * registration succeeds, so is() later unregisters only items that were registered.
     */
    private void yp(final DownloadEvent value) {
        if (!MultiProcessHelper.isMultiProcess() || value == null) {
            return;
        }
        TaskExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AdServiceClient client = AdServiceClient.getInstance(SdkContext.getContext());
                ReportCallbackStub item = new ReportCallbackStub(value);

                AdDataManager manager = AdDataManager.Stub.asInterface(client.getBinder(3));
                if (manager != null) {
                    try {
                        manager.registerDownloadListener(BridgeDownloadController.this.is, item);
                        synchronized (BridgeDownloadController.this.xo) {
                            BridgeDownloadController.this.xo.add(item);
                        }
                    } catch (RemoteException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Runs after the pre-checks in p(AdData, JSONObject). It returns early when live.p(b_3) is 1
     * or tryOpenLive yields a zero low byte. Otherwise it binds the strategy, opens the middle
     * page unless the tag is excluded, and continues to b(json), either at once or from a
     * callback.
     */
    private void ut(final JSONObject json) {
        LiveConfig live = LiveConfig.getInstance();

        if (live.p(b_3) == 1) {
            return;
        }

        Map<String, Object> params = new HashMap<>(1);
        params.put(decrypt_string.decrypt(new int[]{22020, 97, 114, 97, 106, 112, 91, 112, 101, 99}), this.q_3);
        // Only the low 8 bits of the result count: 0 and 0x100 both end the click here, while 1
        // continues.
        if ((live.tryOpenLive(getContext(), b_3, params) & 0xFF) == 0x0) {
            return;
        }

        z().bindStrategy(this.dq(), b_3);

        String excludedTag = decrypt_string.decrypt(new int[]{37025, 199, 196, 196, 197, 254, 215, 200, 197, 196, 206, 254, 204, 200, 197, 197, 205, 196, 254, 209, 192, 198, 196});
        if (!excludedTag.equals(this.q_3)) {
            TTMiddlePageActivity.yp(getContext(), b_3);
        }

        // A missing key counts as true. The key is removed from the same JSON object that later
        // reaches b(json).
        if (json != null && json.optBoolean(decrypt_string.decrypt(new int[]{19516, 82, 89, 89, 88, 118, 73, 81, 76, 107, 89, 95, 84, 93, 72}), true)) {
            json.remove(decrypt_string.decrypt(new int[]{19516, 82, 89, 89, 88, 118, 73, 81, 76, 107, 89, 95, 84, 93, 72}));
            // When this chained call returns true, b(json) is left to its yp() callback; if that
            // callback never fires, the click ends here. A false result falls through to b(json)
            // at once.
            if (new com.bytedance.sdk.openadsdk.core.yp.p.yp.mr(this.b_3, this.getContext()).p(q_3).yp(mr).p(new com.bytedance.sdk.openadsdk.core.yp.p.yp.mr.p() {
                @Override
                public void yp() {
                    BridgeDownloadController.this.b(json);
                }

                @Override
                public void p() {

                }
            })) {
                return;
            }
        }
        this.b(json);

    }

    /**
     * Click entry point. A null context ends it before b_3 changes. When the ut check passes and
     * both o_2 checks are false, ut(json) waits for that check's callback; otherwise it runs at
     * once.
     */
    @Override
    public void p(AdData info, final JSONObject json) {
        if (getContext() == null) {
            return;
        }

        this.b_3 = AdParser.parse(json);

        if (com.bytedance.sdk.openadsdk.core.yp.p.yp.ut.p(this.b_3, getContext()) && !o_2.b(this.b_3) && !o_2.ut(this.b_3)) {
            new com.bytedance.sdk.openadsdk.core.yp.p.yp.ut(this.b_3, getContext()).p(this.q_3).p(new com.bytedance.sdk.openadsdk.core.yp.p.yp.ut.p() {
                @Override
                public void p() {
                    BridgeDownloadController.this.ut(json);
                }
            });
            return;
        }
        ut(json);

    }

    /**
     * Sends a typed event unless market mode is on.
     */
    void p(AdData info, String eventTag, String label) {
        if (this.b()) {
            return;
        }
        EventReporter.sendTypeInfoEvent(info, eventTag, label);
    }

    /**
     * Records the key for removal in ut() and sends call code 9 with the key and handler. A
     * duplicate key leaves the set unchanged but still sends call code 9 again.
     */
    @Override
    public void p(int key, ITTDownloadAdapter.OnEventLogHandler eventLogHandler) {
        if (pm == null) {
            pm = new HashSet<>();
        }
        pm.add(key);
        if (nb != null) {
            ParamBuilder builder = new ParamBuilder<>();
            ValueSet params = com.xiaomi.ad.mediation.sdk.b.a().a(0, builder.add(decrypt_string.decrypt(new int[]{29947, 146, 159}), Integer.valueOf(key)).add(decrypt_string.decrypt(new int[]{40052, 27, 26, 49, 2, 17, 26, 0, 56, 27, 19, 60, 21, 26, 16, 24, 17, 6}), eventLogHandler)).b();
            nb.call(9, params, Void.class);
        }
    }

    @Override
    public void p(DownloadEvent listener) {
        p(listener, true);
    }

    /**
     * A null event is ignored. The event goes to the status handler, is also registered
     * cross-process when notify is true, and the controller then re-registers.
     */
    @Override
    public void p(final DownloadEvent value, boolean notify) {
        if (value == null) {
            return;
        }
        if (a != null) {
            a.dispatchCallback(value);
        }
        if (notify) {
            yp(value);
        }
        pm();
    }

    /**
     * Without a lifecycle tracker the flush is dropped and is() is not called.
     */
    private void yp(final Activity activity) {
        ActivityLifecycleTracker tracker = AdSettings.getInstance().getLifecycleTracker();
        if (tracker == null) {
            return;
        }
        if (x == null) {
            x = new Runnable() {
                @Override
                public void run() {
                    BridgeDownloadController.this.is();
                    BridgeDownloadController.this.x = null;
                }
            };
            tracker.addPendingRunnable(activity, this.x);
        }
    }


    protected String p(String value) {
        if (TextUtils.isEmpty(value)) {
            return decrypt_string.decrypt(new int[]{36908});
        }
        Uri targetUrl = Uri.parse(value);
        if (targetUrl == null) {
            return decrypt_string.decrypt(new int[]{36908});
        }
        if (TextUtils.isEmpty(targetUrl.getScheme())) {
            return decrypt_string.decrypt(new int[]{36908});
        }
        return targetUrl.getScheme().toLowerCase(Locale.US);
    }

    /**
     * Asks the Bridge (call code 2) whether it handles the event, sending the tag, the label and
     * the ad JSON; without a Bridge it returns false. info must not be null, and the Bridge must
     * answer with a non-null Boolean.
     */
    protected boolean p(String adId, String label, AdData info) {
        if (this.nb != null) {
            ParamBuilder builder = new ParamBuilder<>();
            ParamBuilder params = builder
                    .add(decrypt_string.decrypt(new int[]{60046, 250, 239, 233, 199, 224, 250, 235, 252, 237, 235, 254, 250}), adId)
                    .add(decrypt_string.decrypt(new int[]{37749, 25, 20, 23, 16, 25}), label)
                    .add(decrypt_string.decrypt(new int[]{61309, 16, 24, 9, 28}), info.toJson().toString());
            return (boolean) this.nb.call(2, com.xiaomi.ad.mediation.sdk.b.a().a(0, params).b(), Boolean.class);
        }
        return false;
    }




}
