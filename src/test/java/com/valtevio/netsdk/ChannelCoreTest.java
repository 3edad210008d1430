/*
 * Tests the channel core around RhSdkManager, whose singleton state carries over from test to
 * test. Before each test, initChannels attaches to the application and a Recorder is registered as
 * the channel listener. The tests check the channel config and meta-data plugins loaded at attach,
 * the pause flag, and the login status codes the listener receives. They also check the token and
 * auth requests, which end in status 5 or code 28, the info reply parser, and the headers and body
 * that HttpUtil.postJsonOkHttp sends. Static values such as RecordingPlugin.events and
 * ReportConfig.reportCounter are reset or read at the start of a test, because earlier tests
 * change them.
 */
package com.valtevio.netsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.common.decrypt_string;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.config.ReportRecord;
import com.valtevio.rhsdk.report.ReportEvent;
import com.valtevio.rhsdk.report.ReportTask;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.session.Callback;
import com.valtevio.rhsdk.util.HttpUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel core: config and plugins at attach, login statuses, the token and auth requests, a request's headers, the reply parser. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCoreTest {
    // the second Application-plugin meta-data key of initChannels (token of its hidden name)
    private static final String PLUGIN_KEY = "sd655718705444d8d";

    private final Application app = RuntimeEnvironment.getApplication();
    private final RhSdkManager manager = RhSdkManager.getInstance();
    private final Recorder recorder = new Recorder();

    @Before
    public void attach() {
        // events is static and survives from test to test, so it is cleared before each attach.
        RecordingPlugin.events.clear();
        manager.initChannels(app, app);
        manager.addChannelListener(recorder);
    }

    @Test
    public void attachLoadsTheChannelConfigAndCreatesThePlugins() {
        // Writes the plugin's class name into the application's meta-data under the plugin key,
        // and attaches again so the manager builds the plugin from that name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(PLUGIN_KEY, RecordingPlugin.class.getName());
        manager.initChannels(app, app);
        manager.onApplicationCreate(app);
        // attach, create and terminate reach the plugin in that order; onConfigurationChanged is
        // never triggered here.
        manager.onTerminate();

        assertEquals("1001", manager.getChannelCode());
        assertEquals("mi", manager.getChannelName());
        assertEquals(1, manager.getChannelSubType());
        // The proxy instance's JSON holds the channel app id under its own key.
        assertEquals(manager.getChannelAppId(), manager.getChannelProxyInstance()
                .getString(decrypt_string.decrypt(new int[]{7978, 115, 110, 120, 98, 117, 105, 66, 75, 68, 68, 79, 70})));
        assertEquals("[attach, create, terminate]", RecordingPlugin.events.toString());
    }

    @Test
    public void theSdkIsPausedFromTheScreensPauseUntilItsResume() {
        // The paused flag is set by onPause and cleared only by notifyResumeLifecycle.
        manager.onPause();
        assertTrue(manager.isPaused());
        manager.notifyResumeLifecycle();
        assertFalse(manager.isPaused());
    }

    @Test
    public void loginListenersGetTheStatusCodes() {
        AccountManager.getInstance().autoLogin();
        AccountManager.getInstance().logout();
        AccountManager.getInstance().onNetworkRestored();
        manager.initOaid(app);

        // no channel plugin: 5 (login failed); local logout: 8 and onLogout; OAID unsupported: 78
        assertEquals("[5, 8, 5, 78]", recorder.codes.toString());
        // Only the explicit logout produces onLogout, so the count is 1.
        assertEquals(1, recorder.logouts);
        assertEquals(4, ReportConfig.logLevel);
    }

    @Test
    public void theTokenRequestStopsAtItsHiddenSignAndReportsStatus5() throws Exception {
        // The counter is static, so its value before the test is read and only the increase of one
        // is checked.
        int counter = ReportConfig.reportCounter;
        manager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // logout with a token starts the token request; the token is first passed to
        // onTokenReceived.
        manager.logout("token-1");

        // Sleeps let the request's thread progress while idling runs what reaches the main looper,
        // for at most about five seconds or until a status arrives.
        for (int i = 0; i < 500 && recorder.codes.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("[token-1]", recorder.tokens.toString());
        assertEquals("[5]", recorder.codes.toString());
        // Exactly one report is made for the failed request.
        assertEquals(counter + 1, ReportConfig.reportCounter);
    }

    @Test
    public void theAuthRequestChecksItsUrlAndStopsAtItsHiddenCharset() {
        List<String> failures = new ArrayList<>();
        Callback<ReportEvent> callback = new Callback<ReportEvent>() {
            @Override
            public void onSuccess(ReportEvent data) {
                failures.add("success");
            }

            @Override
            public void onFailed(int code, String message) {
                failures.add(code + ":" + message);
            }
        };
        ReportRecord record = new ReportRecord();
        record.setToken("t1");
        record.setDeviceId("device-1");
        record.setUrl("https://example.com/a/long/path");
        // A long https URL with a path is refused with code 28 and a fixed message, so onSuccess
        // is never called.
        manager.requestAuth(record, callback);
        record.setUrl("http://a1.cn");
        // A short http URL gets past that check but still fails with code 28 under a different
        // message prefix.
        manager.requestAuth(record, callback);

        assertEquals("28:" + decrypt_string.decrypt(new int[]{15419, 111248, 94918, 112634, 94156, 87047, 90932, 88882, 112596}), failures.get(0));
        assertTrue(failures.get(1), failures.get(1).startsWith("28:" + decrypt_string.decrypt(new int[]{3859, 87181, 88862, 103839, 99538, 87586, 98870, 41})));
        assertEquals(2, failures.size());
    }

    @Test
    public void theInfoReplyBecomesAReportEventAndEveryOtherReplyCode28() throws Exception {
        String codeKey = decrypt_string.decrypt(new int[]{42322, 38, 51, 32, 33, 13, 32, 55, 38});
        JSONObject data = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{64213, 160, 166, 176, 167, 156, 177}), "src")
                .put(decrypt_string.decrypt(new int[]{51933, 188, 186, 184}), 3)
                .put(decrypt_string.decrypt(new int[]{56406, 52, 63, 36, 34, 62, 50, 55, 47}), "text")
                .put(decrypt_string.decrypt(new int[]{46283, 162, 184, 153, 174, 170, 167, 133, 170, 166, 174}), 1)
                .put(decrypt_string.decrypt(new int[]{23076, 77, 64, 65, 74, 80, 77, 80, 93, 119, 80, 69, 80, 81, 87}), 7);
        // A code of 0 plus the data object, stored as a JSON string rather than a nested object,
        // is the one reply that reaches onSuccess.
        String reply = new JSONObject().put(codeKey, 0)
                .put(decrypt_string.decrypt(new int[]{25437, 57, 60, 41, 60}), data.toString()).toString();
        List<Object> results = new ArrayList<>();
        Callback<ReportEvent> callback = new Callback<ReportEvent>() {
            @Override
            public void onSuccess(ReportEvent event) {
                results.add(event);
            }

            @Override
            public void onFailed(int code, String message) {
                results.add(code);
            }
        };

        ResponseParser.handleInfoResponse(reply, callback);
        ReportEvent event = (ReportEvent) results.get(0);
        // Each field of data maps to one ReportEvent getter; the field set to 1 reads back as
        // isSuccess true.
        assertEquals("src text 3 7 true", event.getSource() + " " + event.getMessage() + " " + event.getCode() + " "
                + event.getCount() + " " + event.isSuccess());

        // A non-zero code, a reply without the code key, and an empty string each end in onFailed
        // with code 28.
        ResponseParser.handleInfoResponse(new JSONObject().put(codeKey, 9).toString(), callback);
        ResponseParser.handleInfoResponse("{\"other\":0}", callback);
        ResponseParser.handleInfoResponse("", callback);
        assertEquals("[28, 28, 28]", results.subList(1, 4).toString());
    }

    @Test
    public void aChannelRequestCarriesTheChannelConfigAndDeviceHeaders() throws Exception {
        MockWebServer server = new MockWebServer();
        // Binds the server to the loopback address on a free port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        server.enqueue(new MockResponse().setBody("reply"));
        // The first three params are taken out as request headers; only amount stays in the JSON
        // body, nested under a single key.
        Map<String, String> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{45425, 2, 24, 22, 31}), "token-2");
        params.put(decrypt_string.decrypt(new int[]{58892, 120, 100, 101, 126, 104, 79, 100, 109, 98, 98, 105, 96, 69, 104}), "c1");
        params.put(decrypt_string.decrypt(new int[]{48711, 51, 46, 42, 34, 52, 51, 38, 42, 55}), "g1");
        params.put("amount", "6");

        assertEquals("reply", HttpUtil.postJsonOkHttp(server.url("/order").toString(), params));
        RecordedRequest sent = server.takeRequest();
        server.shutdown();
        assertEquals("token-2", sent.getHeader(decrypt_string.decrypt(new int[]{23759, 142, 186, 187, 167, 160, 189, 166, 181, 174, 187, 166, 160, 161})));
        assertEquals("1" + decrypt_string.decrypt(new int[]{18053}),
                sent.getHeader(decrypt_string.decrypt(new int[]{61203, 103, 118, 125, 118, 126, 118, 125, 103, 90, 119})));
        // The client-info header equals manager.getClientInfo(), and a version header reads 1.0.
        assertEquals(manager.getClientInfo(), sent.getHeader(decrypt_string.decrypt(new int[]{30122, 200, 223, 217, 195, 239, 210, 222})));
        assertEquals("1.0", sent.getHeader(decrypt_string.decrypt(new int[]{30778, 76, 95, 72, 73, 83, 85, 84, 116, 91, 87, 95})));
        assertEquals("{\"" + decrypt_string.decrypt(new int[]{1468, 206, 217, 205}) + "\":{\"amount\":\"6\"}}", sent.getBody().readUtf8());
    }

    /** An Application plugin named in the manifest's meta-data. */
    public static class RecordingPlugin implements ApplicationLifecycle {
        /**
         * Static because the manager creates the plugin from its class name and the test never
         * holds the instance.
         */
        static final List<String> events = new ArrayList<>();

        @Override
        public void attachBaseContext(Context context) {
            events.add("attach");
        }

        @Override
        public void onConfigurationChanged(Configuration config) {
            events.add("configuration");
        }

        @Override
        public void onCreate() {
            events.add("create");
        }

        @Override
        public void onTerminate() {
            events.add("terminate");
        }
    }

    /** A login listener that keeps the statuses, messages and tokens it gets (the game screen registers one). */
    static class Recorder implements LoginCallback {
        /**
         * codes and messages are filled by onFailure, tokens by onTokenReceived, and logouts by
         * onLogout; clear() resets only codes and messages.
         */
        final List<Integer> codes = new ArrayList<>();
        final List<String> messages = new ArrayList<>();
        final List<String> tokens = new ArrayList<>();
        int logouts;

        void clear() {
            codes.clear();
            messages.clear();
        }

        @Override
        public void onTokenReceived(String token) {
            tokens.add(token);
        }

        @Override
        public void onFailure(int code, String message) {
            codes.add(code);
            messages.add(message);
        }

        @Override
        public void onSuccess(ReportEvent data) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onMessage(String message) {
        }

        @Override
        public void onPayResult(ReportTask payResult) {
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onLogout() {
            logouts++;
        }

        @Override
        public void onLoginStart() {
        }
    }
}
