package com.bytedance.sdk.openadsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.soldevel.ad.ResultCallback;
import com.valtevio.netsdk.RhSdkManager;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.display.AdManager2;

/**
 * The ad SDK's start: the app's ad facade starts the mediation SDK (its stand-in), which starts the ad SDK it hosts;
 * afterwards the SDK's context, settings and main-thread handler answer the SDK's files.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theAppsStartReachesTheSdkInitThroughTheMediationSdk() throws Exception {
        RhSdkManager.getInstance().initChannels(app, app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdManager2.getInstance().initAds(activity, new ResultCallback() {
            @Override public void onSuccess() { }
            @Override public void onFail(String msg) { }
        }, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertTrue(MiMoNewSdk.isInitialized());
        assertTrue(AppHandler.isReady);
        assertSame(app, SdkContext.getContext());
        // the channel config's app id, as the channel ad manager hands it to the mediation SDK
        java.lang.reflect.Field appId = com.soldevel.rhsdk.AdManager2.class.getDeclaredField("appId");
        appId.setAccessible(true);
        assertEquals(appId.get(com.soldevel.rhsdk.AdManager2.getInstance()), AdConfig.getInstance().getAppId());
        assertNotNull(AdSettings.getInstance());
        assertTrue(SdkContext.getSettings().isMainProcess());

        // a task handed to the main thread from another thread runs there through the SDK's handler
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        Thread worker = new Thread(() -> ThreadUtils.runOnUiThread(() -> ranOn.set(Thread.currentThread())));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void anInitWithoutAnAppIdFailsAndLeavesTheSdkAsItWas() {
        AdConfig before = AdConfig.getInstance();
        AdSettings settingsBefore = AdSettings.getInstance();
        List<Integer> failures = new ArrayList<>();

        MiMoNewSdk.init(app, "", "token", new MIMOAdSdkConfig.Builder().setDebug(true).build(),
                new IMediationConfigInitListener() {
                    @Override public void onSuccess() { failures.add(0); }
                    @Override public void onFailed(int code) { failures.add(code); }
                });

        assertEquals(List.of(MiMoNewSdk.ERROR_NO_APP_ID), failures);
        assertFalse(MiMoNewSdk.isInitialized());
        assertSame(before, AdConfig.getInstance());
        assertSame(settingsBefore, AdSettings.getInstance());
    }
}
