/*
 * Builds a bridge on a Robolectric SSWebView, sends JSON calls straight to the script interface
 * the bridge registered, and reads the reply from the last JavaScript the WebView evaluated.
 * bridge() builds the RequestBuilder with one sync handler, appInfo, which records its params.
 * pageCalls() wraps a method name and callback id into a full call whose params hold slot 7.
 * send() invokes the interface and then idles the main looper, so posted work runs before the
 * assertions. Because the reply body cannot be read, assertReplied only checks that the script
 * names the interface and quotes the callback id.
 */
package com.bytedance.sdk.component.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.sdk.component.webview.WebViewProvider;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page's JS call (the JSON BaseBridge parses) into the bridge on a Robolectric WebView: a sync
 * method answers at once, an async one later, a host no rule grants and an unknown method get
 * the bridge's error reply, as does a call without its id. The reply's message body is built
 * with LogUtils' hidden formats (README "Hidden strings"), so the tests follow the reply by its
 * callback id.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    // the call's keys under the arrays BaseBridge.parseResult reads them with
    private static final String CALLBACK = decrypt_string.decrypt(new int[]{58544, 239, 239, 211, 209, 220, 220, 210, 209, 211, 219, 239, 217, 212});
    private static final String FUNC = decrypt_string.decrypt(new int[]{52032, 38, 53, 46, 35});
    private static final String TYPE = decrypt_string.decrypt(new int[]{14025, 150, 150, 164, 186, 174, 150, 189, 176, 185, 172});
    private static final String PARAMS = decrypt_string.decrypt(new int[]{25676, 60, 45, 62, 45, 33, 63});
    private static final String CALL_ID = decrypt_string.decrypt(new int[]{30663, 141, 148, 148, 131, 140});
    // the script interface's name BridgeBuilder starts with
    private static final String JS_NAME = decrypt_string.decrypt(new int[]{25500, 213, 217, 207, 214, 207, 222, 238, 245, 248, 251, 249});

    /**
     * A new view for each test. received collects the params every handler gets, so an empty list
     * means no handler ran.
     */
    private SSWebView webView;
    private ShadowWebView page;
    private final List<JSONObject> received = new ArrayList<>();

    @Before
    public void loadPage() {
        webView = new SSWebView(RuntimeEnvironment.getApplication());
        page = shadowOf(webView);
        // The load gives the WebView a current URL whose host the bridge judges. The refusal test
        // expects no rule to grant this host.
        webView.loadUrl("https://pages.example.test/index.html");
    }

    /** The SDK's WebView, the page host it hands to the bridge. */
    private WebViewProvider provider() {
        // SSWebView is itself a WebViewProvider, so the view is passed over as it is.
        return webView;
    }

    /** The handlers take and give org.json objects, which the serializer handles without a converter. */
    private RequestBuilder bridge(boolean hostCheckOff) {
        // Starts with a null rule set. disableCache is called only when the flag is true, and the
        // tests pass true wherever the call must reach its handler and false where it must be
        // refused.
        BridgeBuilder builder = RequestBuilder.newBuilder(provider()).setRuleSet(null);
        if (hostCheckOff) {
            builder.disableCache();
        }
        RequestBuilder requestBuilder = builder.build();
        // appInfo records the params it gets and answers with version 3, which is what the bridge
        // sends back to the page.
        requestBuilder.addCallback("appInfo", new SyncMethodHandler<JSONObject, JSONObject>() {
            @Override
            public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
                received.add(params);
                return new JSONObject().put("version", 3);
            }
        });
        return requestBuilder;
    }

    /** The page calls the script interface the bridge added under its name. */
    private void pageCalls(String method, String callbackId) throws Exception {
        // Call id "1" is what makes the call valid; callWithoutItsIdGetsTheErrorReplyUndispatched
        // leaves it out.
        send(new JSONObject().put(TYPE, "call").put(CALL_ID, "1").put(FUNC, method)
                .put(CALLBACK, callbackId).put(PARAMS, new JSONObject().put("slot", 7)));
    }

    private void send(JSONObject call) {
        ((WebViewBridge) page.getJavascriptInterface(JS_NAME)).invokeMethod(call.toString());
        // Idling the main looper runs what the bridge posted, so any reply is evaluated before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertReplied(String callbackId) {
        String script = page.getLastEvaluatedJavascript();
        // The script doubles as the assertion message, so a failure shows what was evaluated.
        assertTrue(script, script.contains(JS_NAME) && script.contains("\"" + callbackId + "\""));
    }

    @Test
    public void syncMethodGetsTheParamsAndAnswersThePage() throws Exception {
        bridge(true);
        pageCalls("appInfo", "cb_sync");
        // Exactly one dispatch, carrying the params the page sent.
        assertEquals(1, received.size());
        assertEquals(7, received.get(0).getInt("slot"));
        assertReplied("cb_sync");
    }

    @Test
    public void asyncMethodAnswersWhenItDelivers() throws Exception {
        final List<Task2<JSONObject, JSONObject>> tasks = new ArrayList<>();
        // The provider makes a new Task2 for each call, and the test keeps each one so it can
        // deliver the result later. doExecute records the params and returns without answering.
        bridge(true).addTaskCallback("loadAd", new Task2.Provider() {
            @Override
            public Task2 create() {
                Task2<JSONObject, JSONObject> task = new Task2<JSONObject, JSONObject>() {
                    @Override
                    protected void onExecute() {
                    }

                    @Override
                    protected void doExecute(JSONObject params, CallContext context) {
                        received.add(params);
                    }
                };
                tasks.add(task);
                return task;
            }
        });
        pageCalls("loadAd", "cb_async");
        assertEquals(7, received.get(0).getInt("slot"));
        // No script has been evaluated yet: an async call stays unanswered until its task
        // delivers.
        assertNull(page.getLastEvaluatedJavascript());

        // Delivering the result is what sends the reply for cb_async.
        tasks.get(0).deliverResult(new JSONObject().put("loaded", true));
        assertReplied("cb_async");
    }

    @Test
    public void hostNoRuleGrantsIsRefused() throws Exception {
        // With false, disableCache is not called and the rule set is null, so the call is refused.
        bridge(false);
        pageCalls("appInfo", "cb_refused");
        assertTrue(received.isEmpty());
        assertReplied("cb_refused");
    }

    @Test
    public void aDefaultRegistryTakesTheBridgesAndKeepsOneRuleManagerPerName() throws Exception {
        final List<String> loads = new ArrayList<>();
        // A registry whose store records each key it is asked to load and whose loader runs work
        // on the calling thread, so the load count is final as soon as a call returns.
        BridgeRegistry registry = new BridgeRegistry(new BridgeEnvironment() {
            @Override
            public int getRuleStore() {
                return 8;
            }

            @Override
            public DownloadGlobals.Store getDefaultRules() {
                return new DownloadGlobals.Store() {
                    @Override
                    public void load(String key, Listener listener) {
                        loads.add(key);
                    }

                    @Override
                    public void save(String key, String value) {
                    }
                };
            }

            @Override
            public Executor getRuleLoader() {
                return Runnable::run;
            }
        }, Collections.singleton("ads"));
        // Set as the static default so the bridge built next uses it. The finally block resets it
        // to null so later tests get the plain default.
        RequestBuilder.defaultCache = registry;
        try {
            bridge(true);
            pageCalls("appInfo", "cb_registry");
            assertEquals(1, received.size());
            // Two lookups of the same name return the same manager, and the store was loaded only
            // once.
            assertSame(registry.lookup("ads"), registry.lookup("ads"));
            assertEquals(1, loads.size());
        } finally {
            RequestBuilder.defaultCache = null;
        }
    }

    @Test
    public void unknownMethodGetsTheErrorReply() throws Exception {
        bridge(true);
        // The method is not registered, so no handler runs, yet the callback still gets a reply.
        pageCalls("noSuchMethod", "cb_unknown");
        assertTrue(received.isEmpty());
        assertReplied("cb_unknown");
    }

    @Test
    public void callWithoutItsIdGetsTheErrorReplyUndispatched() throws Exception {
        bridge(true);
        // no call id: the call is invalid, and only its callback is answered
        send(new JSONObject().put(TYPE, "call").put(FUNC, "appInfo").put(CALLBACK, "cb_bad")
                .put(PARAMS, new JSONObject().put("slot", 7)));
        assertTrue(received.isEmpty());
        assertReplied("cb_bad");
    }
}
