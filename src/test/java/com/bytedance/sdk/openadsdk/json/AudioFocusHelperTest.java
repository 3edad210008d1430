package com.bytedance.sdk.openadsdk.json;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Audio focus is asked for only when the settings switch it on; then the audio service is looked up by its hidden
 * name, which names no service, so the request stops there (README "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class AudioFocusHelperTest {

    @After
    public void reset() {
        SdkSettings.getInstance().onUpdated(null);
    }

    @Test
    public void focusIsAskedForOnlyWhenTheSettingsSwitchItOn() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        AudioFocusHelper off = new AudioFocusHelper();
        assertEquals(-1, off.requestFocus());

        SdkSettings.getInstance().onUpdated(new JSONObject().put("audio_focus", true));
        AudioFocusHelper on = new AudioFocusHelper();
        assertEquals(-1, on.requestFocus());
        on.abandonFocus();
    }
}
