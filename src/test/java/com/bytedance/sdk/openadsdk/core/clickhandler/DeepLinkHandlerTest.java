package com.bytedance.sdk.openadsdk.core.clickhandler;

import static org.junit.Assert.assertEquals;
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
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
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
 * A click on an ad with a deep link, in the click chain's deep-link link (falling back to the next
 * link, the landing launcher): the link opens when an app resolves it, else the landing page starts
 * with the ad's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {
    // the action of the deep link's intent (the view action, hidden)
    private static final String VIEW = decrypt_string.decrypt(new int[]{60543, 30, 17, 27, 13, 16, 22, 27, 81, 22,
            17, 11, 26, 17, 11, 81, 30, 28, 11, 22, 16, 17, 81, 41, 54, 58, 40});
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

    private DeepLinkHandler chain() throws Exception {
        AdData ad = new AdData();
        ad.setTargetUrl(LANDING);
        WebPageLauncher landing = new WebPageLauncher(ad, app, null, 0);
        landing.setEnableExtras(true);
        AdUrlInfo link = new AdUrlInfo(new JSONObject().put("url", LINK).put("type", 1));
        DeepLinkHandler handler = new DeepLinkHandler(landing, ad, "embeded_ad", link, app);
        handler.setFallbackEnabled(true);
        return handler;
    }

    @Test
    public void aDeepLinkThatAnAppResolvesOpensThatApp() throws Exception {
        ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.ItemActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter filter = new IntentFilter(VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("exampleapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);

        chain().handle(new HashMap<>());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VIEW, started.getAction());
        assertEquals(Uri.parse(LINK), started.getData());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aDeepLinkThatNoAppResolvesGoesToTheLandingPage() throws Exception {
        assertTrue(chain().handle(new HashMap<>()));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LANDING, started.getStringExtra(URL));
    }
}
