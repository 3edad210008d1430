/*
 * Drives two main-thread bridges against a host Bridge that records each call. Results reported
 * from a joined worker thread must not reach the host until the main looper is idled. After idling
 * they arrive in order, each with its code, its ValueSet and the main thread recorded. A result
 * reported while already on the main thread is expected to reach the host at once, with no idling.
 */
package com.bytedance.sdk.openadsdk.core.p;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.a.yp.yp.ck;
import com.bytedance.sdk.openadsdk.uu.p.yp.p.LoadCallbackBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A load result reported on another thread reaches the host's listener bridge on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class MainThreadBridgeTest {
    /**
     * The three lists stay index-aligned: each call appends one code, its ValueSet and the calling
     * thread.
     */
    private static class HostListener implements Bridge {
        final List<Integer> codes = new ArrayList<>();
        final List<ValueSet> values = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Override
        public <T> T call(int code, ValueSet valueSet, Class<T> returnType) {
            codes.add(code);
            values.add(valueSet);
            threads.add(Thread.currentThread());
            // Returns null for any requested type, so only the recorded arguments matter to the
            // assertions.
            return null;
        }

        @Override
        public ValueSet values() {
            return null;
        }
    }

    private static void onWorker(Runnable runnable) throws InterruptedException {
        Thread worker = new Thread(runnable);
        worker.start();
        worker.join();
    }

    @Test
    public void aLoadResultFromAWorkerIsRepostedOnTheMainThread() throws Exception {
        HostListener host = new HostListener();
        final MainThreadBridgeAv bridge = new MainThreadBridgeAv(host);
        final List<ck> ads = Collections.singletonList(new ck() {
        });

        onWorker(() -> bridge.p(ads));
        onWorker(() -> bridge.p(40001, null));
        // Both workers have been joined, yet the host is untouched, so both results must still be
        // queued on the main looper.
        assertTrue(host.codes.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(LoadCallbackBridge.ON_LOADED, LoadCallbackBridge.ON_ERROR), host.codes);
        // The test expects the same list object, not a copy, at index 0 of the first ValueSet.
        assertSame(ads, host.values.get(0).objectValue(0, List.class));
        assertEquals(40001, host.values.get(1).intValue(0));
        // The second call passed 40001 and null; the test expects the code at index 0 and a
        // non-null string at index 1 despite the null.
        assertNotNull(host.values.get(1).stringValue(1));
        assertSame(Looper.getMainLooper().getThread(), host.threads.get(0));
        assertSame(Looper.getMainLooper().getThread(), host.threads.get(1));
    }

    @Test
    public void onTheMainThreadTheResultGoesStraightThrough() {
        HostListener host = new HostListener();
        // There is no idle() before the assertion, so the code must already be recorded;
        // Robolectric runs the test on the main thread.
        new MainThreadBridgeQ(host).yp();
        assertEquals(List.of(LoadCallbackBridge.ON_CACHED), host.codes);
    }
}
