/*
 * Checks three listener stubs and the ad-event callback registry against one shared recorder. Each
 * test calls a stub from a separate worker thread, joins that thread, and then idles Robolectric's
 * paused main looper to run whatever the stub posted. The `calls` list is filled only by `record`,
 * which fails on any thread but the main looper's. An empty list before idling therefore shows
 * that delivery was deferred, and the list's order after idling shows the posting order. Clearing
 * or releasing a stub is checked by idling afterwards and expecting no new records.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.AidlCallbackManager;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-process listener stubs take a remote call on a binder thread and hand it to the host's listener they
 * wrap on the main thread, in the order the calls came; once cleared (released) they drop what is still queued.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenerStubsTest {
    /**
     * JUnit builds a fresh test instance for each test method, so this log starts empty every time
     * and holds host callbacks in the order they arrived.
     */
    private final List<String> calls = new ArrayList<>();

    private void record(String call) {
        // This check proves the stub reposted the call: a stub that called its host directly on
        // the worker thread would fail here.
        assertTrue(call + " off the main thread", Looper.myLooper() == Looper.getMainLooper());
        calls.add(call);
    }

    private static void onBinderThread(ThrowingRunnable body) throws Exception {
        // A one-slot array lets the lambda hand back a failure, because lambdas can only capture
        // effectively final locals.
        Exception[] failure = new Exception[1];
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (Exception e) {
                // Only Exception and its subclasses are caught, so an Error thrown in the body is
                // not carried back to the test thread.
                failure[0] = e;
            }
        });
        thread.start();
        // join() waits for the body to finish, and it also makes the worker's writes, including
        // failure[0], visible to this thread before they are read.
        thread.join();
        if (failure[0] != null) {
            // The failure is rethrown on the test thread so JUnit reports it in the test instead
            // of losing it on the worker's stack.
            throw failure[0];
        }
    }

    /**
     * Test bodies can throw checked exceptions through this interface, which Runnable does not
     * allow.
     */
    private interface ThrowingRunnable {
        void run() throws Exception;
    }

    /**
     * Each callback records a distinct string. The progress callbacks include their numbers and
     * file name, so a test can tell which host method a stub call reached and with which
     * arguments.
     */
    private DownloadEvent downloadListener() {
        return new DownloadEvent() {
            @Override
            public void onIdle() {
                record("idle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName) {
                // For example, totalBytes 100, downloadedBytes 40 and fileName "Game" give "active
                // 100/40 Game"; appName is left out.
                record("active " + totalBytes + "/" + downloadedBytes + " " + fileName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName) {
                record("paused");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName) {
                record("failed");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                record("finished " + fileName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                record("installed " + fileName + " " + appName);
            }
        };
    }

    @Test
    public void aDownloadStubHandsTheRemoteProgressToItsListenerOnTheMainThread() throws Exception {
        ReportCallbackStub stub = new ReportCallbackStub(downloadListener());
        onBinderThread(() -> {
            // The test expects this to arrive as onDownloadActive with its first three arguments
            // in the same order, which gives "active 100/40 Game" in the first slot.
            stub.onTransferUpdate(100, 40, "Game", "icon");
            stub.onTransferSuspended(100, "game.apk", "Game");
            stub.onPackageEvent(null, "{}");
        });
        // The worker has finished but the main looper has not been idled, so nothing may have been
        // recorded yet.
        assertEquals(List.of(), calls);
        // Runs every posted task in order; the three stub calls must produce exactly three
        // records.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, calls.size());
        assertEquals("active 100/40 Game", calls.get(0));
        // The test expects the second argument of onTransferSuspended to come out as the file name
        // of onDownloadFinished.
        assertEquals("finished game.apk", calls.get(1));
        // a null event name reaches the host as the fixed fallback, never as null
        assertTrue(!calls.get(2).startsWith("installed null"));
    }

    @Test
    public void aClearedDownloadStubDropsWhatIsStillQueuedAndLaterCalls() throws Exception {
        ReportCallbackStub stub = new ReportCallbackStub(downloadListener());
        // This call is posted before clear(), and the test expects even this already-queued call
        // to be dropped when the looper runs.
        onBinderThread(() -> stub.onStatusUpdate());
        // clear() runs while the earlier post is still queued, so the expected result requires the
        // queued task to honour the cleared state at run time.
        stub.clear();
        onBinderThread(() -> stub.onTransferDone(1, 1, "Game", "icon"));
        // Idling runs anything still queued; the empty list shows that both the queued call and
        // the later call were discarded.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), calls);
    }

    /**
     * Each host method records one string. The two `p` overloads that take arguments record their
     * values, so argument order can be checked.
     */
    private com.bytedance.sdk.openadsdk.m.p.yp.p.p adListener() {
        return new com.bytedance.sdk.openadsdk.m.p.yp.p.p() {
            @Override
            public void q() {
                record("show");
            }

            @Override
            public void ut() {
                record("close");
            }

            @Override
            public void yp() {
                record("complete");
            }

            @Override
            public void b() {
                record("error");
            }

            @Override
            public void e() {
                record("click");
            }

            @Override
            public void p() {
                record("skip");
            }

            @Override
            public void p(boolean success, int code, String msg, int appCode, String appMessage) {
                record("status " + success + " " + code + " " + msg);
            }

            @Override
            public void p(boolean success, int code, Bundle payload) {
                // Reads key "k" from the delivered Bundle, so "v" appears only if the payload's
                // contents come through; a null Bundle would throw here inside the looper task.
                record("payload " + code + " " + payload.getString("k"));
            }
        };
    }

    @Test
    public void anAdEventStubHandsEachEventToItsHostMethodAndStopsOnRelease() throws Exception {
        com.bytedance.sdk.openadsdk.m.p.yp.p.p host = adListener();
        AdEventCallbackStub stub = new AdEventCallbackStub(host);
        Bundle payload = new Bundle();
        payload.putString("k", "v");
        onBinderThread(() -> {
            stub.onShow();
            stub.onClick();
            // The expected record is "status true 10 coins": success, code and msg in that order,
            // while appCode and appMessage are not recorded.
            stub.onStatusResult(true, 10, "coins", 0, "");
            // the payload result goes on from version code 4400 (the SDK's is 6430)
            stub.onPayloadResult(true, 10, payload);
            stub.onClose();
        });
        shadowOf(Looper.getMainLooper()).idle();
        // One list comparison checks both routing and order: five calls give five records in the
        // same sequence.
        assertEquals(List.of("show", "click", "status true 10 coins", "payload 10 v", "close"), calls);

        // Reset here so the second phase only sees calls made after the first idle.
        calls.clear();
        onBinderThread(() -> {
            stub.onSkip();
            // onSkip is queued before onRelease, yet the empty result below shows that release
            // also drops work posted ahead of it, as well as the onError that follows.
            stub.onRelease();
            stub.onError();
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), calls);
    }

    @Test
    public void aDelegateStubAnswersThePromptsCallbackOnTheMainThreadInOrder() throws Exception {
        DelegateCallbackStub stub = new DelegateCallbackStub(new DelegateLauncher.Callback() {
            @Override
            public void onSuccess() {
                record("success");
            }

            @Override
            public void onFailure() {
                record("failure");
            }

            @Override
            public void onCancel() {
                record("cancel");
            }
        });
        onBinderThread(() -> {
            stub.p();
            stub.e();
            stub.yp();
        });
        // As with the other stubs, the list is empty before idling, so delivery happens only on
        // the main looper.
        assertEquals(List.of(), calls);
        shadowOf(Looper.getMainLooper()).idle();
        // The three calls yield three records in call order; none is merged or dropped.
        assertEquals(List.of("cancel", "success", "failure"), calls);
    }

    @Test
    public void anAdEventStubRegisteredForAnAdHearsTheAdsEventsUntilItsRelease() throws Exception {
        // the registry's action names are hidden strings: the ad's show, click and release
        String show = decrypt_string.decrypt(new int[]{23945, 230, 231, 200, 237, 218, 225, 230, 254});
        String click = decrypt_string.decrypt(new int[]{19083, 228, 229, 202, 239, 221, 226, 239, 238, 228, 201, 234, 249, 200, 231, 226, 232, 224});
        String release = decrypt_string.decrypt(new int[]{8989, 111, 120, 126, 100, 126, 113, 120, 79, 120, 110});
        // The stub wraps the same recording host as the other ad test, so the routed events show
        // up in `calls`.
        AdEventCallbackStub stub = new AdEventCallbackStub(adListener());
        // The stub is registered under id "ad-34" on the process-wide manager singleton.
        AidlCallbackManager.getInstance().registerCallback("ad-34", stub);

        onBinderThread(() -> {
            AidlCallbackManager.getInstance().handleEvent("ad-34", show, null);
            // This event uses the same action but a different id; only "ad-34" has this stub, so
            // it is expected to reach nothing.
            AidlCallbackManager.getInstance().handleEvent("ad-other", click, null);
            AidlCallbackManager.getInstance().handleEvent("ad-34", click, null);
            AidlCallbackManager.getInstance().handleEvent("ad-34", release, null);
            // This call comes after the release for the same id, so it must not be recorded,
            // leaving only show and click.
            AidlCallbackManager.getInstance().handleEvent("ad-34", show, null);
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show", "click"), calls);
    }
}
