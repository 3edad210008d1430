// Stand-in for the engine's pack-state listener (com.unity3d.player.DownloadStatusListener) that
// PlayAssetDelivery registers: each state update goes to the engine's callback on the looper of the
// thread that registered it (the main looper for a thread without one).
package com.unity3d.player;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;

class DownloadStatusListener implements AssetPackStateUpdateListener {
    private final IAssetPackManagerDownloadStatusCallback callback;
    private final Handler handler;

    DownloadStatusListener(PlayAssetDelivery delivery, IAssetPackManagerDownloadStatusCallback callback, Looper looper) {
        this.callback = callback;
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void onStateUpdate(AssetPackState state) {
        handler.post(() -> callback.onStatusUpdate(state.name(), state.status(), state.totalBytesToDownload(),
                state.bytesDownloaded(), state.errorCode()));
    }
}
