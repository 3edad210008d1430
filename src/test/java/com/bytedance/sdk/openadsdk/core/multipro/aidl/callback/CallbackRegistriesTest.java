/*
 * Checks the StringDispatcher and CallbackRegistry singletons, which keep their registrations
 * across tests, so each test uses its own keys. A StringCallback registered under a key gets only
 * the first result dispatched to that key; a null result goes to onNullEvent, and other keys'
 * callbacks stay untouched. A CallbackItemProxy forwards package events to its inner listener
 * until it is unregistered.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.DownloadCallbackItem;
import com.bytedance.sdk.openadsdk.core.StringCallback;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.proxy.CallbackItemProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Callbacks registered by key in the registries are called when their key is dispatched. */
@RunWith(RobolectricTestRunner.class)
public class CallbackRegistriesTest {
    /** A callback as another process's binder would hand it in. */
    private static class RecordingStringCallback extends Binder implements StringCallback {
        final List<String> events = new ArrayList<>();

        @Override
        public IBinder asBinder() {
            // Being a Binder itself, the callback returns itself as its binder, as one handed in
            // from another process would.
            return this;
        }

        @Override
        public void onNullEvent() {
            events.add("<null>");
        }

        @Override
        public void onEvent(String event) {
            events.add(event);
        }
    }

    @Test
    public void aRegisteredCallbackIsCalledOnceWhenItsKeyIsDispatched() throws Exception {
        RecordingStringCallback first = new RecordingStringCallback();
        RecordingStringCallback other = new RecordingStringCallback();
        StringDispatcher.getInstance().registerCallback("ad-1", first);
        StringDispatcher.getInstance().registerCallback("ad-2", other);

        StringDispatcher.getInstance().dispatchResult("ad-1", "shown");
        // After its first dispatch the ad-1 callback is not called again, so "again" never reaches
        // it.
        StringDispatcher.getInstance().dispatchResult("ad-1", "again");
        assertEquals(List.of("shown"), first.events);
        assertEquals(List.of(), other.events);

        StringDispatcher.getInstance().dispatchResult("ad-2", null);
        assertEquals(List.of("<null>"), other.events);
    }

    @Test
    public void unregisteringAKeyFinishesItsDownloadListeners() throws Exception {
        final List<String> calls = new ArrayList<>();
        // The listener is an anonymous CallbackItemProxy with no inner item; only its overridden
        // onPackageEvent is used, to record event names.
        DownloadCallbackItem listener = new CallbackItemProxy(null) {
            @Override
            public void onPackageEvent(String eventName, String eventJson) {
                calls.add(eventName);
            }
        };
        CallbackItemProxy proxy = new CallbackItemProxy(listener);
        CallbackRegistry.getInstance().registerDownloadListener("download-1", proxy);
        proxy.onPackageEvent("installed", "{}");
        CallbackRegistry.getInstance().unregisterDownloadListener("download-1", proxy);
        // After unregistering, the proxy stops forwarding, so "opened" never reaches the listener.
        proxy.onPackageEvent("opened", "{}");
        assertEquals(List.of("installed"), calls);
    }
}
