/*
 * Robolectric tests reach WebUrlInterceptor through AdWebChromeClient and AdWebViewClient. Both
 * are bound to an SSWebView and an AdSession whose ad log extra carries rit "887". Rules are reset
 * before and after each test, and pending events are drained. A test loads rules either through
 * SdkSettings.onUpdated or with WebUrlInterceptor.loadConfig directly. Outcomes are read as
 * pending events from EventManager.
 */
package com.bytedance.sdk.openadsdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebChromeClient;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ad page's URL interceptor, as the page's web and chrome clients reach it. The rule lists' keys are hidden, so
 * the config uses their tokens as keys; the SDK loads them from the settings answer it applies. Nothing in the SDK
 * sets a session's interception mode (0), so no list blocks a page load (README "Hidden strings"): a URL is allowed,
 * and reported when a report rule matches and no exclude rule does.
 */
@RunWith(RobolectricTestRunner.class)
public class WebUrlInterceptorTest {
    /**
     * A one-element array so the anonymous JsResult receiver can set it. It becomes true only when
     * a JsResult completes.
     */
    private final boolean[] confirmed = new boolean[1];
    private SSWebView webView;
    private AdSession session;

    @Before
    public void setUp() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        webView = new SSWebView(RuntimeEnvironment.getApplication());
        AdData ad = new AdData();
        // The "887" in the log extra is what the dialog test expects to find inside the reported
        // event.
        ad.setLogExtra("{\"rit\":\"887\"}");
        session = new AdSession(RuntimeEnvironment.getApplication()).setWebView(webView).setAdData(ad);
        // setUp calls the @After method itself, so the first test also starts from the default
        // lists with no events queued.
        resetRules();
    }

    @After
    public void resetRules() {
        // an empty store gives back the default lists and "no config loaded"
        WebUrlInterceptor.restoreConfig(AdRequestHelper.buildRequest("web_url_interceptor_test"));
        // Drains events left over from setup or an earlier test so they are not counted.
        EventManager.getInstance().takePending();
    }

    private JsResult result() {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = true;
            }
        });
    }

    /**
     * Drains until count events arrive or 5 s pass, then waits 100 ms and drains once more. A
     * surplus event therefore shows up in the caller's size check.
     */
    private static List<JSONObject> events(int count) throws InterruptedException {
        List<JSONObject> events = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 5000;
        while (events.size() < count && System.currentTimeMillis() < deadline) {
            events.addAll(EventManager.getInstance().takePending());
            Thread.sleep(10);
        }
        Thread.sleep(100);
        events.addAll(EventManager.getInstance().takePending());
        return events;
    }

    /**
     * The rule keys come from decrypt_string.decrypt at runtime. Traced through the tests, a URL
     * with "track" is reported unless it also has "/own/", and a dialog message starting "sdk:" is
     * confirmed.
     */
    private static JSONObject rules() throws Exception {
        JSONObject uniq = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{16645, 112, 119, 105, 90, 119, 96, 117, 106, 119, 113, 90,
                        119, 112, 105, 96, 90, 105, 108, 118, 113}), new JSONArray().put("track"))
                .put(decrypt_string.decrypt(new int[]{54156, 232, 229, 237, 224, 227, 235, 211, 238, 224, 237, 239,
                        231, 211, 224, 229, 255, 248}), new JSONArray().put("^sdk:"));
        return new JSONObject()
                .put(decrypt_string.decrypt(new int[]{31642, 238, 239, 232, 244, 197, 239, 234, 197, 237, 242, 243,
                        238, 255, 197, 246, 243, 233, 238}), new JSONArray().put("/own/"))
                .put(decrypt_string.decrypt(new int[]{414, 255, 238, 238, 193, 253, 241, 243, 243, 241, 240, 193,
                        253, 241, 240, 248, 247, 249}), uniq);
    }

    @Test
    public void aPageDialogIsConfirmedAndReportedAsAnInterception() throws Exception {
        AdWebChromeClient chrome = new AdWebChromeClient(session);

        // An alert is handled (true), its JsResult is confirmed, and one event carries the message
        // and the rit.
        assertTrue(chrome.onJsAlert(webView, "https://ads.example.test/page", "win a prize", result()));

        assertTrue(confirmed[0]);
        List<JSONObject> events = events(1);
        assertEquals(1, events.size());
        String event = events.get(0).toString();
        assertTrue(event, event.contains("win a prize"));
        assertTrue(event, event.contains("887"));
    }

    @Test
    public void pageUrlsAreAllowedAndReportedByTheLoadedRules() throws Exception {
        AdWebViewClient client = new AdWebViewClient(RuntimeEnvironment.getApplication(), session, "tag");
        SdkSettings.getInstance().onUpdated(rules());

        assertFalse(client.shouldOverrideUrl(webView, "https://ads.example.test/track/1"));
        assertFalse(client.shouldOverrideUrl(webView, "https://ads.example.test/own/track/2"));
        // No URL is overridden. Only "/track/1" matches a report rule without "/own/", so exactly
        // one event is expected.
        assertFalse(client.shouldOverrideUrl(webView, "https://ads.example.test/page"));

        List<JSONObject> events = events(1);
        assertEquals(1, events.size());
        // JSONObject.toString escapes "/" as "\/", so the backslashes are removed before searching
        // for "track/1".
        String event = events.get(0).toString().replace("\\", "");
        assertTrue(event, event.contains("track/1"));
    }

    @Test
    public void withRulesLoadedOnlyALoggedDialogIsConfirmed() throws Exception {
        AdWebChromeClient chrome = new AdWebChromeClient(session);
        // Loads the rules directly, with no settings update.
        WebUrlInterceptor.loadConfig(rules());

        // "leave?" does not match "^sdk:", so the dialog is neither handled nor confirmed.
        assertFalse(chrome.onJsConfirm(webView, "https://ads.example.test/page", "leave?", result()));
        assertFalse(confirmed[0]);
        assertTrue(chrome.onJsConfirm(webView, "https://ads.example.test/page", "sdk: ok", result()));
        assertTrue(confirmed[0]);
        // Both dialogs are reported, one event each.
        assertEquals(2, events(2).size());
    }
}
