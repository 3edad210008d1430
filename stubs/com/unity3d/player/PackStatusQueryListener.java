// Stand-in for the engine's handler of a status query over several packs
// (com.unity3d.player.PackStatusQueryListener): hands the statuses, in the order of the names asked
// for, to the engine's callback. The stand-in pack manager fails no request.
package com.unity3d.player;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStates;

class PackStatusQueryListener implements OnCompleteListener<AssetPackStates> {
    private final IAssetPackManagerStatusQueryCallback callback;
    private final String[] packNames;

    PackStatusQueryListener(IAssetPackManagerStatusQueryCallback callback, String[] packNames) {
        this.callback = callback;
        this.packNames = packNames;
    }

    @Override
    public void onComplete(Task<AssetPackStates> task) {
        AssetPackStates states = task.getResult();
        int[] statuses = new int[packNames.length];
        int[] errorCodes = new int[packNames.length];
        for (int i = 0; i < packNames.length; i++) {
            AssetPackState state = states.packStates().get(packNames[i]);
            statuses[i] = state.status();
            errorCodes[i] = state.errorCode();
        }
        callback.onStatusResult(states.totalBytes(), packNames, statuses, errorCodes);
    }
}
