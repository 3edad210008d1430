// Stand-in for the engine's handler of one pack's state request
// (com.unity3d.player.PackStatesCompleteListener): hands the pack's state to the engine's callback.
// The stand-in pack manager fails no request.
package com.unity3d.player;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;

class PackStatesCompleteListener implements OnCompleteListener<AssetPackStates> {
    private final IAssetPackManagerDownloadStatusCallback callback;
    private final String packName;

    PackStatesCompleteListener(IAssetPackManagerDownloadStatusCallback callback, String packName) {
        this.callback = callback;
        this.packName = packName;
    }

    @Override
    public void onComplete(Task<AssetPackStates> task) {
        AssetPackState state = task.getResult().packStates().get(packName);
        callback.onStatusUpdate(packName, state.status(), state.totalBytesToDownload(), state.bytesDownloaded(),
                state.errorCode());
    }
}
