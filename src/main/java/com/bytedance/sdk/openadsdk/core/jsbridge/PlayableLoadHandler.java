/*
 * Serves an asynchronous bridge task that loads ads for a playable and reports them back to the
 * page. register installs a provider, so each call gets a new task bound to the same AdSession and
 * AdData. doExecute builds a ResultListener that turns the load outcome into JSON and delivers it.
 * It then either hands that listener to PlayableManager to reuse a preloaded result, or asks the
 * session to request ads. The session is held weakly, and the task fails at once if it is gone.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.listener.ResultListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class PlayableLoadHandler extends Task2<JSONObject, JSONObject> {

    private WeakReference<AdSession> sessionRef;

    private AdData adData;

    /**
     * Kept as a field so that one listener reaches whichever path, preload or fresh request,
     * handles the load.
     */
    private ResultListener resultListener;

    public PlayableLoadHandler(AdSession adSession, AdData adData) {
        this.sessionRef = new WeakReference<>(adSession);
        this.adData = adData;
    }

    public static void register(RequestBuilder requestBuilder, final AdSession adCore, final AdData adData) {
        Task2.Provider provider = new Task2.Provider() {
            @Override // com.bytedance.sdk.component.bridge.Task2.Provider
            public Task2 create() {
                // A new task for each call, so resultListener and the captured start time are not
                // shared between calls.
                return new PlayableLoadHandler(adCore, adData);
            }
        };
        requestBuilder.addTaskCallback(decrypt_string.decrypt(new int[]{20937, 174, 172, 189, 135, 172, 189, 190, 166, 187, 162, 141, 168, 189, 168}), provider);
    }

    @Override // com.bytedance.sdk.component.bridge.Task2
    protected void doExecute(JSONObject params, CallContext callContext) throws Exception {
        // Task fails immediately if the session was collected, so the page gets a failure rather
        // than no answer.
        AdSession adCore = this.sessionRef.get();
        if (adCore == null) {
            fail();
            return;
        }
        final String tag = decrypt_string.decrypt(new int[]{26490, 62, 21, 61, 31, 14, 59, 30, 9, 60, 8, 21, 23, 52, 31, 14, 13, 21, 8, 17});
        // Captured before the load starts, and later compared with the start time that
        // PlayableManager holds for this AdData.
        final long startTime = System.currentTimeMillis();
        this.resultListener = new ResultListener() {
            @Override // com.bytedance.sdk.openadsdk.core.listener.ResultListener
            public void onResult(boolean success, List<AdData> list, boolean flag) {
                try {
                    JSONObject result = new JSONObject();
                    // A failed load still delivers a result, though as an empty object.
                    if (!success) {
                        PlayableLoadHandler.this.deliverResult(result);
                    } else {
                        result.put(decrypt_string.decrypt(new int[]{35703, 20, 5, 18, 22, 3, 30, 1, 18, 4}), AdSession.toJsonArray(list));
                        result.put(decrypt_string.decrypt(new int[]{44856, 81, 75, 103, 91, 89, 91, 80, 93}), flag);
                        if (flag) {
                            // Added only when the flag is true. It is this call's start minus the
                            // stored start: a stored start of 1000 ms and a startTime of 1450 ms
                            // give 450.
                            result.put(decrypt_string.decrypt(new int[]{3683, 19, 17, 6, 5, 6, 23, 0, 11, 60, 12, 19, 23, 60, 23, 10, 14, 6}), startTime - PlayableManager.getInstance().getStartTime(PlayableLoadHandler.this.adData));
                        }
                        PlayableLoadHandler.this.deliverResult(result);
                    }
                    // The result is logged only in debug mode, after it has already been
                    // delivered.
                    if (AdSettings.getInstance().isDebugMode()) {
                        StringBuilder builder = new StringBuilder();
                        String prefix = decrypt_string.decrypt(new int[]{14922, 17, 0, 25, 8, 103, 24, 25, 26, 23, 106, 60, 47, 56, 57, 35, 37, 36, 112, 106, 121, 106, 46, 43, 62, 43, 119});
                        Log.d(tag, builder.append(prefix).append(result.toString()).toString());
                    }
                } catch (Throwable error) {
                    // Errors while building or delivering are logged rather than rethrown, so they
                    // do not propagate into whatever invoked onResult.
                    Log.e(tag, decrypt_string.decrypt(new int[]{13045, 154, 155, 180, 145, 185, 154, 148, 145, 144, 145, 213, 144, 135, 135, 154, 135}), error);
                }
            }
        };
        // The preload path is tried only when the request's boolean option is true. If the option
        // is false or missing, or consumePreloaded returns false, the session makes a fresh
        // request with the same listener. The char 0 and 1 values only encode that option.
        if (((params == null || !params.optBoolean(decrypt_string.decrypt(new int[]{42838, 63, 37, 9, 48, 63, 36, 37, 34, 9, 36, 51, 39, 35, 51, 37, 34}), false)) ? (char) 0 : (char) 1) == 0 || !PlayableManager.getInstance().consumePreloaded(this.adData, this.resultListener)) {
            adCore.requestAds(params, this.resultListener);
        }
    }

    @Override // com.bytedance.sdk.component.bridge.Task2
    public void onExecute() {
    }
}
