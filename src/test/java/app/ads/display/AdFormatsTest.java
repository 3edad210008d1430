/*
 * Robolectric tests that drive each ad format through the display AdManager2 facade after a full
 * init, and check what the listener heard and where the ad views ended up. Before each test,
 * start() clears the facade, channel ad manager and plugin loader singletons, reloads the channels
 * and builds a resumed activity. Every test calls initAds() first, then a load or show, then
 * idle() so that posted and delayed callbacks run. Some state outlives a test and is read here,
 * because nothing in start() resets it: the static layouts on EnvironmentChecker, the AdPreloader
 * cache and the StrategyManager singleton.
 */
package app.ads.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.soldevel.ad.ActivityAdShower;
import com.soldevel.ad.AdConfig;
import com.soldevel.ad.AdListener;
import com.soldevel.ad.AdListenerAdapter;
import com.soldevel.ad.AdResult;
import com.soldevel.ad.FullScreenAdListener;
import com.soldevel.ad.NativeAd;
import com.soldevel.ad.NativeAdListener2;
import com.soldevel.ad.ResultCallback;
import com.valtevio.netsdk.PluginLoader;
import com.valtevio.netsdk.RhSdkManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ad.strategy.cache.AdPreloader;
import ad.strategy.cache.EnvironmentChecker;
import ad.strategy.cache.NativeAdHolder;
import ad.strategy.cache.UniadConstants;
import app.ad.timing.ToastAdProvider;

/**
 * The ad formats through the facade (the display AdManager2), as the app joins them: the channel config and plugin
 * table loaded at the Application's attach, initAds creating the channel's ad provider (plugin slot 7), which starts
 * the mediation SDK stand-in and hands each request to the channel ad manager (com.soldevel.rhsdk.AdManager2).
 */
@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    /**
     * The Robolectric application is passed as both arguments to initChannels in start().
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private AdManager2 ads;
    /**
     * The tests compare this whole list, so both the order and the number of init answers matter.
     */
    private final List<String> initAnswers = new ArrayList<>();

    /** What a listener heard, in order. */
    static class Events extends AdListenerAdapter implements NativeAdListener2, AdListener {
        final List<String> heard = new ArrayList<>();
        NativeAd nativeAd;

        @Override public void onLoaded() { heard.add("loaded"); }
        @Override public void onShow() { heard.add("show"); }
        @Override public void onClicked() { heard.add("clicked"); }
        @Override public void onClosed() { heard.add("closed"); }
        @Override public void onReward(String id, int amount) { heard.add("reward " + id + " " + amount); }
        /**
         * Only the code is kept, so assertions read "failed 9994" and the message is ignored.
         */
        @Override public void onFailed(int code, String message) { heard.add("failed " + code); }
        /**
         * The ad is kept so that a later show can take its view, and so that it can be put into
         * the preload cache.
         */
        @Override public void onNativeAdLoaded(NativeAd ad) { nativeAd = ad; heard.add("native"); }
    }

    /**
     * Clears the static field named "instance" by reflection, so the next getInstance starts from
     * null. It throws NoSuchFieldException if the class has no field of that name.
     */
    private static void resetSingleton(Class<?> type) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void start() throws Exception {
        // the facades are singletons of the whole run: each test starts with a new app session
        resetSingleton(AdManager2.class);
        // The channel ad manager keeps its own singleton, which is cleared apart from the
        // facade's.
        resetSingleton(com.soldevel.rhsdk.AdManager2.class);
        resetSingleton(PluginLoader.class);
        // retryCount is static, and the retry test counts its requests up to the fourth one. It
        // must start from 0 in every test, or a count left by an earlier test would change the
        // request on which the dialog appears.
        java.lang.reflect.Field retries = com.soldevel.rhsdk.AdManager2.class.getDeclaredField("retryCount");
        retries.setAccessible(true);
        retries.set(null, 0);
        // This runs after the PluginLoader reset, so the plugin table is loaded again for this
        // test.
        RhSdkManager.getInstance().initChannels(app, app);
        // setup() takes the activity through create, start and resume, so it has a window and a
        // decor view for the ad layers.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = AdManager2.getInstance();
    }

    /** initAds as the splash screen calls it; the strategy request fails at once (its URL is a hidden string). */
    private void initAds() {
        ads.initAds(activity, new ResultCallback() {
            @Override public void onSuccess() { initAnswers.add("success"); }
            @Override public void onFail(String msg) { initAnswers.add("fail"); }
        }, null);
        // Runs the callbacks that initAds posts before the test goes on to make requests.
        idle();
    }

    /**
     * Advances the main looper by 600 ms of virtual time and runs every task that falls due in
     * that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Only the extra is set. It serves as the ad's id: "reward-1" comes back in the reward event,
     * and native ads are cached under it.
     */
    private static AdConfig config(String extra) {
        AdConfig config = new AdConfig();
        config.setExtra(extra);
        return config;
    }

    /**
     * A depth-first search: it checks the view itself, then each child in order, and returns the
     * first Button it finds, or null if there is none. The tests take that Button as the ad's
     * close button, so an earlier Button in the tree would be clicked instead.
     */
    private static Button closeButtonIn(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = closeButtonIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private ViewGroup decor() {
        // The ad layers are added as children of this view, so the tests count and inspect its
        // children.
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void theProviderStartsTheMediationSdkAndTheInitListenerHearsSuccess() {
        initAds();

        assertTrue(ads.getDefaultAdNetwork() instanceof com.soldevel.rhsdk.channel.mi.MiAdProvider);
        // Compare with the value 1 in the failed-init test below.
        assertEquals(2, UniadConstants.currentState);
        // the strategy request's failure, then the SDK's status 2, told 500 ms later
        assertEquals(List.of("fail", "success"), initAnswers);
    }

    @Test
    public void aSplashAdShowsInTheFullScreenLayoutUntilItIsClosed() {
        initAds();
        Events events = new Events();

        ads.showSplashAd(activity, config("splash-1"), events);
        idle();

        ViewGroup layout = EnvironmentChecker.fullScreenLayout;
        // The full-screen layout hangs directly on the decor view, not inside the content view.
        assertSame(decor(), layout.getParent());
        assertTrue(StrategyManager.getInstance().isFullScreenShowing());
        assertEquals(List.of("loaded", "show"), events.heard);

        // No idle() follows this click, so closing must happen during the click itself.
        closeButtonIn(layout).performClick();
        assertFalse(StrategyManager.getInstance().isFullScreenShowing());
        assertNull(layout.getParent());
        assertEquals(List.of("loaded", "show", "closed"), events.heard);
    }

    @Test
    public void aLoadedRewardAdShownAndClosedGivesItsReward() {
        initAds();
        final List<ActivityAdShower> prepared = new ArrayList<>();
        ads.loadRewardVideoAd(activity, config("reward-1"), new FullScreenAdListener() {
            @Override public void onPrepared(ActivityAdShower shower) { prepared.add(shower); }
            @Override public void onError(AdResult error) { }
            @Override public void onShow() { }
            @Override public void onClicked() { }
            @Override public void onSkip() { }
            @Override public void onClosed() { }
            @Override public void onReward(String id, int amount) { }
            @Override public void onFailed(int code, String message) { }
        });
        idle();
        // onPrepared fires once for a successful load.
        assertEquals(1, prepared.size());

        Events events = new Events();
        ads.showRewardVideoAd(activity, config("reward-1"), events);
        // No idle() is called here, so the show event must already have been delivered.
        assertEquals(List.of("show"), events.heard);

        closeButtonIn(EnvironmentChecker.fullScreenLayout).performClick();
        // The reward carries the config's extra as its id and the amount 1, and it arrives before
        // closed.
        assertEquals(List.of("show", "reward reward-1 1", "closed"), events.heard);
        assertFalse(StrategyManager.getInstance().isFullScreenShowing());
    }

    @Test
    public void anInterstitialLoadsThenShowsOnADimmedLayerThatGoesWithTheAd() {
        initAds();
        Events events = new Events();
        // Counted before the load, so the dimmed layer added by the show is the child at this
        // index.
        int layers = decor().getChildCount();

        ads.loadInterstitialAd(activity, config("interstitial-1"), events);
        idle();
        assertEquals(List.of("loaded"), events.heard);

        ads.showInterstitialAd(activity, config("interstitial-1"), events);
        // The show adds exactly one layer to the decor view.
        assertEquals(layers + 1, decor().getChildCount());
        assertEquals(List.of("loaded", "show"), events.heard);

        closeButtonIn(decor().getChildAt(layers)).performClick();
        assertEquals(layers, decor().getChildCount());
        assertEquals(List.of("loaded", "show", "closed"), events.heard);
    }

    @Test
    public void aBannerShowsInItsContainerAndCloseBannerTakesItOut() {
        initAds();
        Events events = new Events();
        FrameLayout container = new FrameLayout(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);

        ads.showBannerAd(activity, config("banner-1"), container, events);
        idle();
        assertEquals(1, container.getChildCount());
        // The banner brings its own close button.
        assertNotNull(closeButtonIn(container));
        assertEquals(List.of("loaded", "show"), events.heard);

        // closeBannerAd takes only the activity, yet the container passed earlier is still
        // emptied.
        ads.closeBannerAd(activity);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void aBannerOfTheDefaultNetworkIsClosedAfterTheStrategyHasFinished() throws Exception {
        initAds();
        // the strategy's server is a hidden string: its answer is marked as loaded
        java.lang.reflect.Field finished = StrategyManager.class.getDeclaredField("finished");
        finished.setAccessible(true);
        // The StrategyManager singleton is not reset in start(), so the finally block below must
        // set the flag back, or later tests would see a finished strategy.
        finished.set(StrategyManager.getInstance(), true);
        try {
            FrameLayout container = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);

            ads.showBannerAd(activity, config("banner-1"), container, new Events());
            idle();
            assertEquals(1, container.getChildCount());

            ads.closeBannerAd(activity);
            assertEquals(0, container.getChildCount());
        } finally {
            finished.set(StrategyManager.getInstance(), false);
        }
    }

    @Test
    public void aTemplateAdLoadedAsANativeAdIsShownInTheHoldersContainer() {
        initAds();
        Events events = new Events();
        AdConfig config = config("native-1");
        // the holder's layout for this format code: a container on the window, no inflated layout
        config.setDelay(1);
        config.setOrientation(7);
        ads.loadNativeAd(activity, config, events);
        idle();
        // A native load reports through onNativeAdLoaded only; no "loaded" event follows it.
        assertEquals(List.of("native"), events.heard);
        // the preload cache keeps what a load hands on, under the config's extra
        AdPreloader.nativeAds.put("native-1", events.nativeAd);

        NativeAdHolder holder = new NativeAdHolder();
        ads.showNativeAdScene(activity, config, holder, events);
        // The show places the loaded ad's own view as the holder container's first child.
        assertSame(events.nativeAd.getAdView(), holder.adContainer.getChildAt(0));
        assertEquals(List.of("native", "show"), events.heard);

        closeButtonIn(holder.adContainer).performClick();
        assertEquals(0, holder.adContainer.getChildCount());
        // Closing removes the ad view and also hides the container.
        assertEquals(View.GONE, holder.adContainer.getVisibility());
        assertEquals(List.of("native", "show", "closed"), events.heard);
    }

    @Test
    public void theFloatingTemplateAdShowsInItsOwnWindowAndAClickClosesIt() {
        initAds();
        Events events = new Events();
        AdConfig config = config("floating-1");
        // This orientation value selects the floating variant, unlike the 7 used in the test
        // above.
        config.setOrientation(8);
        ads.loadNativeAd(activity, config, events);
        idle();
        AdPreloader.nativeAds.put("floating-1", events.nativeAd);

        ads.showNativeAdScene(activity, config, new NativeAdHolder(), events);
        // Unlike the template ad, the floating show needs idle() before its window is attached.
        idle();
        View window = events.nativeAd.getAdView();
        assertTrue(window.isAttachedToWindow());
        // The ad view is the root of its own window, so its parent is not a View inside the decor.
        assertFalse(window.getParent() instanceof View);
        // This format also reports "loaded" between the native callback and the show.
        assertEquals(List.of("native", "loaded", "show"), events.heard);

        ((View) closeButtonIn(window).getParent()).performClick();
        idle();
        assertFalse(window.isAttachedToWindow());
        assertEquals(List.of("native", "loaded", "show", "clicked", "closed"), events.heard);
    }

    @Test
    public void withoutTheChannelPluginTheToastProviderAnswers() throws Exception {
        // The plugin loader is cleared after start() loaded it, so initAds finds no channel plugin
        // and falls back to ToastAdProvider.
        resetSingleton(PluginLoader.class);
        initAds();
        assertTrue(ads.getDefaultAdNetwork() instanceof ToastAdProvider);

        ads.showSplashAd(activity, config("splash-1"), new Events());
        // Through the toast provider, a splash request shows only a toast with this text, and no
        // ad layout.
        assertEquals(decrypt_string.decrypt(new int[]{35858, 65553, 129338, 119570, 118877, 119405, 120920, 81, 122, 115, 124, 124, 119, 126, 83, 118, 91, 124, 116, 125, 126903, 122865, 126466, 122509}),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoadTheSdkAnswersWithAnErrorFailsWith9994() {
        initAds();
        Events events = new Events();

        // With an empty extra the SDK answers the load with an error, which reaches the listener
        // as 9994.
        ads.loadInterstitialAd(activity, config(""), events);
        idle();
        assertEquals(List.of("failed 9994"), events.heard);
    }

    @Test
    public void untilTheSdkIsReadyRequestsFailAndRetryTheInitThenTheFourthShowsADialog() {
        // the config's app id, under the name the channel ad manager reads it with
        RhSdkManager.getInstance().getChannelProxyInstance().put(decrypt_string.decrypt(new int[]{56508, 228, 213, 221, 211, 241, 213, 227, 253, 248, 227, 253, 236, 236, 245, 248}), "");
        // With the empty app id the SDK does not become ready, so the state stays at 1 and both
        // init answers are failures.
        initAds();
        assertEquals(1, UniadConstants.currentState);
        // the strategy's failure, then the SDK's
        assertEquals(List.of("fail", "fail"), initAnswers);

        Events events = new Events();
        // These three requests come before the SDK is ready: the shows fail with 9996 and the load
        // with 9994, and none of them opens a dialog.
        ads.showSplashAd(activity, config("splash-1"), events);
        ads.loadInterstitialAd(activity, config("interstitial-1"), events);
        ads.showInterstitialAd(activity, config("interstitial-1"), events);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The fourth request is the one that opens a dialog. It still fails with 9996, and the
        // state stays at 1.
        ads.showSplashAd(activity, config("splash-1"), events);
        idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(List.of("failed 9996", "failed 9994", "failed 9996", "failed 9996"), events.heard);
        assertEquals(1, UniadConstants.currentState);
    }
}
