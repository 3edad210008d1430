/*
 * Drives SplashAdController and SplashExpressView on Robolectric's paused main looper: time passes
 * only through idle, which advances the looper clock by a set span, so countdowns and video ends
 * happen at exact simulated times. show and splash build an AdData with a title and a countdown,
 * attach a lifecycle listener that writes "show", "click" or "close <reason>" into heard, load the
 * ad and put its view into the activity's container. Tests then tap views found by their text,
 * advance time, and compare heard, the container's children and the click params. setUp brings the
 * host activity up before the SDK starts, and drainReports empties the event queue after each
 * test.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.bridge.ad.base.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashLifecycleListener;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.component.splash.control.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.Constants;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.LoadRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashMaterial;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A splash ad (SplashAdController) loaded with its ad shows in the host's container: it reports its show once it is
 * on screen, counts down from its countdown time, and closes at the countdown's end or on its skip button, telling
 * its lifecycle listener each step once (a later countdown end after a skip tells nothing); a tap on its click bar
 * goes through its click host (core.click.PlayableWebView) to the listener's click; a splash with a card leaves the
 * card in the container in its place at the end; a load without its material or media source fails. An express
 * splash (SplashExpressView) renders its ad and shows in the host's container, whether the container comes before
 * the render ends or after: an ad without a template shows its backup (the ad's title) in the express view, the load
 * callback hears the success, the splash tells its show once and its close at the countdown's end. The splash
 * config's action button (the static material's keys are hidden strings, so the JSON carries their tokens) is the
 * express view's creative click.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashShowTest {
    /**
     * Shared by every listener a test creates, so a test with two splashes sees each one's show in
     * the same list.
     */
    private final List<String> heard = new ArrayList<>();
    private FrameLayout container;

    @Before
    public void setUp() {
        // the host's activity is up before the SDK's start, whose activity tracker stops at a hidden number on a resume
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Uses the application and an app id; after the activity is up and before any splash is
        // built.
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /** The splash's reports go through the SDK's task pool into its event queue: they are let through and dropped here. */
    @After
    public void drainReports() throws Exception {
        // Stops only after three 100 ms polls in a row find the queue empty; any pending event
        // resets the count, so this takes at least 300 ms.
        for (int quiet = 0; quiet < 3; ) {
            Thread.sleep(100);
            quiet = EventManager.getInstance().takePending().isEmpty() ? quiet + 1 : 0;
        }
    }

    private SplashAdController show(int countdown) throws Exception {
        return show(countdown, new JSONObject());
    }

    /**
     * plainFields are parsed onto the ad, which is how the card test sets "splash_card".
     */
    private SplashAdController show(int countdown, JSONObject plainFields) throws Exception {
        AdData ad = new AdData();
        ad.setTitle("A splash");
        ad.setCountdownTime(countdown);
        ad.parsePlainFields(plainFields);
        AdModel slot = new AdModel();
        slot.setAdId("splash-slot");
        SplashAdController controller = new SplashAdController();
        controller.setLifecycleListener(new SplashLifecycleListener() {
            @Override public void onShow(AdMaterialInfo shown) { heard.add("show"); }
            @Override public void onClick(AdMaterialInfo clicked) { heard.add("click"); }
            @Override public void onClose(AdMaterialInfo closed, int reason) { heard.add("close " + reason); }
        });
        // Material with no second part, non-video constants and the current time as the load time;
        // failOnLoad makes any load failure end the test.
        controller.loadAd(new LoadRequest(container.getContext(), slot, new SplashMaterial(ad, null),
                new Constants(false, null, null), System.currentTimeMillis(), false), failOnLoad());
        // Added after loading: the show is reported once the view is on screen, not at load.
        container.addView(controller.splashView);
        // Lets the attach and the first countdown display run before the caller checks heard.
        idle(Duration.ofMillis(200));
        return controller;
    }

    private static SplashCallback<SplashResult, SplashAdInfo> failOnLoad() {
        return new SplashCallback<SplashResult, SplashAdInfo>() {
            @Override public void onLoadSuccess(SplashResult result) { }
            // Throws so that a load failure surfaces as a test failure instead of passing
            // silently.
            @Override public void onLoadFail(SplashAdInfo info) { throw new AssertionError("load failed"); }
        };
    }

    private static void idle(Duration duration) {
        // Runs every main-looper task due within the span and advances the clock; the countdown
        // and close are driven only by these calls.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static TextView countdownOf(SplashAdController controller) {
        // The countdown's view is read as a TextView so its digit and visibility can be checked.
        return (TextView) controller.splashView.getCountDownView().getView();
    }

    @Test
    public void aSplashShowsCountsDownAndClosesOnceAtTheEnd() throws Exception {
        // Trace: "3" after 200 ms, "2" after 1.2 s, still "2" after reattaching and 500 ms more,
        // then close reason 2 and a hidden countdown within the next 3 s.
        SplashAdController controller = show(3);
        assertEquals(List.of("show"), heard);
        assertEquals("3", countdownOf(controller).getText().toString());

        idle(Duration.ofSeconds(1));
        assertEquals("2", countdownOf(controller).getText().toString());
        // put on the window again, the countdown goes on from where it was and the show is not told again
        container.removeView(controller.splashView);
        container.addView(controller.splashView);
        idle(Duration.ofMillis(500));
        assertEquals("2", countdownOf(controller).getText().toString());
        idle(Duration.ofSeconds(3));
        assertEquals(List.of("show", "close 2"), heard);
        assertEquals(View.GONE, countdownOf(controller).getVisibility());
    }

    @Test
    public void aSplashOfAnAdWithoutImagesGivesItsExtraInfo() throws Exception {
        SplashAdController controller = show(3);
        // The media extra info is the very map held by adInfo, not a copy.
        assertSame(controller.adInfo.getExtraMap(), controller.getMediaExtraInfo());
    }

    private static View labelled(SplashAdController controller, String text) {
        // Searches only direct children of the splash view and fails when no TextView carries the
        // text.
        for (int i = 0; i < controller.splashView.getChildCount(); i++) {
            View child = controller.splashView.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void aTapIsAClickAndASkipClosesOnceWithNothingMoreAtTheCountdownsEnd() throws Exception {
        // Countdown 5: "Open" yields a click, "Skip" closes with reason 1, and 6 more seconds past
        // the countdown's end add nothing.
        SplashAdController controller = show(5);
        labelled(controller, "Open").performClick();
        idle(Duration.ofMillis(200));
        assertEquals(List.of("show", "click"), heard);

        labelled(controller, "Skip").performClick();
        idle(Duration.ofSeconds(6));
        assertEquals(List.of("show", "click", "close 1"), heard);
    }

    @Test
    public void aSplashWithACardLeavesItInTheContainerInItsPlaceAtTheEnd() throws Exception {
        // A one-second countdown ends within the 2-second idle; a plain splash has no card.
        SplashAdController plain = show(1);
        idle(Duration.ofSeconds(2));
        assertNull(plain.getSplashCardView());

        SplashAdController carded = show(1, new JSONObject().put("splash_card", true));
        idle(Duration.ofSeconds(2));
        // Read after the end and before showCard; showCard clears splashView and leaves the card
        // as the container's last child.
        View card = carded.getSplashCardView();
        carded.showCard(container);
        assertNull(carded.splashView);
        assertEquals(card, container.getChildAt(container.getChildCount() - 1));
    }

    @Test
    public void aLoadWithoutItsMaterialOrSourceFailsWithSlotIndex3() {
        final List<SplashAdInfo> failures = new ArrayList<>();
        SplashCallback<SplashResult, SplashAdInfo> callback = new SplashCallback<SplashResult, SplashAdInfo>() {
            @Override public void onLoadSuccess(SplashResult result) { }
            @Override public void onLoadFail(SplashAdInfo info) { failures.add(info); }
        };
        // Both loads fail synchronously, before any idle: a null material and then null Constants
        // each give slot index 3.
        new SplashAdController().loadAd(new LoadRequest(container.getContext(), new AdModel(), null,
                new Constants(false, null, null), 0, false), callback);
        new SplashAdController().loadAd(new LoadRequest(container.getContext(), new AdModel(),
                new SplashMaterial(new AdData(), null), null, 0, false), callback);
        assertEquals(2, failures.size());
        assertEquals(3, failures.get(0).getSlotIndex());
        assertEquals(3, failures.get(1).getSlotIndex());
    }

    /** The ad's static material with a splash config whose action button is on (flag 1) or off. */
    private static JSONObject splashConfig(int enabled) throws Exception {
        // Three nested objects, outermost key first in the return: that key holds the material
        // object, which holds the splash object with the button flag.
        JSONObject splash = new JSONObject().put(decrypt_string.decrypt(new int[]{63524, 74, 65, 65, 64, 123, 70, 69,
                71, 79, 81, 84, 123, 71, 75, 74, 82, 65, 86, 80, 123, 69, 86, 65, 69}), enabled);
        JSONObject material = new JSONObject().put(decrypt_string.decrypt(new int[]{60959, 124, 112, 114, 111, 112,
                113, 122, 113, 107, 108}), splash);
        return new JSONObject().put(decrypt_string.decrypt(new int[]{52440, 189, 185, 171, 161, 135, 168, 180, 185,
                161, 185, 186, 180, 189, 135, 187, 180, 177, 189, 182, 172}), material);
    }

    private static AdData expressAd(int countdown, int buttonFlag) throws Exception {
        AdData ad = new AdData();
        ad.setTitle("An express splash");
        ad.setCountdownTime(countdown);
        // The button flag reaches the ad only through parseConfigs.
        ad.parseConfigs(splashConfig(buttonFlag));
        return ad;
    }

    private SplashExpressView splash(AdData ad, boolean containerFirst, List<SplashResult> loaded) throws Exception {
        return splash(ad, false, containerFirst, loaded);
    }

    private SplashExpressView splash(AdData ad, boolean video, boolean containerFirst, List<SplashResult> loaded)
            throws Exception {
        // The countdown comes from the ad so the express view and the ad agree.
        int countdown = ad.getCountdownTime();
        AdModel slot = new AdModel();
        slot.setAdId("express-splash-slot");
        LoadRequest request = new LoadRequest(container.getContext(), slot, new SplashMaterial(ad, null),
                new Constants(video, null, null), System.currentTimeMillis(), false);
        SplashCallback<SplashResult, SplashAdInfo> callback = new SplashCallback<SplashResult, SplashAdInfo>() {
            @Override public void onLoadSuccess(SplashResult result) { loaded.add(result); }
            @Override public void onLoadFail(SplashAdInfo info) { throw new AssertionError("load failed"); }
        };
        SplashExpressView view = new SplashExpressView(container.getContext(), slot, "splash_ad", countdown, request,
                callback);
        view.setLifecycleListener(new SplashLifecycleListener() {
            @Override public void onShow(AdMaterialInfo shown) { heard.add("show"); }
            @Override public void onClick(AdMaterialInfo clicked) { heard.add("click"); }
            @Override public void onClose(AdMaterialInfo closed, int reason) { heard.add("close " + reason); }
        });
        // containerFirst chooses whether the container is bound before startExpressShow or only
        // after it, which covers both orders the express view supports.
        if (containerFirst) {
            view.bindContainer(container);
        }
        view.startExpressShow(request, callback);
        if (!containerFirst) {
            view.bindContainer(container);
        }
        // Gives the render and the show 200 ms before the caller asserts.
        idle(Duration.ofMillis(200));
        return view;
    }

    private static boolean shows(View view, String text) {
        // Returns isShown of the first matching TextView, true only if it and all its ancestors
        // are visible; other matches are not searched after that.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void anExpressSplashShowsItsBackupInTheHostsContainerAndTellsItsShowOnceAndItsClose() throws Exception {
        List<SplashResult> loaded = new ArrayList<>();
        // Countdown 2, so the 3-second idle reaches the end and close reason 2; one load success,
        // with the ad view as the container's first child.
        SplashExpressView view = splash(expressAd(2, 0), true, loaded);
        assertEquals(1, loaded.size());
        assertSame(view.getAdView(), container.getChildAt(0));
        assertTrue(shows(container, "An express splash"));
        assertEquals(List.of("show"), heard);

        idle(Duration.ofSeconds(3));
        assertEquals(List.of("show", "close 2"), heard);
    }

    /** The views under the splash's easy-play area that show text. */
    private static List<TextView> buttonsOf(SplashExpressView view) {
        // Collects only the direct TextView children of the easy-play area.
        List<TextView> buttons = new ArrayList<>();
        ViewGroup area = view.splashView.getEasyPlayableLayout();
        for (int i = 0; i < area.getChildCount(); i++) {
            if (area.getChildAt(i) instanceof TextView) {
                buttons.add((TextView) area.getChildAt(i));
            }
        }
        return buttons;
    }

    @Test
    public void aContainerGivenAfterTheRenderTakesTheSplashAtOnceAndANullOneLeavesItThere() throws Exception {
        List<SplashResult> loaded = new ArrayList<>();
        SplashExpressView view = splash(expressAd(5, 0), false, loaded);
        assertEquals(1, loaded.size());
        assertSame(view.getAdView(), container.getChildAt(0));
        // A null container is ignored, and the ad view stays where the late bind put it.
        view.bindContainer(null);
        assertSame(view.getAdView(), container.getChildAt(0));
        assertEquals(List.of("show"), heard);
    }

    @Test
    public void theSplashConfigsButtonShowsOnlyWhereTheConfigTurnsItOnAndIsTheExpressViewsClick() throws Exception {
        // Flag 0 adds no button and flag 1 adds exactly one; both views write to heard, hence two
        // shows before the click.
        SplashExpressView off = splash(expressAd(5, 0), true, new ArrayList<SplashResult>());
        assertTrue(buttonsOf(off).isEmpty());

        SplashExpressView on = splash(expressAd(5, 1), true, new ArrayList<SplashResult>());
        assertEquals(1, buttonsOf(on).size());
        buttonsOf(on).get(0).performClick();
        idle(Duration.ofMillis(200));
        assertEquals(List.of("show", "show", "click"), heard);
    }

    @Test
    public void theShowsClickParamsTellTheCreativesKindAndARenderedTemplateSplashItsRender() throws Exception {
        // Decrypted click-param key for the creative's kind: 0 for a plain ad; with layout type 2
        // it becomes 3, and render_type becomes 2.
        String kind = decrypt_string.decrypt(new int[]{6324, 199, 196, 216, 213, 199, 220, 235, 199, 220, 219, 195,
                235, 192, 205, 196, 209});
        SplashExpressView plain = splash(expressAd(5, 0), true, new ArrayList<SplashResult>());
        assertEquals(0, plain.clickParams.get(kind));

        AdData template = expressAd(5, 0);
        template.setLayoutType(2);
        SplashExpressView rendered = splash(template, true, new ArrayList<SplashResult>());
        assertEquals(3, rendered.clickParams.get(kind));
        assertEquals(2, rendered.clickParams.get("render_type"));
    }

    @Test
    public void aVideoSplashPlaysItsVideoUnderItsBackupAndClosesOnceWithReason4AtTheVideosEnd() throws Exception {
        // An empty temp file is registered with ShadowMediaPlayer as 1000 ms of media, so the
        // video ends within the 1600 ms idle, well before the 5-second countdown.
        File file = File.createTempFile("splash", ".mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AdData ad = expressAd(5, 0);
        // Image layout 15 together with the video block below is what makes this a video splash in
        // the test.
        ad.setImageLayout(15);
        // the ad's video block with its URL and cache key (VideoInfoHelper's hidden keys, as NativeVideoTsViewTest's)
        ad.parseConfigs(splashConfig(0).put(decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122}),
                new JSONObject().put(decrypt_string.decrypt(new int[]{42789, 83, 76, 65, 64, 74, 122, 80, 87, 73}),
                        file.getPath()).put(decrypt_string.decrypt(new int[]{7252, 50, 61, 56, 49, 11, 60, 53, 39, 60}),
                        "splash-video")));
        try {
            // Built with the video flag on, so the request's Constants mark the load as video.
            SplashExpressView view = splash(ad, true, true, new ArrayList<SplashResult>());
            assertTrue(shows(container, "An express splash"));
            idle(Duration.ofMillis(1600));
            assertEquals(List.of("show", "close 4"), heard);
            // The view's state records that the video finished loading.
            assertTrue(view.getState().loaded);
            // a video with its URL is the creative kind 1 in the show's click params
            assertEquals(1, view.clickParams.get(decrypt_string.decrypt(new int[]{6324, 199, 196, 216, 213, 199, 220,
                    235, 199, 220, 219, 195, 235, 192, 205, 196, 209})));
            // the countdown's end after the video's close tells nothing
            idle(Duration.ofSeconds(5));
            assertEquals(List.of("show", "close 4"), heard);
        } finally {
            // Clears the registered media info so it cannot carry into other tests, even when an
            // assert above fails.
            ShadowMediaPlayer.resetStaticState();
        }
    }
}
