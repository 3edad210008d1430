/*
 * Builds click chains on an AdComponentHost subclass and asserts, for each arrangement, which
 * activity was started and whether the click reached Next, which counts the clicks it receives.
 * setUp initialises the SDK and turns on Robolectric's activity checking, so an intent no activity
 * resolves cannot be started. It also gives the ad a named config "dl" of type 2 that points at
 * LINK. Each test adds its components and then calls host.onClick. tearDown clears the settings,
 * because the video tests store a click_mode map there.
 */
package com.bytedance.sdk.openadsdk.core.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.click.handler.BaseClickHandler;
import com.bytedance.sdk.openadsdk.core.click.handler2.DeeplinkClickHandler;
import com.bytedance.sdk.openadsdk.core.click.handler2.NativeVideoClickHandler;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ButtonClickInterceptor;
import com.bytedance.sdk.openadsdk.core.click.visibility.VisibilityBase;
import com.bytedance.sdk.openadsdk.core.component.AdComponentHost;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdModelBean;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.config.PlayableInfo;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A click on an ad view runs through its host's components until one takes it: the deep-link
 * handler (handler2) opens the ad's named deep link when an app resolves it, else the click goes on;
 * the button interceptor hands the click to the ad's controller and lets it go on, or, with no
 * controller, reports it and ends the chain; a playable ad's click opens its landing page (the
 * playable presenter) and goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ClickChainTest {
    // the deep link's intent action (the view action, a hidden string)
    private static final String VIEW = decrypt_string.decrypt(new int[]{57838, 143, 128, 138, 156, 129, 135, 138, 192,
            135, 128, 154, 139, 128, 154, 192, 143, 141, 154, 135, 129, 128, 192, 184, 167, 171, 185});
    /**
     * LINK's exampleapp scheme is the one the first deep-link test registers an intent filter for,
     * so only that test has an app that resolves it.
     */
    private static final String LINK = "exampleapp://item/9";

    private Application app;
    private AdData ad;
    private Host host;
    private Next next;

    /** A host whose components the test adds, as a page's host does. */
    private static final class Host extends AdComponentHost {
        Host(Context context) {
            super(context);
        }

        /**
         * Gives the test access to addComponent; the tests rely on components being tried in the
         * order they are added.
         */
        void add(VisibilityBase component) {
            addComponent(component);
        }
    }

    /** The next component: counts the clicks that reach it and takes them. */
    private static final class Next extends VisibilityBase {
        /**
         * Counts the clicks that reached this component; 0 means an earlier component ended the
         * chain.
         */
        int clicks;

        @Override
        public boolean performClick(Map<String, Object> extraInfo) {
            clicks++;
            return true;
        }
    }

    /** The ad's controller: keeps the ad a click hands it and whether it came from a button. */
    private static final class Controller extends BaseClickHandler {
        /**
         * Set by onReady with the clicked ad; the button test checks it is the same AdData object
         * the test built.
         */
        AdData clicked;
        /**
         * Recorded from setButtonClick; the button test expects true after a click on a Button.
         */
        boolean buttonClick;

        Controller(Context context) {
            super(context, null, "feed");
        }

        @Override
        public void onReady(AdData adData, JSONObject adJson) {
            clicked = adData;
        }

        @Override
        public void setButtonClick(boolean buttonClick) {
            this.buttonClick = buttonClick;
        }

        /**
         * Both overrides return false, so the controller neither asks for a landing page nor
         * handles the click itself.
         */
        @Override
        public boolean needsLandingPage() {
            return false;
        }

        @Override
        public boolean handleClick() {
            return false;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppHandler.init(app, new AdConfig("5001121", null, false));
        // With checking on, Robolectric makes startActivity throw for an intent no activity
        // resolves, so starting an unresolvable deep link cannot pass unnoticed.
        shadowOf(app).checkActivities(true);
        ad = new AdData();
        ad.setAdKey("ad-9");
        ad.setExtra("{}");
        // the ad's named configs: "dl" is a deep link (type 2) to LINK
        JSONObject link = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{44078, 90, 87, 94, 75}), 2)
                .put(decrypt_string.decrypt(new int[]{53068, 57, 62, 32}), LINK);
        // The named configs are parsed from a nested object keyed by name, so "dl" is the name
        // that AdModelBean.deepLink refers to in addDeepLinkHandler.
        ad.parseConfigs(new JSONObject().put(decrypt_string.decrypt(new int[]{37583, 188, 186, 173, 144, 172, 160, 161,
                185, 170, 189, 187, 144, 163, 166, 161, 164}), new JSONObject().put("dl", link)));
        host = new Host(app);
        next = new Next();
    }

    @After
    public void tearDown() {
        // Clears the settings so a click_mode stored by a video test does not reach the next test.
        SdkSettings.getInstance().onUpdated(null);
    }

    /** A video ad's click handler in front of the page's click handler and trackers, with the video's view. */
    private android.widget.FrameLayout videoClick(int clickMode) throws Exception {
        // This target URL is the landing page the click-mode-1 test expects TTWebPageActivity to
        // be started for.
        ad.setTargetUrl("https://ads.example.test/video.html");
        ad.parsePlainFields(new JSONObject().put("special_type", true));
        SdkSettings.getInstance().onUpdated(new JSONObject().put("click_mode",
                new JSONObject().put(String.valueOf(AppUtils.getAdStyleType(ad)), clickMode)));
        NativeVideoClickHandler video = new NativeVideoClickHandler(ad, app);
        // The host is both the handler's click interceptor and the chain the handler sits in.
        video.setClickInterceptor(host);
        host.add(video);
        ClickHandlerBase page = new ClickHandlerBase();
        page.setAd(ad);
        page.setContext(app);
        host.add(page);
        // The order is video handler, page handler, Next, then the trackers, so Next counts only
        // clicks that both handlers pass on.
        host.add(next);
        addTrackers();
        android.widget.FrameLayout card = new android.widget.FrameLayout(app);
        View player = new View(app);
        // one of the ids the handler knows the ad's video view by
        player.setId(2114387961);
        card.addView(player);
        return card;
    }

    private void addDeepLinkHandler() {
        DeeplinkClickHandler handler = new DeeplinkClickHandler(ad, app, host);
        AdModelBean model = new AdModelBean();
        // deepLink holds the config's name, "dl", which the handler looks up among the named
        // configs that setUp parsed into the ad.
        model.deepLink = "dl";
        handler.setAdModel(model);
        // The event tag matches the "feed" tag given to the first tracker and to the controller.
        handler.setEventTag("feed");
        host.add(handler);
    }

    /**
     * Appends the two tracker components, tagging the first with "feed", after whatever the test
     * has already added.
     */
    private void addTrackers() {
        com.bytedance.sdk.openadsdk.core.yp.p.e.p page = new com.bytedance.sdk.openadsdk.core.yp.p.e.p(ad, app);
        page.p("feed");
        host.add(page);
        host.add(new com.bytedance.sdk.openadsdk.core.yp.p.e.e(ad, app));
    }

    @Test
    public void theDeepLinkHandlerOpensTheLinkAnAppResolvesAndEndsTheChain() {
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.ItemActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter filter = new IntentFilter(VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("exampleapp");
        // The activity gets a filter for the view action, the default category and the exampleapp
        // scheme, which is what the deep link's intent must match to resolve.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
        addDeepLinkHandler();
        host.add(next);
        addTrackers();

        // The click carries no view, only an empty ClickArea.
        host.onClick(null, new ClickArea());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LINK, started.getDataString());
        // Next saw no click, so the deep-link handler took the click after starting the activity.
        assertEquals(0, next.clicks);
    }

    @Test
    public void aDeepLinkNoAppResolvesLeavesTheClickToTheNextComponent() {
        addDeepLinkHandler();
        host.add(next);
        addTrackers();

        host.onClick(null, new ClickArea());

        // No app matches the link, so nothing is started and the click falls through to Next.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, next.clicks);
    }

    @Test
    public void theButtonInterceptorHandsTheClickToTheAdsControllerAndLetsItGoOn() {
        ButtonClickInterceptor interceptor = new ButtonClickInterceptor();
        interceptor.setAd(ad);
        interceptor.setContext(app);
        Controller controller = new Controller(app);
        interceptor.setClickListener(controller);
        host.add(interceptor);
        host.add(next);

        host.onClick(new Button(app), new ClickArea());
        // Idling the main looper runs any work the interceptor posted before the controller's
        // fields are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(ad, controller.clicked);
        assertTrue(controller.buttonClick);
        assertEquals(1, next.clicks);
    }

    @Test
    public void withoutAControllerTheButtonInterceptorEndsTheChain() {
        ButtonClickInterceptor interceptor = new ButtonClickInterceptor();
        interceptor.setAd(ad);
        interceptor.setContext(app);
        host.add(interceptor);
        host.add(next);

        host.onClick(new Button(app), new ClickArea());

        // With no click listener set, the interceptor ends the chain and Next never counts the
        // click.
        assertEquals(0, next.clicks);
    }

    @Test
    public void aClickOnAPlayableAdOpensItsLandingPageAndLetsTheClickGoOn() throws Exception {
        ad.setTargetUrl("https://ads.example.test/play.html");
        // A PlayableInfo with status 0 gives the ad the playable info this test's click depends
        // on.
        ad.setPlayableInfo(new PlayableInfo(new JSONObject().put("status", 0)));
        ButtonClickInterceptor interceptor = new ButtonClickInterceptor();
        interceptor.setAd(ad);
        interceptor.setContext(app);
        interceptor.setClickListener(new Controller(app));
        host.add(interceptor);
        host.add(next);

        host.onClick(new Button(app), new ClickArea());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        // The landing page's URL is read back from the intent extra that TTWebPageActivity is
        // given.
        assertEquals("https://ads.example.test/play.html",
                started.getStringExtra(decrypt_string.decrypt(new int[]{9672, 189, 186, 164})));
        assertEquals(1, next.clicks);
    }

    @Test
    public void aClickOnAVideoAdsViewOpensItsLandingThroughItsHandlerInTheSettingsClickMode() throws Exception {
        // In click mode 1 the video handler starts TTWebPageActivity itself, and Next sees no
        // click.
        android.widget.FrameLayout card = videoClick(1);

        host.onClick(card, new ClickArea());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, next.clicks);
    }

    @Test
    public void withoutAClickModeTheVideoHandlerLeavesTheClickToThePage() throws Exception {
        // In click mode 0 the click passes the video handler, and the page handler starts nothing
        // here, so Next counts it.
        android.widget.FrameLayout card = videoClick(0);

        host.onClick(card, new ClickArea());

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, next.clicks);
    }
}
