package com.bytedance.sdk.openadsdk.core.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device JSON a request carries, built from the device (Robolectric's), its ids kept in the settings store. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void theRequestsDeviceJsonIsBuiltFromTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext.setContext(app);

        JSONObject info = DeviceInfo.buildInfo(app, 3);

        // the keys are the builder's own (hidden) names
        assertEquals(Build.VERSION.SDK_INT, info.getInt(decrypt_string.decrypt(new int[]{2360, 87, 75, 103, 89, 72, 81})));
        assertEquals(Build.MANUFACTURER, info.getString(decrypt_string.decrypt(new int[]{46644, 66, 81, 90, 80, 91, 70})));
        assertEquals(Locale.getDefault().getLanguage(), info.getString(decrypt_string.decrypt(new int[]{6030, 226, 239, 224, 233, 251, 239, 233, 235})));
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, info.getInt(decrypt_string.decrypt(new int[]{15325, 174, 190, 175, 184, 184, 179, 130, 170, 180, 185, 169, 181})));
        assertEquals(screen.heightPixels, info.getInt(decrypt_string.decrypt(new int[]{15615, 140, 156, 141, 154, 154, 145, 160, 151, 154, 150, 152, 151, 139})));
        // the hardware id the JSON carries is kept in the settings store for the next request
        assertEquals(info.optString(decrypt_string.decrypt(new int[]{12238, 175, 160, 170, 188, 161, 167, 170, 145, 167, 170}), "null"),
                String.valueOf(AdSettingsManager.getInstance().getHardwareId()));
    }
}
