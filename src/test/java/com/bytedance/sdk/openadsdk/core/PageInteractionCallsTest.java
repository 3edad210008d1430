package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.callback.LoadCallback;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdInfoHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.EasyPlayAreaHandler;
import com.bytedance.sdk.openadsdk.core.jsbridge.WebViewActionHandler;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.InteractionComponent;
import com.common.decrypt_string;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/**
 * The page's interaction, render and load calls reach the handlers the session registers on its
 * page and are answered. The call's keys and the method names are the arrays the handlers read
 * and register them with (README "Hidden strings"); where a handler tells its actions apart by
 * other arrays than it registers them under, the branch is run through the handler made with the
 * array it compares.
 */
@RunWith(RobolectricTestRunner.class)
public class PageInteractionCallsTest {
    // CallbackHandler's name and its status and error keys
    private static final String RENDER_REPORT = decrypt_string.decrypt(new int[]{56018, 128, 183, 188, 182, 135, 181, 183, 188, 150, 189, 165, 188, 190, 189, 179, 182, 150, 187, 179, 190, 189, 181, 129, 166, 179, 166, 183});
    private static final String STATUS = decrypt_string.decrypt(new int[]{47800, 219, 215, 220, 221});
    private static final String ERROR = decrypt_string.decrypt(new int[]{32936, 205, 218, 218, 199, 218, 229, 219, 207});
    // RefreshInteractionHandler's and TemplateRefreshHandler's names
    private static final String REFRESH = decrypt_string.decrypt(new int[]{35191, 7, 22, 2, 4, 18, 37, 18, 0, 22, 5, 19, 52, 24, 2, 25, 3, 51, 24, 0, 25});
    private static final String TEMPLATE_REFRESH = decrypt_string.decrypt(new int[]{13569, 115, 100, 114, 116, 108, 100, 83, 100, 118, 96, 115, 101, 66, 110, 116, 111, 117, 69, 110, 118, 111});
    // EasyPlayAreaHandler: the name it registers its apply call under, the one it compares, its
    // areas key, the area's position and size keys (AdRect) and its applied event
    private static final String APPLY_AREA = decrypt_string.decrypt(new int[]{26250, 227, 228, 254, 239, 248, 235, 233, 254, 227, 229, 228, 203, 248, 239, 235, 195, 228, 236, 229});
    private static final String APPLY_AREA_COMPARED = decrypt_string.decrypt(new int[]{10976, 137, 142, 148, 133, 146, 129, 131, 148, 137, 143, 142, 161, 146, 133, 129, 169, 142, 134, 143});
    private static final String AREAS = decrypt_string.decrypt(new int[]{45193, 232, 251, 236, 232, 250});
    private static final String POSITION = decrypt_string.decrypt(new int[]{29655, 167, 184, 190, 185, 163});
    private static final String SIZE = decrypt_string.decrypt(new int[]{47726, 29, 7, 20, 11});
    private static final String AREA_APPLIED = decrypt_string.decrypt(new int[]{58869, 150, 148, 155, 184, 148, 158, 144, 163, 156, 134, 156, 148, 151, 153, 144});
    // WebViewActionHandler: the name it registers its hide call under, the hide and show arrays it
    // compares, and its success key
    private static final String HIDE = decrypt_string.decrypt(new int[]{46410, 41, 38, 37, 57, 47, 29, 47, 40, 60, 35, 47, 61});
    private static final String HIDE_COMPARED = decrypt_string.decrypt(new int[]{3491, 192, 207, 204, 208, 198, 244, 198, 193, 213, 202, 198, 212});
    private static final String SHOW_COMPARED = decrypt_string.decrypt(new int[]{46203, 22, 26, 16, 30, 45, 18, 8, 18, 25, 23, 30});
    private static final String SUCCESS = decrypt_string.decrypt(new int[]{62133, 198, 192, 214, 214, 208, 198, 198});
    // and the visible-state array it compares, and that answer's key
    private static final String VISIBLE_COMPARED = decrypt_string.decrypt(new int[]{52307, 52, 54, 39, 16, 38, 33, 33, 54, 61, 39, 5, 58, 32, 58, 49, 63, 54, 0, 39, 50, 39, 54});
    private static final String VISIBLE = decrypt_string.decrypt(new int[]{18769, 39, 56, 34, 56, 51, 61, 52, 2, 37, 48, 37, 52});
    // PlayableLoadHandler's, ShowStatsHandler's, WebViewLoadHandler's and WebViewStateHandler2's names
    private static final String LOAD_ADS = decrypt_string.decrypt(new int[]{20937, 174, 172, 189, 135, 172, 189, 190, 166, 187, 162, 141, 168, 189, 168});
    private static final String SHOW_STATS = decrypt_string.decrypt(new int[]{46786, 183, 178, 174, 173, 163, 166, 146, 174, 163, 187, 163, 160, 174, 167, 145, 171, 165, 172, 163, 174});
    private static final String LOAD_MODE = decrypt_string.decrypt(new int[]{19143, 180, 179, 166, 181, 179, 152, 179, 176, 174, 180, 179, 152, 168, 165, 180, 162, 181, 177, 162, 181});
    private static final String START_LOADING = decrypt_string.decrypt(new int[]{47856, 131, 132, 145, 130, 132, 175, 135, 159, 146, 146, 156, 149, 175, 159, 146, 131, 149, 130, 134, 149, 130});

    // AdInteractHandler's name, and the ad's template data key (AdParser)
    private static final String NEW_AD = decrypt_string.decrypt(new int[]{21510, 101, 105, 107, 107, 105, 104, 69, 105, 104, 112, 99, 116, 114});
    private static final String TEMPLATE_DATA = decrypt_string.decrypt(new int[]{21345, 5, 24, 13, 8, 21, 4, 62, 8, 15, 7, 14});

    // AdInfoHandler's name, the call's meta key, and its answer's keys: the live room's primary
    // mode, whether the meta is supported, and the meta's values
    private static final String LIVE_INFO = decrypt_string.decrypt(new int[]{24644, 35, 33, 48, 8, 45, 50, 33, 23, 37, 37, 55, 5, 49, 48, 44, 23, 48, 37, 48, 49, 55});
    private static final String CALL_META = decrypt_string.decrypt(new int[]{12279, 155, 158, 129, 146, 168, 158, 153, 145, 152});
    private static final String PRIMARY_MODE_ON = decrypt_string.decrypt(new int[]{29655, 191, 182, 164, 136, 187, 190, 161, 178, 136, 182, 162, 163, 191, 178, 179});
    private static final String META_SUPPORTED = decrypt_string.decrypt(new int[]{60618, 162, 171, 185, 149, 186, 166, 171, 179, 171, 168, 166, 175, 149, 171, 191, 190, 162, 149, 185, 189, 163, 190, 169, 162});
    private static final String META_VALUES = decrypt_string.decrypt(new int[]{18482, 83, 69, 87, 95, 87, 109, 83, 71, 70, 90, 109, 66, 64, 93, 70, 93, 81, 93, 94});
    private static final String PRIMARY_VALUE = decrypt_string.decrypt(new int[]{15073, 128, 150, 132, 140, 132, 190, 128, 134, 147, 132, 132, 140, 132, 143, 149, 146});

    private final AdData ad = new AdData();
    private final String[] loads = new String[1];
    private final int[] refreshes = new int[1];
    private SSWebView webView;
    private ShadowWebView page;
    private AdSession session;

    @Before
    public void openPage() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        SdkSettings.getInstance().onUpdated(null);
        webView = new SSWebView(RuntimeEnvironment.getApplication());
        page = shadowOf(webView);
        webView.loadUrl("https://ads.example.test/playable.html");
        session = new AdSession(RuntimeEnvironment.getApplication());
        session.setLoadCallback(new LoadCallback() {
            @Override
            public void onLoadFinished(boolean success, int errorCode, String errMsg) {
                loads[0] = success + " " + errorCode + " " + errMsg;
            }
        });
        session.setNativeConfig(new InteractionComponent() {
            @Override
            public void refresh() {
                refreshes[0]++;
            }
        }).setWebView(webView).setAdData(ad);
    }

    @After
    public void dropSettings() {
        SdkSettings.getInstance().onUpdated(null);
    }

    private void pageCalls(String method, String callbackId, JSONObject params) throws Exception {
        AdSessionTest.pageCalls(page, method, callbackId, params);
    }

    private void assertPageGot(String token) {
        String script = String.valueOf(page.getLastEvaluatedJavascript());
        assertTrue(script, script.contains(token));
    }

    private static JSONObject areas(int x, int y, int width, int height) throws Exception {
        JSONObject area = new JSONObject().put(POSITION, new JSONArray().put(x).put(y))
                .put(SIZE, new JSONArray().put(width).put(height));
        return new JSONObject().put(AREAS, new JSONArray().put(area));
    }

    @Test
    public void renderReportEndsThePagesLoad() throws Exception {
        pageCalls(RENDER_REPORT, "cb_render", new JSONObject().put(STATUS, 200));
        assertEquals("true 0 null", loads[0]);
        assertPageGot("\"cb_render\"");

        pageCalls(RENDER_REPORT, "cb_render", new JSONObject().put(STATUS, 500).put(ERROR, "no template"));
        assertEquals("false 500 no template", loads[0]);
        // a report without a status is a failure with no text
        pageCalls(RENDER_REPORT, "cb_render", new JSONObject());
        assertEquals("false 0 ", loads[0]);
    }

    @Test
    public void refreshCallsRefreshTheTemplatesInteractionComponent() throws Exception {
        pageCalls(REFRESH, "cb_refresh", new JSONObject());
        pageCalls(TEMPLATE_REFRESH, "cb_refresh2", new JSONObject());
        assertEquals(2, refreshes[0]);
        assertPageGot("\"cb_refresh2\"");
    }

    @Test
    public void easyPlayAreaCallAppliesThePagesArea() throws Exception {
        // the page's call reaches the handler and is answered; the handler compares its name with
        // another array than it registers it under, so nothing is applied (README "Hidden strings")
        pageCalls(APPLY_AREA, "cb_area", areas(10, 10, 50, 50));
        assertPageGot("\"cb_area\"");

        // the page view's estimate is written under other arrays than AdRect reads, so it reads as
        // none and the page's area is applied as it came
        new EasyPlayAreaHandler(ad, session, APPLY_AREA_COMPARED).invoke(areas(500, 500, 50, 50), null);
        assertPageGot(AREA_APPLIED);
    }

    @Test
    public void hideAndShowCallsActOnThePageView() throws Exception {
        pageCalls(HIDE, "cb_hide", new JSONObject());
        assertPageGot("\"cb_hide\"");

        JSONObject hidden = new WebViewActionHandler(webView, HIDE_COMPARED, session).invoke(new JSONObject(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, webView.getVisibility());
        assertTrue(hidden.getBoolean(SUCCESS));
        assertEquals(null, session.getInteractionAreaManager().getEstimatedInteractionAreaInfo());

        new WebViewActionHandler(webView, SHOW_COMPARED, session).invoke(new JSONObject(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertTrue(session.getInteractionAreaManager().getEstimatedInteractionAreaInfo() != null);
    }

    @Test
    public void visibleStateCallAnswersWhetherThePageViewIsOnScreen() throws Exception {
        WebViewActionHandler visible = new WebViewActionHandler(webView, VISIBLE_COMPARED, session);
        assertEquals(0, visible.invoke(new JSONObject(), null).getInt(VISIBLE));

        // shown in a window without a resume, which the ad SDK's tracker fails (README "Hidden
        // strings"); Robolectric's web view takes no frame from its layout, so it is given its parent's
        Robolectric.buildActivity(Activity.class).create().start().visible().get().setContentView(webView);
        shadowOf(Looper.getMainLooper()).idle();
        View parent = (View) webView.getParent();
        webView.setRight(parent.getWidth());
        webView.setBottom(parent.getHeight());
        assertEquals(1, visible.invoke(new JSONObject(), null).getInt(VISIBLE));
    }

    @Test
    public void adLoadAndShowStatsCallsAreAnswered() throws Exception {
        // the session's ad has no JSON to ask for more like it: the load ends with no ads
        pageCalls(LOAD_ADS, "cb_load", new JSONObject());
        assertPageGot("\"cb_load\"");
        pageCalls(SHOW_STATS, "cb_stats", new JSONObject().put("shown_ms", 1200));
        assertPageGot("\"cb_stats\"");
    }

    @Test
    public void loadCallsSetThePagesLoadModeWhereAllowed() throws Exception {
        // off Wi-Fi the load mode stays
        int mode = webView.getSettings().getCacheMode();
        pageCalls(LOAD_MODE, "cb_mode", new JSONObject());
        assertEquals(mode, webView.getSettings().getCacheMode());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        pageCalls(LOAD_MODE, "cb_mode", new JSONObject());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());

        // the playable's own loading starts only where the settings allow it
        pageCalls(START_LOADING, "cb_start", new JSONObject());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        SdkSettings.getInstance().onUpdated(new JSONObject().put("playable_loading_enabled", true));
        pageCalls(START_LOADING, "cb_start", new JSONObject());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, webView.getSettings().getCacheMode());
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void newAdCallPutsThePagesAdInTheSessionWithItsFeedbackFromItsTemplateData() throws Exception {
        pageCalls(NEW_AD, "cb_ad", new JSONObject().put(TEMPLATE_DATA, new JSONObject()));
        assertPageGot("\"cb_ad\"");
        AdData sent = session.getAdData();
        assertTrue(sent != ad);
        // the ad came without feedback info: it is read from its template data
        assertEquals(sent.getTemplateData().toJson().toString(), sent.getFeedbackInfo().toCacheJson().toString());

        // an ad without template data gets none
        pageCalls(NEW_AD, "cb_ad", new JSONObject());
        assertEquals(null, session.getAdData().getFeedbackInfo());
    }

    @Test
    public void liveInfoCallAnswersWithTheAdsMetaAndTheLiveRoomsModes() throws Exception {
        ad.parsePlainFields(new JSONObject().put("ad_meta",
                new JSONObject().put("supported", true).put("primary_value", "room-a")));
        pageCalls(LIVE_INFO, "cb_live", new JSONObject());
        assertPageGot("\"cb_live\"");

        // the answer itself, which the reply loses (README "Hidden strings"): the meta is supported
        // only where the live room's secondary mode is 2
        AdInfoHandler handler = new AdInfoHandler(ad);
        JSONObject answer = handler.invoke(new JSONObject(), null);
        assertEquals(false, answer.getBoolean(META_SUPPORTED));
        assertEquals(false, answer.getBoolean(PRIMARY_MODE_ON));
        assertEquals("room-a", answer.getJSONObject(META_VALUES).getString(PRIMARY_VALUE));
        SdkSettings.getInstance().onUpdated(new JSONObject().put("switch_config",
                new JSONObject().put("live_primary_mode", 2).put("live_secondary_mode", 2)));
        answer = handler.invoke(new JSONObject(), null);
        assertEquals(true, answer.getBoolean(META_SUPPORTED));
        assertEquals(true, answer.getBoolean(PRIMARY_MODE_ON));

        // the call's own meta comes before the ad's
        answer = handler.invoke(new JSONObject().put(CALL_META, new JSONObject()), null);
        assertEquals(false, answer.getBoolean(META_SUPPORTED));
        assertEquals(0, answer.getJSONObject(META_VALUES).length());
    }

    @Test
    public void adLoadCallAsksForAdsLikeTheSessionsWithThePagesParams() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            SdkSettings.getInstance().onUpdated(new JSONObject().put("base_url", server.url("/ads").toString()));
            AdData more = new AdData();
            more.setCreativeId("cid-more");
            server.enqueue(new MockResponse().setBody(new JSONArray().put(more.toJson()).toString()));
            ad.setLogExtra("log-1");
            AdModel slot = new AdModel();
            slot.setAdId("slot-9");
            ad.setAdModel(slot);

            pageCalls(LOAD_ADS, "cb_more", new JSONObject().put("scene", "play_again"));
            RecordedRequest request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("slot-9", body.getJSONObject("slot").getString("ad_id"));
            assertEquals("play_again", body.getJSONObject("extra").getString("scene"));
            // the answer reaches the page once the ads came
            for (int i = 0; i < 100 && !String.valueOf(page.getLastEvaluatedJavascript()).contains("\"cb_more\""); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertPageGot("\"cb_more\"");
        } finally {
            server.shutdown();
        }
    }
}
