/*
 * Checks HeartBeatManager's periodic check against a fake service installed with
 * SDKConnection.setService, which counts each call and answers with a user object whose blocked
 * flag the test controls. start makes one check at once and then one every CHECK_INTERVAL on a
 * looper thread named after the class, which the tests drive through its shadow. An answer marking
 * the user blocked sets MiAntiConstants.antiInfoChanged and ends the cycle; checkNow adds one
 * check without starting a second cycle, and stop ends it.
 */
package com.xiaomi.gamecenter.sdk.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.gamecenter.sdk.SDKConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatManagerTest {
    // the service's keys (tokens of the hidden names): user, extra and game objects, the user's blocked flag
    private static final String USER = "s5323ff525332c2b0";
    private static final String EXTRA = "sde37b3c9ce19e103";
    private static final String GAME = "s1f433a18723b31ea";
    private static final String BLOCKED = "s221c314785b9623e";

    /**
     * Counts calls to the fake service; shared with the lambda the manager invokes, possibly from
     * its own thread.
     */
    private final AtomicInteger checks = new AtomicInteger();
    /**
     * Read by the fake service each time it answers, so the test's change shows in the next
     * answer.
     */
    private volatile boolean blocked;

    @Test
    public void checksTheGameCenterEveryPeriodUntilTheUserIsBlocked() throws Exception {
        SDKConnection.setService(() -> {
            checks.incrementAndGet();
            return String.format("{\"%s\":{\"%s\":%b},\"%s\":{},\"%s\":{}}", USER, BLOCKED, blocked, EXTRA, GAME);
        });
        HeartBeatManager manager = HeartBeatManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.start();
        // start has already made the first check before any looper time has passed.
        assertEquals(1, checks.get());

        ShadowLooper heartbeat = shadowOf(heartBeatLooper());
        // One millisecond short of the interval nothing more runs; the final millisecond brings
        // check 2, and a further full interval brings check 3.
        heartbeat.idleFor(Duration.ofMillis(HeartBeatManager.CHECK_INTERVAL - 1));
        assertEquals(1, checks.get());
        heartbeat.idleFor(Duration.ofMillis(1));
        assertEquals(2, checks.get());
        heartbeat.idleFor(Duration.ofMillis(HeartBeatManager.CHECK_INTERVAL));
        assertEquals(3, checks.get());

        // From the next answer on the user is reported blocked.
        blocked = true;
        heartbeat.idleFor(Duration.ofMillis(HeartBeatManager.CHECK_INTERVAL));
        assertEquals(4, checks.get());
        // The blocked answer still counts as check 4, and it sets the changed flag.
        assertTrue(MiAntiConstants.antiInfoChanged);
        // Three further intervals bring no call, so the blocked answer ended the periodic cycle.
        heartbeat.idleFor(Duration.ofMillis(3L * HeartBeatManager.CHECK_INTERVAL));
        assertEquals(4, checks.get());
    }

    @Test
    public void checkNowKeepsOneCycleAndStopEndsIt() throws Exception {
        SDKConnection.setService(() -> {
            checks.incrementAndGet();
            return String.format("{\"%s\":{\"%s\":false},\"%s\":{},\"%s\":{}}", USER, BLOCKED, EXTRA, GAME);
        });
        HeartBeatManager manager = HeartBeatManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.start();
        ShadowLooper heartbeat = shadowOf(heartBeatLooper());

        // start's check, checkNow's check and one periodic check make three, so checkNow left a
        // single cycle running.
        manager.checkNow();
        heartbeat.idleFor(Duration.ofMillis(HeartBeatManager.CHECK_INTERVAL));
        assertEquals(3, checks.get());

        // After stop neither checkNow nor a full interval reaches the service; the count stays at
        // 3.
        manager.stop();
        manager.checkNow();
        heartbeat.idleFor(Duration.ofMillis(HeartBeatManager.CHECK_INTERVAL));
        assertEquals(3, checks.get());
    }

    /**
     * Finds the looper whose thread carries the class's simple name; fails the test if the manager
     * started no such thread.
     */
    private static Looper heartBeatLooper() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals(HeartBeatManager.class.getSimpleName())) {
                return looper;
            }
        }
        throw new AssertionError("no heartbeat thread");
    }
}
