/*
 * Turns three binder calls into success, failure and cancel notifications on a launcher callback,
 * each run on the main thread. Each method first calls nb.yp with two fixed strings and then hands
 * a Runnable to dispatch(), which posts it to a main-looper Handler. The Runnable checks the
 * callback for null at run time.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.listener;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.nb;
import com.bytedance.sdk.openadsdk.core.ck_2;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

/**
 * 回调的包装，切换到主线程后转发给被包装的回调
 */
public class DelegateCallbackStub extends ck_2.p {

    /**
     * Set only in the constructor, so the null checks in the Runnables matter only when null was
     * passed in.
     */
    private DelegateLauncher.Callback callback;

    private Handler handler;

    public DelegateCallbackStub(DelegateLauncher.Callback callback) {
        this.callback = callback;
        // Created once and never cleared, unlike the sibling stubs that rebuild their handler on
        // demand.
        this.handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void e() throws RemoteException {
        // The method e() maps to onSuccess(), yp() maps to onFailure(), and p() maps to
        // onCancel(); keep this pairing when editing.
        nb.yp(decrypt_string.decrypt(new int[]{64852, 23, 59, 57, 57, 59, 58, 16, 61, 53, 56, 59, 51, 24, 61, 39, 32, 49, 58,
                49, 38, 29, 57, 36, 56}), decrypt_string.decrypt(new int[]{32158, 221, 241, 243, 243, 241, 240, 218, 247, 255, 242, 241, 249, 210, 247, 237, 234, 251, 240,
                251, 236, 215, 243, 238, 242, 164, 190, 241, 240, 218, 247, 255, 242, 241,
                249, 221, 255, 240, 253, 251, 242}));
        dispatch(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void yp() throws RemoteException {
        nb.yp(decrypt_string.decrypt(new int[]{29080, 219, 247, 245, 245, 247, 246, 220, 241, 249, 244, 247, 255, 212, 241, 235, 236, 253, 246,
                253, 234, 209, 245, 232, 244}), decrypt_string.decrypt(new int[]{988, 159, 179, 177, 177, 179, 178, 152, 181, 189, 176, 179, 187, 144, 181, 175, 168, 185, 178,
                185, 174, 149, 177, 172, 176, 230, 252, 179, 178, 152, 181, 189, 176, 179,
                187, 158, 168, 178, 146, 179}));
        dispatch(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });

    }

    @Override
    public void p() throws RemoteException {
        nb.yp(decrypt_string.decrypt(new int[]{21233, 178, 158, 156, 156, 158, 159, 181, 152, 144, 157, 158, 150, 189, 152, 130, 133, 148, 159,
                148, 131, 184, 156, 129, 157}), decrypt_string.decrypt(new int[]{20080, 51, 31, 29, 29, 31, 30, 52, 25, 17, 28, 31, 23, 60, 25, 3, 4, 21, 30, 21,
                2, 57, 29, 0, 28, 74, 80, 31, 30, 52, 25, 17, 28, 31, 23, 50, 4, 30, 41,
                21, 3}));
        dispatch(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private void dispatch(Runnable runnable) {
        // Every notification goes through this one post, so the three events reach the callback in
        // the order they arrived.
        handler.post(runnable);
    }
}
