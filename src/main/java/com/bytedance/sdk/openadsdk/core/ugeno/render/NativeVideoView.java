/*
 * Renders one native video ad template inside a container: it loads ad data, binds a video widget,
 * and reports impression and play-start events. loadTemplate gets ads either from the playable
 * loader or from a direct request, retrying through the shared retryCount. Once ads arrive,
 * bindAdList loads the template and renders it; bindView and onShown then find the video child by
 * an index read from the holder's JSON. A main-looper handler runs a guide cycle: message 10081
 * fires 5 s after scrolling stops, and 10082 repeats a toast every 6 s while timerRunning holds.
 * The item callbacks share base-class state such as impressionCount, visibilityMap and remaining.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.utils.AbstractExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.ResourceHelper;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.listener.ResultListener;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.PlayableReporter;
import com.bytedance.sdk.openadsdk.core.playable.PlayableLoader;
import com.bytedance.sdk.openadsdk.core.net.AdRequestUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.AbstractTemplate;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.gt;
import com.xiaomi.ad.mediation.sdk.hc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the handler's listener, so the handler's timer messages arrive in handleMessage below.
 */
public class NativeVideoView extends AbstractTemplate implements AbstractExecutor.ExecutorListener {
    /**
     * Set only by bindView, and only when the bound child is a VideoWidget. It stays null until
     * then, which is why setMuted and onVideoAction check it.
     */
    private VideoWidget videoView;
    private ResultListener loadListener;
    /**
     * Remembered so that a widget bound later in bindView starts with the most recent setMuted
     * value.
     */
    private boolean muted = false;

    /**
     * Built on the main looper, so handleMessage runs on the UI thread where the toast and view
     * calls are made.
     */
    private final Handler handler;

    /**
     * One-shot flag. reportPlayStart clears it, so the play-start event is posted at most once per
     * instance.
     */
    private boolean reportPending = true;
    /**
     * True from the moment 10081 is handled with a listener present until a scroll stops it. Each
     * 10082 reads it to decide whether to schedule the next toast.
     */
    private AtomicBoolean timerRunning = new AtomicBoolean();
    /**
     * Captured when the object is built and sent as the first timestamp of the play-start event,
     * beside the time of reporting.
     */
    private long startTime = System.currentTimeMillis();

    public NativeVideoView(Context context, ViewGroup container, PlayableReporter reporter,
                           AdData adModel, String slotId, int type) {
        super(context, container, reporter, adModel, slotId, type);
        handler = new com.bytedance.sdk.component.utils.AbstractExecutor(
                Looper.getMainLooper(), this);
    }

    /**
     * Builds a vertical list of two full-width images that use the same drawable, each with 10 dp
     * top, left and right margins. It wraps them in a ScrollView and adds that to the container so
     * it fills the whole container.
     */
    public void createHintView() {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView image1 = new ImageView(context);
        image1.setImageDrawable(ResourceHelper.getDrawable(context, decrypt_string.decrypt(new int[]{37035, 223, 223, 244, 206, 200, 196, 198, 198, 244, 219, 202, 204, 206, 244, 201, 202, 200, 192, 222, 219, 244, 194, 198, 204})));
        image1.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.dpToPx(context, 10F);
        layoutParams.leftMargin = DisplayUtils.dpToPx(context, 10F);
        layoutParams.rightMargin = DisplayUtils.dpToPx(context, 10F);
        linearLayout.addView(image1, layoutParams);

        ImageView image2 = new ImageView(context);
        image2.setScaleType(ImageView.ScaleType.FIT_XY);
        image2.setImageDrawable(ResourceHelper.getDrawable(context,  decrypt_string.decrypt(new int[]{37035, 223, 223, 244, 206, 200, 196, 198, 198, 244, 219, 202, 204, 206, 244, 201, 202, 200, 192, 222, 219, 244, 194, 198, 204})));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = DisplayUtils.dpToPx(context, 10F);
        layoutParams2.leftMargin = DisplayUtils.dpToPx(context, 10F);
        layoutParams2.rightMargin = DisplayUtils.dpToPx(context, 10F);
        linearLayout.addView(image2, layoutParams2);

        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The ScrollView fills the container in both directions, while the inner list wraps its
        // height so it can scroll.
        container.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Cancels both guide messages first, so no guide toast appears after playback has begun. The
     * event itself is only posted on the first call.
     */
    public void reportPlayStart() {
        clearMessages();

        if (reportPending) {
            reportPending = false;

            // Holds two timestamps, the construction time and the current time, which together
            // give the delay before play started.
            JSONObject extraObject = new JSONObject();
            try {
                extraObject.put(decrypt_string.decrypt(new int[]{30528, 51, 52, 33, 50, 52}), startTime);
                extraObject.put(decrypt_string.decrypt(new int[]{52097, 228, 239, 229}), System.currentTimeMillis());

            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // The filler nests the timestamp object under one key of the event JSON rather than
            // merging its fields in.
            EventReporter.postEvent(
                adModel,
                decrypt_string.decrypt(new int[]{48930, 78, 67, 76, 70, 75, 76, 69, 82, 67, 69, 71}),
                decrypt_string.decrypt(new int[]{61679, 142, 136, 136, 176, 156, 155, 142, 150, 176, 159, 142, 136, 138}),
                new JsonFiller() {
                    @Override
                    public void fill(JSONObject jsonObject) throws JSONException {
                        jsonObject.put(decrypt_string.decrypt(new int[]{55664, 17, 20, 47, 21, 8, 4, 2, 17, 47, 20, 17, 4, 17}), extraObject);
                    }
                });
        }
    }

    @Override
    public void onProgress(int progress, int playDuration) {
        Logger2.debug(decrypt_string.decrypt(new int[]{55397, 39, 4, 22, 0, 53, 4, 2, 0, 44, 11, 3, 9, 4, 17, 0, 23}), decrypt_string.decrypt(new int[]{46562, 141, 140, 177, 129, 144, 141, 142, 142, 135, 134, 84718, 194, 134, 155, 194, 223, 194}) + playDuration);
        if (playDuration > 0) {
            impressionCount.set(1);
        }
    }

    /**
     * Removes only 10082. A pending 10081 still fires later and starts the cycle again.
     */
    public void stopTimer() {
        handler.removeMessages(10082);
    }

    /**
     * Only schedules 10081 when the guide setting is on. Calling this twice queues two messages,
     * because nothing is removed first.
     */
    public void startTimer() {
        if (UgenoSettings.isGuideEnabled(adModel)) {
            handler.sendEmptyMessageDelayed(10081, 5_000);
        }
    }

    /**
     * Cancels both guide messages but leaves timerRunning unchanged. If the flag is still true, a
     * later stop of scrolling in handleVisibility will not schedule 10081.
     */
    public void clearMessages() {
        if (handler != null) {
            handler.removeMessages(10081);
            handler.removeMessages(10082);
        }
    }

    /**
     * The video lifecycle callbacks from here on do nothing, and the state getters below return 0
     * whatever the player is doing.
     */
    @Override
    public void onSpeedChanged(float speed) {
    }

    @Override
    public void onViewAttached(gt<View> view) {
    }

    @Override
    public void onMuteChanged(boolean isAutoPause) {
    }

    @Override
    public void setPauseFromExpressView(boolean isPaused) {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onVideoError(int status, String desc) {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoSkip() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public long getActualPlayDuration() {
        return 0;
    }

    @Override
    public void onRenderLayout(float width, float height, float x, float y, int surplus) {
    }

    @Override
    public int getPlayState() {
        return 0;
    }

    @Override
    public int getPlayProgress() {
        return 0;
    }

    @Override
    public long getPlayPosition() {
        return 0;
    }

    @Override
    public void onVideoReplay() {
    }

    @Override
    public void onVideoStop() {
    }

    @Override
    public void onOrientationChanged(int orientation) {
    }

    /**
     * Expects a non-empty list; the only caller in loadTemplate passes one with size above 0.
     * loadedCount and totalCount both take the list size, and remaining is then recalculated from
     * them by the base class.
     */
    private void bindAdList(@NonNull List<AdData> adModels) {
        this.loadedCount = adModels.size();
        this.totalCount = adModels.size();
        this.remaining = calcRemaining();

        String logStr = decrypt_string.decrypt(new int[]{42269, 127541, 103693}) + this.remaining + decrypt_string.decrypt(new int[]{5658, 75275, 88407, 92532, 85790, 104897, 106070, 102046, 105965, 96856});
        Logger2.debug(decrypt_string.decrypt(new int[]{5631, 189, 158, 140, 154, 175, 158, 152, 154, 182, 145, 153, 147, 158, 139, 154, 141}), logStr);

        // Only the first ad's feedback JSON becomes extraJson. get(0) would throw on an empty
        // list.
        AdData adModel1 = adModels.get(0);
        if (adModel1 != null) {
            this.extraJson = adModel1.getFeedbackJson();
        }

        this.adItems = buildItems(adModels);

        // The template loads asynchronously. The ad items are built beforehand so the callback can
        // render them as soon as the JSON arrives.
        TemplateLoader.load(this.styleInfo, new TemplateLoader.Callback() {
            @Override
            public void onLoaded(JSONObject jsonObject) {
                if (jsonObject != null) {
                    renderTemplate(jsonObject, adItems);
                } else {
                    // A null template is reported as error -1 to the slot, and to the template
                    // callback when one is set.
                    slotCallback.reportError(-1, decrypt_string.decrypt(new int[]{50995, 71, 86, 94, 67, 95, 82, 71, 86, 19, 90, 93, 85, 92, 19, 95, 92, 82, 87, 19, 85, 82, 90, 95}));
                    if (templateCallback != null) {
                        templateCallback.onFailed(-1);
                    }
                }
            }
        });
    }

    /**
     * Reads an index from the holder's JSON and looks up a child whose id is a fixed prefix plus
     * that index. For index 2, the id is the prefix followed by "2". A later bind replaces
     * videoView, so only the last bound widget receives mute changes and video actions.
     */
    @Override
    public void bindView(gt<View> viewHolder) {
        if (viewHolder == null) {
            return;
        }

        String logStr = decrypt_string.decrypt(new int[]{9797, 42, 43, 4, 38, 49, 44, 51, 32, 121183, 101}) + viewHolder;
        Logger2.debug(decrypt_string.decrypt(new int[]{51812, 38, 5, 23, 1, 52, 5, 3, 1, 45, 10, 2, 8, 5, 16, 1, 22}), logStr);

        // Holders without JSON data have nothing to bind.
        JSONObject jsonObject = viewHolder.mr();
        if (jsonObject == null) {
            return;
        }

        // optInt returns 0 when the key is absent, so the lookup then uses index 0.
        int index = jsonObject.optInt(decrypt_string.decrypt(new int[]{1006, 135, 131, 143, 137, 139, 177, 131, 129, 138, 139}));
        gt<View> child = viewHolder.e(decrypt_string.decrypt(new int[]{37620, 130, 157, 144, 145, 155, 171}) + index);
        if (child instanceof VideoWidget) {
            this.videoView = (VideoWidget) child;
            videoView.setMuted(muted);
            videoView.initPlayer();
        }
    }

    /**
     * Stores the value even when no widget exists yet, so bindView can apply it later.
     */
    public void setMuted(boolean isMuted) {
        this.muted = isMuted;
        if (videoView != null) {
            videoView.setMuted(isMuted);
        }
    }

    /**
     * Each retry decrements retryCount before calling this method again, so a count of N allows at
     * most N further attempts. The failure outcomes differ. A final empty result ends with
     * onFailed(-2) and no slot error. A non-final result, or an exception, ends with
     * reportError(-3) plus onFailed(-3).
     */
    @Override
    public void loadTemplate() {
        try {
            // Parsed again on every attempt, retries included.
            this.templateConfig = UgenoSettings.parseTemplateConfig(this.adModel);
            JSONObject extraData = adModel.getFeedbackJson();
            // A new listener is created per attempt, and it calls back into this method for
            // retries.
            loadListener = new ResultListener() {
                @Override
                public void onResult(boolean isLastFlag, List<AdData> adModels, boolean isPreloadCache) {
                    String retryMessage = decrypt_string.decrypt(new int[]{63443, 188, 189, 146, 183, 159, 188, 178, 183, 182, 183, 233, 243, 161, 182, 167, 161, 170, 243});
                    String logTag = decrypt_string.decrypt(new int[]{55750, 132, 167, 181, 163, 150, 167, 161, 163, 143, 168, 160, 170, 167, 178, 163, 180});
                    if (isLastFlag) {
                        if (adModels != null && adModels.size() > 0) {
                            bindAdList(adModels);
                        } else {
                            // A final result without ads is retried while the count allows.
                            if (retryCount.get() > 0) {
                                Log.d(logTag, retryMessage + retryCount.get());
                                retryCount.decrementAndGet();
                                loadTemplate();
                            } else {
                                if (templateCallback != null) {
                                    templateCallback.onFailed(-2);
                                }
                            }
                        }
                    } else {
                        // Any non-final result is treated as a failure, even one that carries ads.
                        if (retryCount.get() > 0) {
                            Log.d(logTag, retryMessage + retryCount.get());
                            retryCount.decrementAndGet();
                            loadTemplate();
                        } else {
                            slotCallback.reportError(-3, decrypt_string.decrypt(new int[]{51212, 109, 104, 44, 97, 105, 120, 109, 44, 101, 98, 106, 99, 44, 96, 99, 109, 104, 44, 106, 109, 101, 96}));
                            if (templateCallback != null) {
                                templateCallback.onFailed(-3);
                            }
                        }
                    }
                }
            };

            // A missing render config counts as playable as well
            boolean isPlayableLabel = adModel == null || adModel.getRenderConfig() == null ||
                    adModel.getRenderConfig().getExtra() == null ||
                    adModel.getRenderConfig().getExtra().optInt(decrypt_string.decrypt(new int[]{25066, 159, 153, 143, 181, 141, 132, 142, 181, 154, 152, 143, 140, 143, 158, 137, 130}), 0) == 1;

            // The && short-circuits, so loadPlayable is only tried when the playable flag applies.
            // For example, when the extra flag is 0 the ad skips the loader and goes straight to
            // the direct request.
            boolean isLoadingPlayable = isPlayableLabel && PlayableLoader.getInstance().loadPlayable(adModel, loadListener);

            // The direct request also runs when the playable loader returns false, so every path
            // reaches loadListener.
            if (!isLoadingPlayable) {
                AdRequestUtils.requestAdData(adModel, extraData, loadListener, adModel.getAdModel());
            }

        } catch (Exception e) {
            // An exception anywhere in the setup uses the same retry budget as an empty result.
            if (retryCount.get() > 0) {
                String logMessage = decrypt_string.decrypt(new int[]{22412, 227, 226, 205, 232, 192, 227, 237, 232, 233, 232, 182, 172, 254, 233, 248, 254, 245, 172}) + retryCount.get();
                Log.d(decrypt_string.decrypt(new int[]{20650, 232, 203, 217, 207, 250, 203, 205, 207, 227, 196, 204, 198, 203, 222, 207, 216}), logMessage);
                retryCount.decrementAndGet();
                loadTemplate();
            } else {
                slotCallback.reportError(-3, e.getMessage());
                if (templateCallback != null) {
                    templateCallback.onFailed(-3);
                }
            }
        }
    }

    /**
     * Releases the playable loader's state for this ad and cancels the guide messages, so no toast
     * is queued after release.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        PlayableLoader.getInstance().release(this.adModel);

        clearMessages();
    }

    /**
     * Uses the same index-based lookup as bindView, but only tells that widget it is visible and
     * leaves videoView unchanged.
     */
    @Override
    public void onShown(gt<View> viewHolder) {
        if (viewHolder == null) {
            return;
        }

        Logger2.debug(decrypt_string.decrypt(new int[]{39745, 3, 32, 50, 36, 17, 32, 38, 36, 8, 47, 39, 45, 32, 53, 36, 51}), decrypt_string.decrypt(new int[]{36943, 32, 33, 11, 42, 14, 44, 59, 38, 57, 42}));

        JSONObject jsonObject = viewHolder.mr();
        if (jsonObject == null) {
            return;
        }
        int index = jsonObject.optInt(decrypt_string.decrypt(new int[]{12442, 243, 247, 251, 253, 255, 197, 247, 245, 254, 255}));
        gt<View> child = viewHolder.e(decrypt_string.decrypt(new int[]{51614, 232, 247, 250, 251, 241, 193}) + index);
        if (child instanceof VideoWidget) {
            ((VideoWidget) child).onVisible();
        }
    }

    /**
     * Replaces adItems with one item: the ad's own JSON with the settings JSON added under one
     * key. The fixed int is passed to the item together with the data.
     */
    @Override
    public List<hc> createItems() {
        this.adItems = new ArrayList<>();

        JSONObject jsonObject = adModel.toJson();
        JSONObject extraObject = UgenoSettings.buildSettingsJson();
        String key = decrypt_string.decrypt(new int[]{15333, 128, 139, 147, 186, 140, 139, 131, 138});
        try {
            jsonObject.put(key, extraObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        adItems.add(new hc(jsonObject, -2134548432));
        return this.adItems;
    }

    /**
     * Reports each item object only once, keyed by its hashCode in visibilityMap. For example,
     * with remaining 0, the first show at index 0 reports an impression and the show event, and
     * later shows of the same object are skipped.
     */
    @Override
    public void onItemShow(gt parent, int index, View view, hc item) {
        if (item == null || item.a() == null) {
            return;
        }

        int objectHashCode = item.a().hashCode();
        // The entry counts as unseen when it is missing, null or false. Only TRUE blocks a repeat.
        if (visibilityMap.get(objectHashCode) == null || !visibilityMap.containsKey(objectHashCode) || visibilityMap.get(objectHashCode).booleanValue() == false) {

            String logMessage = decrypt_string.decrypt(new int[]{39685, 118, 109, 106, 114, 37, 110, 96, 124, 37, 56, 37}) + objectHashCode + decrypt_string.decrypt(new int[]{50648, 227, 248, 168, 183, 171, 177, 172, 177, 183, 182, 248, 229, 248}) + index;
            Logger2.debug(decrypt_string.decrypt(new int[]{54540, 78, 109, 127, 105, 92, 109, 107, 105, 69, 98, 106, 96, 109, 120, 105, 126}), logMessage);

            reportImpression(item.a());
            // The show event is tied to the item whose position equals remaining, not to every
            // item.
            if (index == this.remaining) {
                reportShowEvent(parent);
            }

            // Marked before the extra event below is attempted. If impressionCount is not yet 1,
            // that event is skipped for this item for good.
            visibilityMap.put(objectHashCode, true);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{47220, 0, 29, 25, 17, 7, 0, 21, 25, 4}), System.currentTimeMillis());
                jsonObject.put(decrypt_string.decrypt(new int[]{11389, 20, 14, 34, 14, 17, 20, 25, 24}), 1);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // impressionCount only becomes 1 after onProgress reports positive play duration.
            if (impressionCount.get() == 1) {
                EventReporter.postJsonObject(adModel, slotId, decrypt_string.decrypt(new int[]{3238, 211, 193, 195, 200, 201, 249, 197, 201, 207, 200, 249, 195, 229, 201, 203, 203, 195, 212, 197, 195, 249, 207, 213, 249, 213, 202, 207, 194, 195}), jsonObject);
            }
        }
    }

    /**
     * Action 2 pauses and action 3 starts playback. Any other value is only logged. Without a
     * bound widget, the call logs a warning and does nothing else.
     */
    @Override
    public void onVideoAction(int action) {
        String actionDesc = decrypt_string.decrypt(new int[]{37621, 154, 155, 182, 157, 148, 155, 146, 144, 163, 156, 145, 144, 154, 166, 129, 148, 129, 144, 207, 213}) + action;
        String logTag = decrypt_string.decrypt(new int[]{9608, 202, 233, 251, 237, 216, 233, 239, 237, 193, 230, 238, 228, 233, 252, 237, 250});
        Logger2.debug(logTag, actionDesc);

        if (this.videoView == null) {
            Logger2.warn(logTag, decrypt_string.decrypt(new int[]{18950, 105, 104, 69, 110, 103, 104, 97, 99, 80, 111, 98, 99, 105, 85, 114, 103, 114, 99, 42, 107, 80, 111, 98, 99, 105, 69, 105, 107, 118, 105, 104, 99, 104, 114, 38, 111, 117, 38, 104, 115, 106, 106, 38, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39}));
            return;
        }

        // Checked in this order; a value matching neither branch leaves the player as it is.
        if (action == 2) {
            this.videoView.pause();
        } else if (action == 3) {
            this.videoView.startPlay();
        }
    }

    /**
     * If the holder JSON contains a certain key, the nested object under it is parsed as the ad;
     * otherwise the whole JSON is parsed. A null parse result means the click is ignored.
     */
    @Override
    public void onItemClick(gt viewHolder) {
        if (viewHolder == null) {
            return;
        }

        AdData itemAdModel;
        if (viewHolder.mr().has(decrypt_string.decrypt(new int[]{64817, 68, 86, 84, 95, 110, 66, 68, 83, 110, 92, 84, 69, 80}))) {
            itemAdModel = AdParser.parse(viewHolder.mr().optJSONObject(decrypt_string.decrypt(new int[]{64817, 68, 86, 84, 95, 110, 66, 68, 83, 110, 92, 84, 69, 80})));
        } else {
            itemAdModel = AdParser.parse(viewHolder.mr());
        }

        if (itemAdModel != null) {
            handleClick(itemAdModel, viewHolder);
        }
    }

    /**
     * Timeline once scrolling stops at t=0: 10081 fires at 5 s, starts the listener and shows a
     * toast, then 10082 shows further toasts at 11 s, 17 s and so on. The chain stops when
     * timerRunning is cleared.
     */
    @Override
    public void handleMessage(Message message) {
        int code = message.what;
        String defaultToastMessage = decrypt_string.decrypt(new int[]{21666, 214, 214, 253, 199, 193, 205, 207, 207, 253, 210, 195, 197, 199, 253, 208, 199, 213, 195, 208, 198, 253, 209, 206, 203, 198, 199, 253, 214, 203, 210});
        switch (code) {
            case 10081:
                // Without a listener, 10081 does nothing. timerRunning stays false and no toast
                // chain starts.
                if (videoListener != null) {
                    videoListener.onStart();

                    timerRunning.set(true);

                    // Looks up a string resource by name and uses it as the toast text.
                    String toastMessage = ResourceHelper.getString(context, defaultToastMessage);
                    showToast(toastMessage);
                    handler.sendEmptyMessageDelayed(10082, 6_000);
                }
                break;
            case 10082:
                if (timerRunning.get()) {
                    String toastMessage = ResourceHelper.getString(context, defaultToastMessage);
                    showToast(toastMessage);
                    handler.sendEmptyMessageDelayed(10082, 6_000);
                } else {
                    // When timerRunning is false, the chain ends here instead of rescheduling
                    // itself.
                    handler.removeMessages(10082);
                }
                break;
        }
    }

    /**
     * Any non-zero state counts as scrolling. It stops the listener if the cycle was running,
     * clears the flag, and cancels both messages.
     */
    public void handleVisibility(int scrollState) {
        // 0: the list has stopped scrolling
        if (scrollState == 0) {
            // Only idle states reached while no cycle is running schedule a new 10081.
            if (!timerRunning.get()) {
                handler.sendEmptyMessageDelayed(10081, 5_000);
            }
        } else {
            if (timerRunning.get()) {
                if (videoListener != null) {
                    videoListener.onStop();
                }
                timerRunning.set(false);
            }
            handler.removeMessages(10081);
            handler.removeMessages(10082);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Unlike handleVisibility itself, this entry point checks the guide setting, so scroll
        // events change nothing while the guide is off.
        if (UgenoSettings.isGuideEnabled(adModel)) {
            handleVisibility(state);
        }
    }

    /**
     * Shows a toast only while the container is non-null and isShown, meaning the container and
     * all its ancestors are visible and attached. The toast sits at the top centre, offset 60 px
     * down.
     */
    public void showToast(String message) {
        if (this.container != null && this.container.isShown()) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 60);
            toast.show();
        }
    }
}
