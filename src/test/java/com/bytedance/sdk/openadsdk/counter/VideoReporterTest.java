package com.bytedance.sdk.openadsdk.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.player.PlayerModel;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.event2.PlaybackInfo;
import com.bytedance.sdk.openadsdk.event2.ProgressInfo;
import com.bytedance.sdk.openadsdk.event2.SessionEvent;
import com.bytedance.sdk.openadsdk.event2.VideoReportParams;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A play's session, start, error and progress reports of an ad reach the event queue with the ad's log extra and
 * each report's payload fields under the payload's labels (the event names and keys are hidden strings: the events are
 * told apart by their payloads, and the labels are the ones the payload classes write).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReporterTest {

    /** The event body the reporter hands on: the one field beside the log extra that holds a JSON object. */
    private static JSONObject innerBody(JSONObject event) throws Exception {
        for (Iterator<String> keys = event.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String value = event.optString(key);
            if (!key.equals("log_extra") && value.startsWith("{")) {
                return new JSONObject(value);
            }
        }
        throw new AssertionError("no event body in " + event);
    }

    private static JSONObject findWith(List<JSONObject> bodies, JsonFiller payload) throws Exception {
        JSONObject expected = new JSONObject();
        payload.fill(expected);
        search:
        for (JSONObject body : bodies) {
            for (Iterator<String> keys = expected.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!String.valueOf(expected.get(key)).equals(body.optString(key, null))) {
                    continue search;
                }
            }
            return body;
        }
        throw new AssertionError("no event with " + expected + " in " + bodies);
    }

    @Test
    public void startErrorAndProgressReportsCarryTheirLabelledFields() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        EventManager.getInstance().takePending();
        AdData ad = new AdData();
        ad.setCreativeId("cid-7");
        ad.setLogExtra("{\"rit\":3}");
        VideoInfo video = new VideoInfo();
        video.setCacheKey("video-7");
        PlayParams play = new PlayParams(RuntimeEnvironment.getApplication().getCacheDir().getPath(), video, null, 0, 0);
        PlayerModel player = new PlayerModel() {
        };

        VideoReporter.startPlaySession(ad, player, play);
        VideoReportParams.EventParams at = new VideoReportParams.EventParams();
        at.setStatus(1);
        at.setCurrentPosition(1500);
        at.setDuration(2000);
        at.setTotalDuration(30000);
        VideoReporter.reportPlayStart(player, at);
        VideoReportParams.EventParams failed = new VideoReportParams.EventParams();
        failed.setDuration(0);
        failed.setTotalDuration(30000);
        failed.setErrorExtra(-1004);
        VideoReporter.reportPlayError(player, failed, "decoder");
        VideoReporter.reportPlayProgress(player, at);
        // The progress report ends the session: a later report of the player sends nothing.
        VideoReporter.reportPlayError(player, failed, "late");

        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < 5 && System.currentTimeMillis() < deadline) {
            events.addAll(EventManager.getInstance().takePending());
            Thread.sleep(10);
        }
        Thread.sleep(100);
        events.addAll(EventManager.getInstance().takePending());
        // The session start, the start, the error, then the progress with the start it sends first.
        assertEquals(5, events.size());
        List<JSONObject> bodies = new ArrayList<>();
        for (JSONObject event : events) {
            assertEquals("{\"rit\":3}", event.getString("log_extra"));
            bodies.add(innerBody(event));
        }

        ProgressInfo started = new ProgressInfo();
        started.setDuration(30000);
        started.setPosition(2000);
        started.setStatus(1);
        JSONObject start = findWith(bodies, started);
        SessionEvent error = new SessionEvent();
        error.setTimestampMs(30000);
        error.setErrorCode(-1004);
        error.setSessionId("decoder");
        JSONObject errorBody = findWith(bodies, error);
        PlaybackInfo progressed = new PlaybackInfo();
        progressed.setVideoDuration(30000);
        progressed.setCurrentPosition(2000);
        JSONObject progress = findWith(bodies, progressed);
        assertNotEquals(start, progress);

        // One play: every report carries the same session id, set by the session's start.
        JSONObject session = bodies.get(0);
        int sessionIds = 0;
        for (JSONObject body : new JSONObject[]{start, errorBody, progress}) {
            for (Iterator<String> keys = session.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (session.getString(key).matches("[0-9a-f-]{36}")) {
                    assertEquals(session.getString(key), body.getString(key));
                    sessionIds++;
                }
            }
        }
        assertEquals(3, sessionIds);
    }
}
