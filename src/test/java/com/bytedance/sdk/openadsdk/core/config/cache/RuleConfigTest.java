/*
 * Robolectric tests cover AdConfigCache and RuleStore. A config written into AdConfigCache's
 * static prefs is taken up by tryLoad only after settings enable it and name its key.
 * fetchAndCache requests sealed bytes from a MockWebServer, keeps the decoded config under its key
 * and registers its rule sets. reportRequest renders a registered rule set against bindings,
 * writes a trace value into the caller's stats map and queues one event.
 */
package com.bytedance.sdk.openadsdk.core.config.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.bytedance.sdk.component.panglearmor.ArmorInitializer;
import com.bytedance.sdk.component.render.rule.RuleStore;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.ResponseCrypto;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rule config is taken up from its prefs cache, or fetched from the settings' URL (sealed as the SDK's answers
 * are) and kept there; its rule sets render an ad's report, each node told whether its rule's condition held.
 * The rule format's keys are hidden strings: the config here carries the tokens of the arrays the code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class RuleConfigTest {
    /**
     * Field names of the rule format, produced at runtime through t. rule and ruleSet use them to
     * build the JSON.
     */
    private static final String CONFIG = t(45290, 143, 156, 143, 132, 158, 181, 158, 143, 135, 154, 134, 139, 158, 143);
    private static final String RULES = t(63947, 174, 189, 174, 165, 191, 184);
    private static final String DEFAULT = t(54125, 0, 12, 4, 3);
    private static final String NAME = t(52595, 29, 18, 30, 22);
    private static final String TARGET = t(61409, 146, 130, 137, 132, 140, 132);
    private static final String PARAMS = t(61003, 59, 42, 57, 42, 38, 56);
    private static final String CONDITION = t(29580, 226, 233, 244, 248);
    private static final String EXPRESSION = t(8127, 220, 208, 209, 219, 214, 203, 214, 208, 209);

    private final MockWebServer server = new MockWebServer();

    private static String t(int... array) {
        return decrypt_string.decrypt(array);
    }

    /**
     * Builds one rule with name, target and params {"slot": name}. The condition array is added
     * only when it is non-null.
     */
    private static JSONObject rule(String name, String target, JSONArray conditions) throws Exception {
        JSONObject rule = new JSONObject().put(NAME, name).put(TARGET, target).put(PARAMS, new JSONObject().put("slot", name));
        return conditions == null ? rule : rule.put(CONDITION, conditions);
    }

    /** A rule set whose default rule names two rules: one with no condition (holds), one with a condition. */
    private static JSONObject ruleSet() throws Exception {
        // "root" is the default rule and lists two conditions. "plain" has an empty expression and
        // "gated" has "price > 1". Neither named rule has conditions of its own.
        JSONArray conditions = new JSONArray()
                .put(new JSONObject().put(NAME, "plain").put(EXPRESSION, ""))
                .put(new JSONObject().put(NAME, "gated").put(EXPRESSION, "price > 1"));
        return new JSONObject().put(DEFAULT, "root").put(RULES, new JSONArray()
                .put(rule("root", "t-root", conditions)).put(rule("plain", "t-plain", null)).put(rule("gated", "t-gated", null)));
    }

    @Before
    public void setUp() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        ArmorInitializer.init();
        // Drains events queued during setup so the report test counts only its own.
        EventManager.getInstance().takePending();
    }

    @After
    public void tearDown() throws Exception {
        // Clears the settings that enabled the rule config, so tryLoad starts disabled in the next
        // test.
        SdkContext.getSettings().onUpdated(null);
        server.shutdown();
    }

    @Test
    public void theConfigIsTakenFromPrefsAndAFetchedOneIsAppliedAndKept() throws Exception {
        JSONObject cached = new JSONObject().put(CONFIG, new JSONObject().put("cached-set", ruleSet()));
        // the prefs the cache opened when its class was first used (an earlier test's application, in one run)
        Field prefs = AdConfigCache.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().putString("rules-cached", StringCodec.encode(cached.toString())).commit();
        // With no settings naming the key, the stored entry is ignored and tryLoad returns false.
        assertFalse(AdConfigCache.tryLoad());
        // Enables the rule config, names "rules-cached" as its key and turns crypto on. tryLoad
        // then succeeds and "cached-set" is in RuleStore.
        SdkContext.getSettings().onUpdated(new JSONObject().put("rule_config_enabled", true)
                .put("rule_config_key", "rules-cached").put("crypto_enabled", true));
        assertTrue(AdConfigCache.tryLoad());
        assertNotNull(RuleStore.INSTANCE.get("cached-set"));

        JSONObject fetched = new JSONObject().put(CONFIG, new JSONObject().put("fetched-set", ruleSet()));
        // The second element of the returned pair, cast to bytes, is served as the response body.
        byte[] sealed = (byte[]) ResponseCrypto.getInstance().decodeWithFallback(fetched.toString()).second;
        server.enqueue(new MockResponse().setBody(new Buffer().write(sealed)));
        server.start();
        String url = server.url("/rules").toString();
        // The fetch runs in the background. The test waits up to 10 s for the request, then polls
        // readCache 250 times, 20 ms apart (5 s).
        AdConfigCache.fetchAndCache("rules-fetched", url);

        assertEquals("/rules", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        for (int i = 0; i < 250 && AdConfigCache.readCache("rules-fetched", url) == null; i++) {
            Thread.sleep(20);
        }
        // The kept value reads back equal to the plain config JSON that was sealed.
        assertEquals(fetched.toString(), AdConfigCache.readCache("rules-fetched", url).toString());
        assertNotNull(RuleStore.INSTANCE.get("fetched-set"));
        // A key never stored reads back as null.
        assertNull(AdConfigCache.readCache("rules-missing", url));
    }

    @Test
    public void aReportRendersTheRuleSetAndTellsWhichRulesHeld() throws Exception {
        // Registers the rule set under the same URL that reportRequest is given below.
        RuleStore.INSTANCE.update(new JSONObject().put("https://report.test/rules", ruleSet()));
        AdData ad = new AdData();
        ad.setCreativeId("cid-7");
        HashMap<String, Object> stats = new HashMap<>();
        HashMap<String, Object> bindings = new HashMap<>();
        bindings.put("price", 3);

        // Fills stats with a trace value under traceKey and queues the report event tagged
        // "rule_report".
        AdConfigCache.reportRequest(ad, stats, "https://report.test/rules", bindings, "rule_report");

        String traceKey = t(45322, 127, 105, 98, 107, 99, 100, 85, 111, 124, 111, 100, 126, 85, 99, 110);
        assertNotNull(stats.get(traceKey));
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            Thread.sleep(20);
            events.addAll(EventManager.getInstance().takePending());
        }
        assertEquals(1, events.size());
        JSONObject event = events.get(0);
        assertEquals("rule_report", event.getString("tag"));
        JSONObject report = null;
        // Scans the event's string values for a JSON object holding traceKey. If none is found,
        // report stays null and the next line fails.
        for (java.util.Iterator<String> keys = event.keys(); keys.hasNext(); ) {
            String text = event.optString(keys.next());
            if (text.startsWith("{") && new JSONObject(text).has(traceKey)) {
                report = new JSONObject(text);
            }
        }
        assertEquals(stats.get(traceKey).toString(), report.getString(traceKey));
        JSONArray nodes = report.getJSONArray(t(25778, 209, 222, 219, 209, 217, 247, 196, 215, 220, 198));
        // Three nodes in rule order: root, plain, gated. Root and plain have their condition held.
        assertEquals(3, nodes.length());
        String value = t(44255, 186, 169, 186, 177, 171);
        String success = t(8329, 250, 253, 232, 253, 252, 250);
        assertEquals("t-root", nodes.getJSONObject(0).getString(value));
        assertTrue(nodes.getJSONObject(0).getBoolean(success));
        assertEquals("t-plain", nodes.getJSONObject(1).getString(value));
        assertTrue(nodes.getJSONObject(1).getBoolean(success));
        // the gated rule's condition is written in hidden delimiters, so it does not hold; a failure goes under
        // keys of its own arrays
        assertEquals("t-gated", nodes.getJSONObject(2).getString(t(9433, 188, 175, 188, 183, 173)));
        assertFalse(nodes.getJSONObject(2).getBoolean(t(27857, 162, 165, 176, 165, 164, 162)));
    }
}
