package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.reward.DialogButtons;
import com.bytedance.sdk.openadsdk.core.component.loader.RewardPresenter;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.RewardHostShowTest;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawVideoPage;
import com.bytedance.sdk.openadsdk.core.component.reward.draw.DrawViewPager;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.DrawRewardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.SwiperLayout;
import com.bytedance.sdk.openadsdk.res.ResourceFactory;
import com.common.decrypt_string;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The reward page's pages of several ads: a reward ad with a dynamic template of ads opens the
 * draw page (a pager of the ads, which wraps round, grants the reward once the rule's interval
 * was watched and tips that more ads follow), a full-screen one whose status is verified opens the
 * swiper (its cards). The ad keys are the tokens of the arrays the parser reads them with.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawSwiperPageTest {
    private static String key(int... array) {
        return decrypt_string.decrypt(array);
    }

    // ReportConfig's rule block and its keys, the flag block and its string
    private static final String RULES = key(41759, 0x6d, 122, 0x68, 126, 0x6d, 0x7b, 0x40, 0x7b, 0x6d, 126, 0x68);
    private static final String INTERVAL = key(25062, 130, 148, 135, 145, 185, 148, 0x83, 145, 135, 148, 130, 0x83, 130, 185, 0x96, 0x8a, 135, 159, 185, 146, 0x8f, 139, 0x83);
    private static final String DELAY = key(63857, 2, 26, 24, 1, 46, 19, 5, 31, 46, 3, 24, 22, 25, 5, 46, 2, 5, 8, 29, 20);
    private static final String MODE = key(1462, 197, 222, 217, 193, 233, 194, 223, 219, 211, 233, 194, 207, 198, 211);
    private static final String TIMEOUT = key(16953, 77, 80, 73, 102, 77, 80, 84, 92);
    private static final String FLAG = key(35467, 236, 249, 228, 254, 251, 0xd4, 0xe2, 229, 237, 228);
    private static final String FLAG_STRING = key(57952, 7, 18, 15, 21, 16, 63, 9, 4);
    private static final String SKIP_TIME = key(42309, 53, 36, 34, 32, 26, 55, 32, 43, 33, 32, 55, 26, 49, 60, 53, 32);
    // AdStatusInfo's count (1: verified) and the show ratio
    private static final String STATUS_COUNT = key(5208, 42, 61, 62, 42, 61, 43, 48, 7, 59, 55, 54, 44, 42, 55, 52);
    private static final String SHOW_RATIO = key(28787, 18, 0, 3, 22, 16, 7, 44, 1, 18, 7, 26, 28);
    private static final String ENABLED = key(6295, 246, 226, 227, 248, 0xc8, 228, 251, 254, 0xf3, 0xf2);
    // the ad's video block and its URL, cache key and length (VideoInfoHelper's keys)
    private static final String VIDEO = key(43285, 99, 124, 113, 112, 122);
    private static final String VIDEO_URL = key(42789, 83, 76, 65, 64, 74, 122, 80, 87, 73);
    private static final String CACHE_KEY = key(7252, 50, 61, 56, 49, 11, 60, 53, 39, 60);
    private static final String DURATION = key(4839, 145, 142, 131, 130, 136, 184, 131, 146, 149, 134, 147, 142, 136, 137);
    private static final String IMAGE_LAYOUT = key(37088, 137, 141, 129, 135, 133, 191, 141, 143, 132, 133);
    // the draw page's report keys: its page number
    private static final String PAGE_INDEX = key(43720, 175, 186, 167, 189, 184, 151, 184, 167, 187);
    /** What the host's listener heard. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // the SDK is started before a reward page opens (the page's stores take its context)
        SdkContext.setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
        SdkSettings.getInstance().onUpdated(null);
    }

    /** An ad of the template: no video, so each second it shows counts as watched. */
    private static JSONObject templateAd(int number) throws Exception {
        return new JSONObject().put(key(3133, 88, 69, 73), "extra-" + number);
    }

    /** A reward ad with two more ads in its template, the rule's interval and delay count, skippable after 2 s. */
    private static JSONObject drawAd(int interval, int delayCount) throws Exception {
        JSONObject ad = templateAd(0);
        ad.put("dynamic_template", new JSONArray().put(templateAd(1)).put(templateAd(2)).toString());
        ad.put(RULES, new JSONObject().put(INTERVAL, interval).put(DELAY, delayCount).put(TIMEOUT, 3));
        ad.put(FLAG, new JSONObject().put(FLAG_STRING, "draw"));
        ad.put(SKIP_TIME, 2);
        return ad;
    }

    private static TTBaseVideoActivity open(JSONObject ad, boolean fullScreen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTBaseVideoActivity.class)
                .putExtra(TTBaseVideoActivity.EXTRA_FULL_SCREEN, fullScreen);
        AppUtils.putAdExtra(intent, AdParser.parse(ad));
        return Robolectric.buildActivity(TTBaseVideoActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    private static void play(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void aRewardAdWithItsTemplateOpensTheDrawPageThatGrantsOnceTheIntervalWasWatched() throws Exception {
        TTBaseVideoActivity page = open(drawAd(3, 0), false);
        assertTrue(page.getRewardController() instanceof DrawRewardController);
        DrawRewardLayout layout = (DrawRewardLayout) ((DrawRewardController) page.getRewardController()).rewardLayout;
        assertTrue(layout.getViewPager().getPage(0).isShown());

        play(3100);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        play(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void theDrawPagerWrapsRoundItsAdsAndItsEventsCarryThePageAndTheAdsPlace() throws Exception {
        TTBaseVideoActivity page = open(drawAd(30, 0), false);
        DrawRewardLayout layout = (DrawRewardLayout) ((DrawRewardController) page.getRewardController()).rewardLayout;
        layout.getViewPager().scrollToPage(4);
        assertFalse(layout.getViewPager().getPage(0).isShown());
        assertTrue(layout.getViewPager().getPage(4).isShown());

        // the controller gives the page's events their values (the logger's reward helper): the fifth
        // page of three ads shows the second: the map gets the page (5), the JSON the ad's place (2)
        JSONObject info = page.getEventLogger().fillCommonInfo(new JSONObject());
        assertEquals(2, info.getInt(key(42057, 46, 59, 38, 60, 57, 22, 57, 38, 58)));
        Map<String, Object> map = new HashMap<>();
        page.getEventLogger().fillExtraMap(map);
        assertEquals(5, map.get(PAGE_INDEX));
    }

    @Test
    public void theDrawPageTipsThatMoreAdsFollowPastTheTimeoutUntilThePageMoves() throws Exception {
        TTBaseVideoActivity page = open(drawAd(30, 0), false);
        DrawRewardLayout layout = (DrawRewardLayout) ((DrawRewardController) page.getRewardController()).rewardLayout;
        View tip = page.findViewById(ResourceFactory.ID_DRAW_TIP);

        play(3100);
        assertFalse(tip.isShown());
        play(1000);
        assertTrue(tip.isShown());

        layout.getViewPager().scrollToPage(1);
        assertFalse(tip.isShown());
        play(2000);
        assertFalse(tip.isShown());
    }

    @Test
    public void theDrawPageOffersItsFinishPastTheSkipTimeOnlyWithDelayCountZero() throws Exception {
        TTBaseVideoActivity offers = open(drawAd(30, 0), false);
        View close = offers.findViewById(ResourceFactory.ID_CLOSE);
        // each tick draws the bar before it counts its second: the 2 s watched show on the third
        play(2100);
        assertFalse(close.isShown());
        play(1000);
        assertTrue(close.isShown());
        // before the reward the finish asks through the retain dialog, whose cancel finishes
        close.performClick();
        assertFalse(offers.isFinishing());
        DialogButtons.find(ShadowDialog.getLatestDialog(), key(20188, 72070, 77277, 122588, 73510)).performClick();
        assertTrue(offers.isFinishing());

        // delay count 1: the tip in its place, no finish
        TTBaseVideoActivity tips = open(drawAd(30, 1), false);
        play(3100);
        assertFalse(tips.findViewById(ResourceFactory.ID_CLOSE).isShown());
        assertEquals(key(59307, 92760, 92268), text(tips, ResourceFactory.ID_REWARD_TIP));
    }

    /** A full-screen ad of verified status (its ratio given), with two more ads of the ratios given. */
    private static JSONObject swiperAd(double ratio, double... extraRatios) throws Exception {
        JSONObject ad = templateAd(0).put(STATUS_COUNT, 1).put(SHOW_RATIO, ratio);
        JSONArray extras = new JSONArray();
        for (int i = 0; i < extraRatios.length; i++) {
            extras.put(templateAd(i + 1).put(SHOW_RATIO, extraRatios[i]));
        }
        return ad.put("dynamic_template", extras.toString());
    }

    @Test
    public void aVerifiedFullScreenAdOpensTheSwiperWhoseCardsSlideUntilItCloses() throws Exception {
        TTBaseVideoActivity page = open(swiperAd(100, 100, 100), true);
        assertTrue(page.getRewardController() instanceof SwiperRewardController);
        SwiperLayout layout = (SwiperLayout) ((SwiperRewardController) page.getRewardController()).rewardLayout;
        assertEquals(0, layout.getCurrentIndex());

        play(3100);
        assertEquals(1, layout.getCurrentIndex());
        play(6000);
        assertEquals(0, layout.getCurrentIndex());

        // the page closed (the end card's close): the slide stops where it is
        page.handleClose(1);
        assertTrue(page.isFinishing());
        play(3100);
        assertEquals(0, layout.getCurrentIndex());
    }

    @Test
    public void theSwiperStandsStillWhileItsPageIsStoppedAndSlidesOnWhenItComesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTBaseVideoActivity.class)
                .putExtra(TTBaseVideoActivity.EXTRA_FULL_SCREEN, true);
        AppUtils.putAdExtra(intent, AdParser.parse(swiperAd(100, 100, 100)));
        ActivityController<TTBaseVideoActivity> controller = Robolectric.buildActivity(TTBaseVideoActivity.class, intent).setup();
        SwiperLayout layout = (SwiperLayout) ((SwiperRewardController) controller.get().getRewardController()).rewardLayout;

        controller.pause().stop();
        play(3100);
        assertEquals(0, layout.getCurrentIndex());

        controller.restart().start().resume();
        play(3100);
        assertEquals(1, layout.getCurrentIndex());
    }

    @Test
    public void theSwiperTakesTheTemplateAdsOnlyWhenTheirRatiosAreNotMixedAndAnUnverifiedAdGetsTheVideoPage()
            throws Exception {
        TTBaseVideoActivity mixed = open(swiperAd(100, 100, 80), true);
        SwiperLayout layout = (SwiperLayout) ((SwiperRewardController) mixed.getRewardController()).rewardLayout;
        play(3100);
        // the main card only: the slide comes back to it
        assertEquals(0, layout.getCurrentIndex());

        JSONObject unverified = swiperAd(100, 100).put(STATUS_COUNT, 0);
        assertTrue(open(unverified, true).getRewardController() instanceof VideoRewardController2);
    }

    @Test
    public void theRemainingSecondsCountAgainstTheInterval() throws Exception {
        // the swiper consumes nothing: the widget's count is the whole interval
        JSONObject ad = swiperAd(100).put(RULES, new JSONObject().put(INTERVAL, 5));
        SwiperRewardController swiper = (SwiperRewardController) open(ad, true).getRewardController();
        assertEquals(5, swiper.getRemainingSeconds(true));

        // the draw page counts what was watched off it: it goes below 0 past the interval
        DrawRewardController draw = (DrawRewardController) open(drawAd(2, 0), false).getRewardController();
        play(3100);
        assertEquals(-1, draw.getRemainingSeconds(true));
    }

    /**
     * A draw ad of two video ads (image layout 15) whose videos of 2 s tell their first frame (a
     * device's player does; the shadow when told), auto-advance on, shown by its host with the host's
     * listener as the SDK shows it (RewardPresenter.showRewardVideoAd), its page opened from that intent.
     */
    private TTBaseVideoActivity showVideoDraw(int interval) throws Exception {
        File file = File.createTempFile("draw", ".mp4");
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(2000, 0);
        info.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), info);
        JSONObject video = new JSONObject().put(VIDEO_URL, file.getPath()).put(CACHE_KEY, "draw").put(DURATION, 2);
        JSONObject ad = drawAd(interval, 0).put(VIDEO, video).put(IMAGE_LAYOUT, 15);
        ad.put("dynamic_template", new JSONArray().put(templateAd(1).put(VIDEO, video).put(IMAGE_LAYOUT, 15)).toString());
        ad.getJSONObject(RULES).put(ENABLED, true);

        // the video player asks the started SDK's settings; its lifecycle tracker stops at a hidden number on a
        // resume (README, Hidden strings)
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(AdSettings.getInstance().getLifecycleTracker());
        RewardPresenter presenter = new RewardPresenter(RuntimeEnvironment.getApplication(), AdParser.parse(ad), 9, null);
        presenter.setRewardAdInteractionListener(RewardHostShowTest.listener(heard));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        presenter.showRewardVideoAd(host);
        return Robolectric.buildActivity(TTBaseVideoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aDrawAdWhosePagesPlayMovesOnUnderNoOverlayAndGrantsTheHostOnceTheIntervalWasWatched() throws Exception {
        TTBaseVideoActivity page = showVideoDraw(3);
        DrawViewPager pager = ((DrawRewardLayout) ((DrawRewardController) page.getRewardController()).rewardLayout).getViewPager();
        play(1000);
        assertTrue(pager.getPage(0).isPlaying());
        assertFalse(page.findViewById(ResourceFactory.ID_DRAW_OVERLAY).isShown());

        // played through, the page moves on; the interval's third second is watched on the third page
        play(1600);
        assertTrue(pager.getPage(0).isFinished());
        assertTrue(pager.getPage(1).isPlaying());
        assertTrue(heard.isEmpty());
        play(3500);
        assertTrue(pager.getPage(2).isPlaying());
        assertEquals(1, heard.size());
        assertTrue(heard.get(0).startsWith("reward true"));
    }

    @Test
    public void backBeforeTheRewardPausesThePagesVideoUnderTheRetainDialogAndBackOnItPlaysItOn() throws Exception {
        TTBaseVideoActivity page = showVideoDraw(30);
        DrawVideoPage first = ((DrawRewardLayout) ((DrawRewardController) page.getRewardController()).rewardLayout).getViewPager().getPage(0);
        play(1100);
        page.onBackPressed();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(first.isPlaying());
        play(2000);
        assertEquals(1, first.getPlayDuration());
        dialog.onBackPressed();
        play(100);
        assertTrue(first.isPlaying());
        assertFalse(page.isFinishing());
    }
}
