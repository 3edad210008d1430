package com.bytedance.sdk.openadsdk.core.clickhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * A click on an ad with a deep link opens the link when an app resolves it. In the click chain's
 * deep-link link (falling back to the next link, the landing launcher) a link no app resolves goes
 * to the landing page; through the ad's controller (ControllerFactory, for an ad with nothing to
 * download) the ad's middle page opens under the link, and a link no app resolves is not taken.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    // the action of the deep link's intent in the chain's link and in the controller's handler (the
    // view action, hidden under two arrays)
    private static final String CHAIN_VIEW = decrypt_string.decrypt(new int[]{60543, 30, 17, 27, 13, 16, 22, 27, 81,
            22, 17, 11, 26, 17, 11, 81, 30, 28, 11, 22, 16, 17, 81, 41, 54, 58, 40});
    private static final String HANDLER_VIEW = decrypt_string.decrypt(new int[]{37587, 178, 189, 183, 161, 188, 186,
            183, 253, 186, 189, 167, 182, 189, 167, 253, 178, 176, 167, 186, 188, 189, 253, 133, 154, 150, 132});
    // the landing page's URL extra
    private static final String URL = decrypt_string.decrypt(new int[]{9672, 189, 186, 164});
    private static final String LINK = "exampleapp://item/7";
    private static final String LANDING = "https://ads.example.test/landing.html";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppHandler.init(app, new AdConfig("5001121", null, false));
        // a start that no app resolves fails, as on a device
        shadowOf(app).checkActivities(true);
    }

    /** An app that opens the link's scheme for the given action. */
    private void installReader(String action) {
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.ItemActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("exampleapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
    }

    private AdData deepLinkAd() throws Exception {
        AdData ad = new AdData();
        ad.setAdKey("ad-7");
        ad.setExtra("{}");
        ad.setTargetUrl(LANDING);
        ad.setReportBridge(new AdUrlInfo(new JSONObject().put("url", LINK).put("type", 1)));
        return ad;
    }

    private DeepLinkHandler chain() throws Exception {
        AdData ad = deepLinkAd();
        WebPageLauncher landing = new WebPageLauncher(ad, app, null, 0);
        landing.setEnableExtras(true);
        DeepLinkHandler handler = new DeepLinkHandler(landing, ad, "embeded_ad", ad.getReportBridge(), app);
        handler.setFallbackEnabled(true);
        return handler;
    }

    private Intent nextStarted() {
        // the last start first
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertLink(Intent started, String action) {
        assertEquals(action, started.getAction());
        assertEquals(Uri.parse(LINK), started.getData());
    }

    private static void assertPage(Intent started, Class<?> page) {
        assertEquals(page.getName(), started.getComponent().getClassName());
        assertEquals(LANDING, started.getStringExtra(URL));
    }

    @Test
    public void inTheChainALinkThatAnAppResolvesOpensThatApp() throws Exception {
        installReader(CHAIN_VIEW);

        chain().handle(new HashMap<>());

        assertLink(nextStarted(), CHAIN_VIEW);
        assertNull(nextStarted());
    }

    @Test
    public void inTheChainALinkThatNoAppResolvesGoesToTheLandingPage() throws Exception {
        assertTrue(chain().handle(new HashMap<>()));

        assertPage(nextStarted(), TTWebPageActivity.class);
    }

    @Test
    public void theControllersLinkOpensOverTheAdsMiddlePage() throws Exception {
        installReader(HANDLER_VIEW);
        AdData ad = deepLinkAd();

        assertTrue(ControllerFactory.create(app, ad, "embeded_ad").handleClick(ad, 0));

        assertLink(nextStarted(), HANDLER_VIEW);
        assertPage(nextStarted(), TTMiddlePageActivity.class);
    }

    @Test
    public void theControllersLinkThatNoAppResolvesIsNotTakenAndTheMiddlePageShows() throws Exception {
        AdData ad = deepLinkAd();

        assertFalse(ControllerFactory.create(app, ad, "embeded_ad").handleClick(ad, 0));

        assertPage(nextStarted(), TTMiddlePageActivity.class);
        assertNull(nextStarted());
    }
}
