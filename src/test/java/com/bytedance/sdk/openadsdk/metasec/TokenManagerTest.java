package com.bytedance.sdk.openadsdk.metasec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.cache.CacheManager;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.pm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The security token: the security SDK that the SDK's start starts, its reporter reached, the cached token given. */
@RunWith(RobolectricTestRunner.class)
public class TokenManagerTest {
    @Test
    public void theSecuritySdkStartsAndTheCachedTokenIsGiven() {
        AppHandler.init(RuntimeEnvironment.getApplication(), new AdConfig("app", null, false));
        CacheManager.getInstance().setSecToken("cached");
        TokenManager manager = TokenManager.getInstance();
        manager.report("shown");
        manager.updateAppId("app-1");

        // the reporter the manager asks for is the instance it started
        com.xiaomi.ad.mediation.sdk.pp started = pm.a(decrypt_string.decrypt(new int[]{11914, 187, 185, 189, 187}));
        assertTrue(started.reports.contains("shown"));
        assertEquals("app-1", started.appId);
        // no token loaded yet: the cached one
        assertEquals("cached", TokenManager.getToken());
    }
}
