package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.abi.AbiResolver;
import com.bytedance.sdk.openadsdk.core.netsec.CarrierResolver;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/** The device/app fingerprint's parts that are in the build: the ABI and the carrier, read from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFingerprintTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAbiIsResolvedFromTheDeviceListAndTheApksLibEntries() throws Exception {
        // an APK holding native code for the device's second ABI only
        File apk = folder.newFile("app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("lib/arm64-v8a/libgame.so"));
            zip.write(new byte[]{1, 2, 3});
            zip.closeEntry();
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.sourceDir = apk.getPath();
        String[] deviceAbis = Build.SUPPORTED_ABIS;
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"x86_64", "arm64-v8a"});
        SdkContext.setContext(app);
        try {
            // The entry pattern and the known ABI names are hidden strings (README), so no lib/ entry is taken:
            // the resolver answers the device's first ABI, once, at class load.
            assertEquals("x86_64", AbiResolver.getAbi());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", deviceAbis);
        }
    }

    @Test
    public void theCarrierIsReadFromTheSimAndTheNetwork() {
        SdkContext.setContext(app);
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));

        telephony.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(decrypt_string.decrypt(new int[]{9572, 81}), CarrierResolver.detectCarrier());

        telephony.setSimState(TelephonyManager.SIM_STATE_READY);
        telephony.setSimOperator("");
        telephony.setNetworkOperator("");
        assertEquals(decrypt_string.decrypt(new int[]{40924, 232}), CarrierResolver.detectCarrier());

        // Both codes are read; the carrier codes they are matched against are hidden strings (README), so a
        // code gives the unknown carrier, and two codes with no known carrier the unknown mix.
        telephony.setSimOperator("46000");
        assertEquals(decrypt_string.decrypt(new int[]{42961, 225}), CarrierResolver.detectCarrier());
        telephony.setNetworkOperator("46001");
        assertEquals(decrypt_string.decrypt(new int[]{23460, 148}), CarrierResolver.detectCarrier());
    }

    @Test
    public void theRequestsDeviceJsonIsBuiltFromTheDevice() throws Exception {
        AppHandler.init(app, new AdConfig("5001121", null, false));
        JSONObject device = com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.buildInfo(app, -1);

        // its keys, under the arrays buildBaseInfo writes them with
        assertEquals(Build.MANUFACTURER, device.getString(decrypt_string.decrypt(new int[]{47779, 213, 198, 205, 199, 204, 209})));
        assertEquals(Build.VERSION.SDK_INT, device.getInt(decrypt_string.decrypt(new int[]{19457, 110, 114, 94, 96, 113, 104})));
        assertEquals(Locale.getDefault().getLanguage(), device.getString(decrypt_string.decrypt(new int[]{51768, 84, 89, 86, 95, 77, 89, 95, 93})));
        // the ROM: the build's display name and increment (no vendor prefix for this maker)
        String rom = device.getString(decrypt_string.decrypt(new int[]{35174, 20, 9, 11, 57, 16, 3, 20, 21, 15, 9, 8}));
        assertTrue(rom.startsWith(Build.DISPLAY));
        assertTrue(rom.endsWith(Build.VERSION.INCREMENTAL));
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(Math.min(screen.widthPixels, screen.heightPixels), device.getInt(decrypt_string.decrypt(new int[]{1403, 8, 24, 9, 30, 30, 21, 36, 12, 18, 31, 15, 19})));
        assertEquals(Math.max(screen.widthPixels, screen.heightPixels), device.getInt(decrypt_string.decrypt(new int[]{58477, 30, 14, 31, 8, 8, 3, 50, 5, 8, 4, 10, 5, 25})));
        // The load average is parsed from a hidden default (README), so the keys after it (the app id among them)
        // are not written.
        assertFalse(device.has(decrypt_string.decrypt(new int[]{32113, 16, 1, 1, 29, 30, 22, 46, 21, 24, 21})));

        // the user agent the SDK is given is the one it answers
        DeviceInfo.setUserAgent("GameWebView/1.0");
        assertEquals("GameWebView/1.0", DeviceInfo.getUserAgent(null));
    }
}
