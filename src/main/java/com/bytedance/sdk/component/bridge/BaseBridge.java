/*
 * Receives JSON call requests as strings and parses each into a CallInfo on the main thread. It
 * routes each call to a BridgeDispatcher chosen by the call's extra field and returns a JSON reply
 * to the page through the subclass's onInvoke. init must run before any call, because it sets the
 * default dispatcher, serializer, reporter and context. The volatile released flag is checked at
 * every stage, so work that is queued or arrives after release() is dropped. Subclasses supply the
 * context, the bridge name, the delivery of outgoing strings and extra setup in onInit.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseBridge {
    protected String bridgeName;
    protected Context context;
    protected JsonSerializer ruleSet;
    protected BridgeMonitor reporter;
    /**
     * Bound to the main looper; every parsed call is posted here, so dispatching and replies run
     * on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Default dispatcher, created in init; findHandler returns it when a call's namespace is empty
     * or equals bridgeName.
     */
    BridgeDispatcher handler;
    /**
     * Volatile so that a release on one thread is seen by invokeMethod callers and by runnables
     * already posted.
     */
    protected volatile boolean released = false;
    /**
     * Dispatchers keyed by namespace, consulted by findHandler for any non-empty namespace other
     * than bridgeName; release() resets every one of them.
     */
    private final Map<String, BridgeDispatcher> handlers = new HashMap<>();

    protected BaseBridge() {
    }

    protected abstract Context getContext(BridgeBuilder builder);

    protected abstract String getBridgeName();

    /**
     * Delivers a finished command string to the page; both onBridgeCall and sendEvent end here.
     */
    protected abstract @AnyThread
    void onInvoke(String cmd);

    /**
     * Called last in init, so subclasses can rely on context, ruleSet, reporter and handler
     * already being set.
     */
    protected abstract void onInit(BridgeBuilder builder);

    /**
     * Checks released twice: once on the caller's thread, and again inside the runnable, because
     * release may happen between post and run.
     */
    protected void invokeMethod(final String json) {
        if (released) {
            return;
        }
        BridgeLogger.info(decrypt_string.decrypt(new int[]{46297, 139, 188, 186, 188, 176, 175, 188, 189, 249, 186, 184, 181, 181, 227, 249}) + json);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                CallInfo callInfo = null;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // parseResult yields null when released or when there is no bridge name, and
                    // CallInfo.of(url, -1) when a required field is missing.
                    callInfo = parseResult(jsonObject);
                } catch (Exception e) {
                    BridgeLogger.error(decrypt_string.decrypt(new int[]{49589, 240, 205, 214, 208, 197, 193, 220, 218, 219, 149, 193, 221, 199, 218, 194, 219, 149, 194, 221, 220, 217, 208, 149, 197, 212, 199, 198, 220, 219, 210, 149, 211, 192, 219, 214, 193, 220, 218, 219, 155}), e);
                }
                if (CallInfo.isInvalid(callInfo)) {
                    BridgeLogger.info(decrypt_string.decrypt(new int[]{45090, 96, 91, 2, 82, 67, 81, 81, 2, 75, 76, 84, 67, 78, 75, 70, 2, 65, 67, 78, 78, 24, 2}) + callInfo);
                    // Only an existing CallInfo gets an error reply, with its kind as the error
                    // code; a null one is only logged.
                    if (callInfo != null) {
                        handleResponse(LogUtils.formatError(new BridgeException(callInfo.kind, decrypt_string.decrypt(new int[]{40462, 72, 111, 103, 98, 107, 106, 46, 122, 97, 46, 126, 111, 124, 125, 107, 46, 103, 96, 120, 97, 109, 111, 122, 103, 97, 96, 32}))), callInfo);
                    }
                    return;
                }
                dispatchResult(callInfo);
            }
        });
    }

    /**
     * Requires init to have run, since handler is dereferenced; queued runnables are removed
     * before released is set, and later calls stop at the flag.
     */
    protected void release() {
        handler.reset();

        for (BridgeDispatcher dispatcher : handlers.values()) {
            dispatcher.reset();
        }

        mainHandler.removeCallbacksAndMessages(null);

        released = true;
    }

    /**
     * Default forwards the built reply string to onInvoke and ignores callInfo; overriding lets a
     * subclass use the call's details.
     */
    protected void onBridgeCall(String namespace, CallInfo callInfo) {
        onInvoke(namespace);
    }

    /**
     * Error paths: no dispatcher for the namespace replies with code -4, a null dispatch result
     * with code -2, both reported as type 2; a thrown exception replies with an error built from
     * it and is not reported.
     */
    @MainThread
    protected final void dispatchResult(CallInfo callInfo) {
        if (released) {
            return;
        }
        // With no bridge name the call is dropped silently, with no reply.
        String name = getBridgeName();
        if (name == null) {
            return;
        }
        BridgeDispatcher handler = findHandler(callInfo.extra);
        if (handler == null) {
            BridgeLogger.warn(decrypt_string.decrypt(new int[]{58660, 118, 65, 71, 65, 77, 82, 65, 64, 4, 71, 69, 72, 72, 4, 83, 77, 80, 76, 4, 81, 74, 79, 74, 75, 83, 74, 4, 74, 69, 73, 65, 87, 84, 69, 71, 65, 8, 4}) + callInfo);
            if (reporter != null) {
                reporter.reportError(getBridgeName(), callInfo.name, 2);
            }
            String err = decrypt_string.decrypt(new int[]{51401, 135, 168, 164, 172, 186, 185, 168, 170, 172, 233}) + callInfo.extra + decrypt_string.decrypt(new int[]{42281, 9, 92, 71, 66, 71, 70, 94, 71, 7});
            handleResponse(LogUtils.formatError(new BridgeException(-4, err)), callInfo);
            return;
        }
        CallContext callContext = new CallContext();
        callContext.bridgeName = name;
        callContext.context = context;
        callContext.handler = handler;
        try {
            BridgeDispatcher.InvokeResult result = handler.dispatch(callInfo, callContext);
            if (result != null) {
                // A non-null result that is not a success sends nothing back here, yet is still
                // reported as invoked.
                if (result.success) {
                    handleResponse(result.message, callInfo);
                }

                if (reporter != null) {
                    reporter.reportInvoked(getBridgeName(), callInfo.name);
                }
                return;
            }
            BridgeLogger.warn(decrypt_string.decrypt(new int[]{23565, 95, 104, 110, 104, 100, 123, 104, 105, 45, 110, 108, 97, 97, 45, 111, 120, 121, 45, 99, 98, 121, 45, 127, 104, 106, 100, 126, 121, 104, 127, 104, 105, 33, 45}) + callInfo);
            if (reporter != null) {
                reporter.reportError(getBridgeName(), callInfo.name, 2);
            }
            String err = decrypt_string.decrypt(new int[]{17798, 192, 243, 232, 229, 242, 239, 233, 232, 166}) + callInfo.name + decrypt_string.decrypt(new int[]{9134, 142, 199, 221, 142, 192, 193, 218, 142, 220, 203, 201, 199, 221, 218, 203, 220, 203, 202, 128});
            handleResponse(LogUtils.formatError(new BridgeException(-2, err)), callInfo);
        } catch (Exception e) {
            BridgeLogger.warn(decrypt_string.decrypt(new int[]{11719, 164, 166, 171, 171, 231, 161, 174, 169, 174, 180, 175, 162, 163, 231, 176, 174, 179, 175, 231, 162, 181, 181, 168, 181, 235, 231}) + callInfo, e);
            handleResponse(LogUtils.formatError(e), callInfo);
        }
    }

    /**
     * Calls with an empty url get no reply, only a log line; otherwise the message is wrapped in
     * an envelope of a fixed marker, the call's url and the message as a JSON object.
     */
    final void handleResponse(String message, CallInfo callInfo) {
        if (released) {
            return;
        }
        if (TextUtils.isEmpty(callInfo.url)) {
            BridgeLogger.info(decrypt_string.decrypt(new int[]{13419, 41, 18, 75, 27, 10, 24, 24, 2, 5, 12, 75, 1, 24, 75, 8, 10, 7, 7, 9, 10, 8, 0, 75, 15, 30, 14, 75, 31, 4, 75, 14, 6, 27, 31, 18, 75, 8, 10, 7, 7, 9, 10, 8, 0, 81, 75}) + message);
            return;
        }
        // A message without the expected start and end delimiters throws only when logging is
        // enabled; otherwise it continues to be sent.
        if (!message.startsWith(decrypt_string.decrypt(new int[]{45861, 94})) || !message.endsWith(decrypt_string.decrypt(new int[]{6302, 227}))) {
            BridgeLogger.throwIfEnabled(new IllegalArgumentException(decrypt_string.decrypt(new int[]{49520, 57, 28, 28, 21, 23, 17, 28, 80, 19, 17, 28, 28, 18, 17, 19, 27, 80, 20, 17, 4, 17, 74, 80}) + message));
        }
        BridgeLogger.info(decrypt_string.decrypt(new int[]{35139, 10, 45, 53, 44, 40, 42, 45, 36, 99, 41, 48, 99, 32, 34, 47, 47, 33, 34, 32, 40, 121, 99}) + callInfo.url);
        JSONObject msgObject;
        try {
            msgObject = new JSONObject(message);
        } catch (Exception e) {
            // Unparseable messages are sent as an empty JSON object, not as raw text.
            msgObject = new JSONObject();
        }
        String result = JsonParams.create()
                .put(decrypt_string.decrypt(new int[]{62687, 128, 128, 178, 172, 184, 128, 171, 166, 175, 186}), decrypt_string.decrypt(new int[]{31404, 207, 205, 192, 192, 206, 205, 207, 199}))
                .put(decrypt_string.decrypt(new int[]{3717, 218, 218, 230, 228, 233, 233, 231, 228, 230, 238, 218, 236, 225}), callInfo.url)
                .put(decrypt_string.decrypt(new int[]{3966, 33, 33, 14, 31, 12, 31, 19, 13}), msgObject).toJson();
        onBridgeCall(result, callInfo);
    }

    /**
     * TextUtils treats null as empty and null equal to null, so a missing namespace selects the
     * default dispatcher; unknown names give null, which leads to the -4 reply.
     */
    private BridgeDispatcher findHandler(String ns) {
        if (TextUtils.equals(ns, bridgeName)) {
            return handler;
        }
        if (TextUtils.isEmpty(ns)) {
            return handler;
        }
        return handlers.get(ns);
    }

    /**
     * Order matters: the context comes from the subclass first, then the builder fields are
     * copied, the dispatcher is built with this bridge and the rule manager, and onInit runs last.
     */
    final void init(BridgeBuilder builder, DomainRuleManager rule) {
        this.context = getContext(builder);
        this.ruleSet = builder.ruleSet;
        this.reporter = builder.reporter;
        this.handler = new BridgeDispatcher(builder, this, rule);
        this.bridgeName = builder.bridgeName;
        onInit(builder);
    }

    /**
     * Serializes params with ruleSet and splices the event name and JSON text between fixed
     * fragments as-is; requires init, and does nothing after release.
     */
    final <T> void sendEvent(String event, T params) {
        if (released) {
            return;
        }
        String data = ruleSet.toJson(params);
        BridgeLogger.info(decrypt_string.decrypt(new int[]{33423, 220, 234, 225, 235, 230, 225, 232, 175, 229, 252, 175, 234, 249, 234, 225, 251, 181, 175}) + event);
        onInvoke(decrypt_string.decrypt(new int[]{19060, 15, 86, 43, 43, 25, 7, 19, 43, 0, 13, 4, 17, 86, 78, 86, 17, 2, 17, 26, 0, 86, 88, 86, 43, 43, 17, 2, 17, 26, 0, 43, 29, 16, 86, 78, 86}) + event + decrypt_string.decrypt(new int[]{5399, 53, 59, 53, 72, 72, 103, 118, 101, 118, 122, 100, 53, 45}) + data + decrypt_string.decrypt(new int[]{38503, 26}));
    }

    /**
     * url, name and extra are optional (absent gives empty strings), while label and call id use
     * getString, so a missing one jumps to the catch, reports type 1 and returns CallInfo.of(url,
     * -1).
     */
    private CallInfo parseResult(JSONObject result) {
        String paramsKey = decrypt_string.decrypt(new int[]{25676, 60, 45, 62, 45, 33, 63});
        if (released) {
            return null;
        }
        String url = result.optString(decrypt_string.decrypt(new int[]{58544, 239, 239, 211, 209, 220, 220, 210, 209, 211, 219, 239, 217, 212}));
        String name = result.optString(decrypt_string.decrypt(new int[]{52032, 38, 53, 46, 35}));
        String bridgeName = getBridgeName();
        // No bridge name: an error of type 3 is reported with null name and method, and the call
        // is dropped.
        if (bridgeName == null) {
            if (reporter != null) {
                reporter.reportError(null, null, 3);
            }
            return null;
        }
        try {
            String label = result.getString(decrypt_string.decrypt(new int[]{14025, 150, 150, 164, 186, 174, 150, 189, 176, 185, 172}));
            String params = decrypt_string.decrypt(new int[]{34612});
            try {
                // A JSONObject value becomes its string form, a String is kept, and any other
                // value goes through String.valueOf; with no value the fixed default stays.
                Object obj = result.opt(paramsKey);
                if (obj != null) {
                    if (obj instanceof JSONObject) {
                        params = String.valueOf((JSONObject) obj);
                    } else if (obj instanceof String) {
                        params = (String) obj;
                    } else {
                        params = String.valueOf(obj);
                    }
                }
            } catch (Throwable e) {
                // If reading the value fails, the plain optString of the same key is used instead.
                params = result.optString(paramsKey);
            }
            String callId = result.getString(decrypt_string.decrypt(new int[]{30663, 141, 148, 148, 131, 140}));
            // The extra value becomes CallInfo.extra, which dispatchResult uses to choose the
            // dispatcher.
            String extra = result.optString(decrypt_string.decrypt(new int[]{10953, 167, 168, 164, 172, 186, 185, 168, 170, 172}));
            String data = result.optString(decrypt_string.decrypt(new int[]{46816, 191, 191, 137, 134, 146, 129, 141, 133, 191, 149, 146, 140}));
            return CallInfo.builder()
                    .setId(callId)
                    .setLabel(label)
                    .setName(name)
                    .setNamespace(params)
                    .setUrl(url)
                    .setExtra(extra)
                    .setData(data)
                    .build();
        } catch (JSONException e) {
            BridgeLogger.error(decrypt_string.decrypt(new int[]{48567, 241, 214, 222, 219, 210, 211, 151, 195, 216, 151, 212, 197, 210, 214, 195, 210, 151, 212, 214, 219, 219, 153}), e);
            if (reporter != null) {
                reporter.reportError(bridgeName, name, 1);
            }
            return CallInfo.of(url, -1);
        }
    }
}
