// Stand-in for the engine's asset-pack interface (com.unity3d.player.AssetPackProvider) through which
// the engine uses PlayAssetDelivery.
package com.unity3d.player;

import android.app.Activity;

interface AssetPackProvider {
    Object registerDownloadListener(IAssetPackManagerDownloadStatusCallback callback);

    void unregisterDownloadListener(Object listener);

    String getPackPath(String packName);

    void showDataConfirmation(Activity activity, IAssetPackManagerMobileDataConfirmationCallback callback);

    void cancelDownloads(String[] packNames);

    void getPackStates(String[] packNames, IAssetPackManagerDownloadStatusCallback callback);

    void queryPackStatus(String[] packNames, IAssetPackManagerStatusQueryCallback callback);

    void removePack(String packName);
}
