/*
 * Runs the log upload SDK against a MockWebServer on the loopback address. setUp answers every
 * request with whatever the volatile reply field holds, initialises ControllerCenter with SECRET,
 * points the remote config's report URL at the server and waits until the process lock manager is
 * ready. Tests put logs into CacheManager and drive the SDK's work looper by hand through its
 * Robolectric shadow (runLoop, settle, idleFor). They then read what reached the server with
 * takeTestLog, or what is still cached with cachedLogs and statLogs.
 */
package com.efs.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.common.decrypt_string;
import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.cache.LogFileFilter;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.dispatch.LogSendHandler;
import com.efs.sdk.base.core.dispatch.ProcessLockManager;
import com.efs.sdk.base.core.dispatch.QuotaHandler;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.response.HttpRequestSender;
import com.efs.sdk.base.core.response.RequestParams;
import com.efs.sdk.base.core.stat.StatReporter;
import com.efs.sdk.base.core.stat.WaStatLog;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.LogDirectoryUtil;
import com.efs.sdk.base.core.util.concurrent.LogWorkLooper;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.protocol.record.AbsRecordLog;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The log upload base through its own classes, with a local log server. The SDK's singletons
 * live on from test to test (Robolectric clears only the work looper's queue), so each test
 * starts from what it sets itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    /**
     * Given to ControllerCenter.init and also used by md5 and hmac, so the test checks signatures
     * with the same key the SDK holds.
     */
    private static final String SECRET = "test-secret";
    /** The reply's business code and its success value, the server time and config version. */
    private static final String CODE = tok(54967, 212, 216, 211, 210);
    private static final String OK = tok(19543, 103);
    private static final String TIME = tok(32763, 136, 143, 150);
    private static final String VERSION = tok(35426, 1, 20, 7, 16);

    private final MockWebServer server = new MockWebServer();
    /**
     * Tests write this while the server's dispatcher thread reads it; volatile makes a new reply
     * visible to the next request.
     */
    private volatile MockResponse reply;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        reply = replyWith(OK);
        // Every request gets the same reply, stat uploads included, so a failing reply makes those
        // fail too.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return reply;
            }
        });
        // Port 0 lets the system pick any free port; server.url later gives the address actually
        // bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ControllerCenter.init(app, "TestApp", SECRET);
        // Set after init, on every setUp, so the singleton config points at this test's server
        // even though an earlier test's server is shut down.
        RemoteConfigManager.getInstance().config.reportUrl = server.url("/").toString();
        // Polls up to 500 times at 10 ms, about 5 s, and fails the test if the lock manager is
        // still not ready.
        await(() -> ProcessLockManager.SingletonHolder.getInstance().isReady());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void cachedLogIsSentByTheDispatchLoopAndThenDeleted() throws Exception {
        CacheManager.getInstance().save(testLog("hello"));

        // One round of the send loop picks the cached log up and posts it.
        runLoop();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("POST", request.getMethod());
        assertEquals("{\"text\":\"hello\"}", request.getBody().readUtf8());
        // An emptied cache shows the log was deleted after the successful upload, not merely sent.
        await(() -> cachedLogs().isEmpty());
        // Leaves no round open for the next test, since the SDK's singletons outlive this one.
        settle();
    }

    @Test
    public void signedRequestCarriesSortedParamsSignedWithTheSecret() throws Exception {
        // One hour ahead of the local clock: with a local time of 1,000,000 s this is 1,003,600 s,
        // so currentTime must come back near 1,003,600,000 ms, within 5000 ms.
        long serverSeconds = System.currentTimeMillis() / 1000 + 3600;
        reply = new MockResponse().setBody(new JSONObject().put(CODE, OK).put(TIME, serverSeconds).put(VERSION, "7").toString());

        HttpResponse response = HttpRequestSender.getInstance()
                .requestWithBody(RemoteConfigManager.getInstance().getReportUrl(false), RequestParams.create(), "body".getBytes(), true);

        assertTrue(response.succ);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("body", request.getBody().readUtf8());
        // All parameters travel URL-encoded in this one header; decoding first lets the pairs be
        // split on their plain separator.
        String query = URLDecoder.decode(request.getHeader(tok(44366, 57, 62, 37, 99, 38, 43, 47, 42, 43, 60)), "UTF-8");
        // Pattern.quote makes split treat the separator literally, whatever characters it holds.
        String[] pairs = query.split(Pattern.quote(tok(49469, 27)));
        String signPrefix = tok(36666, 73, 83, 93, 84, 7);
        // The signature is the last pair; every pair before it is what it signs.
        String sign = pairs[pairs.length - 1];
        assertTrue(sign.startsWith(signPrefix));
        StringBuilder signed = new StringBuilder();
        List<String> keys = new ArrayList<>();
        String time = null;
        String uidSign = null;
        // Pairs are joined in the order they arrived, with no separator, which is the string the
        // signature covers.
        for (int i = 0; i < pairs.length - 1; i++) {
            signed.append(pairs[i]);
            // A limit of 2 keeps a value whole even if it holds the key separator.
            String[] kv = pairs[i].split(Pattern.quote(tok(14887, 26)), 2);
            keys.add(kv[0]);
            if (kv[0].equals(tok(20242, 102, 127))) {
                time = kv[1];
            } else if (kv[0].equals(tok(34212, 215, 192))) {
                uidSign = kv[1];
            }
        }
        // sort(null) uses natural String order; an unchanged list proves the keys were sent in
        // ascending order.
        List<String> sorted = new ArrayList<>(keys);
        sorted.sort(null);
        assertEquals(sorted, keys);
        // The expected signature is the lowercase hex MD5 of the joined pairs followed by SECRET.
        assertEquals(md5(signed + SECRET), sign.substring(signPrefix.length()));
        // The uid (empty until the host gives one) is signed with the send time by HMAC.
        assertEquals(hmac(time), uidSign);
        // The server's clock, 1 h ahead, is taken over, and so is its newer config version.
        assertEquals(serverSeconds * 1000, HttpRequestSender.currentTime(), 5000);
        assertEquals(7, RemoteConfigManager.getInstance().config.mConfigVersion);
    }

    @Test
    public void quotasRefusePastTheirLimitsAndReportTheHit() throws Exception {
        String type = "quota-test";
        QuotaHandler quota = QuotaHandler.getInstance();
        assertTrue(quota.isWithinLimit(type, 50 * 1024));
        // A successful upload of the type counts its size: 1 MB less 100 KB.
        RequestParams params = RequestParams.create();
        params.logType = type;
        // 1,048,576 − 102,400 = 946,176 bytes counted against the type and the window total.
        params.bodySize = 1024 * 1024 - 100 * 1024;
        assertTrue(HttpRequestSender.getInstance().requestWithBody(server.url("/").toString(), params, "x".getBytes(), true).succ);
        // Idling the worker, flushing stats and deleting the cache leave only hits from the
        // isWithinLimit calls below for statLogs to find.
        shadowOf(worker()).idle();
        StatReporter.Holder.getInstance().flush();
        FileUtil.delete(LogDirectoryUtil.getCacheDir(app));

        // 946,176 + 102,401 = 1,048,577 bytes passes the 1 MB limit by one byte; 50 KB more only
        // reaches 997,376 and stays within.
        assertFalse(quota.isWithinLimit(type, 100 * 1024 + 1));
        // The window's own total (the first key) holds every type back.
        assertFalse(quota.isWithinLimit("other-type", 100 * 1024 + 1));
        assertTrue(quota.isWithinLimit(type, 50 * 1024));

        // The flush writes the counted hits into the cache, where statLogs reads them.
        StatReporter.Holder.getInstance().flush();
        // Each hit names the 1 MB window (5 min or 1 h) whose limit it passed.
        List<JSONObject> hits = statLogs();
        assertFalse(hits.isEmpty());
        for (JSONObject hit : hits) {
            String window = hit.getString(tok(10096, 0, 17, 4, 24));
            assertTrue(window, window.startsWith(tok(43791, 105, 99, 96, 120, 80, 58, 98, 102, 97))
                    || window.startsWith(tok(21234, 148, 158, 157, 133, 173, 154, 157, 135, 128)));
        }
    }

    @Test
    public void remoteLimitReplacesTheDefaultForItsKey() {
        String type = "remote-limit-test";
        // The limit key is a prefix, a separator and the log type, so only this type gets the
        // remote value.
        String key = tok(46683, 61, 55, 52, 44, 4, 63, 58, 34) + tok(34441, 214) + type;
        // A limit of 10 refuses a size of 11, allows exactly 10, and leaves other types on their
        // default.
        RemoteConfigManager.getInstance().getLimitConfig().put(key, "10");
        try {
            assertFalse(QuotaHandler.getInstance().isWithinLimit(type, 11));
            assertTrue(QuotaHandler.getInstance().isWithinLimit(type, 10));
            assertTrue(QuotaHandler.getInstance().isWithinLimit("other-type", 11));
        } finally {
            // The limit map belongs to the singleton config and outlives the test, so the key is
            // always removed.
            RemoteConfigManager.getInstance().getLimitConfig().remove(key);
        }
    }

    @Test
    public void statCountersAreFlushedAsOneLogEach() throws Exception {
        StatReporter stats = StatReporter.Holder.getInstance();
        // The flush and the cache delete start the count from nothing left by earlier tests.
        stats.flush();
        FileUtil.delete(LogDirectoryUtil.getCacheDir(app));

        stats.reportRequest("500", "x", "http://stat.test/");
        stats.reportRequest("500", "x", "http://stat.test/");
        // Two identical reports give one log with a count of 2; the second flush adds no log, as
        // the size of 1 proves.
        stats.flush();
        stats.flush();

        List<JSONObject> logs = statLogs();
        assertEquals(1, logs.size());
        assertEquals(2, logs.get(0).getInt(tok(36064, 131, 142, 148)));
        assertEquals("http://stat.test/", logs.get(0).getString(tok(10096, 0, 17, 4, 24)));
    }

    @Test
    public void failedUploadsBackOffForTheConfiguredDelay() throws Exception {
        // Any code other than OK makes each upload count as failed.
        reply = replyWith("not-ok");
        CacheManager.getInstance().save(testLog("retry"));

        runLoop();
        int burst = 0;
        // Counts test-log uploads, each arriving within a second of the last, until none comes.
        while (takeTestLog(1) != null) {
            burst++;
        }
        // Up to five failures retry at once; then the loop waits the configured delay.
        assertTrue("burst " + burst, burst >= 1 && burst <= 5);
        long delay = ControllerCenter.getGlobalEnvStruct().getLogSendDelayMills();
        // One second short of the delay: no retry may arrive yet.
        shadowOf(worker()).idleFor(Duration.ofMillis(delay - 1000));
        assertNull(takeTestLog(1));

        reply = replyWith(OK);
        // The last second passes with the server now answering OK, so the retry succeeds.
        shadowOf(worker()).idleFor(Duration.ofMillis(1000));
        assertNotNull(takeTestLog(5));
        await(() -> cachedLogs().isEmpty());
        settle();
    }

    @Test
    public void noConnectionHoldsTheLoopBackUntilTheNextInterval() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = connectivity.getActiveNetworkInfo();
        // The active network is removed; the saved info restores it later.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CacheManager.getInstance().save(testLog("offline"));

        runLoop();
        // With no connection the round sends nothing.
        assertNull(takeTestLog(1));

        shadowOf(connectivity).setActiveNetworkInfo(connected);
        // Only the next interval's round sees the restored network and uploads.
        shadowOf(worker()).idleFor(Duration.ofMillis(ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills()));
        assertNotNull(takeTestLog(5));
        await(() -> cachedLogs().isEmpty());
        settle();
    }

    /** Starts a round: the one from init if it is still waiting, else a new one. */
    private static void runLoop() {
        LogSendHandler loop = LogSendHandler.getInstance();
        // Round message 0 from init may still be queued; sending another would run two rounds.
        if (!loop.hasMessages(0)) {
            loop.sendEmptyMessage(0);
        }
        // Advances the looper's clock one send interval so a delayed round runs now.
        shadowOf(worker()).idleFor(Duration.ofMillis(ControllerCenter.getGlobalEnvStruct().getLogSendIntervalMills()));
    }

    /** Lets the last upload's report reach the loop, so that no round is left open. */
    private static void settle() throws InterruptedException {
        // Real time for the upload's answer to be posted to the worker; idle then runs it.
        Thread.sleep(300);
        shadowOf(worker()).idle();
    }

    /** The next request that carries a test log (stat logs may come between), or null. */
    private RecordedRequest takeTestLog(int seconds) throws InterruptedException {
        RecordedRequest request;
        while ((request = server.takeRequest(seconds, TimeUnit.SECONDS)) != null) {
            // Each body can be read once; requests that are not test logs, such as stat logs, are
            // dropped here.
            if (request.getBody().readUtf8().startsWith("{\"text\"")) {
                return request;
            }
        }
        return null;
    }

    private List<LogDto> cachedLogs() {
        // Reads up to 100 cached logs with the SDK's own file filter.
        return CacheManager.getInstance().getLogDto(100, new LogFileFilter());
    }

    private List<JSONObject> statLogs() throws Exception {
        // The stat type comes from a WaStatLog itself, so the match follows the SDK's own type
        // string.
        String statType = new WaStatLog("", "", "").getLogType();
        List<JSONObject> stats = new ArrayList<>();
        for (LogDto log : cachedLogs()) {
            if (statType.equals(log.getLogType())) {
                stats.add(new JSONObject(new String(log.getData(), StandardCharsets.UTF_8)));
            }
        }
        return stats;
    }

    private static AbsRecordLog testLog(String text) {
        AbsRecordLog log = new AbsRecordLog("test-log") {
        };
        // The stored text is what the upload body carries, as {"text":...}, which takeTestLog
        // looks for.
        log.put("text", text);
        return log;
    }

    private static MockResponse replyWith(String code) throws Exception {
        // The server time equals the local time, so no clock offset is taken over.
        return new MockResponse().setBody(new JSONObject().put(CODE, code).put(TIME, System.currentTimeMillis() / 1000).toString());
    }

    private static Looper worker() {
        return LogWorkLooper.instance.getLooper();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 tries at 10 ms give up after about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            // b & 0xff yields 0 to 255, so byte −1 prints as ff; every byte gives two lowercase
            // digits.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // HMAC-SHA256 keyed with SECRET, Base64 with no line breaks, in the form the header value
        // is compared in.
        return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    static String tok(int... data) {
        return decrypt_string.decrypt(data);
    }
}
