/*
 * Sends one event to a server. buildPayload puts a fixed type field, the event name,
 * SdkConstants.SDK_VERSION, the value and the success flag into a JSON object. reportEvent then
 * posts that object's string as the body to a URL built by AppUtils.buildUrlAlt, using the HTTP
 * client from CacheManagerHolder. The request is enqueued, so reportEvent returns at once and the
 * outcome is only written to Logger2 from the callback; nothing is returned to the caller.
 */
package com.bytedance.sdk.openadsdk.core.policy;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.BodyRequest;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.common.decrypt_string;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter {
    public static void reportEvent(String eventName, long value, boolean isSuccess) {
        JSONObject buildPayload = buildPayload(eventName, value, isSuccess);
        // newCaller gives a new BodyRequest for each report, so concurrent reports do not share
        // request state.
        BodyRequest bodyRequest = CacheManagerHolder.getInstance().getHttpClient().newCaller();
        bodyRequest.setUrl(AppUtils.buildUrlAlt(decrypt_string.decrypt(new int[]{54439, 136, 198, 215, 206, 136, 198, 195, 136, 210, 201, 206, 200, 201, 136, 212, 195, 204, 136, 212, 211, 198, 211, 212, 136})));
        bodyRequest.setStringBody(buildPayload.toString());
        bodyRequest.enqueue(new DownloadCallback() { // from class: com.bytedance.sdk.openadsdk.core.policy.EventReporter.1
            @Override // com.bytedance.sdk.component.net.callback.DownloadCallback
            public void onResponse(BaseRequest request, DownloadResponse downloadResponse) {
                String request2 = decrypt_string.decrypt(new int[]{4425, 15, 59, 44, 56, 60, 44, 39, 61, 10, 40, 37, 37, 12, 63, 44, 39, 61, 1, 44, 37, 57, 44, 59});
                // A non-null response is logged at debug level with its isSuccessful flag and
                // message, so an unsuccessful response also takes this branch; only a null
                // response is logged as an error.
                if (downloadResponse != null) {
                    Logger2.debug(request2, Boolean.valueOf(downloadResponse.isSuccessful()), downloadResponse.getMessage());
                } else {
                    Logger2.error(request2, decrypt_string.decrypt(new int[]{23685, 203, 224, 241, 215, 224, 246, 245, 234, 235, 246, 224, 165, 236, 246, 165, 235, 240, 233, 233}));
                }
            }

            @Override // com.bytedance.sdk.component.net.callback.DownloadCallback
            public void onFailure(BaseRequest request, IOException iOException) {
                // The exception message may be null and is passed to Logger2 as it is.
                String message = iOException.getMessage();
                Logger2.error(decrypt_string.decrypt(new int[]{10274, 100, 80, 71, 83, 87, 71, 76, 86, 97, 67, 78, 78, 103, 84, 71, 76, 86, 106, 71, 78, 82, 71, 80}), message);
            }
        });
    }

    private static JSONObject buildPayload(String eventName, long value, boolean isSuccess) {
        JSONObject jSONObject = new JSONObject();
        String request = decrypt_string.decrypt(new int[]{40339, 231, 234, 227, 246});
        String request2 = decrypt_string.decrypt(new int[]{26840, 183, 174, 189, 170, 135, 190, 170, 189, 169});
        try {
            jSONObject.put(request, request2);
            String request3 = decrypt_string.decrypt(new int[]{38885, 151, 140, 145});
            jSONObject.put(request3, eventName);
            String request4 = decrypt_string.decrypt(new int[]{33204, 213, 208, 235, 199, 208, 223, 235, 194, 209, 198, 199, 221, 219, 218});
            jSONObject.put(request4, SdkConstants.SDK_VERSION);
            String request5 = decrypt_string.decrypt(new int[]{53583, 59, 38, 34, 42, 60, 59, 46, 34, 63});
            jSONObject.put(request5, value);
            String request6 = decrypt_string.decrypt(new int[]{43485, 180, 174, 130, 188, 186, 186});
            jSONObject.put(request6, isSuccess);
        } catch (JSONException e) {
        }
        return jSONObject;
    }
}
