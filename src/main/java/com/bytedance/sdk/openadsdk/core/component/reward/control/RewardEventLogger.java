/*
 * Builds reward-video analytics events for one ad shown in a TTBaseVideoActivity and posts them
 * through EventReporter. init must run first to bind the ad data, the reward tag and the view used
 * for screen coordinates; before that, adData is null. fillCommonInfo is the shared step: most
 * send methods take a JSON object it fills with the reward type and the reward helper's extras,
 * then nest it inside a JsonFiller. trackClick sends clicks to dispatchClick, which posts a
 * per-button event, sometimes with play progress, and then to reportButtonClick, which builds an
 * AdRenderInfo and sends a click event when the click report mode is 1.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.control;

import android.os.Bundle;
import android.view.View;

import com.bytedance.component.sdk.annotation.DungeonFlag;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRenderInfo;
import com.bytedance.sdk.openadsdk.core.config.AdUtils;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.EventReport;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激励视频的控制器(用于提供一些view的点击和事件打点处理)
 */
public class RewardEventLogger {

    /**
     * Source of the video controller, reward helper, event extras and the report-extra switch; set
     * once in the constructor.
     */
    private final TTBaseVideoActivity activity;

    /**
     * Stays null until init runs; isTrackingDisabled treats null as disabled.
     */
    private AdData adData;

    private String rewardTag;


    /**
     * Only reportButtonClick reads it, for the size and padding fields of the render info.
     */
    private View targetView;//用于计算一些坐标

    /**
     * Makes init one-shot: only the first call binds state.
     */
    private boolean initialized = false;


    public RewardEventLogger(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * True when no ad is bound or the click report mode is anything but 1, so mode 2 or 0 turns
     * click reporting off.
     */
    private boolean isTrackingDisabled() {
        return this.adData == null || AdUtils.getClickReportMode(this.adData) != 1;
    }


    /**
     * The common info is filled now, at call time, not when the reporter later runs the filler,
     * which only nests it under a single key.
     */
    public void sendRewardEvent() {
        final JSONObject commonInfo = fillCommonInfo(new JSONObject());
        EventReporter.postEvent(adData, rewardTag, decrypt_string.decrypt(new int[]{21925, 215, 192, 210, 196, 215, 193, 250, 196, 215, 215, 204, 211, 192, 193, 250, 199, 192, 194, 204, 203}), new JsonFiller() {
            @Override
            public void fill(JSONObject writer) throws JSONException {
                writer.put(decrypt_string.decrypt(new int[]{23599, 78, 75, 112, 74, 87, 91, 93, 78, 112, 75, 78, 91, 78}), commonInfo);
            }
        });
    }


    /**
     * A second call returns at once, even with a different ad, so the first ad, tag and view stay
     * bound for the life of this object.
     */
    public void init(AdData ad, String rewardTag, View targetView) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.adData = ad;
        this.rewardTag = rewardTag;
        this.targetView = targetView;
    }

    @DungeonFlag
    protected JSONObject buildPlayInfo() {
        JSONObject result = null;
        long playTime;
        int percent;

        try {
            playTime = this.activity.getVideoController().getPlayPosition();
            percent = this.activity.getVideoController().getVideoProgress();
            result = new JSONObject();

            result.put(decrypt_string.decrypt(new int[]{25306, 190, 175, 168, 187, 174, 179, 181, 180}), playTime);
            result.put(decrypt_string.decrypt(new int[]{31742, 142, 155, 140, 157, 155, 144, 138}), percent);
        } catch (Throwable e) {
            // returns whatever was built so far
        }


        return result;
    }

    /**
     * Same shape as sendRewardEvent and sendStatusEvent; only the event label differs.
     */
    public void sendPlayEvent() {
        final JSONObject commonInfo = fillCommonInfo(new JSONObject());
        EventReporter.postEvent(adData,

                rewardTag,
                decrypt_string.decrypt(new int[]{53212, 175, 183, 181, 172, 131, 185, 178, 184, 191, 189, 174, 184}),
                new JsonFiller() {
                    @Override
                    public void fill(JSONObject writer) throws JSONException {
                        writer.put(decrypt_string.decrypt(new int[]{21111, 22, 19, 40, 18, 15, 3, 5, 22, 40, 19, 22, 3, 22}), commonInfo);
                    }
                });
    }

    @DungeonFlag
    private void reportButtonClick(View view, ClickArea clickArea) {
        if (isTrackingDisabled()) {
            return;
        }
        if (this.adData == null) {
            return;
        }

        if (view == null) {
            return;
        }
        if (view.getId() != 2114387612
                && view.getId() != 2114387633
                && view.getId() != 2114387880
                && view.getId() != 2114387798
                && view.getId() != 2114387652
                && view.getId() != 2114387931
                && view.getId() != 2114387964
                && view.getId() != 2114387835
                && view.getId() != 2114387645
                && view.getId() != 2114387869) {
            return;
        }

        // The three display metrics are stored in the loop count, height ratio and alpha fields of
        // the render info, as the setters below show.
        int loopCount = DisplayUtils.getDensityDpi(SdkContext.getContext());
        float heightRatio = DisplayUtils.getDensity(SdkContext.getContext());
        float alpha = DisplayUtils.getScaledDensity(SdkContext.getContext());
        // clickArea is read without a null check, so it must be non-null here; trackClick catches
        // and logs anything thrown. The start time is now and the end time is 0. Size and padding
        // come from targetView, while offset and margin are computed for a null view. The click
        // type is 1 when AdSettings reports the default click type, otherwise 2.
        AdRenderInfo renderInfo = new AdRenderInfo.Builder()
                .setScale(clickArea.getScale())
                .setTag(clickArea.getTag())
                .setTitle(clickArea.getTitle())
                .setUrl(clickArea.getUrl())
                .setTimeStart(System.currentTimeMillis())
                .setTimeEnd(0L)
                .setSize(DisplayUtils.getLocationOnScreen(targetView))
                .setOffset(DisplayUtils.getLocationOnScreen((View) null))
                .setPadding(DisplayUtils.getViewSize(targetView))
                .setMargin(DisplayUtils.getViewSize((View) null))
                .setDisplayMode(clickArea.getDisplayMode())
                .setCount(clickArea.getCount())
                .setLayoutType(clickArea.getLayoutType())
                .setOrientation(clickArea.getOrientation())
                .setClickType(AdSettings.getInstance().isDefaultClickType() ? 1 : 2)
                .setLoopCount(loopCount)
                .setHeightRatio(heightRatio)
                .setAlpha(alpha)
                .build();
        // Carries the activity's event extras; -1 and false are passed as they stand.
        EventReporter.sendVideoEvent(decrypt_string.decrypt(new int[]{11588, 39, 40, 45, 39, 47, 27, 43, 48, 44, 33, 54}), adData, renderInfo, rewardTag, true, activity.getEventExtras(), -1, false);
    }

    @DungeonFlag
    private void dispatchClick(View view, ClickArea clickArea) {
        if (view == null) {
            return;
        }
        if (view.getId() == 2114387612) {
            this.sendExtraEvent( decrypt_string.decrypt(new int[]{60877, 174, 161, 164, 174, 166, 146, 189, 161, 172, 180, 146, 190, 185, 172, 191, 146, 161, 168, 187, 168, 161}), null);
        } else if (view.getId() == 2114387633) {
            this.sendExtraEvent( decrypt_string.decrypt(new int[]{18169, 154, 149, 144, 154, 146, 166, 137, 149, 152, 128, 166, 138, 141, 152, 139, 166, 151, 140, 148, 138}), null);
        } else if (view.getId() == 2114387880) {
            this.sendExtraEvent( decrypt_string.decrypt(new int[]{58615, 148, 155, 158, 148, 156, 168, 135, 155, 150, 142, 168, 132, 152, 130, 133, 148, 146}), null);
        } else if (view.getId() == 2114387798) {
            this.sendExtraEvent( decrypt_string.decrypt(new int[]{53026, 65, 78, 75, 65, 73, 125, 82, 78, 67, 91, 125, 78, 77, 69, 77}), null);
        } else if (view.getId() == 2114387652
                || view.getId() == 2114387931
                || view.getId() == 2114387964) {
            JSONObject playInfo = buildPlayInfo();
            this.sendExtraEvent( decrypt_string.decrypt(new int[]{62079, 28, 19, 22, 28, 20, 32, 12, 11, 30, 13, 11, 32, 15, 19, 30, 6, 32, 29, 30, 13}), playInfo);
        } else if (view.getId() == 2114387645) {
            JSONObject playInfo = buildPlayInfo();
            this.sendExtraEvent( decrypt_string.decrypt(new int[]{21540, 71, 72, 77, 71, 79, 123, 82, 77, 64, 65, 75}), playInfo);
        } else if (view.getId() == 2114387869) {
            JSONObject playInfo = buildPlayInfo();
            this.sendExtraEvent( decrypt_string.decrypt(new int[]{34859, 77, 74, 71, 71, 73, 74, 72, 64, 116, 78, 69, 79, 72, 74, 89, 79, 116, 72, 71, 66, 72, 64}), playInfo);
        }

        this.reportButtonClick(view, clickArea);
    }


    /**
     * Mutates and returns the same object. Null input gives null; with no reward helper, the input
     * comes back unchanged. If a put or fillJsonExtras throws, the stack trace is printed and the
     * partly filled object is returned. When given a new object, the result is never null.
     */
    public JSONObject fillCommonInfo(JSONObject result) {
        if (result == null) {
            return null;
        }
        try {
            if (activity.getRewardHelper() == null) {
                return result;
            }
            result.put(decrypt_string.decrypt(new int[]{25266, 192, 215, 197, 211, 192, 214, 237, 212, 199, 222, 222, 237, 193, 209, 215, 220, 215, 237, 198, 203, 194, 215}), activity.getRewardHelper().getRewardType());
            activity.getRewardHelper().fillJsonExtras(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Map counterpart of fillCommonInfo: the same reward-type key, then the helper's
     * fillReportParams. A null map or a missing helper makes it a no-op.
     */
    public void fillExtraMap(Map<String, Object> extraData) {
        if (extraData == null) {
            return;
        }
        if (activity.getRewardHelper() == null) {
            return;
        }
        Integer rewardType = activity.getRewardHelper().getRewardType();
        extraData.put(decrypt_string.decrypt(new int[]{53046, 68, 83, 65, 87, 68, 82, 105, 80, 67, 90, 90, 105, 69, 85, 83, 88, 83, 105, 66, 79, 70, 83}), rewardType);
        activity.getRewardHelper().fillReportParams(extraData);
    }


    /**
     * Status event: the same pre-filled common info nested under the same key as the reward and
     * play events.
     */
    public void sendStatusEvent() {
        final JSONObject commonInfo = fillCommonInfo(new JSONObject());
        EventReporter.postEvent(adData, rewardTag, decrypt_string.decrypt(new int[]{49997, 62, 38, 36, 61}), new JsonFiller() {
            @Override
            public void fill(JSONObject writer) throws JSONException {
                writer.put(decrypt_string.decrypt(new int[]{51895, 214, 211, 232, 210, 207, 195, 197, 214, 232, 211, 214, 195, 214}), commonInfo);
            }
        });
    }

    /**
     * extra must be non-null. Missing keys fall back to Bundle defaults: 0 for ints, false for
     * booleans, null for strings. The action label depends only on hasShowAppEndCard: true picks
     * the first string, false the second.
     */
    public void sendPlayStatus(Bundle extra) {
        final int cpPlayStatus = extra.getInt(decrypt_string.decrypt(new int[]{19141, 166, 164, 169, 169, 167, 164, 166, 174, 154, 160, 189, 177, 183, 164, 154, 174, 160, 188, 154, 183, 160, 178, 164, 183, 161, 154, 177, 188, 181, 160}));
        boolean hasShowAppEndCard = extra.getBoolean(decrypt_string.decrypt(new int[]{23740, 223, 221, 208, 208, 222, 221, 223, 215, 227, 217, 196, 200, 206, 221, 227, 215, 217, 197, 227, 206, 217, 203, 221, 206, 216, 227, 202, 221, 208, 213, 216}));
        int loopIndex = extra.getInt(decrypt_string.decrypt(new int[]{14939, 56, 58, 55, 55, 57, 58, 56, 48, 4, 62, 35, 47, 41, 58, 4, 48, 62, 34, 4, 62, 41, 41, 52, 41, 4, 56, 52, 63, 62}));
        String playTrack = extra.getString(decrypt_string.decrypt(new int[]{53202, 177, 179, 190, 190, 176, 179, 177, 185, 141, 183, 170, 166, 160, 179, 141, 185, 183, 171, 141, 183, 160, 160, 189, 160, 141, 191, 161, 181}));
        boolean endCardSupport = extra.getBoolean(decrypt_string.decrypt(new int[]{50899, 176, 178, 191, 191, 177, 178, 176, 184, 140, 182, 171, 167, 161, 178, 140, 184, 182, 170, 140, 186, 160, 140, 160, 182, 161, 165, 182, 161, 140, 165, 182, 161, 186, 181, 170}));
        final String action = hasShowAppEndCard ? decrypt_string.decrypt(new int[]{560, 66, 85, 71, 81, 66, 84, 111, 81, 66, 66, 89, 70, 85, 84, 111, 67, 69, 83, 83, 85, 67, 67}) : decrypt_string.decrypt(new int[]{10012, 110, 121, 107, 125, 110, 120, 67, 125, 110, 110, 117, 106, 121, 120, 67, 122, 125, 117, 112, 121, 120});

        // The five bundle values are nested one level deep: extraInfo goes under its own key
        // inside commonInfo. If a put throws, the error is logged and the remaining puts are
        // skipped, so commonInfo may lack the nested object.
        JSONObject commonInfo = new JSONObject();
        JSONObject extraInfo = new JSONObject();
        try {
            extraInfo.put(decrypt_string.decrypt(new int[]{57866, 99, 121, 88, 111, 125, 107, 120, 110, 92, 111, 120, 99, 108, 115}), hasShowAppEndCard);
            extraInfo.put(decrypt_string.decrypt(new int[]{8582, 239, 245, 213, 227, 244, 240, 227, 244, 197, 231, 234, 234, 228, 231, 229, 237}), endCardSupport);
            extraInfo.put(decrypt_string.decrypt(new int[]{22806, 100, 115, 97, 119, 100, 114, 66, 111, 102, 115}), cpPlayStatus);
            extraInfo.put(decrypt_string.decrypt(new int[]{51518, 91, 76, 76, 81, 76, 125, 81, 90, 91}), loopIndex);

            extraInfo.put(decrypt_string.decrypt(new int[]{53986, 135, 144, 144, 141, 144, 175, 145, 133}), playTrack);
            commonInfo.put(decrypt_string.decrypt(new int[]{9994, 120, 111, 125, 107, 120, 110, 85, 110, 107, 126, 107, 85, 104, 127, 100, 110, 102, 111}), extraInfo);
        } catch (Exception e) {
            String errMsg = e.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{52074, 56, 15, 29, 11, 24, 14, 44, 31, 6, 6, 47, 28, 15, 4, 30, 39, 11, 4, 11, 13, 15, 24}), errMsg);
        }


        // A final reference so the anonymous filler can capture it.
        final JSONObject finalCommonInfo = commonInfo;
        EventReporter.postEvent(adData, rewardTag, action, new JsonFiller() {
            @Override
            public void fill(JSONObject writer) throws JSONException {
                // Unlike the other send methods, the reward type and helper extras are added here,
                // when the reporter runs the filler, not when sendPlayStatus is called.
                JSONObject common = fillCommonInfo(finalCommonInfo);
                writer.put(decrypt_string.decrypt(new int[]{51615, 254, 251, 192, 250, 231, 235, 237, 254, 192, 251, 254, 235, 254}), common);
            }
        });
    }

    /**
     * The caller supplies the event name. code and message are added to an object fillCommonInfo
     * has already filled, which is never null because it was given a new object.
     */
    public void sendCodeEvent(String adEvent, final int code, final String message) {
        final JSONObject commonInfo = fillCommonInfo(new JSONObject());
        try {
            commonInfo.put(decrypt_string.decrypt(new int[]{5049, 221, 208, 216, 213, 214, 222, 230, 205, 192, 201, 220}), code);
            commonInfo.put(decrypt_string.decrypt(new int[]{39390, 170, 187, 179, 174, 178, 191, 170, 187, 129, 171, 172, 178}), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventReporter.postEvent(adData, rewardTag, adEvent, new JsonFiller() {
            @Override
            public void fill(JSONObject writer) throws JSONException {
                // Runs fillCommonInfo again on the same object. The reward-type key is rewritten
                // with the current value, and the helper's extras are written a second time.
                JSONObject common = fillCommonInfo(commonInfo);
                writer.put(decrypt_string.decrypt(new int[]{14403, 34, 39, 28, 38, 59, 55, 49, 34, 28, 39, 34, 55, 34}), common);
            }
        });
    }

    /**
     * Builds an EventReport directly instead of using postEvent, and reads adData right away, so
     * init must have bound an ad. The label depends on playable. percent goes into ExtraInfoWriter
     * as its index.
     */
    public void sendProgressEvent(boolean playable, int percent, final long duration) {
        new EventReport.Builder().setAdId(adData.getCreativeId()).setTag(rewardTag)
                .setLabel(playable ? decrypt_string.decrypt(new int[]{19384, 203, 219, 202, 215, 212, 212, 231, 205, 200}) : decrypt_string.decrypt(new int[]{28256, 19, 3, 18, 15, 12, 12, 63, 4, 15, 23, 14}))
                .setAdJson(adData.getLogExtra())
                .send(new ExtraInfoWriter(percent, duration, fillCommonInfo(new JSONObject())));
    }

    /**
     * Public entry for clicks. Any Exception from dispatching or reporting is caught and logged
     * with its message, so it never reaches the caller.
     */
    public void trackClick(View view, ClickArea clickArea) {
        try {
            dispatchClick(view, clickArea);
        } catch (Exception e) {
            String errMsg = decrypt_string.decrypt(new int[]{11417, 246, 247, 218, 245, 240, 250, 242, 203, 252, 233, 246, 235, 237, 185, 252, 235, 235, 246, 235, 185, 163}) + e.getMessage();
            Logger2.error(decrypt_string.decrypt(new int[]{52842, 56, 15, 29, 11, 24, 14, 44, 31, 6, 6, 47, 28, 15, 4, 30, 39, 11, 4, 11, 13, 15, 24}), errMsg);
        }
    }

    /**
     * When the activity turns off report extras, the payload is dropped and the event is posted
     * with null, for example without the play info from buildPlayInfo.
     */
    public void sendExtraEvent(String tag, JSONObject extra) {
        if (!activity.isReportExtraEnabled()) {
            extra = null;
        }
        EventReporter.postJsonObject(this.adData, this.rewardTag, tag, extra);
    }

    /**
     * Adds index and duration to the given extras, or to a new object when extras is null, then
     * writes the whole object as a string, not as a nested JSONObject as the other events do. A
     * non-null extras object is mutated in place.
     */
    public static class ExtraInfoWriter implements JsonFiller {

        private final int index;
        private final long duration;
        private final JSONObject extras;

        ExtraInfoWriter(int index, long duration, JSONObject extras) {
            this.index = index;
            this.duration = duration;
            this.extras = extras;
        }

        @Override
        public void fill(JSONObject writer) throws JSONException {
            // Null extras are allowed; a fresh object keeps the two puts below from throwing.
            JSONObject extra = extras == null ? new JSONObject() : this.extras;
            extra.put(decrypt_string.decrypt(new int[]{44591, 72, 93, 64, 90, 95, 112, 95, 64, 92}), this.index);
            extra.put(decrypt_string.decrypt(new int[]{42406, 194, 211, 212, 199, 210, 207, 201, 200}), this.duration);
            String extraStr = extra.toString();
            writer.put(decrypt_string.decrypt(new int[]{45173, 20, 17, 42, 16, 13, 1, 7, 20, 42, 17, 20, 1, 20}), extraStr);
        }
    }
}
