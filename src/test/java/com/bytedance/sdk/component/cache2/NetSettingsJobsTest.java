/*
 * Tests how network settings go from a JSON payload into a per-app config and on to the host
 * monitor that uses it. ConfigManager hands out one HostMonitor per app code, and each monitor has
 * a SettingsManager store. The store's updateFromJson parses the settings object and replaces the
 * config only when parsing succeeds and the store is enabled. The store also writes the settings
 * through the app's ConfigSource, so a new SettingsManager for the same code can read them back
 * with loadFromCache. Each test uses its own app code, from 101 to 104, which keeps its monitor
 * apart from the others in the shared ConfigManager instance.
 */
package com.bytedance.sdk.component.cache2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Address;

import com.bytedance.sdk.component.net.HttpClient;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The network settings (SettingsManager) and the host monitor that reads their host rules. */
@RunWith(RobolectricTestRunner.class)
public class NetSettingsJobsTest {
    /**
     * Robolectric's application context, passed to every monitor and manager these tests create.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    // The settings JSON's keys are hidden: a host's JSON carries their tokens.
    private static final String SETTINGS = decrypt_string.decrypt(new int[]{41291, 63, 37, 40, 20, 40, 36, 37, 45, 34, 44});
    /**
     * Key for the host rewrite map inside the settings object, read back through getRules.
     */
    private static final String HOST_RULES = decrypt_string.decrypt(new int[]{56209, 249, 254, 226, 229, 206, 227, 244, 225, 253, 240, 242, 244, 206, 252, 240, 225});
    /**
     * Key for the value that getConfig().queueSize reports after a successful update.
     */
    private static final String QUEUE_SIZE = decrypt_string.decrypt(new int[]{61108, 198, 209, 197, 235, 209, 198, 198, 235, 215, 218, 192});
    /**
     * Key used only to build a settings object that does not parse, in the second test.
     */
    private static final String VERBOSE = decrypt_string.decrypt(new int[]{2562, 110, 109, 97, 99, 110, 93, 103, 108, 99, 96, 110, 103});

    /** A host's config source whose store is a map. */
    private static final class MapSource implements ConfigSource {
        /**
         * Backing map for getValue and putValues; the third test counts its entries to see what
         * one settings update stores here.
         */
        final Map<String, Object> store = new HashMap<>();
        /**
         * Returned by getAppCode; the test asks ConfigManager for the same code it builds the
         * source with.
         */
        final int appCode;

        MapSource(int appCode) {
            this.appCode = appCode;
        }

        @Override public Context getContext() { return null; }
        @Override public String getAppName() { return "game"; }
        @Override public String[] getHosts() { return new String[0]; }
        @Override public int getAppCode() { return appCode; }
        @Override public Address getAddress(Context context) { return null; }
        @Override public int getSdkVersionCode() { return 1; }
        @Override public String getChannel() { return "test"; }
        @Override public String getDeviceId() { return "device"; }

        @Override
        public String getValue(Context context, String key, String defaultValue) {
            // Only String values come back; a missing key or a non-String value, such as a stored
            // Integer, yields defaultValue.
            Object value = store.get(key);
            return value instanceof String ? (String) value : defaultValue;
        }

        @Override
        public void putValues(Context context, Map<String, ?> values) {
            // putAll merges, so a key written twice keeps its latest value and the entry count
            // grows only with new keys.
            store.putAll(values);
        }
    }

    /**
     * Builds {SETTINGS: {HOST_RULES: {"origin.example": "backup.example"}, QUEUE_SIZE:
     * queueSize}}, the shape updateFromJson takes; each test passes a different queueSize so the
     * assertions can tell which update took effect.
     */
    private static JSONObject settings(int queueSize) throws Exception {
        JSONObject config = new JSONObject()
                .put(HOST_RULES, new JSONObject().put("origin.example", "backup.example"))
                .put(QUEUE_SIZE, queueSize);
        return new JSONObject().put(SETTINGS, config);
    }

    @Test
    public void settingsTakeAConfigThatTheHostMonitorReads() throws Exception {
        HostMonitor monitor = ConfigManager.getInstance().getSettings(101);
        // The monitor for code 101 is initialised as enabled before its store is fed.
        monitor.init(context, true);

        monitor.getStore().updateFromJson(settings(3));

        // The rule map is keyed by the original host, taken from the HOST_RULES object.
        assertEquals("backup.example", monitor.getRules().get("origin.example"));
        assertEquals(3, monitor.getConfig().queueSize);
        // rewriteUrl accepts only its two hidden scheme names, so the URL stays as it is.
        String url = "http://origin.example/feed";
        assertEquals(url, monitor.rewriteUrl(url));
    }

    @Test
    public void settingsThatDoNotParseKeepThePreviousConfig() throws Exception {
        // A manager built directly, enabled and under its own code 102, with no monitor involved.
        SettingsManager manager = new SettingsManager(context, true, 102);
        manager.updateFromJson(settings(4));
        NetConfig before = manager.getConfig();

        // A settings object holding only VERBOSE with a non-boolean string does not parse, so the
        // whole update is dropped.
        manager.updateFromJson(new JSONObject().put(SETTINGS, new JSONObject().put(VERBOSE, "yes")));

        // assertSame shows that the same config object was kept, not just an equal copy.
        assertSame(before, manager.getConfig());
        // When the manager is built with enabled false, the update is ignored and queueSize stays
        // at a fresh NetConfig's default.
        SettingsManager disabled = new SettingsManager(context, false, 103);
        disabled.updateFromJson(settings(5));
        assertEquals(new NetConfig().queueSize, disabled.getConfig().queueSize);
    }

    @Test
    public void clientInitHandsItsSourceToTheMonitorWhichKeepsSettingsThere() throws Exception {
        MapSource source = new MapSource(104);
        // init with the source registers it with the monitor for the source's app code, 104.
        new HttpClient.Builder().build().init(context, true, source);
        HostMonitor monitor = ConfigManager.getInstance().getSettings(104);
        assertSame(source, monitor.getConfigSource());
        assertTrue(monitor.isEnabled());

        monitor.getStore().updateFromJson(settings(6));

        // One entry in the source's map: the whole settings update is stored as a single value.
        assertEquals(1, source.store.size());
        // A separate manager for the same code 104 reads that stored value back, so queueSize 6 is
        // recovered without the first manager.
        SettingsManager fromSource = new SettingsManager(context, true, 104);
        fromSource.loadFromCache();
        assertEquals(6, fromSource.getConfig().queueSize);
    }
}
