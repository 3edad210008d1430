package com.bytedance.sdk.openadsdk.core.u.b;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.bridge.ProviderManager;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The render counters (core.u.b.RenderCounters), the config provider that ProviderManager asks under the counters' store name. */
@RunWith(RobolectricTestRunner.class)
public class RenderCountersTest {
    @Test
    public void anUnsetCountOfACountedKeyAnswersItsFixedTextAndAnyOtherKeyItsCount() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("5001121", null, false));
        ProviderManager providers = ProviderManager.getInstance();
        String store = RenderCounters.getInstance().getName();
        // one of the four counted keys (the first that getValue names) and a key it does not name
        String counted = decrypt_string.decrypt(new int[]{44431, 231, 186, 208, 253, 234, 225, 235, 234, 253, 208, 252, 250, 236, 236, 234, 252, 252});
        assertEquals(decrypt_string.decrypt(new int[]{44795, 203}), providers.getConfigValue(store, counted));
        assertEquals("0", providers.getConfigValue(store, "other_count"));
    }
}
