package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.bytedance.sdk.component.bridge.WebViewBridge;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.jsbridge.AdInfoHandler2;
import com.bytedance.sdk.openadsdk.listener.CloseListener;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's JS call reaches the bridge method the session registered on its page (a Robolectric
 * SSWebView): close and back act on the session, and a method no handler registered is refused
 * with the bridge's error reply; the ad-info call answers with the session's ad and the open-landing
 * call hands the ad on to the click chain's landing page. The call's keys and the method names are the arrays the bridge
 * and the handlers read them with (README "Hidden strings"); the reply's content is lost at the
 * bridge's hidden formats, so it is followed by its callback id.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSessionTest {
    static final String CALLBACK = decrypt_string.decrypt(new int[]{58544, 239, 239, 211, 209, 220, 220, 210, 209, 211, 219, 239, 217, 212});
    static final String FUNC = decrypt_string.decrypt(new int[]{52032, 38, 53, 46, 35});
    static final String TYPE = decrypt_string.decrypt(new int[]{14025, 150, 150, 164, 186, 174, 150, 189, 176, 185, 172});
    static final String PARAMS = decrypt_string.decrypt(new int[]{25676, 60, 45, 62, 45, 33, 63});
    static final String CALL_ID = decrypt_string.decrypt(new int[]{30663, 141, 148, 148, 131, 140});
    static final String JS_NAME = decrypt_string.decrypt(new int[]{25500, 213, 217, 207, 214, 207, 222, 238, 245, 248, 251, 249});
    // the names CloseHandler and BackHandler register under
    private static final String CLOSE = decrypt_string.decrypt(new int[]{14043, 169, 190, 172, 186, 169, 191, 139, 183, 186, 162, 154, 188, 186, 178, 181});
    private static final String BACK = decrypt_string.decrypt(new int[]{25018, 213, 202, 223, 212, 234, 214, 219, 195, 219, 216, 214, 223});

    // the names AdInfoHandler2 and OpenLandingHandler register under
    private static final String AD_INFO = decrypt_string.decrypt(new int[]{53600, 9, 19, 48, 18, 5, 48, 12, 1, 25, 1, 2, 12, 5});
    // the landing page's URL extra (WebPageLauncher)
    private static final String URL = decrypt_string.decrypt(new int[]{9672, 189, 186, 164});
    private static final String OPEN_LANDING = decrypt_string.decrypt(new int[]{2600, 71, 88, 77, 70, 120, 90, 65, 94, 73, 75, 81});

    // the name TouchPreventHandler registers under, and its flag
    private static final String PREVENT_TOUCH = decrypt_string.decrypt(new int[]{49042, 226, 224, 247, 228, 247, 252, 230, 198, 253, 231, 241, 250, 215, 228, 247, 252, 230});
    private static final String IS_PREVENT = decrypt_string.decrypt(new int[]{56733, 244, 238, 205, 239, 248, 235, 248, 243, 233});

    // the names OpenUrlHandler and ToastHandler register under, the toast's live id and its text
    private static final String OPEN_URL = decrypt_string.decrypt(new int[]{46805, 180, 177, 156, 187, 179, 186, 145, 188, 180, 185, 186, 178});
    private static final String TOAST = decrypt_string.decrypt(new int[]{6257, 28, 16, 29, 29, 37, 30, 1, 19, 16, 3, 50, 29, 24, 18, 26});
    private static final String LIVE_ID = decrypt_string.decrypt(new int[]{8949, 134, 150, 157, 144, 152, 148});
    private static final String TOAST_TEXT = decrypt_string.decrypt(new int[]{1927, 87341, 87324, 87335, 100602, 84394, 129163, 101488, 97674, 86921, 87562, 101458});

    // the name OpenLinkHandler registers under and its link key
    private static final String OPEN_LINK = decrypt_string.decrypt(new int[]{39806, 17, 14, 27, 16, 48, 27, 9, 61, 17, 19, 19, 17, 16, 41, 27, 28, 46, 31, 25, 27});
    private static final String LINK_URL = decrypt_string.decrypt(new int[]{14896, 71, 85, 82, 111, 69, 66, 92});

    // the name DelayedCallHandler registers under and its delay
    private static final String DELAYED = decrypt_string.decrypt(new int[]{7543, 5, 18, 6, 2, 18, 4, 3, 33, 30, 19, 18, 24, 51, 18, 27, 22, 14, 52, 22, 27, 27, 21, 22, 20, 28});
    private static final String DELAY = decrypt_string.decrypt(new int[]{20798, 90, 91, 82, 95, 71});

    private SSWebView webView;
    private ShadowWebView page;
    private int closed;
    private final AdData ad = new AdData();
    private AdSession session;

    @Before
    public void openPage() {
        // the SDK's start, as the host starts it (the Task2 handlers read its settings)
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        ad.setTargetUrl("https://ads.example.test/landing.html");
        webView = new SSWebView(RuntimeEnvironment.getApplication());
        page = shadowOf(webView);
        webView.loadUrl("https://ads.example.test/playable.html");
        // the page came from the ad's landing page
        page.pushEntryToHistory("https://ads.example.test/landing.html");
        page.pushEntryToHistory("https://ads.example.test/playable.html");
        session = new AdSession(RuntimeEnvironment.getApplication());
        session
                .setCloseListener(new CloseListener() {
                    @Override
                    public void onClose() {
                        closed++;
                    }
                })
                .setWebView(webView)
                .setAdData(ad);
    }

    private void pageCalls(String method, String callbackId) throws Exception {
        pageCalls(method, callbackId, new JSONObject());
    }

    private void pageCalls(String method, String callbackId, JSONObject params) throws Exception {
        pageCalls(page, method, callbackId, params);
    }

    /** The page's JS call of a bridge method, as the page's script sends it; the main looper then runs. */
    static void pageCalls(ShadowWebView page, String method, String callbackId, JSONObject params) throws Exception {
        JSONObject call = new JSONObject().put(TYPE, "call").put(CALL_ID, "1").put(FUNC, method)
                .put(CALLBACK, callbackId).put(PARAMS, params);
        ((WebViewBridge) page.getJavascriptInterface(JS_NAME)).invokeMethod(call.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertReplied(String callbackId) {
        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.contains(JS_NAME) && script.contains("\"" + callbackId + "\""));
    }

    @Test
    public void closeCallClosesTheSession() throws Exception {
        pageCalls(CLOSE, "cb_close");
        assertEquals(1, closed);
        assertReplied("cb_close");
    }

    @Test
    public void backCallGoesBackInThePage() throws Exception {
        pageCalls(BACK, "cb_back");
        assertEquals(1, page.getGoBackInvocations());
        assertEquals(0, closed);
        assertReplied("cb_back");
    }

    @Test
    public void unknownMethodIsRefused() throws Exception {
        pageCalls("noSuchMethod", "cb_unknown");
        assertEquals(0, closed);
        assertEquals(0, page.getGoBackInvocations());
        assertReplied("cb_unknown");
    }

    @Test
    public void adInfoCallAnswersWithTheSessionsAd() throws Exception {
        pageCalls(AD_INFO, "cb_info");
        assertReplied("cb_info");
        // the answer itself, which the reply loses (README "Hidden strings")
        JSONObject answer = new AdInfoHandler2(session).invoke(new JSONObject(), null);
        assertEquals(ad.toJson().toString(), answer.toString());
    }

    @Test
    public void openLandingCallStartsTheAdsLandingPage() throws Exception {
        pageCalls(OPEN_LANDING, "cb_landing");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTWebPageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://ads.example.test/landing.html", started.getStringExtra(URL));
    }

    @Test
    public void preventTouchCallKeepsTouchesFromThePage() throws Exception {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        final int[] touches = new int[1];
        webView.setOnTouchListener((view, event) -> ++touches[0] > 0);
        pageCalls(PREVENT_TOUCH, "cb_touch", new JSONObject().put(IS_PREVENT, true));
        webView.dispatchTouchEvent(down);
        assertEquals(0, touches[0]);
        assertReplied("cb_touch");

        pageCalls(PREVENT_TOUCH, "cb_touch", new JSONObject().put(IS_PREVENT, false));
        webView.dispatchTouchEvent(down);
        assertEquals(1, touches[0]);
    }

    @Test
    public void openUrlCallOpensTheAdsPageUrlThroughTheDelegatePage() throws Exception {
        ad.parsePlainFields(new JSONObject().put("page_url_ext", "https://ads.example.test/app.html"));
        pageCalls(OPEN_URL, "cb_url");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://ads.example.test/app.html", started.getStringExtra(TTDelegateActivity.EXTRA_URL));
    }

    @Test
    public void openLinkCallOpensThePagesLinkThroughTheDelegatePage() throws Exception {
        pageCalls(OPEN_LINK, "cb_link");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        pageCalls(OPEN_LINK, "cb_link", new JSONObject().put(LINK_URL, "https://ads.example.test/app.html"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://ads.example.test/app.html", started.getStringExtra(TTDelegateActivity.EXTRA_URL));
        assertReplied("cb_link");
    }

    @Test
    public void toastCallToastsWhenTheLiveRoomCantOpenAndFailsWithoutAnId() throws Exception {
        pageCalls(TOAST, "cb_toast");
        assertEquals(0, ShadowToast.shownToastCount());

        // no live plugin is loaded, so the room can't be readied: the page is told so with a toast
        pageCalls(TOAST, "cb_toast", new JSONObject().put(LIVE_ID, "room-1"));
        assertEquals(TOAST_TEXT, ShadowToast.getTextOfLatestToast());
        assertReplied("cb_toast");
    }

    @Test
    public void delayedCallIsAnsweredOnceThePageIsReadyAndTheDelayHasPassed() throws Exception {
        pageCalls(DELAYED, "cb_delay", new JSONObject().put(DELAY, 500));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertFalse(String.valueOf(page.getLastEvaluatedJavascript()).contains("cb_delay"));

        session.setLoading(true);
        session.setLoading(false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertFalse(String.valueOf(page.getLastEvaluatedJavascript()).contains("cb_delay"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertReplied("cb_delay");

        // once ready, only the delay is waited for
        pageCalls(DELAYED, "cb_delay2", new JSONObject().put(DELAY, 0));
        assertReplied("cb_delay2");
    }
}
