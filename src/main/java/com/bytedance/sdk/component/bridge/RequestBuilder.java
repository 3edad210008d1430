/*
 * Configures and starts one bridge instance around a web view. The constructor picks the bridge
 * engine from the builder, initialises it with an optional domain rule manager, and sets global
 * log flags. Handler registration and events are allowed only before start(); after that,
 * checkNotStarted reports misuse through BridgeLogger. start() runs once, releases the engine, and
 * then notifies the start listeners.
 */
package com.bytedance.sdk.component.bridge;

import androidx.annotation.AnyThread;
import androidx.annotation.UiThread;
import com.bytedance.sdk.component.webview.WebViewProvider;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RequestBuilder {

    private final BridgeBuilder config;

    private final WebViewProvider dispatcher;

    private final BaseBridge engine;

    private volatile boolean started = false;

    /**
     * Static and shared by every instance; HostFilter also reads it when it is created.
     */
    static BridgeRegistry defaultCache;

    private final List<StartListener> tasks = new ArrayList<>();

    private MethodTracker tracker;

    RequestBuilder(BridgeBuilder builder) {
        config = builder;
        String namespace = builder.bridgeName;
        // Rules are looked up by bridge name only when the builder asks for fallback and the
        // registry has been set.
        DomainRuleManager hostFilter = builder.fallback && defaultCache != null ? defaultCache.lookup(namespace) : null;
        BaseBridge engine;
        if (builder.invoker != null) {
            // With a web view invoker, a WebViewBridge is created when the builder names no
            // bridge; without an invoker the builder's bridge is used as is.
            engine = builder.bridge == null ? new WebViewBridge() : builder.bridge;
        } else {
            engine = builder.bridge;
        }
        engine.init(builder, hostFilter);
        this.engine = engine;

        dispatcher = builder.invoker;
        // The builder's callback may be null; start() skips null entries.
        tasks.add(builder.callback);

        // These setters are static, so the most recently built instance sets logging for all
        // bridges.
        BridgeLogger.setEnabled(builder.debugEnabled);
        LogUtils.setEnabled(builder.async);
    }

    public static BridgeBuilder newBuilder(WebViewProvider invoker) {
        return new BridgeBuilder(invoker);
    }

    private void checkNotStarted() {
        if (started) {
            BridgeLogger.throwIfEnabled(new IllegalStateException(decrypt_string.decrypt(new int[]{41669,143,182,135,183,172,161,162,160,247,229,172,182,229,164,169,183,160,164,161,188,229,183,160,169,160,164,182,160,161,228,228,228})));
        }
    }

    @AnyThread
    public <T> void addParam(String name, T bridgeParam) {
        checkNotStarted();
        engine.sendEvent(name, bridgeParam);
    }

    public RequestBuilder addCallback(String name, SyncMethodHandler<?, ?> handler) {
        // The name is passed as the registration key and no separate name is given.
        return addCallbackWithKey(name, null, handler);
    }

    @UiThread
    public RequestBuilder addCallbackWithKey(String key, String name, SyncMethodHandler<?, ?> handler) {
        checkNotStarted();
        // Handlers are stored by key; what a repeated key does depends on the engine's handler.
        engine.handler.registerSyncHandler(key, handler);

        if (tracker != null) {
            tracker.record(key);
        }
        return this;
    }

    public RequestBuilder addTaskCallback(String name, Task2.Provider handler) {
        return addTaskCallbackWithKey(name, null, handler);
    }

    @UiThread
    public RequestBuilder addTaskCallbackWithKey(String key, String name, Task2.Provider provider) {
        checkNotStarted();
        engine.handler.registerAsyncHandler(key, provider);
        if (tracker != null) {
            tracker.record(key);
        }
        return this;
    }

    /** A raw message from the page (the call's JSON), handed to the bridge as its JS interface takes one. */
    public void invokeMethod(String json) {
        engine.invokeMethod(json);
    }

    public void start() {
        // The volatile flag makes repeated calls return early; the engine is released before the
        // flag is set and before listeners run.
        if (started) return;

        engine.release();

        started = true;

        for (StartListener tracker : tasks) {
            if (tracker != null) {
                tracker.onStart();
            }
        }
    }
}
