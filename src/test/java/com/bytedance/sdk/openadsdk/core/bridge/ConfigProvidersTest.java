package com.bytedance.sdk.openadsdk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.device2.DeviceLevelManager;
import com.bytedance.sdk.openadsdk.core.wifi.WifiConfigManager;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The device level probe and the Wi-Fi probe, the config providers that ProviderManager registers and asks. */
@RunWith(RobolectricTestRunner.class)
public class ConfigProvidersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // the providers' names (their getName arrays)
    private final String deviceLevel = decrypt_string.decrypt(new int[]{53637, 193, 224, 243, 236, 230, 224, 215, 228, 241, 224});
    private final String wifi = decrypt_string.decrypt(new int[]{42502, 104, 99, 114, 113, 105, 116, 109});

    @Before
    public void setUp() {
        AppHandler.init(app, new AdConfig("5001121", null, false));
        ReflectionHelpers.setStaticField(AdSettingsManager.class, "instance", null);
    }

    @After
    public void tearDown() {
        SdkSettings.getInstance().onUpdated(null);
    }

    @Test
    public void theWifiProbeRatesTheNetworkIntoTheHoursSlotThatProviderManagerAnswers() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the probe config (WifiConfigManager.handleConfig's keys): one Wi-Fi target
        JSONObject target = new JSONObject()
                .put(decrypt_string.decrypt(new int[]{35005, 201, 220, 207, 218, 216, 201}), "https://probe.test/")
                .put(decrypt_string.decrypt(new int[]{26911, 124, 112, 106, 113, 107}), 3)
                .put(decrypt_string.decrypt(new int[]{60777, 29, 0, 4, 12, 6, 28, 29}), 1);
        JSONObject probe = new JSONObject().put(decrypt_string.decrypt(new int[]{9897, 222, 192, 207, 192}),
                new JSONObject().put(decrypt_string.decrypt(new int[]{37929, 90, 93, 76, 89, 90}), new JSONArray().put(target)));
        SdkSettings.getInstance().onUpdated(new JSONObject().put("probe_enabled", true).put("probe_config", probe));

        WifiConfigManager.getInstance().refresh();

        // The probe's command is a hidden string (README), so it gives no time and no loss: the level is 4. It is
        // kept in this hour's Wi-Fi slot and in the level cache.
        String slot = WifiConfigManager.getTimeKey();
        assertEquals("4", ProviderManager.getInstance().getConfigValue(wifi, "any key"));
        assertEquals(4, new JSONObject(AdSettingsManager.getInstance().getLevelCache()).getInt(slot));
    }

    @Test
    public void theDeviceLevelProviderKeepsItsValuesAndItsProbeStopsAtTheHiddenNames() throws Exception {
        ProviderManager.getInstance().setConfigValue(deviceLevel, "k", "v");
        assertEquals("v", DeviceLevelManager.getInstance().getValue("k"));
        assertEquals("v", ProviderManager.getInstance().getConfigValue(deviceLevel, "k"));

        SdkSettings.getInstance().onUpdated(new JSONObject().put("device_level_enabled", true));
        // the time of the last probe (reportDeviceLevel's and isDeviceInfoExpired's key)
        String probedAt = decrypt_string.decrypt(new int[]{47421, 72, 77, 89, 92, 73, 88, 98, 73, 84, 80, 88});
        // probed within 180 days: not again
        DeviceLevelManager.getInstance().setValue(probedAt, String.valueOf(System.currentTimeMillis()));
        DeviceLevelManager.getInstance().reportIfNeeded();
        // 181 days ago: probed again, which stops at the ActivityManager's hidden service name (README)
        DeviceLevelManager.getInstance().setValue(probedAt, String.valueOf(System.currentTimeMillis() - 181L * 86400000L));
        assertThrows(NullPointerException.class, DeviceLevelManager.getInstance()::reportIfNeeded);
    }
}
