// Stand-in for the engine's receiver of one pack's status
// (com.unity3d.player.IAssetPackManagerDownloadStatusCallback), handed in by the engine.
package com.unity3d.player;

interface IAssetPackManagerDownloadStatusCallback {
    void onStatusUpdate(String packName, int status, long totalBytes, long bytesDownloaded, int errorCode);
}
