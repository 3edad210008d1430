// Stand-in for the engine's handler of the mobile-data confirmation
// (com.unity3d.player.MobileDataConfirmationListener): tells the engine's callback whether the user
// accepted (RESULT_OK).
package com.unity3d.player;

import android.app.Activity;

import com.google.android.gms.tasks.OnSuccessListener;

class MobileDataConfirmationListener implements OnSuccessListener<Integer> {
    private final IAssetPackManagerMobileDataConfirmationCallback callback;

    MobileDataConfirmationListener(IAssetPackManagerMobileDataConfirmationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Integer result) {
        callback.onMobileDataConfirmationResult(result == Activity.RESULT_OK);
    }
}
