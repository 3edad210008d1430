/*
 * Checks the plugin bridge the SDK looks up through AutoService. setUp initialises the SDK with
 * empty settings, fetches the bridge and asserts that a second lookup returns the same instance.
 * One test steps the API level, the manufacturer and the active network through the bridge's
 * availability gate. The other calls the bridge with no plugin present and records what its
 * listener is told. SDK_INT is a static field changed by reflection, so its starting value is
 * captured when the test object is built and written back after each test.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/**
 * The plugin bridge, as the SDK finds its exported service (AutoService): its availability gate (SDK build, API
 * level, the API-29 maker block, the network) and its calls while the host hands in no plugin.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBridgeTest {
    private final int sdkInt = Build.VERSION.SDK_INT;
    private PitayaBridge bridge;

    @Before
    public void theExportedService() throws Exception {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("app-31", null, false));
        SdkSettings.getInstance().onUpdated(new JSONObject());
        // AutoService.get returns the registered ExtraConfig implementation, and the cast here
        // expects that to be a PitayaBridge.
        bridge = (PitayaBridge) AutoService.get(ExtraConfig.class);
        assertSame(bridge, AutoService.get(ExtraConfig.class));
    }

    @After
    public void restoreTheApiLevel() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
    }

    @Test
    public void availabilityFollowsTheApiLevelTheMakerAndTheNetwork() {
        assertTrue(bridge.isAvailable());

        // At level 27 the gate reports unavailable while the manufacturer and network are still
        // Robolectric's defaults.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        assertFalse(bridge.isAvailable());

        ShadowBuild.setManufacturer(decrypt_string.decrypt(new int[]{46155, 36, 59, 59, 36}).toUpperCase());
        // With this manufacturer set, level 29 is refused and level 30 is accepted, so the block
        // applies to that level and not to the maker alone.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        assertFalse(bridge.isAvailable());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        assertTrue(bridge.isAvailable());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network closes the gate even at an accepted level and manufacturer.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(bridge.isAvailable());
    }

    @Test
    public void withoutAPluginTheInitFailsAndAnInvokeIsAnsweredMinusSix() {
        List<String> told = new ArrayList<>();
        // Each callback is logged as its code, followed, when a result comes, by the result's code
        // and the string at index 5 of its values; the invoke call yields "8 -6 open" this way.
        EventListener listener = (code, result) -> {
            told.add(code + (result == null ? "" : " " + result.code() + " " + result.values().stringValue(5)));
            return null;
        };

        bridge.init(RuntimeEnvironment.getApplication(), listener);
        bridge.invoke("open", new JSONObject(), listener);
        bridge.requestTask("env", listener);
        bridge.onForeground();

        // Only init and invoke reach the listener: init reports -1, and invoke reports code 8 with
        // result -6 carrying the method name. requestTask and onForeground add nothing.
        assertEquals(List.of("-1", "8 -6 open"), told);
        assertFalse(bridge.isReady());
    }
}
