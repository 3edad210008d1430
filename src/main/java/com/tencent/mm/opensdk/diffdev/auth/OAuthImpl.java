/*
 * Implements IDiffDevOAuth. auth validates appId and scope, registers the caller's listener and
 * starts a QrcodeFetchTask unless one is already held; stopAuth cancels it. Results come back
 * through a single OAuthDispatcher, which fans them out to the registered listeners, clears
 * qrcodeTask when the flow finishes and posts scan notifications through handler. At most one
 * fetch task is held at a time, and its reference is cleared either by the dispatcher on finish or
 * by stopAuth. The fields are package-private because OAuthDispatcher uses them directly.
 */
package com.tencent.mm.opensdk.diffdev.auth;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

public final class OAuthImpl implements IDiffDevOAuth {

    /**
     * Created lazily on the main looper by the first auth call that passes validation; null before
     * that.
     */
    Handler handler = null;
    /**
     * Keeps registration order; addListener prevents duplicate entries.
     */
    List<OAuthListener> listeners = new ArrayList<OAuthListener>();
    /**
     * Non-null while a fetch or its polling is in progress; auth uses it to avoid starting a
     * second request.
     */
    QrcodeFetchTask qrcodeTask;

    /**
     * One dispatcher per instance, passed to every QrcodeFetchTask so all task callbacks reach
     * this instance's listeners.
     */
    private OAuthListener internalListener = new OAuthDispatcher(this);

    @Override
    public void addListener(OAuthListener Listener) {

        if (!listeners.contains(Listener)) {
            listeners.add(Listener);
        }
        
    }

    @Override
    public boolean auth(String appId, String scope, String nonceStr, String timeStamp, String signature,
            OAuthListener Listener)
    {
        String printfStr = new StringBuilder(decrypt_string.decrypt(new int[]{11941,214,209,196,215,209,133,196,208,209,205,137,133,196,213,213,236,193,133,152,133})).append(appId).toString();
        
        String levelStr = decrypt_string.decrypt(new int[]{684,225,197,207,222,195,225,223,203,130,255,232,231,130,232,197,202,202,232,201,218,227,237,217,216,196});
        Log.i(levelStr, printfStr);
       
        // Invalid input returns false before the listener is registered, so the caller gets no
        // callbacks for this attempt.
        if (appId == null || appId.length() <= 0 || scope == null || scope.length() <= 0) {
            Log.d(levelStr, String.format(decrypt_string.decrypt(new int[]{47787,202,222,223,195,139,205,202,194,199,135,139,194,197,221,202,199,194,207,139,202,217,204,222,198,206,197,223,135,139,202,219,219,226,207,139,150,139,142,216,135,139,216,200,196,219,206,139,150,139,142,216}), appId, scope));
            return false;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        addListener(Listener);

        // A second auth during a running flow only adds its listener and returns true; its appId,
        // scope and other arguments are ignored, and it receives the running flow's events.
        if (qrcodeTask != null) {
            Log.d(levelStr, decrypt_string.decrypt(new int[]{8466,115,103,102,122,62,50,115,126,96,119,115,118,107,50,96,103,124,124,123,124,117,62,50,124,125,50,124,119,119,118,50,102,125,50,97,102,115,96,102,50,115,103,102,122,50,115,117,115,123,124}));
            return true;
        }

        // 触发获取二维码，拉取
        qrcodeTask = new QrcodeFetchTask(appId, scope, nonceStr, timeStamp, signature, internalListener);
        // From HONEYCOMB on, plain execute runs AsyncTasks one at a time on a shared serial
        // executor, so the thread pool executor is used to let this task run alongside others.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            qrcodeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
        } else {
            qrcodeTask.execute(new Void[]{});
        }

        return true;
    }

    @Override
    public void detach()
    {
        Log.i(decrypt_string.decrypt(new int[]{32343,26,62,52,37,56,26,36,48,121,4,19,28,121,19,62,49,49,19,50,33,24,22,34,35,63}), decrypt_string.decrypt(new int[]{51194,158,159,142,155,153,146}));

        // Listeners are cleared first, so any callback the dispatcher delivers afterwards finds no
        // one to notify.
        listeners.clear();
        stopAuth();
    }

    @Override
    public void removeAllListeners()
    {
        listeners.clear();
    }

    @Override
    public void removeListener(OAuthListener Listener)
    {
        listeners.remove(Listener);
    }

    @Override
    public boolean stopAuth()
    {
    	String levelStr = decrypt_string.decrypt(new int[]{11958,251,223,213,196,217,251,197,209,152,229,242,253,152,242,223,208,208,242,211,192,249,247,195,194,222});    	
    	Log.i(levelStr, decrypt_string.decrypt(new int[]{44761,170,173,182,169,152,172,173,177}));
        // Result is true when no task is held; otherwise it is cancelTask's result, or false if
        // cancelling threw.
        boolean ret = true;

        try {
            if (qrcodeTask != null) {
                ret = qrcodeTask.cancelTask();
            }
        } catch (Exception e) {
        	String messageStr = new StringBuilder(decrypt_string.decrypt(new int[]{59782,245,242,233,246,199,243,242,238,166,224,231,239,234,170,166,227,254,166,187,166})).append(e.getMessage()).toString();
            Log.w(levelStr, messageStr);
            ret = false;
        }

        // Cleared even when cancelling failed, so the next auth starts a new fetch regardless of
        // the result.
        qrcodeTask = null;
        return ret;
    }
}
