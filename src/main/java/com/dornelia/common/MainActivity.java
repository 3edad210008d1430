/*
 * Unity game activity that passes its lifecycle, activity results, new intents and permission
 * results to RhSdkManager, and most lifecycle stages to AdManager2 as well. onCreate registers a
 * login listener before RhSdkManager.init, then sets up AdManager2 for this activity, and
 * onDestroy tears both down. Touch moves and user interaction feed AdManager2's interaction
 * tracking. The back key leads to an SDK exit, and login failures with codes 4 or 5 are reported
 * through AdManager.
 */
package com.dornelia.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.unity3d.player.UnityPlayerActivity;
import com.valtevio.netsdk.LoginCallback;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.report.ReportEvent;
import com.valtevio.rhsdk.report.ReportTask;
import com.valtevio.rhsdk.session.AccountManager;

import app.ads.display.AdManager2;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Only onFailure (every login status reaches it) acts; every other callback of this listener
     * is left empty on purpose.
     */
    private void registerLoginListener() {
        // The listener is an anonymous class, so RhSdkManager holds a reference to this activity
        // for as long as it keeps the listener.
        RhSdkManager.getInstance().addChannelListener(new LoginCallback() {
            @Override
            public void onLoginStart() {
            }

            // Forwards result codes 4 and 5 to the login report.
            @Override
            public void onFailure(int i, String s) {
                // Both report branches share this event name. For any other code it is still
                // computed and then discarded.
                String event = decrypt_string.decrypt(new int[]{41003,71,68,76,66,69,116,89,78,88,94,71,95});
                // Code 5 reports state 0 with the SDK's message s. Any Exception from getInstance
                // or the report is printed and swallowed, so it does not escape the callback.
                if (i== 5) {
                    try {
                        AdManager.getInstance().doLoginReport(event,0,s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (i==4) {
                    AdManager instance;
                    try {
                        instance = AdManager.getInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    String reason = decrypt_string.decrypt(new int[]{37403,124000,118094,126987,114820});
                    try {
                        instance.doLoginReport(event,1,reason);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(ReportEvent reportEvent) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onTokenReceived(String s) {

            }

            @Override
            public void onPayResult(ReportTask reportTask) {

            }

            @Override
            public void onExit() {

            }

            @Override
            public void onMessage(String s) {

            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_MOVE is reported here. Activity's own dispatchTouchEvent calls
        // onUserInteraction on ACTION_DOWN, so a drag reaches AdManager2 once at the down event
        // and again on each move.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            AdManager2.getInstance().onUserInteraction();
        }
        return super.dispatchTouchEvent(event);
    }

    public void confirmExit() {
        // Exits only when AccountManager reports support for the method name returned by
        // decrypt_string.decrypt; otherwise the back key has no effect here.
        if (AccountManager.getInstance().isSupportMethod(decrypt_string.decrypt(new int[]{38125, 136, 149, 132, 153}))) {
            AccountManager.getInstance().exit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RhSdkManager.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content view is set, so this call comes
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Docking.fromActivityOnCreate(this);
        // The listener is in place before init, so login callbacks raised during or after init can
        // reach it.
        registerLoginListener();
        RhSdkManager.getInstance().init(this);
        RhSdkManager.getInstance().notifyCreate();
        AdManager2.getInstance().initSdkAgreement();
        AdManager2.getInstance().attachActivity(this);
        AdManager2.getInstance().prepareActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle callback calls super first, then RhSdkManager, then AdManager2;
        // keep that order in new callbacks.
        RhSdkManager.getInstance().notifyDestroy();
        AdManager2.getInstance().onAppDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // confirmExit is posted through RhSdkManager's main-thread runner rather than called
            // directly from the key handler.
            RhSdkManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    confirmExit();
                }
            });
        }
        // Returns false for every key and never calls super.onKeyDown, so the superclass's key
        // handling is skipped and the key counts as not consumed.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        RhSdkManager.getInstance().onNewIntent(intent);
    }

    /**
     * onStart, onResume, onPause and onStop forward to both SDKs, while onRestart, onNewIntent,
     * activity results and permission results go only to RhSdkManager.
     */
    @Override
    protected void onPause() {
        super.onPause();
        RhSdkManager.getInstance().onPause();
        AdManager2.getInstance().onAppPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RhSdkManager.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        RhSdkManager.getInstance().notifyRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RhSdkManager.getInstance().notifyResumeLifecycle();
        AdManager2.getInstance().onForegroundResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        RhSdkManager.getInstance().notifyStart();
        AdManager2.getInstance().onAppStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RhSdkManager.getInstance().notifyStop();
        AdManager2.getInstance().onAppStop();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        AdManager2.getInstance().onUserInteraction();
    }
}
