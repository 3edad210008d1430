/*
 * Loads a rule configuration for the render component and feeds it to RuleStore.INSTANCE. It tries
 * three sources in order: JSON saved in SharedPreferences, a download from a configured URL, and
 * an encrypted asset bundled with the app. Static fields hold the progress (the state counter,
 * error code, source and timing) and are shared by every entry point. Each attempt is reported
 * through EventManager. reportRequest is a separate path: it renders ad data, gathers per-node
 * results and sends them as an event.
 */
package com.bytedance.sdk.openadsdk.core.config.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.bytedance.sdk.component.render.rule.RuleStore;
import com.bytedance.sdk.component.render.core.RenderNode;
import com.bytedance.sdk.component.render.core.RenderResult;
import com.bytedance.sdk.component.render.core.request.RenderRequest;
import com.bytedance.sdk.component.render.handler.ActionHandler;
import com.bytedance.sdk.component.render.handler.EventHandlerProvider;
import com.bytedance.sdk.component.render.handler.EventInterceptor;
import com.bytedance.sdk.component.render.handler.RenderListener;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.DownloadRequest;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.cache.ResponseCrypto;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigCache {
    /**
     * Cache key used by the last attempt; reportLoadResult reads it when its task builds the
     * request, not when the task is submitted.
     */
    private static String cacheKey;
    /**
     * Milliseconds from startTime to the point where a source produced or failed to produce JSON;
     * the load paths set it before reporting.
     */
    private static long loadCost;

    /**
     * Start of the current load attempt; set by ensureLoaded, tryLoad and fetchAndCache before any
     * work starts.
     */
    private static long startTime;

    /**
     * URL or asset path that the current config came from, sent with each load report.
     */
    private static String sourceTag;

    /**
     * Opened once when the class is initialised, so SdkContext.getContext() must already return a
     * context before this class is first touched.
     */
    private static SharedPreferences prefs = SdkContext.getContext()
            .getSharedPreferences(decrypt_string.decrypt(new int[]{58470, 19, 5, 14, 7, 15, 8, 57, 2, 7, 18, 7}), Context.MODE_PRIVATE);

    /**
     * Load state: 0 not started, 1 loading in the background, 2 config applied to RuleStore, 3 no
     * usable config found.
     */
    private static AtomicInteger state = new AtomicInteger(0);

    /**
     * -1 means no error; the asset and network paths set 100005 to 100008 when they fail.
     */
    private static int errorCode = -1;
    /**
     * Where the config came from: 0 asset, 1 network, 2 SharedPreferences cache, -1 not yet known.
     */
    private static int source = -1;
    /**
     * Set by reportRequest's success handler; it decides whether raw ad data goes into the
     * outgoing event.
     */
    private static boolean loaded = false;

    /**
     * Tries the cache first and then the bundled asset, and ends in state 2 or 3. It clears
     * errorCode at the start, so a report from an earlier attempt does not carry into this one.
     */
    private static void loadConfig() {
        errorCode = -1;
        SdkSettings config = SdkContext.getSettings();
        if (config != null) {
            String cacheKey = config.getCacheKey();

            String url = config.getConfigUrl();

            JSONObject cached = readCache(cacheKey, url);
            // A non-null but empty cached object counts as a miss and falls through to the asset.
            if (cached != null && cached.length() > 0) {
                source = 2;
                AdConfigCache.cacheKey = cacheKey;
                AdConfigCache.sourceTag = url;
                loadCost = System.currentTimeMillis() - startTime;
                reportLoadResult(errorCode, source, loadCost);
                applyConfig(cached);
                return;
            }
        }
        Context context = SdkContext.getContext();
        String assetPath = decrypt_string.decrypt(new int[]{45720, 237, 251, 199, 252, 235, 244, 183, 237, 251, 199, 252, 235, 244, 182, 250, 241, 246});
        JSONObject assetConfig = loadFromAssets(context,
                assetPath);
        // If loading fails, loadFromAssets has already set errorCode (100005, 100006 or 100007),
        // so the failure report below carries that code.
        if (assetConfig != null && assetConfig.length() > 0) {
            source = 0;
            AdConfigCache.sourceTag = assetPath;
            loadCost = System.currentTimeMillis() - startTime;
            reportLoadResult(errorCode, source, loadCost);
            applyConfig(assetConfig);
            return;
        }

        // Neither source worked, so state 3 blocks further ensureLoaded calls. The report reuses
        // the loadCost value that was last set.
        state.set(3);
        reportLoadResult(errorCode, source, loadCost);
    }

    /**
     * Non-blocking entry point. It returns true only once a config is applied. The call that
     * starts loading returns false, and callers learn the result on a later call.
     */
    public static boolean ensureLoaded() {

        if (state.get() == 2) return true;

        // States 1 and 3 return false without a retry, so a failed load is never retried through
        // this method.
        if (state.get() == 3 || state.get() == 1) return false;

        SdkSettings config = SdkContext.getSettings();
        if (config == null) {
            return false;
        }

        if (!config.isEnabled()) return false;

        // Marks the load as in progress before scheduling, so calls made while the task runs hit
        // the check above instead of starting a second load.
        state.set(1);

        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{37949})) {
            @Override
            public void run() {
                startTime = System.currentTimeMillis();
                loadConfig();
            }
        });
        return false;
    }

    /**
     * Used when the download fails. It first reports error 100008 with the current source (1).
     * loadConfig then clears the code and reports again for the cache or asset outcome, so one
     * failure produces two events.
     */
    private static void fallbackLoad() {
        errorCode = 100008;
        loadCost = System.currentTimeMillis() - startTime;
        reportLoadResult(errorCode, source, loadCost);
        loadConfig();
    }

    /**
     * Only the nested object under a fixed key is passed to RuleStore. A missing or empty root or
     * nested object ends in state 3 instead of 2.
     */
    private static void applyConfig(JSONObject cached) {
        if (cached == null || cached.length() <= 0) {
            state.set(3);
            return;
        }
        JSONObject config = cached.optJSONObject(decrypt_string.decrypt(new int[]{45290, 143, 156, 143, 132, 158, 181, 158, 143, 135, 154, 134, 139, 158, 143}));
        if (config == null || config.length() <= 0) {
            state.set(3);
            return;
        }
        RuleStore.INSTANCE.update(config);
        state.set(2);
    }

    /**
     * Downloads the config and stores it under cacheKey unless a cached copy already exists. On a
     * cache hit it records source 2, reports the hit and returns without any network call or
     * applyConfig.
     */
    public static void fetchAndCache(String cacheKey, String configUrl) {
        Logger2.debug(decrypt_string.decrypt(new int[]{53469, 136, 158, 181, 188, 180, 179, 130, 168, 169, 180, 177, 174}),
                decrypt_string.decrypt(new int[]{59020, 255, 237, 250, 233, 217, 207, 228, 237, 229, 226, 200, 255, 224}));
        AdConfigCache.cacheKey = cacheKey;
        AdConfigCache.sourceTag = configUrl;
        startTime = System.currentTimeMillis();
        // An empty URL or key returns before any report, leaving state and errorCode unchanged.
        if (TextUtils.isEmpty(configUrl)) {
            return;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }

        JSONObject cached = readCache(cacheKey, configUrl);
        if (cached != null && cached.length() > 0) {
            source = 2;
            AdConfigCache.cacheKey = cacheKey;
            AdConfigCache.sourceTag = configUrl;
            loadCost = System.currentTimeMillis() - startTime;
            reportLoadResult(errorCode, source, loadCost);
            return;
        }

        // A null downloader ends the call silently with no report.
        DownloadRequest request = CacheManagerHolder.getInstance()
                .getHttpClient()
                .newDownloader();
        if (request == null) {
            return;
        }
        request.setUrl(configUrl);

        request.enqueue(new DownloadCallback() {
            @Override
            public void onResponse(BaseRequest request, DownloadResponse response) {
                // Source is set to 1 before the outcome is known, so each report from this
                // callback, including those from fallbackLoad, says network.
                source = 1;
                AdConfigCache.cacheKey = cacheKey;
                AdConfigCache.sourceTag = configUrl;
                byte[] payload;
                try {
                    // A null or unsuccessful response, or a throw while reading bytes, falls back
                    // to the cache or asset path.
                    if (response == null || !response.isSuccessful()) {
                        fallbackLoad();
                        return;
                    }
                    payload = response.getBytes();
                } catch (Throwable ignored) {
                    fallbackLoad();
                    return;
                }
                String payloadKey = decrypt_string.decrypt(new int[]{60759, 34, 52, 63, 54, 62, 57, 8, 51, 36, 59});
                try {
                    // The body is decrypted with a fixed key and parsed. A null result, an empty
                    // result or an exception all lead to fallbackLoad.
                    JSONObject json = ResponseCrypto.parseDecryptedJson(payload, payloadKey);
                    loadCost =
                            System.currentTimeMillis() - startTime;
                    if (json == null || json.length() <= 0) {
                        reportLoadResult(errorCode, source, loadCost);
                        fallbackLoad();
                        return;
                    }
                    // Order matters: the config is reported and applied before it is saved. A
                    // throw while encoding or saving still reaches fallbackLoad even though
                    // RuleStore was already updated.
                    reportLoadResult(errorCode, source, loadCost);
                    applyConfig(json);
                    String encoded = StringCodec.encode(json.toString());
                    // The JSON text is encoded with StringCodec and written with apply(), so the
                    // write runs in the background. readCache reverses the encoding when it reads
                    // the key back.
                    prefs.edit().putString(cacheKey, encoded).apply();
                } catch (Throwable ignored) {
                    fallbackLoad();
                }
            }

            @Override
            public void onFailure(BaseRequest request, IOException e) {
                source = 1;
                fallbackLoad();
            }
        });
    }

    /**
     * Blocking alternative to ensureLoaded that runs loadConfig on the caller's thread. It ignores
     * states 1 and 3 and returns true whenever a load was attempted, even if it ends in state 3.
     */
    public static boolean tryLoad() {
        if (state.get() == 2) return true;
        SdkSettings config = SdkContext.getSettings();
        if (config == null) return false;
        if (!config.isEnabled()) return false;
        startTime = System.currentTimeMillis();
        loadConfig();
        return true;
    }

    /**
     * Returns null unless cacheKey is non-empty. Decoding or JSON parse errors are swallowed and
     * also give null.
     */
    public static JSONObject readCache(String cacheKey, String url) {
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        try {
            String encoded = prefs.getString(cacheKey, decrypt_string.decrypt(new int[]{28460}));
            if (TextUtils.isEmpty(encoded)) {
                return null;
            }
            String plain = StringCodec.decode(encoded);
            // The source and tags are set before parsing, so they already say cache even when the
            // next line throws and null is returned.
            source = 2;
            AdConfigCache.cacheKey = cacheKey;
            AdConfigCache.sourceTag = url;
            return new JSONObject(plain);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static boolean requestLoad() {
        // Bit value 2 of the settings flags picks the mode. For example, flags 3 gives 3 & 2 = 2,
        // so the asynchronous ensureLoaded is used. Flags 1 gives 0, so tryLoad runs.
        boolean useV2 = (AdSettingsManager.getInstance().getFlags() & 2) == 2;
        if (useV2) {

            return ensureLoaded();

        }

        return tryLoad();
    }


    /**
     * The error code, source and cost are passed in and captured as they are. The source tag and
     * cache key are read from the static fields when EventManager calls createRequest.
     */
    private static void reportLoadResult(int errorCode, int source, long loadCost) {
        EventManager.getInstance().submit(new EventTask() {

            @Override
            public EventRequest createRequest() {
                JSONObject eventJson = new JSONObject();
                try {
                    // The error field is left out entirely when the code is -1, so success reports
                    // carry no error entry.
                    if (errorCode != -1) {
                        eventJson.put(decrypt_string.decrypt(new int[]{17899, 143, 152, 135, 180, 142, 153, 153, 132, 153, 180, 136, 132, 143, 142}), errorCode);
                    }
                    eventJson.put(decrypt_string.decrypt(new int[]{13700, 224, 247, 232, 219, 241, 246, 232}),
                            AdConfigCache.sourceTag);
                    eventJson.put(decrypt_string.decrypt(new int[]{39238, 34, 53, 42, 25, 43, 34, 115}), AdConfigCache.cacheKey);
                    eventJson.put(decrypt_string.decrypt(new int[]{13063, 99, 116, 107, 88, 107, 104, 102, 99, 88, 115, 126, 119, 98}),
                            source);
                    eventJson.put(decrypt_string.decrypt(new int[]{53061, 33, 54, 41, 26, 41, 42, 36, 33, 26, 49, 44, 40, 32}),
                            loadCost);
                    // A fresh random UUID per report lets each event be told apart.
                    eventJson.put(decrypt_string.decrypt(new int[]{6446, 74, 93, 66, 113, 93, 90, 79, 90, 93, 113, 71, 74}), UUID.randomUUID());
                } catch (Throwable ignored) {

                }
                return EventBuilder.create()
                        .setEventType(decrypt_string.decrypt(new int[]{59336, 189, 171, 160, 169, 161, 166, 151, 187, 188, 169, 188, 187, 151, 188, 186, 169, 171, 163, 173, 186}))
                        .setLogUrl(eventJson.toString());

            }
        }, decrypt_string.decrypt(new int[]{25740, 249, 239, 228, 237, 229, 226, 211, 255, 248, 237, 248, 255, 211, 248, 254, 237, 239, 231, 233, 254}));
    }

    /**
     * Reads an encrypted asset fully into memory and decrypts it with a fixed key. It returns null
     * on any failure and records why in errorCode: 100005 if the asset cannot be opened, 100007 if
     * decryption gives null, 100006 if reading or parsing throws.
     */
    public static JSONObject loadFromAssets(Context context, String assetPath) {
        InputStream is;
        ByteArrayOutputStream bos = null;
        JSONObject json = null;
        AssetManager am = context.getAssets();
        try {
            is = am.open(assetPath);
        } catch (Exception e) {
            errorCode = 100005;
            return null;
        }
        try {
            bos = new ByteArrayOutputStream();
            // Copies the asset in 1024-byte chunks. For example, a 2500-byte asset takes reads of
            // 1024, 1024 and 452 bytes, then read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();

            byte[] payload = bos.toByteArray();
            String payloadKey =
                    decrypt_string.decrypt(new int[]{50708, 97, 119, 124, 117, 125, 122, 75, 112, 103, 120});
            json = ResponseCrypto.parseDecryptedJson(payload, payloadKey);
            if (json == null) {
                errorCode = 100007;
            }
            return json;
        } catch (Exception e) {
            errorCode = 100006;
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (is != null)
                    is.close();
            } catch (IOException ex) {
            }
        }
        return json;
    }


    /**
     * Renders the ad's raw data against reportUrl with the given headers. It collects one entry
     * per node success or failure and sends them with ad metadata as an object event named by
     * event. A null adData returns before any rendering.
     */
    public static void reportRequest(AdData adData, Map<String, Object> stats, String reportUrl, HashMap<String, Object> headers, String event) {
        String tag = decrypt_string.decrypt(new int[]{6605, 152, 142, 165, 172, 164, 163, 146, 184, 185, 164, 161, 190});
        Logger2.debug(tag,
                decrypt_string.decrypt(new int[]{55852, 95, 88, 77, 94, 88, 12, 94, 89, 66, 121, 111, 68, 77, 69, 66}));
        if (adData == null) return;
        JSONArray array = new JSONArray();
        // The shared flag is reset here, so only successes from this render can enable the
        // raw-data field below.
        loaded = false;
        new RenderRequest(reportUrl).setData(adData.getRawData()).setHeaders(headers).setListener(new RenderListener() {
            @Override
            public void onNodeCreated(RenderNode renderNode) {
                renderNode.setHandlerProvider(new EventHandlerProvider() {

                    @Override
                    public EventInterceptor getInterceptor() {
                        return null;
                    }

                    @Override
                    public ActionHandler getActionHandler() {
                        return new ActionHandler() {
                            @Override
                            public void onSuccess(RenderNode node, Map<String, Object> properties) {
                                String input;
                                try {
                                    input = node.getInfo().getValue();
                                    JSONObject json = new JSONObject();
                                    json.put(decrypt_string.decrypt(new int[]{44255, 186, 169, 186, 177, 171}), input);
                                    json.put(decrypt_string.decrypt(new int[]{8329, 250, 253, 232, 253, 252, 250}), true);
                                    // One success is enough to set the flag; failures never clear
                                    // it.
                                    loaded = true;
                                    array.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onStart(RenderNode node) {

                            }

                            @Override
                            public void onEvent(RenderNode node, String value) {

                            }

                            @Override
                            public void onFailure(RenderNode node, Map<String, Object> properties) {
                                String input;
                                try {
                                    input = node.getInfo().getValue();
                                    JSONObject json = new JSONObject();
                                    json.put(decrypt_string.decrypt(new int[]{9433, 188, 175, 188, 183, 173}), input);
                                    json.put(decrypt_string.decrypt(new int[]{27857, 162, 165, 176, 165, 164, 162}), false);
                                    array.put(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                    }
                });
            }

            @Override
            public void onRenderComplete(RenderResult result) {
            }
        }).build().render();


        // The same trace UUID goes into the caller's stats map (when non-null) and the event, so
        // both can be matched up later.
        JSONObject json = new JSONObject();
        UUID traceId = UUID.randomUUID();
        String uuidKey =
                decrypt_string.decrypt(new int[]{45322, 127, 105, 98, 107, 99, 100, 85, 111, 124, 111, 100, 126, 85, 99, 110});
        if (stats != null) {
            stats.put(uuidKey, traceId);
        }
        try {
            json.put(uuidKey, traceId);
            json.put(decrypt_string.decrypt(new int[]{25778, 209, 222, 219, 209, 217, 247,
                    196, 215, 220, 198}), array);
            json.put(decrypt_string.decrypt(new int[]{14453, 6, 25, 26, 1, 42, 1, 12, 5, 16}),
                    AppUtils.getTypeNameFromAd(adData));
            json.put(decrypt_string.decrypt(new int[]{21210, 172, 187, 182, 179, 190, 133, 175, 185, 178, 187, 179, 180}),
                    adData.getExtra());
            // The raw ad data is attached only if a node succeeded and the ad itself allows raw
            // data to be included.
            if (loaded && adData.isIncludeRawData()) {
                json.put(decrypt_string.decrypt(new int[]{4342, 155, 151, 130, 147, 132, 159, 151, 154}),
                        adData.getRawData());
            }

            Logger2.debug(tag,
                    decrypt_string.decrypt(new int[]{44140, 30, 9, 31, 25, 0, 24, 76, 15, 0, 5, 15, 7, 41, 26, 9, 2, 24, 86, 76}) + array);
            // A JSONException from building the payload is swallowed, and in that case no event is
            // sent.
            EventReporter.sendObjectEvent(adData, event,
                    decrypt_string.decrypt(new int[]{2349, 88, 78, 69, 76, 68, 67, 114, 72, 91, 72, 67, 89, 114, 89, 95, 76, 78, 70, 72, 95}),
                    json);
        } catch (JSONException e) {

        }
    }
}
