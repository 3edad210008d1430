// Stand-in for the engine's receiver of the mobile-data confirmation
// (com.unity3d.player.IAssetPackManagerMobileDataConfirmationCallback), handed in by the engine.
package com.unity3d.player;

interface IAssetPackManagerMobileDataConfirmationCallback {
    void onMobileDataConfirmationResult(boolean accepted);
}
