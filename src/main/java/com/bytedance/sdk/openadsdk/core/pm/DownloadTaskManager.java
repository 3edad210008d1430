/*
 * Turns ad JSON payloads into AdData models and runs the download or interaction controllers for
 * them, one controller per landing-info group key. Each public entry point unwraps a nested object
 * from the payload and passes it to parseModel. The resulting model then starts a controller
 * (startTask then createTask), rebinds an existing one (handleTask), restarts one (resumeTask), or
 * releases one (notifyTaskFinished). The tasks map (group key to controller) and the reporters map
 * (controller to its event reporter) hold the state these paths share. Reporter callbacks send
 * events through eventSender and forward to listener, and the listener that handleTask installs
 * also writes progress into the static ProgressStats cache.
 */
package com.bytedance.sdk.openadsdk.core.pm;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.app.AppHost;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.click.handler.AbstractDownloadBridge;
import com.bytedance.sdk.openadsdk.core.click.handler.AppInfoLayout;
import com.bytedance.sdk.openadsdk.core.click.handler.AudioController;
import com.bytedance.sdk.openadsdk.core.click.handler.ClickHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdExtra;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.AdDisplaySettings;
import com.bytedance.sdk.openadsdk.core.config.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are built only through create. One instance serves a single base AdData, adModel,
 * which every parse uses as its origin.
 */
public class DownloadTaskManager implements TaskManager {
    private final EventSender eventSender;
    private final AdData adModel;
    /**
     * Keyed by the landing info's group key. Entries are added only by startTask, removed by
     * notifyTaskFinished and cleared by destroy, so handleTask and resumeTask act only on keys
     * that startTask has registered.
     */
    private final Map<String, AdInteractionCallback> tasks = new HashMap<>();
    /**
     * Holds the reporter that createTask attached to each controller, so handleTask can chain it
     * into the progress-recording listener. An entry is removed together with its task.
     */
    private final Map<AdInteractionCallback, DownloadEvent> reporters = new HashMap<>();

    /**
     * Optional downstream receiver. Each reporter callback sends its event first and then forwards
     * here only when this is non-null.
     */
    private DownloadEvent listener;

    /**
     * Read only in handleTask, which pushes it to a rebound controller's notifier. Changing it
     * does not reach controllers until they are rebound.
     */
    private boolean notifyEnabled = true;
    /**
     * Global pause flag, applied to a controller through setGlobalPaused only when handleTask
     * rebinds it.
     */
    private boolean paused = false;

    /**
     * Passed to every AbstractDownloadBridge created here, both in handleTask and in createTask.
     */
    private boolean trackOnly;

    private DownloadTaskManager(EventSender eventSender, AdData adModel, boolean trackOnly) {
        this.eventSender = eventSender;
        this.adModel = adModel;
        this.trackOnly = trackOnly;
    }

    /**
     * Static factory around the private constructor. eventSender may be null, but then startTask
     * and resumeTask return without doing anything.
     */
    public static DownloadTaskManager create(EventSender eventSender, AdData adModel, boolean trackOnly) {
        return new DownloadTaskManager(eventSender, adModel, trackOnly);
    }

    /**
     * Returns silently on a null context, null data, or a missing nested object. With
     * interceptFlag false the bubble event is 0; otherwise it is the display mode that
     * AppInfoLayout derives from the parsed model.
     */
    @Override
    public void startDownload(Context context,
                              JSONObject data,
                              String originUrl,
                              int appInfoPolicy,
                              boolean interceptFlag,
                              boolean emBubbleShowable) {
        if (context == null || data == null) return;
        JSONObject jsonObject = data.optJSONObject(decrypt_string.decrypt(new int[]{35011, 167, 162, 183, 162}));
        if (jsonObject == null) return;

        AdData adData = parseModel(adModel, jsonObject, originUrl);
        startTask(context, adData, jsonObject, appInfoPolicy, interceptFlag ? AppInfoLayout.getDisplayMode(adData) : 0, emBubbleShowable);
    }


    /**
     * Either builds a fresh model from jsonModel or rebuilds one from originModel's JSON. isNew
     * starts true only when jsonModel is non-null and its group-key string is non-empty. It turns
     * false when originModel's end-card group key equals that string, and it is forced true when
     * the config object's flag is false. For example, an origin key "a" with a payload key "a" and
     * no flag gives a reuse, while a payload key "b" builds a fresh model. originModel must be
     * non-null on every path.
     */
    public static AdData parseModel(AdData originModel, JSONObject jsonModel, String originUrl) {
        boolean isNew;
        JSONObject m = jsonModel;
        // When m is null a fixed fallback string is used, but isNew is already false in that case,
        // so the value never selects a branch.
        String newAdEndTrackUrl = m != null ? m.optString(decrypt_string.decrypt(new int[]{4428, 40, 35, 59, 34, 32, 35, 45, 40, 19, 57, 62, 32})) : decrypt_string.decrypt(new int[]{18159});
        isNew = m != null;
        if (TextUtils.isEmpty(newAdEndTrackUrl)) {
            isNew = false;
        }
        // 与原数据的分组标识相同时复用原数据
        if (isNew && originModel.getEndCardBean() != null && originModel.getEndCardBean().getGroupKey() != null) {
            // equals is called on the origin's key, and the payload key is known to be non-empty
            // here, so a missing payload key cannot reach this comparison.
            isNew = !originModel.getEndCardBean().getGroupKey().equals(newAdEndTrackUrl);
        }
        // 配置中的开关为 false 时强制重新构建
        String flagKey = decrypt_string.decrypt(new int[]{39350, 222, 215, 197, 233, 192, 215, 218, 223, 210, 233, 210, 217, 193, 216, 218, 217, 215, 210, 233, 195, 196, 218});
        String configKey = decrypt_string.decrypt(new int[]{12648, 12, 7, 31, 6, 4, 7, 9, 12, 55, 11, 7, 6, 14, 1, 15, 55, 2, 27, 7, 6});
        if (m != null) {
            JSONObject configObject = m.optJSONObject(configKey);
            // optBoolean defaults to true, so a missing config object or a missing flag leaves the
            // earlier decision unchanged. Only an explicit false forces a rebuild.
            if (configObject != null && !configObject.optBoolean(flagKey, true)) {
                isNew = true;
            }
        }
        AdData adData;
        if (isNew) {
            adData = new AdData();
            // The copied page style is replaced a few statements below by the payload value, which
            // optInt gives as 0 when absent. Only the copied click area can survive, and only when
            // the payload has no click-area object.
            adData.setPageStyle(originModel.getPageStyle());
            adData.setClickArea(originModel.getClickArea());

            adData.setPageStyle(m.optInt(decrypt_string.decrypt(new int[]{23534, 130, 158, 177, 138, 129, 153, 128, 177, 156, 155, 130, 139})));
            // Every freshly built model gets material type 4, whatever the payload holds.
            adData.setMaterialType(4);
            adData.setCreativeId(m.optString(decrypt_string.decrypt(new int[]{30041, 48, 61})));
            adData.setSource(m.optString(decrypt_string.decrypt(new int[]{631, 4, 24, 2, 5, 20, 18})));

            // The group key set here is the payload string compared above. Later lookups in tasks
            // use it.
            AdLandingInfo endCardBean = new AdLandingInfo();

            endCardBean.setDescription(m.optString(decrypt_string.decrypt(new int[]{64815, 95, 68, 72, 112, 65, 78, 66, 74})));
            endCardBean.setName(m.optString(decrypt_string.decrypt(new int[]{58499, 237, 226, 238, 230})));
            endCardBean.setGroupKey(newAdEndTrackUrl);
            adData.setEndCardBean(endCardBean);

            // The config object is stored as AdDisplaySettings. The same flag that forced the
            // rebuild also marks the new model flagDisabled when it is false.
            JSONObject jsonObject = m.optJSONObject(configKey);
            if (jsonObject != null) {
                adData.setInteractionBridge(new AdDisplaySettings(jsonObject));
                boolean flagValue = jsonObject.optBoolean(flagKey, true);
                if (!flagValue) {
                    adData.setFlagDisabled(true);
                }

            }

            JSONObject complianceJson = m.optJSONObject(decrypt_string.decrypt(new int[]{17737, 40, 57, 57, 22, 36, 40, 39, 40, 46, 44, 22, 35, 58, 38, 39}));
            if (complianceJson != null) {
                // Falls back to a new ComplianceInfo whenever the getter returns null. The raw
                // compliance JSON, an icon URL and a description are all taken from this same
                // object.
                ComplianceInfo complianceData = adData.getComplianceInfo();
                if (complianceData == null) complianceData = new ComplianceInfo();
                complianceData.setType(complianceJson.optInt(decrypt_string.decrypt(new int[]{51881, 218, 202, 198, 219, 204})));
                JSONArray items = complianceJson.optJSONArray(decrypt_string.decrypt(new int[]{21639, 228, 245, 226, 230, 243, 238, 241, 226, 216, 243, 230, 224, 244}));
                complianceData.setItems(items);
                adData.setComplianceInfo(complianceData);
                adData.setInteractionJson(complianceJson.toString());

                ImageInfo imageInfo = adData.getIcon();
                if (imageInfo == null) imageInfo = new ImageInfo();
                imageInfo.setUrl(complianceJson.optString(decrypt_string.decrypt(new int[]{12053, 124, 118, 122, 123, 74, 96, 103, 121})));
                adData.setIcon(imageInfo);

                adData.setDescription(complianceJson.optString(decrypt_string.decrypt(new int[]{51040, 4, 5, 19, 3})));
            }

            JSONObject clickAreaJson = m.optJSONObject(decrypt_string.decrypt(new int[]{53221, 132, 149, 149, 186, 136, 132, 139, 132, 130, 128, 186, 145, 156, 149, 128, 186, 143, 150, 138, 139}));
            // Replaces the click area copied from originModel only when this object is present; a
            // missing inner field gives 0.
            if (clickAreaJson != null) {
                adData.setClickArea(clickAreaJson.optInt(decrypt_string.decrypt(new int[]{50864, 209, 192, 192, 239, 221, 209, 222, 209, 215, 213, 239, 196, 201, 192, 213})));
            }

            int creativeType = m.optInt(decrypt_string.decrypt(new int[]{7110, 170, 175, 176, 163, 153, 175, 168, 178, 163, 180, 167, 165, 178, 175, 169, 168, 153, 178, 191, 182, 163}));
            String pageHtml = m.optString(decrypt_string.decrypt(new int[]{23010, 142, 139, 148, 135, 189, 144, 141, 141, 143, 189, 139, 134}));
            // Type and page HTML are set together or not at all. For example, type 2 with an empty
            // HTML string leaves both at their defaults.
            if (creativeType > 0 && !TextUtils.isEmpty(pageHtml)) {
                adData.setCreativeType(creativeType);
                adData.setPageHtml(pageHtml);
            }


            int renderMode = m.optInt(decrypt_string.decrypt(new int[]{49685, 116, 113, 74, 97, 108, 101, 112}));
            // optInt yields 0 when the key is absent, so the render mode is always overwritten in
            // a fresh model.
            adData.setRenderMode(renderMode);

            JSONObject extraJsonObject = m.optJSONObject(decrypt_string.decrypt(new int[]{49152, 119, 99, 95, 109, 105, 110, 105, 97, 112, 112, 95, 105, 110, 102, 111}));
            AdExtra adExtra = AdExtra.fromJson(extraJsonObject);
            // fromJson receives a possibly null object, and the video info is set only for a
            // non-null result.
            if (adExtra != null) adData.setVideoInfo(adExtra);

            String url = m.optString(decrypt_string.decrypt(new int[]{53358, 31, 27, 7, 13, 5, 49, 15, 30, 30, 49, 27, 28, 2}));
            // Only a non-empty URL touches the landing info. Its group key, description and name
            // are kept when the existing bean is updated.
            if (!TextUtils.isEmpty(url)) {
                // 已有落地信息时在原对象上更新，避免覆盖已设置的字段
                if (adData.getEndCardBean() != null) {
                    endCardBean = adData.getEndCardBean();
                } else {
                    endCardBean = new AdLandingInfo();
                }
                endCardBean.setUrl(url);
                adData.setEndCardBean(endCardBean);
            }
        } else {
            // The reuse branch rebuilds the model by serialising originModel and parsing it back,
            // rather than returning originModel itself.
            adData = AdParser.parse(originModel.toJson());
        }
        // Only a non-empty originUrl is stored as raw JSON; resumeTask and finishTask pass null,
        // so nothing is stored for them.
        if (!TextUtils.isEmpty(originUrl)) {
            adData.setRawJson(originUrl);
        }
        if (m != null) {
            // Applies in both branches. The origin's report bridge is merged first and the
            // payload's URL info second, so this order of merge calls decides how the two combine.
            JSONObject urlInfoJson = m.optJSONObject(decrypt_string.decrypt(new int[]{42899, 247, 246, 246, 227, 204, 255, 250, 253, 248}));
            if (urlInfoJson != null) {
                AdUrlInfo urlInfo = new AdUrlInfo();
                if (originModel.getReportBridge() != null) {
                    urlInfo.merge(originModel.getReportBridge());
                }
                urlInfo.merge(new AdUrlInfo(urlInfoJson));
                adData.setReportBridge(urlInfo);
            }
        }
        return adData;
    }

    /**
     * Parses the payload like startDownload but goes through handleTask, which never adds entries
     * to tasks.
     */
    @Override
    public void startJsonTask(Context context, JSONObject data, String taskName, String rawJson) {
        if (context == null || data == null) return;
        JSONObject jsonObject = data.optJSONObject(decrypt_string.decrypt(new int[]{38086, 162, 167, 178, 167}));
        if (jsonObject == null) return;
        AdData adData = parseModel(adModel, jsonObject, rawJson);
        handleTask(context, adData, taskName);
    }

    @Override
    public void resumeTask(JSONObject data) {
        // Does nothing without eventSender. Only a controller already registered under the parsed
        // group key is restarted.
        if (data != null && eventSender != null) {
            JSONObject jsonObject = data.optJSONObject(decrypt_string.decrypt(new int[]{17799, 227, 230, 243, 230}));
            if (jsonObject != null) {
                AdData adData = parseModel(adModel, jsonObject, null);
                // A reused model can lack landing info, and the key lookup needs it.
                if (adData.getEndCardBean() == null) return;
                AdInteractionCallback task = tasks.get(adData.getEndCardBean().getGroupKey());
                if (task != null) {
                    task.restart();
                }
            }
        }
    }

    @Override
    public void pauseAll() {
        // Null entries are skipped. Only controllers in tasks are reached, not those that
        // handleTask creates without storing them.
        for (AdInteractionCallback d : tasks.values()) {
            if (d != null) d.pause();
        }
    }

    @Override
    public void resumeAll() {
        for (AdInteractionCallback d : tasks.values()) {
            if (d != null) d.resume();
        }
    }

    @Override
    public void finishTask(JSONObject data) {
        if (data == null) return;
        JSONObject jsonObject = data.optJSONObject(decrypt_string.decrypt(new int[]{41828, 0, 5, 16, 5}));
        if (jsonObject == null) return;

        AdData adData = parseModel(adModel, jsonObject, null);
        notifyTaskFinished(adData, jsonObject);
    }

    @Override
    public void setPaused(boolean paused) {
        // Stored only; already running controllers receive it the next time handleTask rebinds
        // them.
        this.paused = paused;
    }

    @Override
    public void setTaskPaused(String groupMd5, boolean paused) {
        // Pauses or unpauses one controller by group key, apart from the global flag. An empty key
        // or an unknown key is ignored.
        if (TextUtils.isEmpty(groupMd5)) return;
        AdInteractionCallback d = tasks.get(groupMd5);
        if (d != null) {
            d.setPaused(paused);
        }
    }

    @Override
    public void setNotifyEnabled(boolean enableNotify) {
        this.notifyEnabled = enableNotify;
    }

    @Override
    public void destroy() {
        // Pauses and then releases every stored controller before clearing both maps. listener and
        // the flags keep their values.
        pauseAll();
        for (AdInteractionCallback b : tasks.values()) {
            if (b != null) b.release();
        }
        tasks.clear();
        reporters.clear();
    }

    /**
     * Takes one of two paths. Without landing info a new controller is created and bound, but it
     * is stored in neither map. With landing info, only a controller already stored under the
     * group key is updated: pause flag, notifier, rebinding and a wrapping listener. An unknown
     * key changes nothing except the host mode set at the end.
     */
    private void handleTask(Context context, AdData adData, String taskName) {
        if (context == null || adData == null) return;
        AdInteractionCallback d;
        if (adData.getEndCardBean() == null) {
            d = ControllerFactory.create(context, adData, taskName);
            if (d instanceof AbstractDownloadBridge) {
                ((AbstractDownloadBridge) d).setTrackOnly(this.trackOnly);
            }
            d.bind(adData, AdData.toJsonSafely(adData));
        } else {
            // The creative id becomes the ProgressStats key; an empty id makes every record call a
            // no-op.
            String adId = adData.getCreativeId();
            String triesGroupKey = adData.getEndCardBean().getGroupKey();

            d = tasks.get(triesGroupKey);
            if (d != null) {
                // Captured before the new listener is installed, so the wrapper forwards to the
                // reporter that createTask made. It is null if the map has no entry for this
                // controller.
                final DownloadEvent reporter = reporters.get(d);
                d.setGlobalPaused(paused);
                if (d instanceof AbstractDownloadBridge) {
                    ((AbstractDownloadBridge) d).getNotifier().setEnabled(notifyEnabled);
                } else if (d instanceof AudioController) {
                    ((AudioController) d).getNotifier().setEnabled(notifyEnabled);
                }

                // Rebinding with the newly parsed model and its JSON lets a repeat call refresh
                // the controller's data without creating a new one.
                d.bind(adData, AdData.toJsonSafely(adData));
                // 记录各状态下的下载进度
                d.setDownloadListener(new DownloadEvent() {
                    @Override
                    public void onIdle() {
                        if (reporter != null) reporter.onIdle();
                        // Status codes written by this wrapper are: idle 1, paused 2, failed 3,
                        // active 4, finished 5, installed 6.
                        ProgressStats.recordProgress(adId, 1, 0);
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName) {
                        if (reporter != null) reporter.onDownloadActive(totalBytes, downloadedBytes, fileName, appName);
                        if (totalBytes > 0) {
                            // The percentage is computed in long arithmetic and then truncated,
                            // for example 512 of 2048 bytes gives 25. The totalBytes guard avoids
                            // division by zero, so unknown sizes record nothing.
                            int progress = (int) (downloadedBytes * 100 / totalBytes);
                            ProgressStats.recordProgress(adId, 4, progress);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName) {
                        if (reporter != null) reporter.onDownloadPaused(totalBytes, downloadedBytes, fileName, appName);
                        if (totalBytes > 0) {
                            int progress = (int) (downloadedBytes * 100 / totalBytes);
                            ProgressStats.recordProgress(adId, 2, progress);
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName) {
                        if (reporter != null) reporter.onDownloadFailed(totalBytes, downloadedBytes, fileName, appName);
                        if (totalBytes > 0) {
                            int progress = (int) (downloadedBytes * 100 / totalBytes);
                            ProgressStats.recordProgress(adId, 3, progress);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        if (reporter != null) reporter.onDownloadFinished(totalBytes, fileName, appName);
                        // Finish and install always record 100, whatever byte counts came before.
                        ProgressStats.recordProgress(adId, 5, 100);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (reporter != null) reporter.onInstalled(fileName, appName);
                        ProgressStats.recordProgress(adId, 6, 100);
                    }
                });
            }
        }
        // Runs on every call that passes the null checks, even when no controller was found for
        // the key.
        if (context instanceof AppHost) {
            ((AppHost) context).setMode(1);
        }
    }

    private void startTask(Context context, AdData adData, JSONObject data, int appInfoPolicy, int bubbleEvent, boolean emBubbleShowable) {
        // Every precondition failure returns without a trace; a model without landing info cannot
        // be keyed and so cannot start.
        if (context == null || adData == null || adData.getEndCardBean() == null || data == null || eventSender == null) return;
        String triesGroupKey = adData.getEndCardBean().getGroupKey();

        AdInteractionCallback d = tasks.get(triesGroupKey);
        // A duplicate start for a known group key only updates the bubble event, so at most one
        // controller exists per key.
        if (d != null) {
            d.setBubbleEvent(bubbleEvent);
            return;
        }

        String clickHandlerName = AppUtils.getAdTypeName(appInfoPolicy);
        // An appInfoPolicy that maps to an empty handler name stores nothing, so a later start
        // with a valid policy can still create the controller.
        if (TextUtils.isEmpty(clickHandlerName)) return;

        d = createTask(context, adData, data, clickHandlerName);
        d.setBubbleEvent(bubbleEvent);
        if (d instanceof ClickHandler) ((ClickHandler) d).setBubbleShowable(emBubbleShowable);
        // Stored last, after the bubble settings are applied.
        tasks.put(triesGroupKey, d);
    }

    /**
     * Creates a controller, attaches a reporter that turns each download callback into an event
     * built around modelJSON, and records that reporter for handleTask.
     */
    private AdInteractionCallback createTask(final Context context, final AdData adModel, JSONObject modelJSON, String name) {
        AdInteractionCallback d = ControllerFactory.create(context, adModel, name);
        if (d instanceof AbstractDownloadBridge) {
            ((AbstractDownloadBridge) d).setTrackOnly(this.trackOnly);
        }
        // Each callback sends its event before consulting listener, so events go out even when no
        // listener is set.
        final DownloadEvent reporter = new DownloadEvent() {
            @Override
            public void onIdle() {
                report(decrypt_string.decrypt(new int[]{35003, 200, 207, 218, 207, 206, 200}), decrypt_string.decrypt(new int[]{35414, 63, 50, 58, 51}));
                if (listener == null) return;
                listener.onIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName) {
                // Arguments alternate key and value; these six strings form three pairs, the two
                // byte counts as decimal strings.
                report(decrypt_string.decrypt(new int[]{34939, 8, 15, 26, 15, 14, 8}), decrypt_string.decrypt(new int[]{41578, 14, 5, 29, 4, 6, 5, 11, 14, 53, 12, 11, 3, 6, 15, 14}), decrypt_string.decrypt(new int[]{26225, 5, 30, 5, 16, 29, 46, 19, 8, 5, 20, 2}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{10187, 168, 190, 185, 185, 174, 165, 191, 148, 169, 178, 191, 174, 184}), String.valueOf(downloadedBytes));
                if (listener == null) return;
                listener.onDownloadActive(totalBytes, downloadedBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName) {
                report(decrypt_string.decrypt(new int[]{24775, 180, 179, 166, 179, 178, 180}), decrypt_string.decrypt(new int[]{36834, 134, 141, 149, 140, 142, 141, 131, 134, 189, 146, 131, 151, 145, 135, 134}), decrypt_string.decrypt(new int[]{55186, 230, 253, 230, 243, 254, 205, 240, 235, 230, 247, 225}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{7639, 180, 162, 165, 165, 178, 185, 163, 136, 181, 174, 163, 178, 164}), String.valueOf(downloadedBytes));
                if (listener == null) return;
                listener.onDownloadPaused(totalBytes, downloadedBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName) {
                report(decrypt_string.decrypt(new int[]{27439, 92, 91, 78, 91, 90, 92}), decrypt_string.decrypt(new int[]{60993, 37, 46, 54, 47, 45, 46, 32, 37, 30, 32, 34, 53, 40, 55, 36}), decrypt_string.decrypt(new int[]{13672, 28, 7, 28, 9, 4, 55, 10, 17, 28, 13, 27}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{20693, 182, 160, 167, 167, 176, 187, 161, 138, 183, 172, 161, 176, 166}), String.valueOf(downloadedBytes));
                if (listener == null) return;
                listener.onDownloadFailed(totalBytes, downloadedBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Both numeric values in this event are totalBytes, because the finish callback
                // receives no separate downloaded count.
                report(decrypt_string.decrypt(new int[]{28283, 8, 15, 26, 15, 14, 8}), decrypt_string.decrypt(new int[]{24618, 78, 69, 93, 68, 70, 69, 75, 78, 117, 76, 67, 68, 67, 89, 66, 79, 78}), decrypt_string.decrypt(new int[]{62008, 76, 87, 76, 89, 84, 103, 90, 65, 76, 93, 75}), String.valueOf(totalBytes), decrypt_string.decrypt(new int[]{51459, 96, 118, 113, 113, 102, 109, 119, 92, 97, 122, 119, 102, 112}), String.valueOf(totalBytes));
                if (listener == null) return;
                listener.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String desc, String error) {
                report(decrypt_string.decrypt(new int[]{39461, 86, 81, 68, 81, 80, 86}), decrypt_string.decrypt(new int[]{30976, 105, 110, 115, 116, 97, 108, 108, 101, 100}));
                if (listener == null) return;
                listener.onInstalled(desc, error);
            }

            // 参数按键值对成对传入
            private void report(String... data) {
                // An odd count drops the whole event, for example three strings send nothing.
                if (data == null) return;
                if (data.length % 2 != 0) return;

                try {
                    JSONObject jsonObject = new JSONObject();
                    // A fixed entry and the model JSON go in first. Pair keys are put afterwards,
                    // so a pair using the same key would replace them.
                    jsonObject.put(decrypt_string.decrypt(new int[]{55506, 191, 183, 161, 161, 179, 181, 183}), decrypt_string.decrypt(new int[]{44244, 167, 161, 183, 183, 177, 167, 167}));
                    jsonObject.put(decrypt_string.decrypt(new int[]{63972, 133, 148, 148, 133, 128}), modelJSON);
                    for (int i = 0; i < data.length; i = i + 2) {
                        jsonObject.put(data[i], data[i + 1]);
                    }
                    eventSender.sendEvent(decrypt_string.decrypt(new int[]{61711, 110, 127, 127, 80, 110, 107, 80, 106, 121, 106, 97, 123}), jsonObject);
                } catch (JSONException e) {
                    // A JSONException only logs; the event is lost and the callback still forwards
                    // to listener.
                    Logger2.error(decrypt_string.decrypt(new int[]{39212, 102, 95, 109, 92, 92, 109, 72, 104, 67, 91, 66, 64, 67, 77, 72, 97, 77, 66, 77, 75, 73, 94}), decrypt_string.decrypt(new int[]{60212, 126, 103, 123, 122, 113, 76, 87, 81, 68, 64, 93, 91, 90}));
                }
            }
        };
        // The reporter is registered on the controller and then in reporters, so handleTask can
        // find it later.
        d.setDownloadListener(reporter);
        reporters.put(d, reporter);
        // An empty Listener implementation is attached.
        d.setListener(new AdInteractionCallback.Listener() {
        });
        return d;
    }

    /**
     * Acts only on a registered group key. It removes, releases and forgets the controller, then
     * sends a single event carrying the model JSON. An unknown key sends nothing.
     */
    private void notifyTaskFinished(AdData adData, JSONObject modelJSON) {
        if (eventSender == null || adData == null || adData.getEndCardBean() == null) return;
        String groupMd5 = adData.getEndCardBean().getGroupKey();
        if (tasks.containsKey(groupMd5)) {
            AdInteractionCallback task = tasks.remove(groupMd5);
            if (task != null) task.release();
            // Runs even if the stored task was null; removing a null key from a HashMap is
            // allowed.
            reporters.remove(task);

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(decrypt_string.decrypt(new int[]{46358, 123, 115, 101, 101, 119, 113, 115}), decrypt_string.decrypt(new int[]{10838, 37, 35, 53, 53, 51, 37, 37}));
                jsonObject.put(decrypt_string.decrypt(new int[]{40997, 86, 81, 68, 81, 80, 86}), decrypt_string.decrypt(new int[]{4419, 54, 45, 48, 54, 33, 48, 32, 49, 42, 33, 38, 39}));
                jsonObject.put(decrypt_string.decrypt(new int[]{56481, 192, 209, 209, 192, 197}), modelJSON);
                eventSender.sendEvent(decrypt_string.decrypt(new int[]{2314, 107, 122, 122, 85, 107, 110, 85, 111, 124, 111, 100, 126}), jsonObject);
            } catch (JSONException e) {
                // A JSON failure only prints the stack trace; the task has already been removed
                // and released by then.
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告下载进度
     */
    public static class ProgressStats {

        /**
         * One JSONObject per id, updated in place by every record call, so only the latest status
         * and progress are kept.
         */
        private static ConcurrentHashMap<String, JSONObject> cache = new ConcurrentHashMap<>();

        /**
         * Synchronized on the class, so concurrent recorders for one id do not interleave. Besides
         * status and progress, each call rewrites two fields with fixed values.
         */
        public synchronized static void recordProgress(String md5, int status, int progress) {
            if (TextUtils.isEmpty(md5)) return;
            // Re-creates the map if the static field is ever null before use.
            if (cache == null) cache = new ConcurrentHashMap<>();
            JSONObject jsonObject = cache.get(md5);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
                cache.put(md5, jsonObject);
            }
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{5684, 80, 91, 67, 90, 88, 91, 85, 80, 103, 64, 85, 64, 65, 71}), status);
                jsonObject.put(decrypt_string.decrypt(new int[]{44969, 205, 198, 222, 199, 197, 198, 200, 205, 249, 219, 198, 202, 204, 218, 218, 251, 200, 221, 204}), progress);

                jsonObject.put(decrypt_string.decrypt(new int[]{47719, 4, 8, 3, 2}), 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{62924, 175, 163, 168, 169, 129, 191, 171}), decrypt_string.decrypt(new int[]{8847, 232, 234, 251, 175, 238, 235, 208, 235, 224, 248, 225, 208, 227, 224, 238, 235, 208, 230, 235, 175, 252, 250, 236, 236, 234, 252, 252}));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns the cached object itself, so callers see later updates and their own edits reach
         * the cache. A miss returns a new empty object that is not stored.
         */
        public synchronized static JSONObject getStats(String md5) {
            if (TextUtils.isEmpty(md5)) return new JSONObject();
            if (cache == null) return new JSONObject();
            JSONObject jsonObject = cache.get(md5);
            if (jsonObject == null) return new JSONObject();
            return jsonObject;
        }


    }


}
