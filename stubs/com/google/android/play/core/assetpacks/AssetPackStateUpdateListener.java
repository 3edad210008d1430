// Stand-in for Play asset delivery's listener of pack state changes
// (com.google.android.play.core.assetpacks), which no registry serves here.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
    void onStateUpdate(AssetPackState state);
}
