/*
 * Drives EndCardWebPresenter the way a renderer would, by writing values into its
 * RenderParam-annotated fields, then checks what render and loadPage leave on an SSWebView. The
 * second test registers AppUtils' handlers and dispatches the permission popup event, then checks
 * the Intent the application starts. Robolectric shadows record the loaded URL, the web client and
 * the started activities, and the assertions read those records.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.bridge.core.event.EventBuilder;
import com.bytedance.sdk.component.render.annotation.RenderParam;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The end card: its presenter, given its render params, renders the ad's page into the SDK's
 * WebView with the SDK's settings, user agent and web client; the popup handlers that AppUtils
 * registers open their popup through the delegate activity. The ad JSON's keys and the handler
 * names are the arrays the code reads them with (README "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class EndCardWebPageTest {
    // the ad's video group and its format, which VideoInfoHelper.getFilePath answers as the page
    private static final String VIDEO = decrypt_string.decrypt(new int[]{43285, 99, 124, 113, 112, 122});
    private static final String FORMAT = decrypt_string.decrypt(new int[]{57168, 53, 62, 52, 51, 49, 34, 52});
    // the name AppUtils registers PermissionPopupHandler under
    private static final String PERMISSION_POPUP = decrypt_string.decrypt(new int[]{16674, 82, 71, 80, 79, 75, 81, 81, 75, 77, 76, 125, 82, 77, 82, 87, 82});
    /**
     * A test-only address that the loaded URL must begin with.
     */
    private static final String PAGE = "https://ads.example.test/endcard.html";

    /** Fills the presenter's fields by their render keys, as a renderer hands its params in. */
    private static void renderParams(Object presenter, Map<String, Object> values) throws Exception {
        // getDeclaredFields scans only the presenter class's own fields, so a RenderParam field
        // declared in a superclass stays unset.
        for (Field field : presenter.getClass().getDeclaredFields()) {
            RenderParam param = field.getAnnotation(RenderParam.class);
            // A field whose key has no entry in values keeps its default. A value of the wrong
            // type makes field.set throw.
            if (param != null && values.containsKey(param.key())) {
                // The fields may be private, so access is opened before set.
                field.setAccessible(true);
                field.set(presenter, values.get(param.key()));
            }
        }
    }

    @Test
    public void theEndCardRendersTheAdsPageWithTheSdksSettingsAndUserAgent() throws Exception {
        // The presenter gets a TTBaseVideoActivity as its activity param.
        TTBaseVideoActivity activity = Robolectric.buildActivity(TTBaseVideoActivity.class).setup().get();
        SSWebView webView = new SSWebView(activity);
        // The WebView's own user agent is read before the presenter changes any settings. It is
        // the base that the expected string below extends.
        String userAgent = webView.getSettings().getUserAgentString();
        AdData ad = new AdData();
        // parseConfigs reads FORMAT inside the VIDEO object, which makes PAGE the ad's page.
        ad.parseConfigs(new JSONObject().put(VIDEO, new JSONObject().put(FORMAT, PAGE)));
        Map<String, Object> params = new HashMap<>();
        // The web view is passed as a WeakReference. The test's strong reference in webView keeps
        // it from being collected.
        params.put("web_view", new WeakReference<>(webView));
        params.put("material_meta", ad);
        params.put("activity", activity);
        // Width 360 and height 640 must both show up in the loaded URL.
        params.put("end_card_width", 360);
        params.put("end_card_height", 640);
        EndCardWebPresenter presenter = new EndCardWebPresenter();
        renderParams(presenter, params);

        // render must return true for empty maps and a null third argument, and it is called
        // before loadPage.
        assertTrue(presenter.render(new HashMap<>(), new HashMap<>(), null));
        presenter.loadPage();

        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The URL only has to start with PAGE and contain 640 and 360, so the names and order of
        // the appended values are not fixed here.
        assertTrue(loaded, loaded.startsWith(PAGE) && loaded.contains("640") && loaded.contains("360"));
        assertTrue(shadowOf(webView).getWebViewClient() instanceof AdWebViewClient);
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.supportZoom());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, settings.getMixedContentMode());
        // Expected: the base user agent, SDK_VERSION and the ad's tag, joined by single spaces.
        assertEquals(userAgent + " " + SdkConstants.SDK_VERSION + " " + AdData.getUserAgentTag(ad),
                settings.getUserAgentString());
    }

    @Test
    public void aPopupOpensThroughTheDelegateActivity() {
        // Runs before the event is dispatched, so a handler is registered under PERMISSION_POPUP.
        AppUtils.registerLifecycleHandlers();
        Map<String, Object> params = new HashMap<>();
        params.put("context", RuntimeEnvironment.getApplication());
        params.put("ad_id", "ad-1");
        // The permissions page URL passes under this key and must come back as the delegate
        // activity's EXTRA_MESSAGE.
        params.put("app_manage_model", "https://ads.example.test/permissions.html");

        assertTrue(new EventBuilder(PERMISSION_POPUP).params(params).build().dispatch());

        // getNextStartedActivity returns the first Intent the application started, and that Intent
        // must target TTDelegateActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://ads.example.test/permissions.html", started.getStringExtra(TTDelegateActivity.EXTRA_MESSAGE));
    }
}
