/*
 * Sends playback events for video ads, grouped into play sessions. A session is a
 * VideoReportParams holding the start time, a random session id, a cache state (1 cached, 2 not),
 * the play params and the ad data. startPlaySession creates one keyed by player, and
 * reportPlayOver creates one keyed by feed ad; the report methods look it up in the matching map.
 * Each report builds a common body with buildReportJson, merges extras through putAllIntoJson,
 * wraps body and payload in a ReportEvent and hands it to sendEventWithBody, which may prefix the
 * name, counts it and posts it. Some reports remove the session, and later reports for that key
 * then return without sending.
 */
package com.bytedance.sdk.openadsdk.counter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.ad.VideoAd;
import com.bykv.vk.openvk.component.video.api.cache.ConfigCallback;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.player.PlayerModel;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.bridge.AdReportBuilder;
import com.bytedance.sdk.openadsdk.core.config.AdControlConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.bytedance.sdk.openadsdk.event2.AckEvent;
import com.bytedance.sdk.openadsdk.event2.DurationEvent;
import com.bytedance.sdk.openadsdk.event2.DurationInfo;
import com.bytedance.sdk.openadsdk.event2.LabeledEventInfo;
import com.bytedance.sdk.openadsdk.event2.LabeledReportInfo;
import com.bytedance.sdk.openadsdk.event2.PageEvent;
import com.bytedance.sdk.openadsdk.event2.PlaySummaryInfo;
import com.bytedance.sdk.openadsdk.event2.PlaybackInfo;
import com.bytedance.sdk.openadsdk.event2.PlaybackStatsInfo;
import com.bytedance.sdk.openadsdk.event2.ProgressInfo;
import com.bytedance.sdk.openadsdk.event2.RangeEvent;
import com.bytedance.sdk.openadsdk.video.event.ReportEvent;
import com.bytedance.sdk.openadsdk.event2.SessionEvent;
import com.bytedance.sdk.openadsdk.event2.VideoReportParams;
import com.bytedance.sdk.openadsdk.event2.VideoStatsInfo;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.common.decrypt_string;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoReporter {

    /**
     * Sessions for players, filled by startPlaySession. Weak keys let an entry go once its player
     * is otherwise unreachable. The synchronized wrapper guards each single get, put or remove,
     * but a method's get and later remove are not locked together.
     */
    private static final Map<PlayerModel, VideoReportParams> playerSessions =
            Collections.synchronizedMap(new WeakHashMap<PlayerModel, VideoReportParams>());

    /**
     * 上报播放进度事件。
     *
     * @param provider 视频播放器
     * @param param    进度事件参数
     */
    public static void reportPlayProgress(PlayerModel provider, VideoReportParams.EventParams param) {
        // A null player or param sends nothing and leaves the session as it is.
        if (provider == null || param == null) {
            return;
        }
        // Runs the start report first with the same param, so one progress call can send two
        // events. It must come before the removal at the end, because reportPlayStart needs the
        // session to still be in the map.
        reportPlayStart(provider, param);
        // Without a session started by startPlaySession for this player, nothing is sent.
        VideoReportParams reportParams = playerSessions.get(provider);
        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }
        long position = param.getPosition();
        long duration = param.getDuration();
        // A zero or negative duration sends nothing and keeps the session open, so a later call
        // with a positive duration can still report.
        if (duration <= 0) {
            return;
        }

        PlaybackInfo playbackInfo = new PlaybackInfo();
        playbackInfo.setVideoDuration(param.getVideoDuration());
        // The payload's current position takes the param's duration value. The param's position
        // goes into the ext body further down.
        playbackInfo.setCurrentPosition(duration);
        playbackInfo.setRetryCount(param.getRetryCount());
        // This is the cache state fixed when the session began: 1 if checkPlayable found the video
        // cached, 2 otherwise.
        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);
        // Merges the extras the player stored on the play params under a fixed key. putAllIntoJson
        // ignores the value if it is not a Map, so missing extras add nothing.
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{3137, 4, 25, 21, 19, 0, 30, 17, 13,
                0, 24, 30, 0, 2, 21, 8, 14, 15})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<PlaybackInfo> info = new ReportEvent<>(adData, labelType, body, playbackInfo);
        info.setAutoPlay(param.isAutoPlay());

        try {
            JSONObject ext = new JSONObject();
            ext.put(decrypt_string.decrypt(new int[]{48673, 69, 84, 83, 64, 85, 72, 78, 79}), position);
            int startType = param.getStartType();
            ext.put(decrypt_string.decrypt(new int[]{43074, 50, 39, 48, 33, 39, 44, 54}), startType);
            // Passes the position to AdReportBuilder before the event is sent, together with the
            // ad and play params.
            AdReportBuilder.markCachedAction(position, adData, playParams);
            String eventName = decrypt_string.decrypt(new int[]{15547, 221, 222, 222, 223, 228, 212, 205, 222, 201});

            // mapEventName may swap in another name, but only for ads where event mapping is both
            // supported and enabled.
            sendEventWithBody(info, mapEventName(adData, eventName), ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ends the session. Any later report for this player returns early until startPlaySession
        // stores a new one.
        playerSessions.remove(provider);
    }

    public static void reportPlayStart(PlayerModel provider, VideoReportParams.EventParams param) {
        // Also reached from reportPlayProgress, which has already checked for null.
        if (provider == null || param == null) {
            return;
        }
        int status = param.getStatus();
        // A status of zero or below is logged as an error and nothing is sent, even when a session
        // exists.
        if (status <= 0) {
            Logger2.logError(decrypt_string.decrypt(new int[]{22319, 121, 70, 75, 74, 64, 106, 89, 74, 65, 91, 98, 78,
                            65, 78, 72, 74, 93}),
                    decrypt_string.decrypt(new int[]{18262, 21, 55, 56, 53, 51, 58, 118, 58, 57, 49, 118, 36, 51, 38,
                            57, 36, 34, 118, 33, 62, 51, 56, 118, 52, 35, 48, 48, 51, 36, 118, 53, 57, 35, 56, 34, 118,
                            63, 37, 118, 102}));
            return;
        }
        // This method only reads the session and never removes it, so repeated start reports on
        // one session are possible.
        VideoReportParams reportParams = playerSessions.get(provider);

        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }
        // The param's duration is used as the position. For example, a duration of 0 stops here
        // and no event is sent.
        long position = param.getDuration();
        if (position <= 0) {
            return;
        }
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.setDuration(param.getVideoDuration());
        progressInfo.setPosition(position);
        progressInfo.setStatus(param.getStatus());

        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{43370, 47, 50, 62, 56, 43, 53, 58,
                38, 43, 51, 53, 43, 41, 62, 35, 37, 36})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<ProgressInfo> info = new ReportEvent<>(adData, labelType, body, progressInfo);
        info.setAutoPlay(param.isAutoPlay());

        // Sent with no ext body. sendEvent passes null, which sendEventWithBody replaces with an
        // empty object.
        String eventName = decrypt_string.decrypt(new int[]{28451, 83, 79, 66, 90, 124, 65, 86, 69, 69, 70, 81});
        sendEvent(info, eventName);
    }

    /**
     * 上报播放结束事件。
     *
     * @param p     视频播放器
     * @param param 播放结束事件参数
     */
    public static void reportPlayEnd(PlayerModel p, VideoReportParams.EventParams param) {
        // The guards match the other per-player reports: null input, no session, or a session
        // without play params or ad data sends nothing.
        if (p == null || param == null) {
            return;
        }
        VideoReportParams reportParams = playerSessions.get(p);
        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }
        long position = param.getPosition();
        long duration = param.getDuration();
        // Both values must be positive. A position of 0 at the very start of play sends nothing.
        if (duration <= 0 || position <= 0) {
            return;
        }
        RangeEvent rangeEvent = new RangeEvent();
        // The range starts at the param's video duration and ends at its duration value.
        rangeEvent.setStartMs(param.getVideoDuration());
        rangeEvent.setEndMs(duration);

        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{48130, 71, 90, 86, 80, 67, 93, 82,
                78, 67, 91, 93, 67, 65, 86, 75, 77, 76})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<RangeEvent> rangeInfo = new ReportEvent<>(adData, labelType, body, rangeEvent);
        rangeInfo.setAutoPlay(param.isAutoPlay());

        try {
            JSONObject ext = new JSONObject();
            ext.put(decrypt_string.decrypt(new int[]{33191, 195, 210, 213, 198, 211, 206, 200, 201}), position);
            ext.put(decrypt_string.decrypt(new int[]{5041, 193, 212, 195, 210, 212, 223, 197}), param.getStartType());
            String eventName = decrypt_string.decrypt(new int[]{8247, 81, 82, 82, 83, 104, 84, 88, 89, 67, 94, 89,
                    66, 82});

            // The name is sent as is, with no mapping step, and the session stays open.
            sendEventWithBody(rangeInfo, eventName, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 上报播放完成事件
     *
     * @param p       视频播放器
     * @param partner 播放结束事件参数
     */
    public static void reportPlayComplete(PlayerModel p, VideoReportParams.EventParams partner) {
        if (p == null || partner == null) {
            return;
        }
        // Needs the session that startPlaySession stored for this player.
        VideoReportParams reportParams = playerSessions.get(p);
        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }
        // The session is removed before anything is built. Even if the ext puts fail below, the
        // session is already gone.
        playerSessions.remove(p);

        // Unlike the end and pause reports, there is no positivity check here, so zero or negative
        // values are still reported.
        long position = partner.getPosition();
        long duration = partner.getDuration();

        VideoStatsInfo videoStats = new VideoStatsInfo();
        videoStats.setDuration(partner.getVideoDuration());
        videoStats.setPosition(duration);
        videoStats.setErrorCode(partner.getErrorCode());
        // The stats take the replay count, while the progress report takes the retry count.
        videoStats.setRetryCount(partner.getReplayCount());

        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{44490, 143, 146, 158, 152, 139, 149,
                154, 134, 139, 147, 149, 153, 158, 139, 152, 158})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<VideoStatsInfo> info = new ReportEvent<>(adData, labelType, body, videoStats);
        info.setAutoPlay(partner.isAutoPlay());

        try {
            JSONObject ext = new JSONObject();
            ext.put(decrypt_string.decrypt(new int[]{24774, 162, 179, 180, 167, 178, 175, 169, 168}), position);
            ext.put(decrypt_string.decrypt(new int[]{22285, 125, 104, 127, 110, 104, 99, 121}), partner.getStartType());
            String eventName = decrypt_string.decrypt(new int[]{58292, 209, 218, 208, 215, 213, 198, 208, 235, 199,
                    223, 221, 196});

            sendEventWithBody(info, eventName, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报播放关闭事件。
     *
     * @param p     视频播放器
     * @param param 播放结束事件参数
     */
    public static void reportPlayClose(PlayerModel p, VideoReportParams.EventParams param) {
        if (p == null || param == null) {
            return;
        }
        VideoReportParams reportParams = playerSessions.get(p);
        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }

        // A landing-page ad is skipped entirely unless AdControlConfig enables it for this ad's
        // source. The status request below is skipped too.
        if (AdLandingUtils.isLandingAd(adData) && !AdControlConfig.isEnabledWithSource(adData)) {
            return;
        }

        // Only plays that did not auto-start submit the extra status request. It is built later on
        // EventManager's task, not here.
        if (!param.isAutoPlay()) {
            sendPlayStatusRequest(adData, playParams, param);
        }

        PlaySummaryInfo playSummary = new PlaySummaryInfo();
        // The summary records at most one play: 1 if the param says the video played, else 0.
        playSummary.setPlayCount(param.hasPlayed() ? 1 : 0);
        ConfigCallback playerByType = VideoCacheManager.getPlayerByType(adData.getRepeatCount());
        // The cache manager is picked by the ad's repeat count, the same way checkPlayable picks
        // it, and its cached length becomes the summary's end time.
        playSummary.setEndTime(playerByType.getCachedLength(playParams));
        // The session's age on the monotonic clock. For example, a session started at 10,000 ms
        // elapsed and closed at 25,000 ms gives 15,000.
        long life = SystemClock.elapsedRealtime() - reportParams.getStartTime();
        playSummary.setStartTime(life);

        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{53898, 207, 210, 222, 216, 203, 213,
                218, 198, 203, 211, 213, 217, 222, 203, 216, 222})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<PlaySummaryInfo> info = new ReportEvent<>(adData, labelType, body, playSummary);
        info.setAutoPlay(param.isAutoPlay());
        // This close name goes through mapEventName. Close does not remove the session, so later
        // reports on this player still find it.
        String eventName = mapEventName(adData, decrypt_string.decrypt(new int[]{25469, 27, 24, 24, 25, 34, 13, 17,
                28, 4}));

        sendEvent(info, eventName);
    }

    /**
     * 满足条件的广告将部分事件名替换为对应的事件名，其余原样返回。
     */
    public static String mapEventName(AdData adData, String oriName) {
        // A null ad leaves the name unchanged, so any caller may pass the raw name.
        if (adData == null) {
            return oriName;
        }

        // Both the support check and the enabled check must pass before any renaming happens.
        if (!AppUtils.isEventMappingSupported(adData)) {
            return oriName;
        }
        if (!AppUtils.isEventMappingEnabled(adData)) {
            return oriName;
        }

        // oriName must be non-null from here on, because equals is called on it. Only three fixed
        // names are rewritten; every other name comes back unchanged.
        if (oriName.equals(decrypt_string.decrypt(new int[]{12624, 54, 53, 53, 52, 15, 63, 38, 53, 34}))) {
            oriName = decrypt_string.decrypt(new int[]{49937, 97, 125, 112, 104, 78, 126, 103, 116, 99});
        } else if (oriName.equals(decrypt_string.decrypt(new int[]{7490, 36, 39, 39, 38, 29, 50, 46, 35, 59}))) {
            oriName = decrypt_string.decrypt(new int[]{20764, 108, 112, 125, 101});
        } else if (oriName.equals(decrypt_string.decrypt(new int[]{42029, 75, 72, 72, 73, 114, 79, 95, 72, 76, 70}))) {
            oriName = decrypt_string.decrypt(new int[]{50944, 112, 108, 97, 121, 95, 98, 114, 101, 97, 107});
        }
        return oriName;

    }

    /**
     * 上报播放缓冲事件。
     *
     * @param p     视频播放器
     * @param param 停顿事件参数
     */
    public static void reportPlayPause(PlayerModel p, VideoReportParams.EventParams param) {
        // The pause report shares the guard steps of the other per-player reports and keeps the
        // session open.
        if (p == null || param == null) {
            return;
        }
        VideoReportParams reportParams = playerSessions.get(p);
        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }

        long position = param.getPosition();
        long duration = param.getDuration();
        // Both values must be positive, as in reportPlayEnd.
        if (duration <= 0 || position <= 0) {
            return;
        }

        AckEvent ackEvent = new AckEvent();
        // The ack payload pairs the video duration (as sent time) with the duration value (as ack
        // time).
        ackEvent.setSentMs(param.getVideoDuration());
        ackEvent.setAckMs(duration);

        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{13765, 128, 157, 145, 151, 132, 154,
                149, 137, 132, 156, 154, 132, 134, 145, 140, 138, 139})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<AckEvent> ackInfo = new ReportEvent<>(adData, labelType, body, ackEvent);
        ackInfo.setAutoPlay(param.isAutoPlay());

        try {
            JSONObject ext = new JSONObject();
            ext.put(decrypt_string.decrypt(new int[]{29166, 138, 155, 156, 143, 154, 135, 129, 128}), position);
            ext.put(decrypt_string.decrypt(new int[]{57179, 43, 62, 41, 56, 62, 53, 47}), param.getStartType());

            String eventName = decrypt_string.decrypt(new int[]{13747, 213, 214, 214, 215, 236, 195, 210, 198, 192,
                    214});

            // Sent without mapEventName, unlike the progress and extras reports.
            sendEventWithBody(ackInfo, eventName, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报播放错误事件。
     *
     * @param p     视频播放器
     * @param param 错误事件参数
     */
    public static void reportPlayError(PlayerModel p, VideoReportParams.EventParams param, String errorEvent) {
        if (p == null || param == null) {
            return;
        }
        // An error report needs an open session. It does not remove one, so later reports on this
        // player still go out.
        VideoReportParams reportParams = playerSessions.get(p);
        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }

        long position = param.getPosition();
        long duration = param.getDuration();
        // Only a negative duration stops the report. A duration of 0 still sends, unlike the other
        // checks that require a positive value.
        if (duration < 0) {
            return;
        }

        SessionEvent sessionEvent = new SessionEvent();
        sessionEvent.setTimestampMs(param.getVideoDuration());
        sessionEvent.setDurationMs(duration);
        sessionEvent.setNetworkType(param.getNetworkType());
        sessionEvent.setErrorCode(param.getErrorDetail());
        // The caller's error-event string is carried in the payload's session-id field. The play
        // session's own id is in the body.
        sessionEvent.setSessionId(errorEvent);

        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{30358, 211, 206, 194, 196, 215, 201,
                198, 218, 215, 207, 201, 197, 194, 215, 196, 194})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<SessionEvent> info = new ReportEvent<>(adData, labelType, body, sessionEvent);
        info.setAutoPlay(param.isAutoPlay());

        try {
            JSONObject ext = new JSONObject();

            ext.put(decrypt_string.decrypt(new int[]{60161, 101, 116, 115, 96, 117, 104, 110, 111}), position);
            ext.put(decrypt_string.decrypt(new int[]{58522, 234, 255, 232, 249, 255, 244, 238}), param.getStartType());
            String eventName = decrypt_string.decrypt(new int[]{16156, 108, 112, 125, 101, 67, 121, 110, 110, 115,
                    110});

            sendEventWithBody(info, eventName, ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A paused play going on: its position and length with the extras the player put on the play's params, reported
     * on the player's session, which stays open.
     */
    public static void reportPlayResume(PlayerModel p, VideoReportParams.EventParams param) {
        // A null player or param gives a null session, so the single check below covers all the
        // missing cases.
        VideoReportParams reportParams = p == null || param == null ? null : playerSessions.get(p);
        if (reportParams == null || reportParams.getPlayParams() == null || reportParams.getAdData() == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        ProgressInfo progressInfo = new ProgressInfo();
        // Duration and position are copied straight from the param with no positivity check.
        // Resume reports at position 0 are therefore sent.
        progressInfo.setDuration(param.getDuration());
        progressInfo.setPosition(param.getPosition());
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), reportParams.getCacheState(),
                playParams.getFileState(), adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{57379, 102, 123, 119, 113, 98, 124,
                115, 111, 98, 122, 124, 98, 96, 119, 106, 108, 109})));
        ReportEvent<ProgressInfo> info = new ReportEvent<>(adData, AppUtils.getTypeNameFromAd(adData), body, progressInfo);
        info.setAutoPlay(param.isAutoPlay());
        // A literal name, with no mapping and no ext body.
        sendEvent(info, "play_resume");
    }

    /**
     * 上报播放自定义事件
     *
     * @param p     视频播放器
     * @param param 播放结束事件参数
     */
    public static void reportPlayWithExtras(PlayerModel p,
                                            VideoReportParams.EventParams param, Map<String, Object> extrasMap) {
        if (p == null || param == null) {
            return;
        }
        // The session is read here and removed at the end of this method.
        VideoReportParams reportParams = playerSessions.get(p);
        if (reportParams == null) {
            return;
        }
        PlayParams playParams = reportParams.getPlayParams();
        AdData adData = reportParams.getAdData();
        if (playParams == null || adData == null) {
            return;
        }

        long position = param.getPosition();
        long duration = param.getDuration();
        // A non-positive duration leaves the session in place, so the method can be called again.
        if (duration <= 0) {
            return;
        }


        PlaybackStatsInfo statsInfo = new PlaybackStatsInfo();
        statsInfo.setEndTime(param.getVideoDuration());
        // The stats take the video duration as end time and the duration value as start time, plus
        // the state code and the retry count as index.
        statsInfo.setStartTime(duration);
        statsInfo.setStateCode(param.getStateCode());
        statsInfo.setIndex(param.getRetryCount());

        int expectQuality = reportParams.getCacheState();
        int qualityViaNet = playParams.getFileState();
        JSONObject body = buildReportJson(playParams, reportParams.getSessionId(), expectQuality, qualityViaNet, adData);

        // The caller's map is merged instead of the play params' stored extras. A null or non-Map
        // value adds nothing.
        putAllIntoJson(body, extrasMap);

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<PlaybackStatsInfo> info = new ReportEvent<>(adData, labelType, body, statsInfo);
        info.setAutoPlay(param.isAutoPlay());


        try {
            JSONObject ext = new JSONObject();

            ext.put(decrypt_string.decrypt(new int[]{56127, 91, 74, 77, 94, 75, 86, 80, 81}), position);
            ext.put(decrypt_string.decrypt(new int[]{47077, 149, 128, 151, 134, 128, 139, 145}), param.getStartType());
            // Passes the position to AdReportBuilder, as the progress report does.
            AdReportBuilder.markCachedAction(position, adData, playParams);
            String eventName = decrypt_string.decrypt(new int[]{13076, 114, 113, 113, 112, 75, 118, 102, 113, 117,
                    127});

            sendEventWithBody(info, mapEventName(adData, eventName), ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ends the session even when the ext puts failed above.
        playerSessions.remove(p);
    }

    /**
     * 构建视频事件上报的公共参数，写入出错时返回已写入的部分。
     */
    public static JSONObject buildReportJson(PlayParams playParams, String recordId, int expectedQuality,
                                             int qualityViaNet, AdData adData) {
        // Every key is optional, so an empty or partial body is a valid result.
        JSONObject body = new JSONObject();
        try {
            // The session id is written only when it is non-null and non-empty.
            if (!TextUtils.isEmpty(recordId)) {
                body.put(decrypt_string.decrypt(new int[]{44204, 223, 201, 223, 223, 197, 195, 194, 243, 197, 200}),
                        recordId);
            }

            // Written only when positive. Sessions always hold 1 or 2, so session-based reports
            // include it.
            if (expectedQuality > 0) {
                body.put(decrypt_string.decrypt(new int[]{2827, 123, 103, 106, 114, 84, 127, 114, 123, 110}),
                        String.valueOf(expectedQuality));
            }

            // Landing-page ads get a fixed flag set to 1.
            if (AdLandingUtils.isLandingAd(adData)) {
                body.put(decrypt_string.decrypt(new int[]{39364, 173, 183, 155, 165, 177, 160, 173, 171}), 1);
            }

            if (playParams != null) {
                VideoInfo video = null;
                // Locally playable videos describe themselves with the local info and add one
                // fixed pair. Others use the remote video info.
                if (!playParams.isLocalPlayable()) {
                    video = playParams.getVideoInfo();
                } else {
                    video = playParams.getLocalInfo();
                    body.put(decrypt_string.decrypt(new int[]{37285, 198, 202, 193, 192, 198}),
                            decrypt_string.decrypt(new int[]{39135, 183, 237, 233, 234}));
                }

                // Without video info none of the video fields are written, and that includes
                // qualityViaNet.
                if (video != null) {
                    body.put(decrypt_string.decrypt(new int[]{98, 20, 11, 6, 7, 13, 61, 16, 7, 17, 13, 14, 23, 22, 11,
                                    13, 12}),
                            video.getResolution());
                    body.put(decrypt_string.decrypt(new int[]{15694, 56, 39, 42, 43, 33, 17, 61, 39, 52, 43}),
                            video.getFileSize());
                    body.put(decrypt_string.decrypt(new int[]{37845, 163, 188, 177, 176, 186, 138, 160, 167, 185}),
                            video.getUrl());
                    body.put(decrypt_string.decrypt(new int[]{63075, 19, 15, 2, 26, 6, 17, 60, 23, 26, 19, 6}),
                            qualityViaNet);
                    body.put(decrypt_string.decrypt(new int[]{24320, 112, 108, 97, 121, 95, 115, 112, 101, 101, 100,
                                    95, 114, 97, 116, 105, 111}),
                            video.getRatio());
                    // The bitrate is left out when it is zero or negative.
                    if (video.getBitrate() > 0) {
                        body.put(decrypt_string.decrypt(new int[]{10116, 247, 240, 229, 246, 240}),
                                video.getBitrate());
                    }
                }
            }
            if (adData != null) {
                body.put(decrypt_string.decrypt(new int[]{47228, 24, 5, 18, 29, 17, 21, 31, 35, 22, 19, 21, 18, 35, 8,
                        5, 12, 25}), adData.getImageLayout());
            }
        } catch (final JSONException e) {
            // ignored.
        }
        // Returns whatever was written before any JSONException, as the method's comment says.
        return body;
    }

    /**
     * Sent with no ext body and no session lookup, under a fixed name. The caller's event supplies
     * the ad and label type.
     */
    public static void reportSimpleEvent(ReportEvent<PageEvent> event) {
        String eventName = decrypt_string.decrypt(new int[]{33308, 112, 115, 125, 120, 67, 106, 117, 120, 121, 115,
                67, 121, 110, 110, 115, 110});
        sendEvent(event, eventName);
    }

    /**
     * Same pattern as reportSimpleEvent, with the duration event's own fixed name.
     */
    public static void reportDurationEvent(ReportEvent<DurationEvent> duration) {
        String eventName = decrypt_string.decrypt(new int[]{11592, 36, 39, 41, 44, 23, 62, 33, 44, 45, 39, 23, 59, 61,
                43, 43, 45, 59, 59});
        sendEvent(duration, eventName);
    }

    /**
     * Same pattern, with a fixed name for labeled events.
     */
    public static void reportLabeledEvent(ReportEvent<LabeledEventInfo> labeled) {
        String eventName = decrypt_string.decrypt(new int[]{47544, 212, 215, 217, 220, 231, 206, 209, 220, 221, 215,
                231, 219, 217, 214, 219, 221, 212});
        sendEvent(labeled, eventName);
    }

    /**
     * Same pattern, with a fixed name for labeled reports.
     */
    public static void reportLabeledReport(ReportEvent<LabeledReportInfo> labeled) {
        String eventName = decrypt_string.decrypt(new int[]{38887, 139, 136, 134, 131, 184, 145, 142, 131, 130, 136,
                184, 148, 147, 134, 149, 147});
        sendEvent(labeled, eventName);
    }

    /**
     * 播放器开始播放，新建session。
     *
     * @param adData     广告数据
     * @param p          视频播放器
     * @param playParams 播放参数
     */
    public static void startPlaySession(AdData adData, PlayerModel p, PlayParams playParams) {
        // All three inputs are required. Any null means no session is created and no event is
        // sent.
        if (adData == null || p == null || playParams == null) {
            return;
        }

        // A fresh random id for each call. Calling again for the same player replaces its session
        // and restarts its clock.
        String sessionId = UUID.randomUUID().toString();
        ConfigCallback cacheManager = VideoCacheManager.getPlayerByType(adData.getRepeatCount());

        // checkPlayable does not use the player argument; the result depends only on the ad and
        // play params.
        boolean cached = checkPlayable(adData, p, playParams);
        //state=1 缓存
        int status = cached ? 1 : 2;
        // The elapsed-realtime start stored here is what reportPlayClose subtracts to get the
        // session's age.
        VideoReportParams reportParams = new VideoReportParams(
                SystemClock.elapsedRealtime(), sessionId, status, playParams, adData);
        // Stored before the start event is sent, so report calls made right after this see the
        // session.
        playerSessions.put(p, reportParams);

        long cachedPortion = cacheManager.getCachedLength(playParams);
        DurationInfo durationInfo = new DurationInfo();
        // The duration stays unset when nothing is cached, so an uncached video's payload has no
        // duration.
        if (cachedPortion > 0) {
            durationInfo.setDuration(cachedPortion);
        }

        // Logs the cache state and cached length at info level.
        String message = decrypt_string.decrypt(new int[]{17826, 210, 209, 152}) + status +
                decrypt_string.decrypt(new int[]{17814, 182}) + cachedPortion;


        Logger2.logInfo(decrypt_string.decrypt(new int[]{53203, 163, 186, 167}),
                message);

        // Passes the cache state and cached length to AdReportBuilder before sending.
        AdReportBuilder.markCachedEvent(status, cachedPortion, adData, playParams);

        int qualityViaNet = playParams.getFileState();
        // The status is passed as the expected quality, so this body always carries the 1 or 2
        // state.
        JSONObject body =
                buildReportJson(playParams, sessionId, status, qualityViaNet, adData);
        putAllIntoJson(body, playParams.getExtra(decrypt_string.decrypt(new int[]{39477, 112, 109, 97, 103, 116, 106,
                101, 121, 116, 108, 106, 102, 97, 116, 103, 97})));

        String labelType = AppUtils.getTypeNameFromAd(adData);
        ReportEvent<DurationInfo> info =
                new ReportEvent<>(adData, labelType, body, durationInfo);
        // The auto-play flag here comes from the play params' file state: true only when it equals
        // -1.
        info.setAutoPlay(playParams.getFileState() == -1);

        String eventName = decrypt_string.decrypt(new int[]{3755, 219, 199, 202, 210, 244, 216, 223, 202, 217, 223});
        sendEvent(info, eventName);
    }

    /**
     * Feed video ads that a host's own player plays (their ProgressTimer), keyed by the ad: the play session that
     * reportPlayOver gave each, which the ad's later reports go on.
     */
    private static final Map<VideoAd, VideoReportParams> adSessions =
            Collections.synchronizedMap(new WeakHashMap<VideoAd, VideoReportParams>());

    /** A feed video ad's video is handed to a host's own player: the ad's play session starts (1 cached, 2 not). */
    public static void reportPlayOver(AdData adData, VideoAd ad, PlayParams playParams) {
        if (adData == null || ad == null || playParams == null) {
            return;
        }
        // Uses the same cache test as startPlaySession, with no player, since checkPlayable
        // ignores that argument.
        int status = checkPlayable(adData, null, playParams) ? 1 : 2;
        // Replaces any earlier session for the same ad. Unlike startPlaySession, no start event is
        // sent here.
        adSessions.put(ad, new VideoReportParams(SystemClock.elapsedRealtime(), UUID.randomUUID().toString(), status,
                playParams, adData));
    }

    public static void reportStart(VideoAd ad, VideoReportParams.Builder params) {
        // Reads the ad's session without removing it, so the play can report again.
        reportOnSession(ad == null ? null : adSessions.get(ad), params, null, "play_start");
    }

    public static void reportPause(VideoAd ad, VideoReportParams.Builder params) {
        // Reads without removing, like reportStart.
        reportOnSession(ad == null ? null : adSessions.get(ad), params, null, "play_pause");
    }

    public static void reportResume(VideoAd ad, VideoReportParams.Builder params) {
        // Reads without removing, like reportStart.
        reportOnSession(ad == null ? null : adSessions.get(ad), params, null, "play_resume");
    }

    /** The host's player stopped the ad's play: reported with the caller's extras; the session ends. */
    public static void reportStop(VideoAd ad, VideoReportParams.Builder params, Map<String, Object> extras) {
        // remove both fetches and ends the session in one call, so a second stop for the same ad
        // finds nothing and sends nothing.
        reportOnSession(ad == null ? null : adSessions.remove(ad), params, extras, "play_stop");
    }

    /** The ad's video played to its end: reported; the session ends. */
    public static void reportComplete(VideoAd ad, VideoReportParams.Builder params) {
        // Ends the session the same way reportStop does, but sends no extras.
        reportOnSession(ad == null ? null : adSessions.remove(ad), params, null, "play_complete");
    }

    /** The host's player failed: the caller's error event goes in the body; the session stays open. */
    public static void reportError(VideoAd ad, VideoReportParams.Builder params, String errorEvent) {
        // The caller's string is placed under a fixed key in an immutable single-entry map. A null
        // errorEvent is allowed and goes in as a null value.
        Map<String, Object> extras = Collections.<String, Object>singletonMap("error_event", errorEvent);
        // Reads without removing, so the session stays open after an error.
        reportOnSession(ad == null ? null : adSessions.get(ad), params, extras, "play_error");
    }

    /** A player's progress on its session (started by startPlaySession), with the caller's report context (a map). */
    public static void reportPlayProgress(PlayerModel p, VideoReportParams.Builder params, Object reportContext) {
        // A report context that is not a Map adds nothing to the body. The session is left in
        // place.
        reportOnSession(p == null ? null : playerSessions.get(p), params, reportContext, "play_progress");
    }

    /** A player's state (loaded, online) on its session. */
    public static void reportPlayState(PlayerModel p, VideoReportParams.Builder params) {
        // Adds no extras, and the session is left in place.
        reportOnSession(p == null ? null : playerSessions.get(p), params, null, "play_state");
    }

    /**
     * One event on a play session: the play's common body with the extras (a map; others add nothing), and the
     * builder's values as the event's own body. Nothing without a session, params, play params or ad.
     */
    private static void reportOnSession(VideoReportParams session, VideoReportParams.Builder params, Object extras,
                                        String eventName) {
        if (session == null || params == null || session.getPlayParams() == null || session.getAdData() == null) {
            return;
        }
        PlayParams playParams = session.getPlayParams();
        AdData adData = session.getAdData();
        // Same common body the per-player reports use, built from the session's id, cache state
        // and play params.
        JSONObject body = buildReportJson(playParams, session.getSessionId(), session.getCacheState(),
                playParams.getFileState(), adData);
        putAllIntoJson(body, extras);
        JSONObject values = new JSONObject();
        // The builder's values become the ext body passed to sendEventWithBody. A non-Map value
        // leaves it empty.
        putAllIntoJson(values, params.getValues());
        // No payload is set, so the filler posts only the event's own JSON.
        sendEventWithBody(new ReportEvent<JsonFiller>(adData, AppUtils.getTypeNameFromAd(adData), body, null),
                eventName, values);
    }

    /**
     * 判断视频是否已缓存到可以播放的程度。
     */
    public static boolean checkPlayable(AdData adData, PlayerModel p, PlayParams playParams) {
        // adData and playParams must be non-null, because both are dereferenced with no check.
        int repeatCount = adData.getRepeatCount();
        ConfigCallback cacheManager = VideoCacheManager.getPlayerByType(repeatCount);
        boolean stage = false;
        // Repeat count 0 compares the cached length with a required size, and 1 asks the cache
        // manager directly. Any other value returns false.
        if (repeatCount == 0) {
            long cachedPortion = cacheManager.getCachedLength(playParams);
            boolean playLoop = playParams.isLoop();
            int videoLength = playParams.getPreloadSize();
            //若是循环播放
            if (playLoop) {
                // For looping playback the loop preload size replaces the normal preload size,
                // narrowed to int.
                videoLength = (int) playParams.getLoopPreloadSize();
            }

            int requireSize = playParams.getRequiredSize();
            // A required size of 0 or less falls back to the preload size. For example, required
            // 0, preload 500,000 and cached 600,000 gives true; with cached 400,000 it gives
            // false.
            if (requireSize <= 0) {
                requireSize = videoLength;
            }
            stage = cachedPortion >= requireSize;
        } else if (repeatCount == 1) {
            boolean cached = cacheManager.isCached(playParams);
            stage = cached;
        }
        return stage;
    }

    /**
     * 获取视频时长（毫秒）。
     */
    private static long getDurationMillis(PlayParams videoInfo) {
        // A null play params counts as zero length.
        if (videoInfo == null) {
            return 0;
        }
        VideoInfo info = null;
        // Chooses local or remote video info the same way buildReportJson does.
        if (videoInfo.isLocalPlayable()) {
            info = videoInfo.getLocalInfo();
        } else {
            info = videoInfo.getVideoInfo();
        }
        if (info != null) {
            // Multiplies the info's duration by 1000 and truncates toward zero. For example, 12.5
            // becomes 12,500.
            double v = info.getDuration() * 1000;
            Double result = v;
            return result.longValue();
        }
        return 0L;
    }

    private static String getCachePath(PlayParams videoInfo) {
        // The key is used as the directory and the cache key as the file name. videoInfo must be
        // non-null.
        return new File(videoInfo.getKey(), videoInfo.getCacheKey()).getAbsolutePath();
    }

    private static void sendEvent(ReportEvent event, String eventName) {
        // A null body is replaced by an empty object in sendEventWithBody.
        sendEventWithBody(event, eventName, null);
    }

    /**
     * 广告样式列表中三种样式同时存在时返回 true。
     */
    private static boolean hasRequiredTags(ReportEvent event) {
        // Any missing precondition counts as not having the tags, which lets sendEventWithBody add
        // its prefix.
        if (event == null) {
            return false;
        }
        if (!event.isEnabled()) {
            return false;
        }
        AdData adData = event.getAdData();
        if (adData == null) {
            return false;
        }
        // getAdModel must be non-null here. An empty or null style string returns false.
        String stringExtra = adData.getAdModel().getStyleJson();
        if (TextUtils.isEmpty(stringExtra)) {
            return false;
        }
        try {
            JSONArray jsonArray = new JSONArray(stringExtra);
            int length = jsonArray.length();
            boolean hasFirstTag = false;
            boolean hasSecondTag = false;
            boolean hasThirdTag = false;
            // Each element must be a JSON object. A string or number element throws, the exception
            // is logged, and the method returns false.
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String stringValue = jsonObject.optString(decrypt_string.decrypt(new int[]{41085, 19, 28, 16, 24}));
                // The names are compared case-insensitively. Repeats don't matter; each of the
                // three only needs to appear once.
                if (decrypt_string.decrypt(new int[]{51632, 211, 223, 222, 196, 213, 222, 196, 239, 212, 217, 212})
                        .equalsIgnoreCase(stringValue)) {
                    hasFirstTag = true;
                } else if (decrypt_string.decrypt(new int[]{61625, 218, 214, 215, 205, 220, 215, 205, 230, 204, 205,
                        212, 202, 214, 204, 203, 218, 220}).equalsIgnoreCase(stringValue)) {
                    hasSecondTag = true;
                } else if (decrypt_string.decrypt(new int[]{13887, 92, 80, 81, 75, 90, 81, 75, 96, 76, 91, 84, 96, 73,
                        90, 77, 76, 86, 80, 81}).equalsIgnoreCase((stringValue))) {
                    hasThirdTag = true;
                }
            }
            // All three must be present. Two out of three returns false.
            if (hasFirstTag && hasSecondTag && hasThirdTag) {
                return true;
            }
        } catch (JSONException e) {
            Logger2.logInfo(decrypt_string.decrypt(new int[]{42473, 191, 128, 141, 140, 134, 172, 159, 140, 135, 157,
                    164, 136, 135, 136, 142, 140, 155}), e.getMessage());
        }
        return false;
    }

    private static void sendEventWithBody(ReportEvent event,
                                          String eventName, JSONObject body) {
        if (event == null) {
            return;
        }
        // Callers passing null get an empty ext body, so the post always receives an object.
        if (body == null) {
            body = new JSONObject();
        }
        // 特定类型的事件名加前缀
        if (event.isEnabled() && !TextUtils.isEmpty(event.getLabelType())
                && !hasRequiredTags(event)) {
            String eventType = event.getLabelType();
            if (eventType.equals(decrypt_string.decrypt(new int[]{20611, 240, 247, 241, 230, 226, 238}))
                    || eventType.equals(decrypt_string.decrypt(new int[]{5172, 81, 89, 86, 81, 80, 81, 80, 107, 85,
                    80}))
                    || eventType.equals(decrypt_string.decrypt(new int[]{51252, 80, 70, 85, 67, 107, 85, 80}))) {
                eventName = decrypt_string.decrypt(new int[]{49640, 139, 157, 155, 156, 135, 133, 141, 154, 183})
                        + eventName;
            }

        }
        // The count is kept under the final name, prefix included, and is recorded before the post
        // is handed off.
        EventCounter.recordEvent(eventName, event.getAdData());
        // A final copy so the anonymous filler can reach the event when EventReporter runs it.
        final ReportEvent mEvent = event;
        // The ext body goes out as the event's params. The filler adds the event's own JSON,
        // filled by its payload if there is one, stored as a string under a fixed key.
        EventReporter.postJsonWithCallback(event.getAdData(), event.getLabelType(), eventName, body, new JsonFiller() {
            @Override
            public void fill(JSONObject jsonObject) throws JSONException {
                JSONObject eventBody = mEvent.toJson();
                if (mEvent.getPayload() != null) {
                    mEvent.getPayload().fill(eventBody);
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{44474, 219, 222, 229, 223, 194, 206, 200, 219, 229,
                        222, 219, 206, 219}), eventBody.toString());
            }
        });
    }

    private static void sendPlayStatusRequest(AdData adData, PlayParams videoInfo,
                                              VideoReportParams.EventParams param1) {
        // The request is built only when EventManager runs the task, so each value is read at that
        // time, not at submission.
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject logInfo = new JSONObject();
                // Video length from getDurationMillis: local info if playable locally, else remote
                // info; 0 if neither exists.
                long totalPlayableDuration = getDurationMillis(videoInfo);
                logInfo.put(decrypt_string.decrypt(new int[]{9856, 243, 229, 242, 246, 233, 227, 229, 223, 228, 245,
                        242, 225, 244, 233, 239, 238}), totalPlayableDuration);

                // The played duration comes from the close param.
                long playDuration = param1.getDuration();
                logInfo.put(decrypt_string.decrypt(new int[]{10115, 243, 239, 226, 250, 230, 241, 220, 231, 246, 241,
                        226, 247, 234, 236, 237}), playDuration);

                int cacheStatus = VideoCacheManager.getCacheMode();
                logInfo.put(decrypt_string.decrypt(new int[]{26519, 244, 246, 244, 255, 242, 200, 231, 246, 227, 255,
                        200, 227, 238, 231, 242}), cacheStatus);

                // videoInfo must be non-null, since its URL and cache path are read directly.
                String playUrl = videoInfo.getUrl();
                logInfo.put(decrypt_string.decrypt(new int[]{45027, 150, 145, 143}), playUrl);

                String localPlayPath = getCachePath(videoInfo);
                logInfo.put(decrypt_string.decrypt(new int[]{45786, 170, 187, 174, 178}), localPlayPath);

                int fileExistStatus = videoInfo.getFileState();
                logInfo.put(decrypt_string.decrypt(new int[]{9302, 38, 58, 55, 47, 51, 36, 9, 34, 47, 38, 51}),
                        fileExistStatus);

                // The event's timestamp comes from the ad through AppUtils. The collected values
                // are serialized into the log URL field.
                return EventBuilder.create().setEventType(
                        decrypt_string.decrypt(new int[]{15593, 153, 136, 135, 142, 133, 140, 182, 159, 128, 141, 140,
                                134, 182, 153, 133, 136, 144, 182, 154, 157, 136, 157, 140}))
                        .setTimestamp(AppUtils.getTimestamp(adData)).
                        setLogUrl(logInfo.toString());
            }
        }, decrypt_string.decrypt(new int[]{265, 121, 104, 103, 110, 101, 108, 86, 127, 96, 109, 108, 102, 86, 121,
                101, 104, 112, 86, 122, 125, 104, 125, 108}));
    }


    /**
     * Returns the play params of the player's open session, or null when the player is null or has
     * no session.
     */
    public static synchronized PlayParams getPlayerVideo(PlayerModel p) {
        if (p == null) {
            return null;
        }
        VideoReportParams reportParams = playerSessions.get(p);
        if (reportParams == null) {
            return null;
        }
        return reportParams.getPlayParams();
    }


    /**
     * 将 Map 中的键值写入 JSONObject，非 Map 对象忽略。
     */
    public static void putAllIntoJson(JSONObject jsonObject, Object obj) {
        if (jsonObject == null) {
            return;
        }
        Map<String, Object> dictMap = null;
        try {
            // Any value that is not a Map, including null, leaves the object unchanged.
            if (obj instanceof Map<?, ?>) {
                dictMap = (Map<String, Object>) obj;
            }
        } catch (Exception e) {
        }
        if (dictMap != null) {
            // A JSONException from put stops the loop, so entries after the failing one are left
            // out. In org.json a null value removes that key instead of storing it.
            try {
                Set<Map.Entry<String, Object>> entrySet = dictMap.entrySet();
                for (Map.Entry<String, Object> entry : entrySet) {
                    jsonObject.put(entry.getKey(), entry.getValue());

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
