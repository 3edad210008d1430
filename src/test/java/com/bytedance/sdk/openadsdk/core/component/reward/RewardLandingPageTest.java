package com.bytedance.sdk.openadsdk.core.component.reward;

import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.key;
import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.open;
import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.play;
import static com.bytedance.sdk.openadsdk.core.component.reward.RewardVideoPageTest.videoAd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardLandingController;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.VideoRewardController;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.LiveInfo;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The live room's reward landing page (RewardLandingController). A live-style ad asks the live room to open
 * (LiveConfig.tryOpenLive); this app loads no live plugin, so no room opens and the reward page shows the ad's
 * video. The landing page's answer to the room's result is driven on a page as the room would: the result's
 * extras are under the hidden keys' tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardLandingPageTest {
    private static final String WATCH_TIME = key(47964, 63, 47, 54, 114, 46, 57, 43, 61, 46, 56, 3, 63, 51, 41, 50,
            40, 56, 51, 43, 50, 3, 56, 41, 46, 61, 40, 53, 51, 50, 3, 49, 47);
    private static final String RESULT_CODE = key(56061, 158, 142, 151, 211, 143, 152, 138, 156, 143, 153, 162, 156,
            136, 137, 149, 162, 142, 137, 156, 137, 136, 142);

    @Before
    public void setUp() {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
    }

    /** The video ad made live-style: its play config's style 3 and a live deep link; liveType in its live block. */
    private static JSONObject liveAd(int liveType) throws Exception {
        JSONObject ad = videoAd();
        ad.put(key(40468, 102, 113, 99, 117, 102, 112, 75, 120, 125, 98, 113), new JSONObject()
                .put(key(17996, 62, 41, 59, 45, 62, 40, 19, 32, 37, 58, 41, 19, 56, 53, 60, 41), 3));
        ad.put(key(42899, 247, 246, 246, 227, 204, 255, 250, 253, 248), new JSONObject()
                .put("url", key(17150, 141, 144, 141, 141, 154, 149, 204, 205, 204, 199) + "room/1"));
        ad.put(LiveInfo.KEY, new JSONObject().put("live_type", liveType));
        return ad;
    }

    /** A page, and its landing controller for the live ad, as the room hands its result back to it. */
    private static RewardLandingController landing(TTBaseVideoActivity page, int liveType) throws Exception {
        AdData ad = AdParser.parse(liveAd(liveType));
        RewardLandingController controller = new RewardLandingController(page, ad);
        controller.createRewardLayout(false);
        return controller;
    }

    private static Intent result(long watchTime, int code) {
        return new Intent().putExtra(WATCH_TIME, watchTime).putExtra(RESULT_CODE, code);
    }

    @Test
    public void liveAdWhoseRoomDoesNotOpenShowsItsVideoPage() throws Exception {
        assertTrue(PlayConfig.isLiveStyle(AdParser.parse(liveAd(0))));
        TTBaseVideoActivity page = open(liveAd(0), false);
        assertTrue(page.getRewardController() instanceof VideoRewardController);
        play(5100);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void roomResultWithoutWatchTimeGrantsUnderItsCoverThenFinishesOnce() throws Exception {
        TTBaseVideoActivity page = open(videoAd(), false);
        RewardLandingController controller = landing(page, 0);
        // code 1 ends at once only for live type 1
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        controller.onActivityResult(1, Activity.RESULT_OK, result(0, 1));
        play(0);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ViewGroup content = page.findViewById(android.R.id.content);
        View cover = content.getChildAt(content.getChildCount() - 1);
        assertTrue(cover.isShown());
        assertFalse(page.isFinishing());

        play(2000);
        assertTrue(page.isFinishing());
        assertFalse(cover.isShown());
        // the playable's end, after the delayed finish, finishes nothing again
        shadowOf(page).resetIsFinishing();
        controller.onPlayableStateChanged(0);
        assertFalse(page.isFinishing());
    }

    @Test
    public void roomResultsThatEndThePageAtOnceGrantNothing() throws Exception {
        Object[][] cases = {
                {2, result(0, 0), 0},      // another request's result
                {1, null, 0},              // no extras
                {1, result(3000, 0), 0},   // the room was watched
                {1, result(0, 1), 1},      // live type 1: the room's code 1
        };
        for (Object[] c : cases) {
            TTBaseVideoActivity page = open(videoAd(), false);
            landing(page, (Integer) c[2]).onActivityResult((Integer) c[0], Activity.RESULT_OK, (Intent) c[1]);
            assertTrue(page.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        }
    }

    @Test
    public void playableStateZeroFinishesThePage() throws Exception {
        TTBaseVideoActivity page = open(videoAd(), false);
        RewardLandingController controller = landing(page, 0);
        controller.onPlayableStateChanged(1);
        assertFalse(page.isFinishing());
        controller.onPlayableStateChanged(0);
        assertTrue(page.isFinishing());
    }
}
