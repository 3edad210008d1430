package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.abi.AbiResolver;
import com.bytedance.sdk.openadsdk.core.netsec.CarrierResolver;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
}
