/*
 * Routes calls from a web page to native handlers registered under the call's name. dispatch first
 * tries the synchronous map: a SyncMethodHandler runs inline, and a StreamMethodHandler gets a
 * StreamCall. Any other name falls through to the async providers, which build a fresh Task2 for
 * each call. Before any handler runs, resolve must yield a non-null MethodResult, or the call is
 * refused with BridgeException(-1). Handler input is parsed by the serializer into the handler's
 * first generic type argument. Async tasks sit in pendingCalls until their callback reports or
 * reset cleans them up.
 */
package com.bytedance.sdk.component.bridge;

import androidx.annotation.MainThread;
import com.common.decrypt_string;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class BridgeDispatcher implements BridgeRegistry.Listener {

    private final BaseBridge callback;
    private final JsonSerializer serializer;
    private final HostFilter router;
    private final BridgeMonitor monitor;
    /**
     * Passed unchanged to every router.resolve call.
     */
    private final boolean legacyMode;
    /**
     * When true, resolve grants MethodResult.FULL_ACCESS to every call without consulting the
     * router.
     */
    private final boolean disabled;
    private final Map<String, BaseTask> syncHandlers = new HashMap<>();
    private final Map<String, Task2.Provider> asyncHandlers = new HashMap<>();
    /**
     * Calls whose rule lookup threw a RuleException; entries are only ever added here.
     */
    private final List<CallInfo> failedCalls = new ArrayList<>();
    /**
     * Async tasks that have started but not yet delivered a response through a non-null callback.
     */
    private final Set<Task2> pendingCalls = new HashSet<>();

    BridgeDispatcher(BridgeBuilder builder, BaseBridge callback, DomainRuleManager rule) {
        this.callback = callback;
        this.serializer = builder.ruleSet;
        // The filter combines the domain rules with the builder's allowed and blocked host lists,
        // and this dispatcher registers itself as its listener.
        this.router = new HostFilter(rule, builder.allowedHosts, builder.blockedHosts);
        this.router.addListener(this);
        this.router.setUrlChecker(builder.config);
        this.monitor = builder.reporter;
        this.legacyMode = builder.fallback;
        this.disabled = builder.cacheDisabled;
    }


    private MethodResult resolve(String name, BaseTask task) {
        if (disabled) {
            return MethodResult.FULL_ACCESS;
        }
        return router.resolve(legacyMode, name, task);
    }

    /**
     * Returns an InvokeResult with success true and the serialized value for sync calls. Returns
     * success false with the log tag for async, stream and rule-failure cases, whose replies come
     * later or not at all. Returns null when no handler of either kind exists for the name.
     */
    @MainThread
    InvokeResult dispatch(CallInfo call, CallContext callContext) throws Exception {
        BaseTask handler = syncHandlers.get(call.name);
        String logPrefix = decrypt_string.decrypt(new int[]{65228, 156, 169, 190, 161, 165, 191, 191, 165, 163, 162, 236, 168, 169, 162, 165, 169, 168, 224, 236, 175, 173, 160, 160, 246, 236});
        try {
            if (handler != null) {
                // The permission is stored on the context so the handler invoked below can read
                // it.
                MethodResult methodResult = resolve(callContext.bridgeName, handler);
                callContext.result = methodResult;
                if (methodResult == null) {
                    if (monitor != null) {
                        // Error code 1 is reported for a known handler that was refused access.
                        monitor.reportError(callContext.bridgeName, call.name, 1);
                    }
                    BridgeLogger.info(logPrefix + call);
                    throw new BridgeException(-1);
                }
                if (handler instanceof SyncMethodHandler) {
                    BridgeLogger.info(decrypt_string.decrypt(new int[]{37739, 59, 25, 4, 8, 14, 24, 24, 2, 5, 12, 75, 24, 31, 10, 31, 14, 7, 14, 24, 24, 75, 8, 10, 7, 7, 81, 75}) + call);
                    return invokeSync(call, (SyncMethodHandler) handler, callContext);
                }
                if (handler instanceof StreamMethodHandler) {
                    BridgeLogger.info(decrypt_string.decrypt(new int[]{65027, 83, 113, 108, 96, 102, 112, 112, 106, 109, 100, 35, 113, 98, 116, 35, 96, 98, 111, 111, 57, 35}) + call);
                    return invokeStream(call, (StreamMethodHandler) handler, methodResult);
                }
            }
            // Reached when no sync handler exists, or when the registered one is neither a sync
            // nor a stream handler.
            Task2.Provider supplier = asyncHandlers.get(call.name);
            if (supplier == null) {
                if (monitor != null) {
                    // Error code 2 is reported when no handler of any kind is registered for the
                    // name.
                    monitor.reportError(callContext.bridgeName, call.name, 2);
                }
                BridgeLogger.warn(decrypt_string.decrypt(new int[]{47118, 92, 107, 109, 107, 103, 120, 107, 106, 46, 109, 111, 98, 98, 52, 46}) + call + decrypt_string.decrypt(new int[]{25521, 157, 145, 211, 196, 197, 145, 223, 222, 197, 145, 195, 212, 214, 216, 194, 197, 212, 195, 212, 213, 159}));
                return null;
            }
            // Each call gets its own task instance, named after the call, so the resolver can
            // check it by name.
            Task2 task = supplier.create();
            task.setName(call.name);
            if ((callContext.result = resolve(callContext.bridgeName, task)) == null) {
                BridgeLogger.info(logPrefix + call);
                // The refused task never started, so it is reset before the refusal is thrown.
                task.reset();
                throw new BridgeException(-1);
            }
            BridgeLogger.info(decrypt_string.decrypt(new int[]{36681, 25, 59, 38, 42, 44, 58, 58, 32, 39, 46, 105, 58, 61, 40, 61, 44, 47, 60, 37, 105, 42, 40, 37, 37, 115, 105}) + call);
            return invokeAsync(call, task, callContext);
        } catch (DomainRuleManager.RuleException e) {
            BridgeLogger.error(decrypt_string.decrypt(new int[]{50530, 44, 13, 66, 16, 7, 15, 13, 22, 7, 66, 18, 7, 16, 15, 11, 17, 17, 11, 13, 12, 66, 1, 13, 12, 4, 11, 5, 66, 4, 7, 22, 1, 10, 7, 6, 78, 66, 1, 3, 14, 14, 66, 18, 7, 12, 6, 11, 12, 5, 88, 66}) + call, e);
            failedCalls.add(call);
            return new InvokeResult(false, LogUtils.getTag());
        }
    }

    void registerSyncHandler(String key, SyncMethodHandler<?, ?> handler) {
        // A second registration with the same key replaces the earlier handler.
        handler.setName(key);
        syncHandlers.put(key, handler);
        BridgeLogger.info(decrypt_string.decrypt(new int[]{33633, 43, 18, 35, 19, 8, 5, 6, 4, 65, 18, 21, 0, 21, 4, 13, 4, 18, 18, 65, 12, 4, 21, 9, 14, 5, 65, 19, 4, 6, 8, 18, 21, 4, 19, 4, 5, 91, 65}) + key);

    }

    void registerAsyncHandler(String key, Task2.Provider supplier) {
        asyncHandlers.put(key, supplier);
        BridgeLogger.info(decrypt_string.decrypt(new int[]{62732, 70, 127, 78, 126, 101, 104, 107, 105, 44, 127, 120, 109, 120, 105, 106, 121, 96, 44, 97, 105, 120, 100, 99, 104, 44, 126, 105, 107, 101, 127, 120, 105, 126, 105, 104, 54, 44}) + key);
    }

    /**
     * Cleans up every pending async task and empties both handler maps. It then stops listening to
     * the router, so this dispatcher is not meant to be used after reset.
     */
    void reset() {
        for (Task2 task : pendingCalls) {
            task.cleanup();
        }
        pendingCalls.clear();
        syncHandlers.clear();
        asyncHandlers.clear();
        router.removeListener(this);
    }

    @MainThread
    private InvokeResult invokeSync(final CallInfo call, SyncMethodHandler handler, CallContext callContext) throws Exception {
        Object arg = parseArg(call.namespace, handler);
        Object result = handler.invoke(arg, callContext);
        // The result is serialized and wrapped at once, and success true tells the caller the
        // response is already in hand.
        return new InvokeResult(true, LogUtils.wrapLogMessage(serializer.toJson(result)));
    }

    @MainThread
    private InvokeResult invokeAsync(final CallInfo call, final Task2 task, CallContext callContext) throws Exception {
        // The task is added before start, so a callback that fires inside start still finds it and
        // removes it.
        pendingCalls.add(task);
        Object param = parseArg(call.namespace, task);
        task.start(param, callContext, new Task2.Callback() {
            @Override
            public void onSuccess(Object result) {
                // With no bridge callback the response is dropped, and the task stays in
                // pendingCalls until reset.
                if (callback == null) {
                    return;
                }
                callback.handleResponse(LogUtils.wrapLogMessage(serializer.toJson(result)), call);
                pendingCalls.remove(task);
            }

            @Override
            public void onError(Throwable e) {
                if (callback == null) {
                    return;
                }
                callback.handleResponse(LogUtils.formatError(e), call);
                pendingCalls.remove(task);
            }
        });
        // Success false means the real response arrives later through callback.handleResponse.
        return new InvokeResult(false, LogUtils.getTag());
    }

    @MainThread
    private InvokeResult invokeStream(CallInfo call, StreamMethodHandler handler, MethodResult resultRecord) throws Exception {
        // The listener passed to the stream handler overrides nothing.
        handler.invoke(call, new StreamCall(call.name, resultRecord, new StreamCall.StreamCallListener() {
        }));
        return new InvokeResult(false, LogUtils.getTag());
    }

    /**
     * Callers pass call.namespace as the input text, and it is deserialized into the handler's
     * declared input type.
     */
    private Object parseArg(String data, BaseTask task) throws JSONException {
        Type inputType = getTypeArguments(task)[0];
        return serializer.fromJson(data, inputType);
    }

    // The handler's first generic type argument is the type its input is parsed into.
    private static Type[] getTypeArguments(Object obj) {
        // The handler's class must directly extend a parameterized type, for example class H
        // extends SyncMethodHandler<JSONObject, String>, which yields [JSONObject, String], with
        // index 0 as the input type. A raw superclass is a plain Class, not a ParameterizedType,
        // so the cast below throws ClassCastException.
        Type genericSuperclass = obj.getClass().getGenericSuperclass();
        if (genericSuperclass == null) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{49359, 130, 170, 187, 167, 160, 171, 239, 166, 188, 239, 161, 160, 187, 239, 191, 174, 189, 174, 162, 170, 187, 170, 189, 166, 181, 170, 171, 240, 238}));
        }
        ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
        return parameterizedType.getActualTypeArguments();
    }


    /**
     * Pairs a completion flag with either the serialized response or the log tag.
     */
    public static final class InvokeResult {
        boolean success;
        String message;

        private InvokeResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }


}
