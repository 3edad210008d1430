/*
 * Asynchronous bridge task that takes a live id from the page and asks LiveConfig to launch it,
 * preparing LiveConfig first when its state is not 2. The outcome code is written into a JSON
 * object under a decoded key and delivered as the task result. Codes other than 1 also log the
 * code with a message and show a long Toast with a fixed decoded text. register binds a provider
 * so each call gets a new handler, and onExecute drops that handler's session reference; once it
 * is cleared, doExecute returns at its first check without a result.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.widget.Toast;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastHandler extends Task2<JSONObject, JSONObject> {

    /**
     * Not final, because onExecute sets it to null.
     */
    private WeakReference<AdSession> bkRef;

    public ToastHandler(AdSession bkRef) {
        this.bkRef = new WeakReference<>(bkRef);
    }

    @Override
    public void onExecute() {
        bkRef = null;
    }

    public static void register(RequestBuilder builder, AdSession session) {
        final Task2.Provider provider = new Provider() {
            @Override
            public Task2 create() {
                return new ToastHandler(session);
            }
        };
        String eventName = decrypt_string.decrypt(new int[]{6257, 28, 16, 29, 29, 37, 30, 1, 19, 16, 3, 50, 29, 24, 18, 26});
        builder.addTaskCallback(eventName, provider);
    }

    @Override
    protected void doExecute(JSONObject params, CallContext context) throws Exception {
        if (AdSettings.getInstance().isDebugMode()) {
            String logMsg = decrypt_string.decrypt(new int[]{45639, 28, 13, 20, 5, 106, 21, 2, 22, 26, 103, 42, 38, 43, 43, 19, 40, 55, 37, 38, 53, 4, 43, 46, 36, 44, 125, 103, 35, 38, 51, 38, 122}) + (params == null ? decrypt_string.decrypt(new int[]{50064}) : params.toString());
            Logger2.debug(decrypt_string.decrypt(new int[]{64424, 229, 201, 196, 196, 252, 199, 216, 234, 201, 218, 235, 196, 193, 203, 195, 229, 205, 220, 192, 199, 204}), logMsg);
        }
        // Read once into a local, so the checks below work on a single value of the field, which
        // onExecute may set to null.
        WeakReference<AdSession> ref = bkRef;
        if (ref == null) {
            return;
        }
        // Unlike the cleared-field case above, a collected session or null params reports failure.
        if (ref.get() == null || params == null) {
            fail();
            return;
        }

        String liveId = params.optString(decrypt_string.decrypt(new int[]{8949, 134, 150, 157, 144, 152, 148}));
        // optString returns an empty string for a missing key, so an absent id fails here instead
        // of being passed to launch.
        if (liveId.isEmpty()) {
            fail();
            return;
        }
        // Defaults to false when absent and is used only as the argument to prepare.
        boolean isOuter = params.optBoolean(decrypt_string.decrypt(new int[]{57818, 169, 163, 180, 185, 133, 187, 175, 174, 178}), false);
        handleLiveConfig(liveId, isOuter);
    }

    /**
     * Takes one of two paths. In state 2 the id is launched at once. Otherwise prepare is called
     * with a callback and its immediate return code is recorded: a code of 1 leaves the result to
     * the callback, and any other code toasts and delivers right away.
     */
    private void handleLiveConfig(final String liveId, boolean isOuterLive) throws JSONException {
        final JSONObject data = new JSONObject();
        if (2 == LiveConfig.getInstance().getState()) {
            handleLiveData(liveId, data);
        } else {
            int code = LiveConfig.getInstance().prepare(new LiveCallback() {
                @Override
                public void onResult(Object result) {
                    // Parsed from the result map's decoded code entry, which must be a String
                    // holding an integer; a code of 1 goes on to launch, and any other parsed code
                    // is reported back with a toast.
                    int code;
                    String codeKey = decrypt_string.decrypt(new int[]{18782, 61, 49, 58, 59});
                    String msgKey = decrypt_string.decrypt(new int[]{17371, 73811, 74904, 72426, 118526});
                    if (result instanceof Map) {
                        Map<String, Object> map = (Map<String, Object>) result;
                        if (map.containsKey(codeKey)) {
                            Object numObj = map.get(codeKey);
                            if (numObj instanceof String) {
                                try {
                                    code = Integer.parseInt((String) numObj);
                                    if (code == 1) {
                                        handleLiveData(liveId, data);
                                        return;
                                    } else {
                                        try {
                                            data.putOpt(codeKey, code);
                                        } catch (JSONException ignored) {
                                        }
                                        showToast(code, msgKey);
                                        deliverResult(data);
                                        return;
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                    // Reached when the result is not a Map, lacks the key, holds a non-String, or
                    // fails to parse; each of these reports -1.
                    try {
                        data.putOpt(codeKey, -1);
                    } catch (JSONException ignored) {
                    }
                    showToast(-1, msgKey);
                    deliverResult(data);
                }
            }, isOuterLive);
            // Recorded before the check, so the object delivered below carries prepare's return
            // code when that code is not 1.
            data.putOpt(decrypt_string.decrypt(new int[]{14545, 178, 190, 181, 180}), code);
            if (code != 1) {
                String message = decrypt_string.decrypt(new int[]{60138, 100493, 90790, 100706, 101801, 111579, 92111});
                showToast(code, message);
                deliverResult(data);
            }
        }
    }

    /**
     * Launches the id, records launch's return code in the given object and always delivers it;
     * codes other than 1 also toast. It is called directly in state 2, or from the prepare
     * callback once that reports 1, and both paths share the same data object.
     */
    private void handleLiveData(String liveId, JSONObject object) {
        int code = LiveConfig.getInstance().launch(liveId);
        String codeKey = decrypt_string.decrypt(new int[]{5356, 143, 131, 136, 137});
        try {
            object.putOpt(codeKey, code);
        } catch (JSONException ignored) {
        }
        if (code != 1) {
            String msg = decrypt_string.decrypt(new int[]{53140, 231, 247, 252, 241, 249, 245, 180, 83575, 108548, 104101, 82609});
            showToast(code, msg);
        }
        deliverResult(object);
    }

    /**
     * The code and message go only into the info log; the Toast shows one fixed decoded text using
     * the SDK context, whatever the code.
     */
    private void showToast(int code, String msg) {
        String output = decrypt_string.decrypt(new int[]{53383, 228, 232, 227, 226, 167, 186, 167}) + code + decrypt_string.decrypt(new int[]{11952, 156, 144, 221, 195, 215, 144, 141, 144}) + msg;
        Logger2.info(decrypt_string.decrypt(new int[]{6678, 91, 119, 122, 122, 66, 121, 102, 84, 119, 100, 85, 122, 127, 117, 125, 91, 115, 98, 126, 121, 114}), output);
        String res = decrypt_string.decrypt(new int[]{1927, 87341, 87324, 87335, 100602, 84394, 129163, 101488, 97674, 86921, 87562, 101458});
        Toast.makeText(SdkContext.getContext(), res, Toast.LENGTH_LONG).show();
    }
}
