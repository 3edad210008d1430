package com.bytedance.sdk.openadsdk.core.download.status;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.openadsdk.core.AdDataManager;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AdServiceClient;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.proxy.CallbackItemProxy;
import com.common.decrypt_string;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A download listener registered for an ad in the download-listener registry (binder 3, as DownloadBridge
 * registers it) is called when a download event for that ad is broadcast through the registry.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadEventTaskTest {
    /** The registry's own name for a progress event (CallbackRegistry matches the hidden name's token). */
    private static final String TRANSFER_UPDATE = decrypt_string.decrypt(new int[]{13323, 100, 101, 79, 100, 124, 101, 103, 100, 106, 111, 74, 104, 127, 98, 125, 110});

    private static class RecordingListener extends CallbackItemProxy {
        final List<String> calls = new ArrayList<>();

        RecordingListener() {
            super(null);
        }

        @Override
        public void onTransferUpdate(long currentDownloadLength, long totalLength, String appName, String appIconUrl) {
            calls.add(currentDownloadLength + "," + totalLength + " " + appName + " " + appIconUrl);
        }
    }

    @Test
    public void aDownloadEventReachesTheListenerRegisteredForItsAd() throws Exception {
        SdkContext.setContext(RuntimeEnvironment.getApplication());
        RecordingListener listener = new RecordingListener();
        RecordingListener other = new RecordingListener();
        AdDataManager registry = AdDataManager.Stub.asInterface(AdServiceClient.getInstance(SdkContext.getContext()).getBinder(3));
        registry.registerDownloadListener("ad-1", new CallbackItemProxy(listener));
        registry.registerDownloadListener("ad-2", new CallbackItemProxy(other));

        new DownloadEventTask(TRANSFER_UPDATE, 100, 40, "Game", "icon.png", "ad-1").run();
        assertEquals(List.of("100,40 Game icon.png"), listener.calls);
        assertEquals(List.of(), other.calls);

        // An event name that the registry does not know reaches no listener.
        new DownloadEventTask("other", 100, 60, "Game", "icon.png", "ad-1").run();
        assertEquals(1, listener.calls.size());
        registry.unregisterDownloadListener("ad-1", null);
        registry.unregisterDownloadListener("ad-2", null);
    }
}
