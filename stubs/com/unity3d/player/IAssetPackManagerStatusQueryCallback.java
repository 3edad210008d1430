// Stand-in for the engine's receiver of a status query over several packs
// (com.unity3d.player.IAssetPackManagerStatusQueryCallback), handed in by the engine.
package com.unity3d.player;

interface IAssetPackManagerStatusQueryCallback {
    void onStatusResult(long totalBytes, String[] packNames, int[] statuses, int[] errorCodes);
}
