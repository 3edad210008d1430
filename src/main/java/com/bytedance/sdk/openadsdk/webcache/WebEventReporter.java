/*
 * Supplies the WebResourceCache hooks that turn web resource activity into stats events and a
 * grouped JSON of resources. storeFile and recordResult each submit an EventTask to EventManager.
 * That task's request carries a small JSON of the method's arguments under a fixed event type.
 * startInternal seeds params with four empty arrays, and reportResource files each resource entry
 * under a key chosen from its media type. isValid accepts a media type only when its lowercase
 * type and subtype, joined by a fixed separator, are in the SDK's cacheable MIME set. process
 * reports success for every request.
 */
package com.bytedance.sdk.openadsdk.webcache;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.net.request.MediaType;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.common.decrypt_string;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebEventReporter extends WebResourceCache {

    public WebEventReporter(WebCacheSettings webCacheSettings, String primaryValue, String secondaryValue, String adJson, String fileName) {
        super(webCacheSettings, primaryValue, secondaryValue, adJson, fileName);
    }

    @Override
    public void storeFile(final String key, final String value) {
        // The JSON is built inside createRequest, so it is assembled when EventManager runs the
        // task, not when storeFile is called. A failed put is printed, and the event is still sent
        // with whatever fields were added before it.
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject object = new JSONObject();
                try {
                    object.put(decrypt_string.decrypt(new int[]{3152, 51, 57, 52}), key);
                    object.put(decrypt_string.decrypt(new int[]{4629, 103, 112, 100, 74, 124, 113}), value);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{10107, 12, 30, 25, 36, 14, 11, 23, 20, 26, 31, 36, 8, 15, 26, 9, 15})).setLogUrl(object.toString());
            }
        }, decrypt_string.decrypt(new int[]{20626, 229, 247, 240, 205, 231, 226, 254, 253, 243, 246, 205, 225, 230, 243, 224, 230}));
    }

    @Override
    public void recordResult(final String key, final String value, final long startTime, final String status, final long size, final long mediaSize) {
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject object = new JSONObject();
                try {
                    object.put(decrypt_string.decrypt(new int[]{32527, 108, 102, 107}), key);
                    object.put(decrypt_string.decrypt(new int[]{12302, 124, 107, 127, 81, 103, 106}), value);
                    // The elapsed time is measured when the task builds its request, so it
                    // includes any wait in EventManager's queue. For example, a startTime 1200 ms
                    // before that moment gives 1200.
                    object.put(decrypt_string.decrypt(new int[]{16160, 68, 85, 82, 65, 84, 73, 79, 78}), System.currentTimeMillis() - startTime);
                    object.put(decrypt_string.decrypt(new int[]{61821, 10, 24, 31, 8, 15, 17}), status);
                    object.put(decrypt_string.decrypt(new int[]{51407, 188, 166, 181, 170}), size);
                    object.put(decrypt_string.decrypt(new int[]{58661, 68, 83, 68, 76, 73, 122, 72, 64, 72}), mediaSize);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{37521, 230, 244, 243, 206, 228, 225, 253, 254, 240, 245, 206, 247, 248, 255, 248, 226, 249})).setLogUrl(object.toString());
            }
        }, decrypt_string.decrypt(new int[]{23013, 146, 128, 135, 186, 144, 149, 137, 138, 132, 129, 186, 131, 140, 139, 140, 150, 141}));
    }

    @Override
    protected void reportResource(JSONObject result, String url, MediaType mediaType, String label, String detail, Map<String, String> properties, Map<String, Object> extras) {
        // The three category strings serve both as substrings searched for in the media type and
        // as array keys.
        String tertiaryCategory = decrypt_string.decrypt(new int[]{25129, 65, 93, 68, 69});
        String secondaryCategory = decrypt_string.decrypt(new int[]{10100, 23, 7, 7});
        String primaryCategory = decrypt_string.decrypt(new int[]{38685, 119, 110});

        JSONObject entry = new JSONObject();
        String key = decrypt_string.decrypt(new int[]{31920, 222, 209, 221, 213});

        try {
            entry.putOpt(key, label);
            entry.putOpt(decrypt_string.decrypt(new int[]{62565, 16, 23, 9}), detail);
            entry.putOpt(decrypt_string.decrypt(new int[]{16619, 153, 142, 154, 158, 142, 152, 159, 180, 131, 142, 138, 143, 142, 153, 152}), new JSONObject(properties));
            // Matching uses the lowercase media type, and the tests run in order so the first hit
            // wins. A type that matches none of them is dropped without being stored.
            String lowerCase = mediaType.toString().toLowerCase();
            // This first test files the entry under its own key rather than under one of the three
            // category strings.
            if (lowerCase.contains(decrypt_string.decrypt(new int[]{61549, 4, 0, 12, 10, 8}))) {
                appendToArray(entry, result, decrypt_string.decrypt(new int[]{49455, 92, 90, 77, 112, 95, 70, 76}));
                return;
            }

            if (lowerCase.contains(primaryCategory)) {
                appendToArray(entry, result, primaryCategory);
                return;
            }

            // A second substring is also filed under primaryCategory, so two kinds of media type
            // share that array.
            if (lowerCase.contains(decrypt_string.decrypt(new int[]{834, 40, 35, 52, 35, 49, 33, 48, 43, 50, 54}))) {
                appendToArray(entry, result, primaryCategory);
                return;
            }

            if (lowerCase.contains(secondaryCategory)) {
                appendToArray(entry, result, secondaryCategory);
                return;
            }

            if (lowerCase.contains(tertiaryCategory)) {
                appendToArray(entry, result, tertiaryCategory);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    /**
     * Reads the current array for arrayKey from source but writes the result into params. When
     * source has no such array, a new one holding only entry is written. Otherwise entry is
     * appended to source's array, and that same array object is also stored in params.
     */
    private void appendToArray(JSONObject entry, JSONObject source, String arrayKey) {
        try {
            JSONArray optJSONArray = source.optJSONArray(arrayKey);
            if (optJSONArray == null) {
                JSONArray jSONArray = new JSONArray();
                jSONArray.put(entry);
                this.params.putOpt(arrayKey, jSONArray);
            } else {
                optJSONArray.put(entry);
                this.params.putOpt(arrayKey, optJSONArray);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }


    @Override
    void startInternal() {
        try {
            this.params.putOpt(decrypt_string.decrypt(new int[]{6923, 99, 127, 102, 103}), new JSONArray());
            this.params.putOpt(decrypt_string.decrypt(new int[]{56605, 119, 110}), new JSONArray());
            this.params.putOpt(decrypt_string.decrypt(new int[]{54926, 237, 253, 253}), new JSONArray());
            this.params.putOpt(decrypt_string.decrypt(new int[]{17547, 248, 254, 233, 212, 251, 226, 232}), new JSONArray());
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    boolean isValid(MediaType mediaType) {
        try {
            Set<String> mimeTypes = SdkContext.getSettings().getCacheableMimeTypes();
            // Both parts are trimmed and lowercased before joining, so a type "Image " and a
            // subtype " PNG" become "image" and "png" around the separator.
            String mimeType = mediaType.type().trim().toLowerCase() + decrypt_string.decrypt(new int[]{33287, 40}) + mediaType.subtype().trim().toLowerCase();

            String tag = decrypt_string.decrypt(new int[]{50574, 249, 235, 236, 226, 254});

            String message = decrypt_string.decrypt(new int[]{19179, 136, 132, 133, 159, 142, 133, 159, 191, 146, 155, 142, 214, 214, 214, 214, 214, 214, 213}) + mimeTypes + decrypt_string.decrypt(new int[]{9863, 167, 167, 167}) + mimeType;
            Logger2.debug(tag, message);
            // Any exception, such as from a null media type or a null set, marks the type invalid
            // instead of propagating.
            return mimeTypes.contains(mimeType);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    @Override
    void process(WebResourceRequest request, WebResourceResponse response, MediaType mediaType, WebResourceCache.ResultCallback resultCallback) {
        // Reports success, with null as the second argument, for every request without looking at
        // the request or response.
        resultCallback.onResult(true, null);
    }
}
