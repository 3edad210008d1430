package com.xiaomi.onetrack.util.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.xiaomi.onetrack.OneTrack;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {

    /**
     * The tracker's OAID (read for its common config, off the main thread): with none cached the
     * settings and provider helpers are asked (the tracker is started as the mediation SDK starts it), and a failed attempt holds the next one off for 3 s.
     */
    @Test
    public void oaidIsAskedOfTheHelpersWithBackOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        OneTrack.init(context, "app-oaid");
        OaidManager manager = OaidManager.getInstance();
        ExecutorService tracker = Executors.newSingleThreadExecutor();
        Callable<String> read = () -> manager.getOaid(context);

        String none = tracker.submit(read).get();
        assertFalse(manager.hasOaid());
        Settings.Global.putString(context.getContentResolver(), "oaid", "device-oaid");
        assertEquals(none, tracker.submit(read).get());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("device-oaid", tracker.submit(read).get());
        assertTrue(manager.hasOaid());
        tracker.shutdown();
    }
}
