package com.bytedance.sdk.openadsdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.component.storage.CacheStore;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The SDK's activity tracker, registered on the Application by the SDK's init, as the app's activities move. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleTrackerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theInitsTrackerTellsForegroundAndBackgroundAsActivitiesMove() {
        AppHandler.init(app, new AdConfig("5001121", null, false));
        ActivityLifecycleTracker tracker = AdSettings.getInstance().getLifecycleTracker();
        List<String> visibility = new ArrayList<>();
        tracker.addListener(new ActivityLifecycleTracker.Listener() {
            @Override public void onBackground() { visibility.add("background"); }
            @Override public void onForeground() { visibility.add("foreground"); }
        });

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class, new Intent()).create().start();
        assertTrue("the first start is no return to the foreground", visibility.isEmpty());
        assertFalse(tracker.checkBackground());
        // A resume is recorded, then stops at the location report's interval, a hidden number (README), before
        // the current activity, the session start and the launch count.
        assertThrows(NumberFormatException.class, first::resume);
        assertTrue(tracker.isResumed(first.get()));
        assertNull(tracker.getCurrentActivity());

        // a second activity started on top, then the first one stops: the app stays in the foreground
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class, new Intent()).create().start();
        first.stop();
        assertTrue(visibility.isEmpty());

        // the last started activity stops: background; one starts again: foreground
        second.stop();
        assertEquals(List.of("background"), visibility);
        assertTrue(tracker.checkBackground());
        second.start();
        assertEquals(List.of("background", "foreground"), visibility);
        assertFalse(tracker.checkBackground());

        // only a destroy takes an activity out of the resumed ones
        first.destroy();
        assertFalse(tracker.isResumed(first.get()));
    }

    @Test
    public void theLaunchCounterReportsAndRestartsOnEveryTenthLaunchExcludedFromRecents() {
        AppHandler.init(app, new AdConfig("5001121", null, false));
        // LaunchCounter's store and keys (the arrays it reads and writes them with)
        CacheStore store = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{34165, 29, 28, 17, 16, 42, 7, 16, 22, 16, 27, 1, 42, 20, 22, 1, 28, 3, 28, 1, 12, 42, 7, 16, 22, 26, 7, 17, 16, 7}));
        String total = decrypt_string.decrypt(new int[]{2022, 135, 138, 138, 185, 135, 133, 146, 143, 144, 143, 146, 159, 185, 133, 137, 147, 136, 146});
        String excluded = decrypt_string.decrypt(new int[]{37184, 40, 41, 36, 37, 31, 33, 35, 52, 41, 54, 41, 52, 57, 31, 35, 47, 53, 46, 52});
        store.putInt(total, 0);
        store.putInt(excluded, 0);

        LaunchCounter.getInstance().countLaunch(new Intent());
        Intent hidden = new Intent().addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        for (int i = 0; i < 9; i++) {
            LaunchCounter.getInstance().countLaunch(hidden);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, store.getInt(total, 0));
        assertEquals(9, store.getInt(excluded, 0));

        LaunchCounter.getInstance().countLaunch(hidden);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, store.getInt(total, 0));
        assertEquals(0, store.getInt(excluded, 0));
    }
}
