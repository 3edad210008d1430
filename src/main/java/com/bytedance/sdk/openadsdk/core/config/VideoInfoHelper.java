/*
 * Resolves the video details of an ad and turns them into play requests; the details are held in a
 * helper object that the ad exposes as its player info. Several accessors pick their source in a
 * fixed order: an ad that ClickReporter marks reportable reads from AdDetailConfig, a landing ad
 * reads from the play stats, and any other ad reads from the primary model. buildModel layers
 * these same sources over a copy of the primary model, and buildRequest wraps the result with a
 * cache directory and the secondary model. The constructor fills the helper's three parts from a
 * JSON object, and toJson writes them back under the same keys.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.PlayStats;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取视频相关信息
 */
public class VideoInfoHelper {
    /**
     * The main video description; most accessors read it, getOrCreatePrimary builds and caches it
     * for some landing ads, and buildModel copies it into each model it makes.
     */
    private VideoInfo primaryModel;
    /**
     * An optional second description, passed beside the built model in every play request and used
     * by getDimensions for ads with repeat count 1 and template type 1.
     */
    private VideoInfo secondaryModel;

    /**
     * Playback stats that take the primary model's place for landing ads: session id serves as the
     * URL, video id as the cache key, and progress times (play count + 1) as the duration.
     */
    private PlayStats playInfo;

    public static PlayStats getPlayInfo(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return null;
        }
        return helper.playInfo;
    }

    /**
     * Sources are tried in order: reportable ads hash the detail URL with MD5, landing ads use the
     * stats' video id, and others use the primary model's cache key, the same sources buildModel
     * uses for the cache key; a missing helper yields a decoded default rather than null.
     */
    public static String getVideoId(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return decrypt_string.decrypt(new int[]{42670});
        }
        if (ClickReporter.isReportable(adData)) {
            // 使用视频链接生成
            return DigestUtil.md5(AdDetailConfig.getUrl(adData));
        }
        if(AdLandingUtils.isLandingAd(adData)){
            return getPlayInfo(adData).getVideoId();
        }
        return helper.primaryModel.getCacheKey();
    }

    /**
     * Returns {width, height} from the detail config for image layout 166 when that config is set
     * up; ads with repeat count 1 and template type 1 use the secondary model's parsed resolution
     * if they have one; every other case, and that case without a secondary model, falls back to
     * the primary model, or null without one.
     */
    public static int[] getDimensions(AdData adData) {
        if (adData == null) {
            return null;
        }
        if (adData.getImageLayout() == 166 && AdDetailConfig.isConfigured(adData)) {
            int height = AdDetailConfig.getHeight(adData);
            int width = AdDetailConfig.getWidth(adData);
            return new int[]{width, height};
        }
        if (adData.getRepeatCount() == 1 && adData.getTemplateType() == 1) {
            VideoInfo info = getSecondaryModel(adData);
            if (info != null) {
                return info.parseResolution();
            }
        }
        VideoInfo info = getOrCreatePrimary(adData);
        return info == null ? null : info.parseResolution();
    }

    /**
     * Returns the cached primary model when one is set. Only a landing ad whose status isn't 3
     * gets a new model built from its play stats, which is then cached so later calls return it
     * directly.
     */
    public static VideoInfo getOrCreatePrimary(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return null;
        }
        if (helper.primaryModel != null) {
            return helper.primaryModel;
        }
        // A non-landing ad, or a landing ad with status 3, returns the field here while it is
        // still null, so nothing is built or cached for them.
        if (AdLandingUtils.isLandingAd(adData) && adData.getStatus() == 3){
            return helper.primaryModel;
        }else if (!AdLandingUtils.isLandingAd(adData)) {
            return helper.primaryModel;
        }


        VideoInfo info = new VideoInfo();

        if (AdLandingUtils.isLandingAd(adData)){

            info.setUrl(helper.playInfo.getSessionId());
            info.setPlayMode(0);
            info.setChunkSize(0);
            info.setCacheKey(helper.playInfo.getVideoId());
            info.setFileSize(helper.playInfo.getPlayedDuration());
            // For example, progress 15 with play count 1 gives a duration of 15 * (1 + 1) = 30.
            info.setDuration(helper.playInfo.getProgress() * (helper.playInfo.getPlayCount() + 1));
        }
        helper.primaryModel =  info;
        return info;
    }

    /**
     * The loop settings of the ad's video (its loop flag and loop count): its primary model; an
     * empty model where the ad has none, so that a loop count of 0 is read.
     */
    public static VideoInfo getLoopConfig(AdData adData) {
        VideoInfo info = getOrCreatePrimary(adData);
        return info != null ? info : new VideoInfo();
    }

    /**
     * The length (ms) a live ad's player buffers before it plays; the ad's video gives none that a
     * file reads, so 0, the live player's own default.
     */
    public static double getBufferDuration(AdData adData) {
        return 0;
    }

    /** The width of the ad's video as its primary model gives it; 0 without one. */
    public static int getVideoWidth(AdData adData) {
        VideoInfo info = getOrCreatePrimary(adData);
        return info == null ? 0 : info.getWidth();
    }

    /** The height of the ad's video as its primary model gives it; 0 without one. */
    public static int getVideoHeight(AdData adData) {
        VideoInfo info = getOrCreatePrimary(adData);
        return info == null ? 0 : info.getHeight();
    }

    /**
     * Every static accessor goes through here, so a null ad and an ad with no player info are
     * treated alike, as having no helper.
     */
    private static VideoInfoHelper getHelper(AdData adData) {
        if (adData == null) {
            return null;
        }
        return adData.getPlayerInfo();
    }

    /**
     * Unlike getVideoWidth and getVideoHeight, this reads only a primary model that is already set
     * and never builds one; it returns 0 without one.
     */
    public static int getHeight(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return 0;
        }
        if (helper.primaryModel == null) {
            return 0;
        }
        return helper.primaryModel.getWidth();
    }

    /**
     * True only when a primary model is already set and its bitrate field is exactly 1; it never
     * builds the model.
     */
    public static boolean isReady(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return false;
        }
        if (helper.primaryModel == null) {
            return false;
        }
        return helper.primaryModel.getBitrate() == 1;
    }

    public static boolean isCached(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return false;
        }
        return helper.primaryModel.isLoop();
    }

    /**
     * Checks run in this order and the first failure wins: 413 for no helper, 414 for an empty
     * getUrl result, 415 for an empty getVideoUrl result, and 200 otherwise. For example, a
     * reportable ad whose detail config has a URL but no codec gets 415.
     */
    public static int checkVideoStatus(AdData adData) {
        if (getHelper(adData) == null) {
            return 413;
        }
        if (TextUtils.isEmpty(getUrl(adData))) {
            return 414;
        }
        if (TextUtils.isEmpty(getVideoUrl(adData))) {
            return 415;
        }
        return 200;
    }

    public static VideoInfo getSecondaryModel(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return null;
        }
        return helper.secondaryModel;
    }

    /**
     * Passes status 0, so buildModel's splash substitution never applies to this copy.
     */
    public static VideoInfo getModelCopy(AdData adData) {
        return VideoInfoHelper.buildModel(adData, 0);
    }

    /**
     * For a reportable ad the detail config's duration is doubled when the ad model's style type
     * is 9 (15 becomes 30). For a landing ad, progress is cast to int before it is multiplied:
     * progress 12.7 with play count 2 gives 12 * 3 = 36.
     */
    public static double getDuration(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return 0;
        }
        if (ClickReporter.isReportable(adData)) {
            int duration = AdDetailConfig.getDuration(adData);
            AdModel adStyle = adData.getAdModel();
            if (adStyle != null && adStyle.getStyleType() == 9) {
                return duration * 2;
            }
            return duration;
        }
        if(AdLandingUtils.isLandingAd(adData)) {
            return (int) getPlayInfo(adData).getProgress() * (getPlayInfo(adData).getPlayCount() + 1);
        }
        VideoInfo info = helper.primaryModel;
        return info == null ? 0 : info.getDuration();
    }

    /**
     * Returns the primary model's format field, or the decoded default when there is no helper or
     * no primary model; unlike getUrl, it has no reportable or landing branch.
     */
    public static String getFilePath(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        String defaultValue = decrypt_string.decrypt(new int[]{3171});
        if (helper == null) {
            return defaultValue;
        }
        VideoInfo info = helper.primaryModel;
        return info == null ? defaultValue : info.getFormat();
    }

    /**
     * Returns the primary model's frame rate; 0 when there is no helper or no primary model.
     */
    public static int getQuality(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return 0;
        }
        VideoInfo info = helper.primaryModel;
        return info == null ? 0 : info.getFrameRate();
    }

    /**
     * Uses the same source order as getVideoId: the detail config's URL for reportable ads, the
     * stats' session id for landing ads, and otherwise the primary model's URL or the decoded
     * default.
     */
    public static String getUrl(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        String defaultValue = decrypt_string.decrypt(new int[]{21509});
        if (helper == null) {
            return defaultValue;
        }
        if (ClickReporter.isReportable(adData)) {
            return AdDetailConfig.getUrl(adData);
        }
        if(AdLandingUtils.isLandingAd(adData)){
            return getPlayInfo(adData).getSessionId();
        }
        VideoInfo info = helper.primaryModel;
        return info == null ? defaultValue : info.getUrl();
    }

    /**
     * Returns a codec, not a link: the detail config's codec for reportable ads, otherwise the
     * primary model's codec. There is no landing branch, so landing ads also read the primary
     * model here.
     */
    public static String getVideoUrl(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        String defaultValue = decrypt_string.decrypt(new int[]{23197});
        if (helper == null) {
            return defaultValue;
        }
        if (ClickReporter.isReportable(adData)) {
            return AdDetailConfig.getCodec(adData);
        }
        VideoInfo info = helper.primaryModel;
        return info == null ? defaultValue : info.getCodec();
    }

    public static boolean hasPlayInfo(AdData adData) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return false;
        }
        return helper.playInfo != null;
    }

    /**
     * Builds a new model in layers, each overriding the last: a field-by-field copy of the primary
     * model, then the reportable ad's detail config, then a landing ad's play stats, and last the
     * splash substitution chosen by status. A new VideoInfo is made each time, so the overrides
     * never change the shared primary model.
     */
    public static VideoInfo buildModel(AdData adData, int status) {
        VideoInfoHelper helper = getHelper(adData);
        if (helper == null) {
            return null;
        }
        VideoInfo info = new VideoInfo();
        if (helper.primaryModel != null) {
            info.setWidth(helper.primaryModel.getWidth());
            info.setFrameRate(helper.primaryModel.getFrameRate());
            info.setResolution(helper.primaryModel.getResolution());
            info.setFileSize(helper.primaryModel.getFileSize());
            info.setDuration(helper.primaryModel.getDuration());
            info.setCodec(helper.primaryModel.getCodec());
            info.setUrl(helper.primaryModel.getUrl());
            info.setFormat(helper.primaryModel.getFormat());
            info.setCacheKey(helper.primaryModel.getCacheKey());
            info.setBitrate(helper.primaryModel.getBitrate());
            info.setChunkSize(helper.primaryModel.getChunkSize());
            info.setPlayMode(helper.primaryModel.getPlayMode());
            info.setLoopFlag(helper.primaryModel.getLoopFlag());
            info.setSpeed(helper.primaryModel.getSpeed());
            info.setStartPosition(helper.primaryModel.getStartPosition());
        }
        // Reportable values replace the copied ones; file size -1 and chunk size 0 are set
        // outright, and the cache key is the MD5 of the detail URL, matching getVideoId.
        if (ClickReporter.isReportable(adData)) {
            info.setCodec(AdDetailConfig.getCodec(adData));
            info.setUrl(AdDetailConfig.getUrl(adData));
            info.setCacheKey(DigestUtil.md5(AdDetailConfig.getUrl(adData)));
            info.setFileSize(-1L);
            info.setDuration(AdDetailConfig.getDuration(adData));
            info.setChunkSize(0);
            info.setPlayMode(1);
        }
        // Applied after the reportable layer, so an ad that is both reportable and a landing ad
        // ends with these URL, cache key, size and duration values; the start time becomes the
        // width.
        if(AdLandingUtils.isLandingAd(adData)) {
            info.setUrl(helper.playInfo.getSessionId());
            info.setPlayMode(0);
            info.setChunkSize(0);
            info.setCacheKey(helper.playInfo.getVideoId());
            info.setFileSize(helper.playInfo.getPlayedDuration());
            info.setWidth((int) helper.playInfo.getStartTime());
            info.setDuration(helper.playInfo.getProgress() * (helper.playInfo.getPlayCount() + 1));
        }
        // This runs last, so it tests the URL the earlier layers settled on. With status 1 a
        // non-empty URL is kept, while status 2 swaps even a set URL.
        if (AdConfig2.isSplashEnabled(adData)) {
            // 链接为空且 status 为 1, 或 status 为 2 时, 改用 htmlUrl 与 deeplink
            boolean isEmpty = TextUtils.isEmpty(info.getUrl());
            if (((isEmpty && status == 1) || status == 2)) {
                info.setUrl(AdConfig2.getHtmlUrl(adData));
                info.setResolution(AdConfig2.getDeepLink(adData));
            }
        }
        return info;
    }

    /**
     * Changes the ad's video cache type before building: it is set to 0 for repeat count 1 while
     * caching is disabled in SdkConstants, and for every landing ad.
     */
    public static PlayParams buildRequest(int event, AdData adData, int status) {
        if (adData.getRepeatCount() == 1 && !SdkConstants.isCacheEnabled()) {
            adData.setVideoCacheType(0);
        }
        if(AdLandingUtils.isLandingAd(adData)) {
            adData.setVideoCacheType(0);
        }
        String fileRef = null;
        // Events 1 to 4 pick the video, cache, preload or temp directory of the player
        // VideoCacheManager returns for the ad's repeat count; any other event uses a decoded
        // default.
        switch (event) {
            case 1:
                fileRef = VideoCacheManager.getPlayerByType(adData.getRepeatCount()).getVideoDir();
                break;
            case 2:
                fileRef = VideoCacheManager.getPlayerByType(adData.getRepeatCount()).getCacheDir();
                break;
            case 3:
                fileRef = VideoCacheManager.getPlayerByType(adData.getRepeatCount()).getPreloadDir();
                break;
            case 4:
                fileRef = VideoCacheManager.getPlayerByType(adData.getRepeatCount()).getTempDir();
                break;
            default:
                fileRef = decrypt_string.decrypt(new int[]{39346});
                break;
        }
        // The request carries the layered model for this status, the secondary model (which may be
        // null), the repeat count and the template type, and its priority comes from the ad's
        // orientation.
        PlayParams request = new PlayParams(fileRef, VideoInfoHelper.buildModel(adData, status), VideoInfoHelper.getSecondaryModel(adData), adData.getRepeatCount(), adData.getTemplateType());
        request.setPriority(adData.getOrientation());
        return request;
    }

    /**
     * Uses status 0, so the request's model never gets the splash substitution.
     */
    public static PlayParams buildRequest(int event, AdData adData) {
        return buildRequest(event, adData, 0);
    }


    /**
     * Once set, getOrCreatePrimary and the other primary-model readers return this model directly.
     */
    public void setPrimaryModel(VideoInfo primaryModel) {
        this.primaryModel = primaryModel;
    }

    /**
     * Leaves all three parts null; no method here sets the secondary model or the play stats, so a
     * helper made this way keeps them null.
     */
    public VideoInfoHelper() {
    }

    /**
     * Each part is written in its own try block, so a JSONException on one does not stop the
     * others; a null part is left out.
     */
    public void toJson(JSONObject object) {
        try {
            if (primaryModel != null) {
                object.put(decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122}), primaryModel.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (secondaryModel != null) {
                object.put(decrypt_string.decrypt(new int[]{49028, 236, 182, 178, 177, 219, 242, 237, 224, 225, 235}), secondaryModel.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (playInfo != null) {
                object.put(decrypt_string.decrypt(new int[]{15262, 255, 235, 250, 247, 241}), playInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public VideoInfoHelper(JSONObject object) {
        // Each sub-object is optional, and a missing one leaves its field null, so the accessors
        // fall back to their defaults or to other sources.
        JSONObject jsonObject = object.optJSONObject(decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122}));
        // primary
        String loopFlag = decrypt_string.decrypt(new int[]{12157, 24, 5, 24, 30, 8, 9, 24, 34, 30, 28, 30, 21, 24, 25, 34, 9, 4, 13, 24});
        String playMode = decrypt_string.decrypt(new int[]{29485, 95, 72, 90, 76, 95, 73, 114, 91, 68, 73, 72, 66, 114, 78, 76, 78, 69, 72, 73, 114, 89, 84, 93, 72});
        String chunkSize = decrypt_string.decrypt(new int[]{31460, 146, 141, 128, 129, 139, 187, 148, 150, 129, 136, 139, 133, 128, 187, 151, 141, 158, 129});
        String bitrate = decrypt_string.decrypt(new int[]{30351, 233, 238, 227, 227, 237, 238, 236, 228, 208, 234, 225, 235, 236, 238, 253, 235, 208, 229, 250, 235, 232, 234});
        String speed = decrypt_string.decrypt(new int[]{26299, 203, 215, 218, 194, 228, 200, 203, 222, 222, 223, 228, 201, 218, 207, 210, 212});
        String format = decrypt_string.decrypt(new int[]{57168, 53, 62, 52, 51, 49, 34, 52});
        String url = decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73});
        String codec = decrypt_string.decrypt(new int[]{46449, 18, 30, 7, 20, 3, 46, 4, 3, 29});
        String duration = decrypt_string.decrypt(new int[]{4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137});
        String resolution = decrypt_string.decrypt(new int[]{29474, 80, 71, 81, 77, 78, 87, 86, 75, 77, 76});
        String frameRate = decrypt_string.decrypt(new int[]{64129, 226, 238, 247, 228, 243, 222, 246, 232, 229, 245, 233});
        String width = decrypt_string.decrypt(new int[]{50754, 33, 45, 52, 39, 48, 29, 42, 39, 43, 37, 42, 54});
        String startPosition = decrypt_string.decrypt(new int[]{12885, 38, 33, 52, 39, 33});
        String cacheKey = decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60});
        String fileSize = decrypt_string.decrypt(new int[]{50249, 58, 32, 51, 44});
        if (jsonObject != null) {
            VideoInfo info = new VideoInfo();
            info.setWidth(jsonObject.optInt(width));
            info.setFrameRate(jsonObject.optInt(frameRate));
            info.setResolution(jsonObject.optString(resolution));
            info.setFileSize(jsonObject.optLong(fileSize));
            info.setDuration(jsonObject.optDouble(duration));
            info.setCodec(jsonObject.optString(codec));
            info.setUrl(jsonObject.optString(url));
            info.setFormat(jsonObject.optString(format));
            info.setCacheKey(jsonObject.optString(cacheKey));
            // Missing fields take these defaults: speed -1, bitrate 0, chunk size 307200, play
            // mode 0, loop flag 0 and start position -1; the other numeric fields default to 0.
            info.setSpeed((float) jsonObject.optDouble(speed, -1));
            info.setBitrate(jsonObject.optInt(bitrate, 0));
            info.setChunkSize(jsonObject.optInt(chunkSize, 307200));
            info.setPlayMode(jsonObject.optInt(playMode, 0));
            info.setLoopFlag(jsonObject.optInt(loopFlag, 0));
            info.setStartPosition(jsonObject.optDouble(startPosition, -1));
            this.primaryModel = info;
        }

        jsonObject = object.optJSONObject(decrypt_string.decrypt(new int[]{49028, 236, 182, 178, 177, 219, 242, 237, 224, 225, 235}));
        if (jsonObject != null) {
            VideoInfo info = new VideoInfo();
            info.setWidth(jsonObject.optInt(width));
            info.setFrameRate(jsonObject.optInt(frameRate));
            info.setResolution(jsonObject.optString(resolution));
            info.setFileSize(jsonObject.optLong(fileSize));
            info.setDuration(jsonObject.optDouble(duration));
            info.setCodec(jsonObject.optString(codec));
            info.setUrl(jsonObject.optString(url));
            info.setFormat(jsonObject.optString(format));
            info.setCacheKey(jsonObject.optString(cacheKey));
            info.setSpeed((float) jsonObject.optDouble(speed, -1));
            info.setBitrate(jsonObject.optInt(bitrate, 0));
            info.setChunkSize(jsonObject.optInt(chunkSize, 307200));
            info.setPlayMode(jsonObject.optInt(playMode, 0));
            info.setLoopFlag(jsonObject.optInt(loopFlag, 0));
            info.setStartPosition(jsonObject.optDouble(startPosition, -1));
            this.secondaryModel = info;
        }
        // playInfo
        jsonObject = object.optJSONObject(decrypt_string.decrypt(new int[]{15262, 255, 235, 250, 247, 241}));
        if (jsonObject != null) {
            PlayStats playInfo = new PlayStats();
            playInfo.setVideoId(jsonObject.optString(decrypt_string.decrypt(new int[]{4934, 39, 51, 34, 47, 41, 25, 51, 52, 42})));
            // Missing buffer count, load time, played duration and progress become
            // Integer.MIN_VALUE. A landing ad's model then takes that value as its file size, and
            // its duration comes from that progress.
            playInfo.setBufferCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{35916, 62, 41, 59, 45, 62, 40, 19, 45, 57, 40, 37, 35, 19, 47, 45, 47, 36, 41, 40, 19, 56, 53, 60, 41}), Integer.MIN_VALUE));
            playInfo.setLoadTime(jsonObject.optLong(decrypt_string.decrypt(new int[]{33884, 61, 41, 56, 53, 51, 3, 44, 46, 57, 48, 51, 61, 56, 3, 47, 53, 38, 57}), Integer.MIN_VALUE));
            // The stats reuse the primary model's keys: the file-size key for played duration, the
            // cache-key key for the session id, and the start-position key for the start time.
            playInfo.setPlayedDuration(jsonObject.optLong(fileSize, Integer.MIN_VALUE));
            playInfo.setSessionId(jsonObject.optString(cacheKey));
            playInfo.setProgress(jsonObject.optDouble(decrypt_string.decrypt(new int[]{40747, 74, 94, 79, 66, 68, 116, 79, 94, 89, 74, 95, 66, 68, 69}), Integer.MIN_VALUE));
            playInfo.setStartTime(jsonObject.optDouble(startPosition, -1));
            playInfo.setPlayCount(jsonObject.optInt(decrypt_string.decrypt(new int[]{23415, 5, 18, 7, 18, 22, 3, 40, 20, 24, 2, 25, 3}), 0));
            this.playInfo = playInfo;
        }
    }

    /** Whether the ad's end card counts as ready once loaded rather than once finished (the ad's load_check). */
    public static boolean isLoadCheckEnabled(AdData adData) {
        return adData != null && adData.isLoadCheckEnabled();
    }
}
