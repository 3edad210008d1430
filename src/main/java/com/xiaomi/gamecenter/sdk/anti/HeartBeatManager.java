/*
 * Keeps a periodic anti-addiction status check running on a dedicated background thread. start()
 * fetches the status once, and only if play is allowed it queues MSG_CHECK for five minutes later.
 * handleMessage fetches again for each message. If play is still allowed it queues the next check;
 * if not, it flags the change and restarts MiAntiSDK for this package. checkNow() and stop() edit
 * the same message queue, and the started flag is the state shared between callers and the handler
 * thread. init must run before any check, because the fetch and the restart both read the stored
 * context.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.gamecenter.sdk.anti.bean.GameInfo;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.anti.core.reporter.HeartBeatTimeReporter;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责心跳的保活机制
 */
public class HeartBeatManager implements Handler.Callback {
    /**
     * Passed to the PatchProxy.proxy call at the top of each method except the constructor and
     * getInstance; when that call reports isSupported, the method returns the proxy's result and
     * skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built eagerly, so loading the class starts the handler thread.
     */
    private static final HeartBeatManager INSTANCE = new HeartBeatManager();
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, used as the delay between periodic checks.
     */
    public static final int CHECK_INTERVAL = 5*60*1000;//5分钟
    public static final int MSG_CHECK = 0x01;
    
    private Context context;
    private boolean started = false;
    private Handler handler;
    /**
     * Every MSG_CHECK is handled on this thread, so fetches made from handleMessage run off the
     * caller's thread.
     */
    private HandlerThread thread = new HandlerThread(getClass().getSimpleName());
    
    private UserInfo userInfo;
    private GameInfo gameInfo;

    public static HeartBeatManager getInstance() {
        return INSTANCE;
    }

    /**
     * The thread is started before getLooper is called, because a HandlerThread has no looper to
     * hand out until it runs.
     */
    private HeartBeatManager() {
        thread.start();
        handler = new Handler(thread.getLooper(), this);
    }

    /**
     * 初始化HeartManager
     */
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[] { context }, this,
                        changeQuickRedirect, false, 361,
                        new Class[] { Context.class }, Void.TYPE).isSupported) {
            return;
        }

        // Keeps the application context rather than the caller's, since this singleton lives for
        // the whole process; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[] { msg }, this, changeQuickRedirect,
                        false, 362, new Class[] { Message.class },
                        Boolean.TYPE);
        if (proxy.isSupported)
            return ((Boolean) proxy.result).booleanValue();

        String tag = decrypt_string.decrypt(new int[]{20498, 95, 123, 83, 124, 102, 123, 65, 86, 89});
        switch (msg.what) {
        case MSG_CHECK:
            // started is set only by a successful start() and cleared by stop(), so a message
            // posted after stop() is ignored here.
            if(started) {
                boolean flag = fetchAntiInfo();
                // started is true inside this branch, so a mismatch means the fetch returned
                // false: the user is blocked, the service is absent, the data is incomplete or
                // parsing failed. This path queues no further check itself.
                if(flag != started) {
                    Logger.e(tag, decrypt_string.decrypt(new int[]{63965, 174, 184, 175, 171, 180, 190, 184, 253, 188,
                            179, 169, 180, 253, 174, 169, 188, 169, 184, 253, 190, 181, 188, 179, 186, 184, 185, 241,
                            253, 174, 185, 182, 253, 190, 178, 179, 169, 180, 179, 168, 184}));
                    // Both static change flags are set before the stop/start pair runs.
                    MiAntiConstants.antiInfoChanged = true;
                    HeartBeatTimeReporter.antiInfoChanged = true;
                    MiAntiSDK.stopAnti(context.getPackageName());
                    MiAntiSDK.startAnti(context.getPackageName());
                    return true;
                } else {
                    // Queues exactly one follow-up message, which keeps a single check repeating
                    // every interval while play is allowed.
                    scheduleDefaultCheck();
                }
            }
            break;
        default:
            Logger.e(tag, decrypt_string.decrypt(new int[]{3164, 41, 50, 55, 50, 51, 43, 50, 124, 61, 50, 40, 53,
                    124, 48, 51, 51, 44, 57, 46, 124, 49, 47, 59, 124, 102, 124}) + msg);
            break;
        }
        // Returning false lets the Handler's own handleMessage run as well; the Handler built in
        // the constructor does not override it.
        return false;
    }

    /**
     * 启动心跳处理
     */
    public void start() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
                        false, 363, new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // This first fetch runs synchronously on the caller's thread, including the remote service
        // call.
        boolean flag = fetchAntiInfo();
        Logger.d(decrypt_string.decrypt(new int[]{49508, 41, 13, 37, 10, 16, 13, 55, 32, 47}),
                decrypt_string.decrypt(new int[]{14191, 6, 1, 6, 27, 79, 14, 1, 27, 6, 79, 28, 27, 14, 27, 10, 79,
                        85, 79}) + flag);
        // A false result leaves started unchanged and queues nothing, so no periodic checking
        // begins.
        if (flag) {
            started = true;
            scheduleDefaultCheck();
        }
    }

    /**
     * 立刻进行一次检查
     */
    public void checkNow() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
                        false, 364, new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // A delay of 0 queues a check at once, replacing any check already queued, so only one
        // check chain runs.
        handler.removeMessages(MSG_CHECK);
        scheduleCheck(0);
    }

    /**
     * 停止心跳处理
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
                        false, 365, new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        Logger.d(decrypt_string.decrypt(new int[]{29308, 49, 21, 61, 18, 8, 21, 47, 56, 55}),
                decrypt_string.decrypt(new int[]{53016, 107, 108, 119, 104, 56, 116, 119, 119, 104, 56, 121, 118,
                        108, 113, 56, 117, 125, 107, 107, 121, 127, 125}));
        // Removes queued checks and clears started. A check already running on the handler thread
        // still completes and may queue another.
        started = false;
        // Clearing started first means a message already queued but not yet removed still finds
        // started false and is ignored.
        handler.removeMessages(MSG_CHECK);
    }

    /**
     * 执行一次默认时间后的检查
     */
    private void scheduleDefaultCheck() {
        if (PatchProxy.proxy(new Object[] {}, this, changeQuickRedirect,
                        false, 366, new Class[] {}, Void.TYPE).isSupported) {
            return;
        }

        // Always waits the full CHECK_INTERVAL; only checkNow uses a shorter delay.
        scheduleCheck(CHECK_INTERVAL);
    }

    /**
     * 执行一次指定时间之后的检查
     * 
     * @param delay 延迟的毫秒数
     */
    private void scheduleCheck(int delay) {
        if (PatchProxy.proxy(new Object[] { delay }, this,
                        changeQuickRedirect, false, 367, new Class[] { Integer.TYPE },
                        Void.TYPE).isSupported) {
            return;
        }

        Logger.d(decrypt_string.decrypt(new int[]{55539, 190, 154, 178, 157, 135, 154, 160, 183, 184}),
                decrypt_string.decrypt(new int[]{38556, 240, 243, 243, 236, 188, 253, 242, 232, 245, 188, 241, 249,
                        239, 239, 253, 251, 249, 188, 248, 249, 240, 253, 229, 249, 248, 188}) + delay);
        // The delay is in milliseconds from now; a delay of 0 still delivers the message on the
        // handler thread, not inline.
        handler.sendEmptyMessageDelayed(MSG_CHECK, delay);
    }
    
    /**
     * 获取最新的防沉迷信息
     */
    private boolean fetchAntiInfo() {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[] {}, this, changeQuickRedirect, false,
                        368, new Class[] {}, Boolean.TYPE);
        if (proxy.isSupported)
            return ((Boolean) proxy.result).booleanValue();

        try {
            IGameCenterSDK sdk = SDKConnection.getService(true);
            // A missing service is treated the same as a blocked user: the result is false.
            if(sdk == null) {
                return false;
            }
            String gamecenterAntiInfoJson = sdk.userAntiInfo();
            // Empty or null text returns false before parsing is attempted.
            if(TextUtils.isEmpty(gamecenterAntiInfoJson)) {
                return false;
            }
            // Malformed text throws JSONException, which the catch below turns into a false
            // result.
            JSONObject obj = new JSONObject(gamecenterAntiInfoJson);
            String userKey = decrypt_string.decrypt(new int[]{54351, 58, 60, 42, 61, 6, 33, 41, 32});
            JSONObject userObj = obj.optJSONObject(userKey);
            
            String extraKey = decrypt_string.decrypt(new int[]{15640, 124, 125, 110, 113, 123, 125, 81, 118, 126, 119});
            JSONObject extraObj = obj.optJSONObject(extraKey);
    	    String gameInfoKey = decrypt_string.decrypt(new int[]{3453, 26, 28, 16, 24, 52, 19, 27, 18});
    	    JSONObject gameInfoObj = obj.optJSONObject(gameInfoKey);
    	    
    	    // All three objects must be present; if any is missing, false is returned and the
    	    // previously stored userInfo and gameInfo are kept.
    	    if(userObj != null && extraObj != null && gameInfoObj != null) {
    	        String firstFieldKey = decrypt_string.decrypt(new int[]{53056, 38, 53, 41, 36});
    	        // optString yields an empty string for an absent key, so UserInfo is built even
    	        // when a field is missing.
    	        String firstField = userObj.optString(firstFieldKey);
    	        
    	        String secondFieldKey = decrypt_string.decrypt(new int[]{56360, 71, 88, 77, 70, 97, 76});
    	        String secondField = userObj.optString(secondFieldKey);
    	        
    	        String thirdFieldKey = decrypt_string.decrypt(new int[]{2510, 161, 190, 171, 160, 157, 171, 189, 189,
    	                167, 161, 160});
                String thirdField = userObj.optString(thirdFieldKey);
                    
                this.userInfo = new UserInfo(firstField, secondField, thirdField);
    	        
    	        String detailKey = decrypt_string.decrypt(new int[]{5522, 226, 251});
                userInfo.setDetail(userObj.optString(detailKey));
                
                String primaryFlagKey = decrypt_string.decrypt(new int[]{3863, 126, 100, 86, 115, 98, 123, 99});
                // optBoolean yields false for an absent key, and the same holds for the other
                // boolean flags read below.
                userInfo.setPrimaryFlag(userObj.optBoolean(primaryFlagKey));
                
                String secondaryFlagKey = decrypt_string.decrypt(new int[]{19406, 167, 189, 152, 167, 189, 167, 186,
                        161, 188});
                userInfo.setSecondaryFlag(userObj.optBoolean(secondaryFlagKey));
    	        
    	        
    	        String gameField = gameInfoObj.optString(decrypt_string.decrypt(new int[]{20951, 182, 167, 167, 158, 179}));
                // The package name is taken from the stored context, not from the JSON, so init
                // must have run.
                String packageName = context.getPackageName();
                String firstFlagKey = decrypt_string.decrypt(new int[]{7215, 70, 92, 105, 64, 93, 76, 74, 125, 74, 78,
                        67, 97, 78, 66, 74});
                boolean firstFlag = gameInfoObj.optBoolean(firstFlagKey);
    	
                gameInfo = new GameInfo(gameField, packageName, firstFlag, gameInfoObj.optBoolean(decrypt_string.decrypt(
                        new int[]{48461, 36, 62, 30, 36, 35, 42, 33, 40, 30, 9, 6})));
                  
                // Game info, user info and the anti setting are pushed to MiAntiSDK before the
                // result is known, so they are applied even when the user turns out to be blocked.
                MiAntiSDK.setGameInfo(gameInfo);
                MiAntiSDK.setUserInfo(this.userInfo);
                MiAntiSDK.applyAntiSetting(gameInfo.getAntiSetting());
    	        
                // The result is the negation of isBlocked(), so true means the user may keep
                // playing.
                return !userInfo.isBlocked();// 如果没有禁止游戏表示可以游戏   
    	    } else {
    	        return false;
    	    }
        } catch (RemoteException | JSONException exception) {
            // Only remote and JSON failures are caught and logged here; any other exception
            // propagates to the caller or to the handler thread.
            Logger.e(decrypt_string.decrypt(new int[]{50769, 28, 56, 16, 63, 37, 56, 2, 21, 26}),
                    decrypt_string.decrypt(new int[]{14066, 145, 154, 151, 145, 153, 210, 135, 129, 151, 128, 210,
                            147, 156, 134, 155, 210, 129, 134, 147, 134, 151, 210, 148, 147, 155, 158, 151, 150, 210,
                            200, 210}) + Logger.getStackTraceString(exception));
        }
        // Reached only after a caught exception, which is reported as false like any other
        // failure.
        return false;
    }
}
