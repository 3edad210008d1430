/*
 * Checks how the channel layer starts the analytics SDK and forwards profile events to it, reading
 * the calls back from static fields of MobclickAgent and UMConfigure. The first test drives
 * UmengAnalytics through the shared RhSdkManager's login flag and its destroy notification. The
 * second runs initChannels and then onApplicationCreate, so the Application plugin pre-initializes
 * the SDK from the channel config.
 */
package com.valtevio.netsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The analytics SDK started by the channel layer: the splash's initSdk and the Application plugin. */
@RunWith(RobolectricTestRunner.class)
public class UmengAnalyticsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RhSdkManager manager = RhSdkManager.getInstance();

    @Test
    public void profileEventsReachTheSdkOnlyOnceItIsStartedWhileLoggedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager is a process-wide singleton, so the activity, the recorded events and the
        // policy flag are reset here before anything is asserted on them.
        manager.setActivity(activity);
        MobclickAgent.events.clear();
        UMConfigure.policyGranted = null;

        // While logged out, initSdk and profileSignIn leave no event and no policy answer, which
        // shows the SDK was not started.
        manager.setLoggedIn(false);
        UmengAnalytics.getInstance().initSdk(activity);
        UmengAnalytics.getInstance().profileSignIn("u0", "mi");
        assertEquals("[]", MobclickAgent.events.toString());
        assertEquals(null, UMConfigure.policyGranted);

        manager.setLoggedIn(true);
        UmengAnalytics.getInstance().initSdk(activity);
        UmengAnalytics.getInstance().profileSignIn("u1", "mi");
        UmengAnalytics.getInstance().profileSignOff();
        // The order shows that the page mode is set when the SDK starts, before the sign-in and
        // sign-off events reach it.
        assertEquals("[pageMode AUTO, signIn mi u1, signOff]", MobclickAgent.events.toString());
        assertEquals(Boolean.TRUE, UMConfigure.policyGranted);

        // the activity's destroy reaches the SDK through the lifecycle listener
        manager.notifyDestroy();
        assertTrue(MobclickAgent.events.contains("killProcess"));
    }

    @Test
    public void theApplicationPluginPreInitsTheSdkWithTheChannelConfig() {
        // the manifest names UMengApplication as the channel's Application plugin; the Application's create reaches it
        manager.initChannels(app, app);
        // These are cleared after initChannels, so the values compared below can only come from
        // onApplicationCreate.
        UMConfigure.preInitChannel = null;
        UMConfigure.preInitAppKey = null;
        UMConfigure.logEnabled = false;
        manager.onApplicationCreate(app);

        assertEquals("mi appkey true", UMConfigure.preInitChannel + " " + UMConfigure.preInitAppKey + " " + UMConfigure.logEnabled);
    }
}
