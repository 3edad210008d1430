/*
 * Central singleton of the SDK. It holds the channel configuration, the login state and the
 * current Activity and Application. It loads up to three channel plugins by reflection and passes
 * Android application and activity lifecycle events to those plugins and to registered listeners.
 * login and logout first tell each LoginCallback about the token. They then run either a signed
 * channel auth request or a background token task, and the results go through saveUserInfo,
 * applyUserInfo and notifyLoginResult. The channel getters return fallbacks until initChannels or
 * initSdk has loaded the config maps, and the user fields stay at their constructor values until a
 * successful response is saved.
 */
package com.valtevio.netsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.config.ReportConfig;
import com.valtevio.rhsdk.config.RegexValidator;
import com.valtevio.rhsdk.config.ReportRecord;
import com.valtevio.rhsdk.dialog.InputDialog;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;
import com.valtevio.rhsdk.permission.PermissionManager;
import com.valtevio.rhsdk.report.ApiRequest;
import com.valtevio.rhsdk.report.ReportEvent;
import com.valtevio.rhsdk.report.ReportTask;
import com.valtevio.rhsdk.session.AccountManager;
import com.valtevio.rhsdk.session.AltClientFacade;
import com.valtevio.rhsdk.session.Callback;
import com.valtevio.rhsdk.session.ClientFacade;
import com.valtevio.rhsdk.session.PayChannelProxy;
import com.valtevio.rhsdk.session.PayManager;
import com.valtevio.rhsdk.session.PayStatsProxy;
import com.valtevio.rhsdk.util.DigestUtil;
import com.valtevio.rhsdk.util.HttpUtil;
import com.valtevio.rhsdk.util.OaidHelper;
import com.valtevio.rhsdk.util.PayDialogHelper;
import com.valtevio.rhsdk.util.ResourceHelper;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.thread.ThreadManager;

import java.io.EOFException;
import java.io.UnsupportedEncodingException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * SDK核心管理类
 * 管理渠道配置、渠道插件、登录回调及生命周期分发
 */
public class RhSdkManager {

    /**
     * Replaced by the content of a successful response in saveUserInfo, and set back to its
     * constructor value by resetLoginState.
     */
    private String userId;
    /**
     * Taken from the event type of a successful response in saveUserInfo; getSessionToken exposes
     * it.
     */
    private String sessionToken;
    /**
     * The single instance, created lazily by getInstance; the constructor is private, so
     * getInstance is the only way in.
     */
    private static RhSdkManager instance;
    /**
     * Static, like gameId, so the setters write shared class state even though they are called
     * through the instance.
     */
    private static String gameVersion = "";
    private static String gameId = "";
    /**
     * The last response that saveUserInfo accepted; null until then, and reset to null by
     * resetLoginState. getUserInfo fills it with a placeholder when it is read while null.
     */
    private ReportTask userInfo;
    private int appSeed;
    private int extraSeed;
    private boolean authPending;
    private boolean loggedIn;
    private String defaultChannel;
    private boolean overseas;
    private String channelUserId;

    /**
     * Zero means no value has been cached yet, so getCachedAge reads the APK entry again on every
     * call until it finds a positive number.
     */
    private int cachedAge;

    /**
     * 渠道代理
     */
    private ParamMap channelProxy;
    /**
     * Set by initChannels, initSdk, onCreate and onApplicationCreate; getApplication and
     * getContext log an error and return null while it is unset.
     */
    private Application application;

    /**
     * Returns the same field as getActivityInstance; it is null until init or setActivity stores
     * an Activity.
     */
    public Activity getActivity() {
        return activity;
    }

    private Activity activity;
    /**
     * Written by onPause (true), notifyResumeLifecycle (false) and setPaused, and read through
     * isPaused.
     */
    private boolean paused;

    /**
     * 渠道拓展参数
     */
    private ParamMap channelExtra;
    /**
     * Bound to the main looper, so tasks posted through runDelayed and runOnMainThread run on the
     * UI thread whatever thread posts them.
     */
    private Handler mainHandler;
    /**
     * LoginCallback receivers for login, logout, status and message events. This is a plain
     * ArrayList, so a callback that adds a listener while one of the loops here is iterating makes
     * that loop throw ConcurrentModificationException.
     */
    private List<LoginCallback> listeners;
    /**
     * ActivityLifecycle receivers. A CopyOnWriteArrayList lets a listener register another
     * listener during a dispatch loop; the running loop keeps iterating its snapshot.
     */
    private List<ActivityLifecycle> lifecycleListeners;
    /**
     * Channel plugins created by initChannels or initSdk, in a fixed order and skipping any plugin
     * that could not be created, so the list holds zero to three entries.
     */
    private List<ApplicationLifecycle> channelPlugins;
    private int channelCode;
    public static boolean debugEnabled;

    private static final String SDK_PACKAGE = "com.valtevio.rhsdk";
    private static final String CHANNEL_PREFIX = "ydtxchannel_";
    private static final String AUTH_URL_KEY = "YDRH_AUTH_URL";
    private static final String OVERSEAS_AUTH_URL_KEY = "YDRH_OVERSEAS_AUTH_URL";
    private static final String GAME_APPLICATION_KEY = "YDRHSDK_Game_Application";
    private static final String CHANNEL_PROXY_NAME_KEY = "YD_APPLICATION_CHANNEL_PROXY_NAME";
    private static final String APPLICATION_PROXY_KEY = "YD_APPLICATION_PROXY_NAME";

    /**
     * The string fields start from decrypt_string results, login and pause flags start false, and
     * userInfo starts null.
     */
    private RhSdkManager() {
        this.userId = decrypt_string.decrypt(new int[]{27291});
        this.sessionToken = decrypt_string.decrypt(new int[]{27291});
        this.channelUserId = decrypt_string.decrypt(new int[]{27291});
        this.authPending = false;
        this.listeners = new ArrayList<>();
        // Copy-on-write so lifecycle dispatch loops tolerate listeners being added while a loop is
        // running.
        this.lifecycleListeners = new CopyOnWriteArrayList<>();
        this.channelPlugins = new ArrayList<>(2); // 预设容量
        this.defaultChannel = decrypt_string.decrypt(new int[]{17912, 203});
        this.extraSeed = 234;
        this.loggedIn = false;
        this.paused = false;
        // Created here once; no shown code reassigns it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.overseas = false;
        this.appSeed = 123;
        this.userInfo = null;
    }

    /**
     * The first check avoids locking once the instance exists. The second check, inside the class
     * lock, stops two threads that both saw null from creating two instances.
     */
    public static RhSdkManager getInstance() {
        if (instance == null) {
            synchronized (RhSdkManager.class) {
                if (instance == null) {
                    instance = new RhSdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * 设置游戏ID
     */
    public void setGameId(String gameId) {
        // gameId is static, so this assignment changes the value that getGameIdValue and getGameId
        // read for the whole process.
        this.gameId = gameId;
    }

    public void onRelease() {
    }

    /**
     * 设置当前渠道用户ID
     */
    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    /**
     * 判断方法是否被支持
     *
     * @param method 待检测的方法名
     * @return 是否支持
     */
    public boolean isMethodSupported(String method) {
        // The answer comes from PayManager.supportsMethod; this method only logs the queried name
        // with the result and returns it unchanged.
        PayManager manager = PayManager.getInstance();
        boolean shouldPrintLog = manager.supportsMethod(method);
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{19460, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 109, 119, 84, 101, 125, 87, 113, 116, 116, 107, 118, 112, 36, 98, 104, 101, 99, 44, 45, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41, 41}) + method + decrypt_string.decrypt(new int[]{39375, 226, 226, 226, 241}) + shouldPrintLog);
        return shouldPrintLog;
    }

    /**
     * 从渠道代理配置读取渠道代码
     */
    public String getChannelCode() {
        // While channelProxy is null (before the proxy config asset was loaded) or lacks the key,
        // the decrypted fallback string is returned instead of the configured value.
        return (channelProxy != null && channelProxy.containsKey(decrypt_string.decrypt(new int[]{32611, 58, 39, 49, 43, 60, 51, 34, 58, 46, 38, 55, 43, 44, 39}))) ?
                channelProxy.getString(decrypt_string.decrypt(new int[]{32611, 58, 39, 49, 43, 60, 51, 34, 58, 46, 38, 55, 43, 44, 39})) : decrypt_string.decrypt(new int[]{54812});
    }

    /**
     * 配置更改通知渠道插件
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        // No try here: an exception from one plugin propagates to the caller, and the plugins
        // after it in the list are not notified. Only the new configuration is passed on.
        Iterator<ApplicationLifecycle> iterator = this.channelPlugins.iterator();

        while (iterator.hasNext()) {
            ApplicationLifecycle plugin = iterator.next();
            plugin.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 配置更改通知渠道插件，出错时记录日志
     */
    public void dispatchConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(decrypt_string.decrypt(new int[]{14136, 97, 124, 106, 112, 107, 124, 115}), decrypt_string.decrypt(new int[]{35025, 190, 191, 146, 190, 191, 183, 184, 182, 164, 163, 176, 165, 184, 190, 191, 146, 185, 176, 191, 182, 180, 181, 249, 146, 190, 191, 183, 184, 182, 164, 163, 176, 165, 184, 190, 191, 241, 191, 180, 166, 146, 190, 191, 183, 184, 182, 248, 241, 184, 162, 241, 158, 154, 255}));
        // The try wraps the whole loop, so the first plugin that throws ends the dispatch for the
        // plugins after it; the error is only logged, with its message.
        try {
            for (ApplicationLifecycle plugin : channelPlugins) {
                plugin.onConfigurationChanged(newConfig);
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{39240, 104}) + e.getMessage());
        }
    }

    /**
     * 获取渠道用户ID
     */
    public String getChannelUserId() {
        // Holds what setChannelUserId last stored, or the constructor value before that.
        return channelUserId;
    }

    /**
     * 检查 Activity 是否暂停
     */
    public boolean isPaused() {
        return paused;
    }

    /**
     * 设置 Activity 暂停状态
     */
    public void setPaused(boolean paused) {
        // Lets callers override the flag outside the onPause and notifyResumeLifecycle pair.
        this.paused = paused;
    }

    /**
     * 从渠道代理配置读取渠道名称
     */
    public String getChannelName() {
        // Same lookup pattern as getChannelCode: a configured string when channelProxy holds the
        // key, otherwise a fixed fallback.
        return (channelProxy != null && channelProxy.containsKey(decrypt_string.decrypt(new int[]{43278, 87, 74, 92, 70, 81, 79, 94, 94, 69, 75, 87}))) ?
                channelProxy.getString(decrypt_string.decrypt(new int[]{43278, 87, 74, 92, 70, 81, 79, 94, 94, 69, 75, 87})) : decrypt_string.decrypt(new int[]{62427});
    }

    /**
     * 返回当前Activity实例
     */
    public Activity getActivityInstance() {
        return activity;
    }

    /**
     * 设置当前Activity实例
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 从渠道代理配置读取渠道子类型
     */
    public int getChannelSubType() {
        // Returns 0 when the proxy config is not loaded or has no such key; otherwise it returns
        // ParamMap.getInt for the key.
        return (channelProxy != null && channelProxy.containsKey(decrypt_string.decrypt(new int[]{23421, 36, 57, 47, 53, 34, 60, 45, 45, 52, 57}))) ?
                channelProxy.getInt(decrypt_string.decrypt(new int[]{23421, 36, 57, 47, 53, 34, 60, 45, 45, 52, 57})) : 0;
    }

    /**
     * 获取游戏ID
     */
    public String getGameIdValue() {
        return gameId;
    }

    /**
     * 从渠道代理配置读取字符串值
     */
    public String getPayUrl() {
        // Lookup in channelProxy with a fixed fallback string, like the other channel getters.
        return (channelProxy != null && channelProxy.containsKey(decrypt_string.decrypt(new int[]{56784, 137, 148, 130, 152, 143, 128, 145, 137, 155, 149, 137}))) ?
                channelProxy.getString(decrypt_string.decrypt(new int[]{56784, 137, 148, 130, 152, 143, 128, 145, 137, 155, 149, 137})) : decrypt_string.decrypt(new int[]{47446});
    }

    /**
     * 从渠道代理配置读取字符串值
     */
    public String getAuthUrl() {
        // Reads a different key of the same channelProxy map, again with a fixed fallback.
        return (channelProxy != null && channelProxy.containsKey(decrypt_string.decrypt(new int[]{52870, 223, 194, 212, 206, 217, 214, 207, 194}))) ?
                channelProxy.getString(decrypt_string.decrypt(new int[]{52870, 223, 194, 212, 206, 217, 214, 207, 194})) : decrypt_string.decrypt(new int[]{17029});
    }

    /**
     * 从渠道拓展参数读取字符串值
     */
    public String getChannelLoginUrl() {
        // Unlike the getters around it, this reads channelExtra, the map filled from the second
        // asset in initChannels or initSdk, so it depends on that asset being present.
        return (channelExtra != null && channelExtra.containsKey(decrypt_string.decrypt(new int[]{2064, 73, 84, 66, 88, 79, 81, 85, 67, 79, 67, 117, 115, 98, 117, 100, 91, 117, 105}))) ?
                channelExtra.getString(decrypt_string.decrypt(new int[]{2064, 73, 84, 66, 88, 79, 81, 85, 67, 79,
                        67, 117, 115, 98, 117, 100, 91, 117, 105}))
                : decrypt_string.decrypt(new int[]{9480});
    }

    /**
     * 从渠道代理配置读取渠道应用ID
     */
    public String getChannelAppId() {
        // Lookup in channelProxy with a fixed fallback string; nothing is cached, so every call
        // reads the current map.
        return (channelProxy != null && channelProxy.containsKey(decrypt_string.decrypt(new int[]{7978, 115, 110, 120, 98, 117, 105, 66, 75, 68, 68, 79, 70}))) ?
                channelProxy.getString(decrypt_string.decrypt(new int[]{7978, 115, 110, 120, 98, 117, 105, 66, 75, 68, 68, 79, 70})) : decrypt_string.decrypt(new int[]{27853});
    }

    public String getSdkVersion() {
        // A constant string; getClientInfo returns exactly this value.
        return decrypt_string.decrypt(new int[]{60624, 225, 254, 224, 254, 230, 254, 225});
    }

    /**
     * 获取游戏版本号
     */
    public String getGameVersion() {
        return gameVersion;
    }

    /**
     * 设置游戏版本号并记录日志
     */
    public void setGameVersion(String gameVersion) {
        // The log line shows the incoming value before the shared static field is overwritten.
        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{12633, 42, 60, 45, 28, 33, 45, 60, 55, 42, 48, 54, 55, 9, 56, 43, 56, 52, 42, 121, 116, 116, 103, 121, 60, 33, 45, 60, 55, 42, 48, 54, 55, 99}) + gameVersion);
        this.gameVersion = gameVersion;
    }

    /**
     * 初始化sdk
     */
    public void init(Activity context) {
        // Stores the Activity that the dialogs, toasts, permission handling and getDeviceTag use
        // later.
        this.activity = context;
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{39570, 251, 252, 251, 230, 130859, 128583, 70201, 209, 194, 71313, 126906, 91550, 241, 253, 252, 230, 247, 234, 230, 91528}) + activity);

        // Registers three I/O exception types with the shared OkHttpService as failures it may
        // retry; each call to init registers them again.
        OkHttpService.getInstance().addRetryableException(ProtocolException.class);
        OkHttpService.getInstance().addRetryableException(SocketException.class);
        OkHttpService.getInstance().addRetryableException(EOFException.class);

        // The logged-in flag is set before the modules start, so isLoggedIn reports true even if
        // module setup fails.
        setLoggedIn(true);
        initNetworkModules();
    }

    /**
     * 初始化各会话模块
     */
    public void initNetworkModules() {
        // One try covers all five modules, initialized in this fixed order. If one throws, the
        // modules after it are skipped and the exception is only printed.
        try {
            AccountManager.getInstance().initSdk();
            PayManager.getInstance().initChannel();

            AltClientFacade clientHandler = AltClientFacade.getInstance();
            clientHandler.initialize();

            PayChannelProxy networkHandler = PayChannelProxy.getInstance();
            networkHandler.initChannel();

            ClientFacade requestHandler = ClientFacade.getInstance();
            requestHandler.init();

            PayStatsProxy net4Handler = PayStatsProxy.getInstance();
            net4Handler.initDelegate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据是否海外返回请求基础地址
     */
    public String getBaseUrl() {
        // Chooses between two fixed base URLs by the overseas flag. Every URL built from this
        // (requestAuth, getChannelUserIdOrThrow) follows the flag at the moment it is read.
        return overseas ? decrypt_string.decrypt(new int[]{13385, 33, 61, 61, 57, 115, 102, 102, 49, 49, 49, 103, 49, 49, 103, 49, 49, 103, 49, 49, 115, 113, 121, 127, 127}) : decrypt_string.decrypt(new int[]{17864, 160, 188, 188, 184, 242, 231, 231, 176, 176, 176, 230, 176, 176, 176, 176, 176, 230, 171, 166});
    }

    /**
     * 显示对话框
     */
    public void showDialog(int resId) {
        // The int is passed straight to InputDialog together with the stored Activity. TokenTask
        // and LoginTask call this with a priority of 2 or 3.
        InputDialog dialog = new InputDialog(RhSdkManager.getInstance().getActivityInstance(), resId);
        dialog.show();
    }

    /**
     * 返回 Application 实例，未设置时记录错误
     */
    public Application getApplication() {
        // Returns null after logging an error when no Application has been stored yet, so callers
        // such as getContext must handle null.
        if (application != null) {
            return application;
        } else {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{26062, 169, 171, 186, 143, 190, 190, 162, 167, 173, 175, 186, 167, 161, 160, 238, 128, 155, 130, 130}));
            return null;
        }
    }

    /**
     * 保存 Application 并调用所有渠道插件的 onCreate，出错时记录日志
     */
    public void onApplicationCreate(Application application) {
        // Stores the Application before calling the plugins, so getApplication works inside their
        // onCreate.
        String tag = decrypt_string.decrypt(new int[]{17047, 206, 211, 197, 223, 196, 211, 220});
        Log.d(tag, decrypt_string.decrypt(new int[]{60673, 82, 69, 74, 64, 113, 113, 66, 115, 100, 96, 117, 100}));
        this.application = application;
        // One try around the loop: a plugin that throws stops onCreate for the plugins after it,
        // and only a log entry remains.
        try {
            for (ApplicationLifecycle plugin : channelPlugins) {
                SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{22465, 174, 175, 145, 179, 174, 185, 184, 130, 179, 164, 160, 181, 164}));
                plugin.onCreate();
            }
        } catch (Exception e) {
            Log.e(tag, decrypt_string.decrypt(new int[]{42064, 112}) + e.getMessage() + decrypt_string.decrypt(new int[]{4757, 181, 184, 167}));
        }
    }

    /**
     * 保存 Application 并调用所有渠道插件的 onCreate
     */
    public void onCreate(Application application) {
        // Same as onApplicationCreate but without a catch, so an exception from a plugin reaches
        // the caller.
        this.application = application;
        Log.d(decrypt_string.decrypt(new int[]{15852, 181, 168, 190, 164, 191, 168, 167}), decrypt_string.decrypt(new int[]{39325, 242, 243, 220, 237, 237, 222, 239, 248, 252, 233, 248}));
        for (ApplicationLifecycle plugin : channelPlugins) {
            plugin.onCreate();
        }
    }

    /**
     * 调用所有渠道插件的 onTerminate
     */
    public void onTerminate() {
        // No try: the first plugin that throws stops onTerminate for the rest.
        for (ApplicationLifecycle plugin : channelPlugins) {
            plugin.onTerminate();
        }
    }

    /**
     * 从渠道代理配置读取字符串值
     */
    public String getChannelExtra() {
        // Another channelProxy key with a string fallback. Despite the similar name, it is
        // unrelated to the channelExtra map.
        return (channelProxy != null && channelProxy.containsKey(decrypt_string.decrypt(new int[]{13420, 53, 40, 62, 36, 51, 62, 41, 60, 35, 62, 56, 39, 41, 53}))) ?
                channelProxy.getString(decrypt_string.decrypt(new int[]{13420, 53, 40, 62, 36, 51, 62, 41, 60, 35, 62, 56, 39, 41, 53})) : decrypt_string.decrypt(new int[]{29721});
    }

    /**
     * 返回渠道拓展参数
     */
    public ParamMap getChannelProxy() {
        // Returns channelExtra, the default-config map that getChannelLoginUrl reads, not
        // channelProxy; getChannelProxyInstance returns channelProxy.
        return channelExtra;
    }

    /**
     * 返回渠道代理配置
     */
    public ParamMap getChannelProxyInstance() {
        // Null until a proxy config asset has been loaded.
        return channelProxy;
    }

    /**
     * 加载渠道插件
     * 根据元数据中的类名实例化渠道插件
     */
    private ApplicationLifecycle createChannelPlugin(Application application, String className) {
        // The className argument is used as a manifest meta-data key. The value stored under that
        // key is the class to instantiate.
        Log.d(decrypt_string.decrypt(new int[]{35123, 106, 119, 97, 123, 96, 119, 120}), decrypt_string.decrypt(new int[]{60755, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 126, 61, 54, 36, 18, 35, 35, 63, 58, 48, 50, 39, 58, 60, 61, 26, 61, 32, 39, 50, 61, 48, 54, 123, 122, 115, 62, 54, 39, 50, 29, 50, 62, 54, 105}) + className);
        String channelClass = DeviceUtils.getMetaDataValue(application, className);
        Log.d(decrypt_string.decrypt(new int[]{35123, 106, 119, 97, 123, 96, 119, 120}), decrypt_string.decrypt(new int[]{1553, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60, 127, 116, 102, 80, 97, 97, 125, 120, 114, 112, 101, 120, 126, 127, 88, 127, 98, 101, 112, 127, 114, 116, 57, 56, 49, 97, 99, 126, 105, 104, 80, 97, 97, 95, 112, 124, 116, 43}) + channelClass);
        // A missing or blank meta-data value means no plugin, and null is returned.
        if (channelClass != null && !DeviceUtils.isBlank(channelClass)) {
            // A value that starts with the decrypted marker gets a fixed package prefix in front
            // of it, so a short name in the manifest resolves to a full class name.
            if (channelClass.startsWith(decrypt_string.decrypt(new int[]{41199, 193}))) {
                channelClass = decrypt_string.decrypt(new int[]{48666, 121, 117, 119, 52, 99, 126, 110, 98, 52, 104, 114, 105, 126, 113}) + channelClass;
            }

            try {
                // Instantiation needs an accessible no-argument constructor. A class that does not
                // implement ApplicationLifecycle makes the cast throw ClassCastException, which
                // this catch does not cover.
                Class<?> clazz = Class.forName(channelClass);
                return (ApplicationLifecycle) clazz.newInstance();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * 调用渠道认证接口
     */
    private void requestChannelAuth() {
        // Blocking auth call that login runs on the default executor. It signs a request, posts
        // it, parses the reply and, on success, stores and broadcasts the user info; listener
        // callbacks therefore run on that executor thread.
        String message = decrypt_string.decrypt(new int[]{33841, 126480, 124654, 127562, 121700, 124449, 120494});

        String secretKey = decrypt_string.decrypt(new int[]{411, 174, 237, 244, 242, 250, 173, 247, 169, 250, 246, 254, 254, 163, 170, 173, 242, 173, 225, 227, 244, 245, 247, 252, 240, 243, 246, 254, 233, 253, 255, 175, 244});

        String apiUrl = decrypt_string.decrypt(new int[]{33777, 153, 133, 133, 129, 203, 222, 222, 201, 223, 195, 192, 198, 223, 192, 193, 223, 200, 201, 203, 201, 193, 199, 199, 222, 155, 130, 158, 159, 222, 144, 132, 133, 153, 167, 195, 222, 157, 158, 150, 152, 159});

        // The map's order does not matter for signing: the sign covers only the prefix, timestamp
        // and secret key built below, not these parameters.
        Map<String, String> params = new HashMap<>();
        try {
            String appVersionParam = decrypt_string.decrypt(new int[]{14584, 140, 145, 155, 147, 157, 140});
            String appId = decrypt_string.decrypt(new int[]{2853, 94, 88});
            params.put(appVersionParam, appId);

            // One timestamp value goes into both the signed text and the timestamp parameter, so
            // the server can rebuild the same string.
            long timestamp = System.currentTimeMillis();

            StringBuilder signBuilder = new StringBuilder();
            String prefix = decrypt_string.decrypt(new int[]{24268, 184, 165, 175, 167, 169, 184, 241, 183, 177});
            signBuilder.append(prefix);


            String timestampKey = decrypt_string.decrypt(new int[]{55903, 121, 43, 54, 50, 58, 44, 43, 62, 50, 47, 98});
            signBuilder.append(timestampKey).append(timestamp);

            String combinationSeparator = decrypt_string.decrypt(new int[]{37502, 88});
            signBuilder.append(combinationSeparator).append(secretKey);

            // The signed text is prefix + timestampKey + timestamp + separator + secretKey, hashed
            // by DigestUtil.hashPrimary and lowercased. For a timestamp of 1000, the digits "1000"
            // sit between the timestamp key and the separator.
            String signToken = DigestUtil.hashPrimary(signBuilder.toString()).toLowerCase();
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{52671, 204, 214, 216, 209, 159, 133, 159}) + signToken);
            String timestampParam = decrypt_string.decrypt(new int[]{49455, 91, 70, 66, 74, 92, 91, 78, 66, 95});
            params.put(timestampParam, String.valueOf(timestamp));

            String versionParam = decrypt_string.decrypt(new int[]{11346, 38, 58, 59, 32, 54, 17, 58, 51, 60, 60, 55, 62, 27, 54});
            int CHANNEL_TYPE_AUTH = 3;
            // This parameter is always the literal 3 in this method and in the overseas variant.
            params.put(versionParam, String.valueOf(CHANNEL_TYPE_AUTH));
            String signParam = decrypt_string.decrypt(new int[]{18701, 126, 100, 106, 99});
            params.put(signParam, signToken);

            String authIdParam = decrypt_string.decrypt(new int[]{27962, 78, 95, 84, 95, 87, 95, 84, 78, 115, 94});
            // Sent as its decimal text "7606711"; the overseas variant sends 7606723 under the
            // same parameter.
            int channel_code = 7606711;
            params.put(authIdParam, String.valueOf(channel_code));
            String response = null;
            try {
                // A network failure is logged and leaves response null, which ends the method
                // below without any listener being told.
                response = HttpUtil.postJsonOkHttp(apiUrl, params);
            } catch (Exception e) {
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{11384, 83545, 85671, 88579, 95021, 95561, 106845, 84, 29, 10, 10, 23, 10, 53, 11, 31, 88, 66, 88}) + e.getMessage());
            }
            // No reply means no status report, toast or login result for either outcome.
            if (response == null) {
                return;
            }
            try {
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{23027, 146, 134, 135, 155, 161, 150, 128, 134, 159, 135, 211, 201, 211}) + response);
                // parseAuthResponse may throw on malformed JSON or missing required fields; the
                // catch below logs that error.
                ReportTask authData = parseAuthResponse(response);
                // Success order: report status 4 to listeners, save the user fields, pass the info
                // to each listener, then send a login result whose flag is true.
                if (authData.isEnabled()) {
                    RhSdkManager.getInstance().sendStatusToLogger(4, message);
                    SdkLogger.getInstance().printDebug(message);
                    RhSdkManager.getInstance().saveUserInfo(authData);
                    RhSdkManager.getInstance().applyUserInfo(authData);
                    ReportEvent authResult = new ReportEvent(true, authData.getRetryCount(), authData.getStatus());
                    RhSdkManager.getInstance().notifyLoginResult(authResult);
                } else {
                    // Failure shows a toast with the response's busiExt text (for example the
                    // error text built in parseAuthResponse) and reports status 5; the saved user
                    // fields stay unchanged.
                    ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{55904, 110657, 112831, 109595, 99637, 82156, 86433, 99153, 87877, 76, 5, 18, 18, 15, 18, 45, 19, 7, 90}) + authData.getBusiExt());
                    RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[]{28372, 66805, 68619, 71855, 78209, 128088, 124181, 79845, 123889}));
                }
            } catch (Exception e) {
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{48841, 228, 228, 228, 120040, 121878, 116914, 123292, 74821, 79112, 124920, 78828, 228, 228, 228, 251, 157, 161, 172, 233, 164, 172, 186, 186, 168, 174, 172, 233, 172, 177, 170, 172, 185, 189, 160, 166, 167, 243, 233}) + e.getMessage());
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{62794, 103, 103, 103, 106347, 104341, 99121, 109087, 94150, 97931, 109691, 96367, 103, 103, 103, 123, 30, 34, 47, 106, 39, 47, 57, 57, 43, 45, 47, 106, 47, 50, 41, 47, 58, 62, 35, 37, 36, 112, 106}) + e.getMessage());
        }
    }

    /**
     * 调用海外渠道认证接口
     */
    private void requestOverseasChannelAuth() {
        // Same flow as requestChannelAuth but with its own secret key, URL and channel code
        // 7606723. logout runs it on the default executor when the overseas flag is set.
        String message = decrypt_string.decrypt(new int[]{6267, 94810, 96932, 93696, 83758, 96875, 84708});

        String secretKey = decrypt_string.decrypt(new int[]{9122, 192, 145, 149, 199, 193, 149, 149, 154, 155, 145, 192, 193, 150, 145, 145, 193, 192, 199, 198, 150, 148, 147, 146, 199, 196, 149, 147, 195, 146, 144, 147, 192});

        String apiUrl = decrypt_string.decrypt(new int[]{19762, 90, 70, 70, 66, 8, 29, 29, 3, 0, 6, 28, 5, 3, 28, 1, 6, 28, 6, 7, 8, 10, 2, 4, 4, 29, 88, 65, 93, 92, 29, 83, 71, 70, 90, 100, 0, 29, 94, 93, 85, 91, 92});

        Map<String, String> params = new HashMap<>();
        try {
            String appVersionParam = decrypt_string.decrypt(new int[]{63299, 55, 42, 32, 40, 38, 55});
            String appId = decrypt_string.decrypt(new int[]{63748, 127, 121});
            params.put(appVersionParam, appId);

            long timestamp = System.currentTimeMillis();

            StringBuilder signBuilder = new StringBuilder();
            String prefix = decrypt_string.decrypt(new int[]{16056, 204, 209, 219, 211, 221, 204, 133, 195, 197});
            signBuilder.append(prefix);

            String timestampKey = decrypt_string.decrypt(new int[]{30588, 90, 8, 21, 17, 25, 15, 8, 29, 17, 12, 65});
            signBuilder.append(timestampKey).append(timestamp);

            String combinationSeparator = decrypt_string.decrypt(new int[]{62902, 144});
            signBuilder.append(combinationSeparator).append(secretKey);

            // Same signing recipe as the domestic method: prefix, timestamp key, timestamp,
            // separator and this method's secret key, hashed and lowercased.
            String signToken = DigestUtil.hashPrimary(signBuilder.toString()).toLowerCase();
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{23622, 53, 47, 33, 40, 102, 124, 102}) + signToken);
            String timestampParam = decrypt_string.decrypt(new int[]{34161, 5, 24, 28, 20, 2, 5, 16, 28, 1});
            params.put(timestampParam, String.valueOf(timestamp));

            String versionParam = decrypt_string.decrypt(new int[]{39994, 78, 82, 83, 72, 94, 121, 82, 91, 84, 84, 95, 86, 115, 94});
            int CHANNEL_TYPE_AUTH = 3;
            params.put(versionParam, String.valueOf(CHANNEL_TYPE_AUTH));
            String signParam = decrypt_string.decrypt(new int[]{15570, 161, 187, 181, 188});
            params.put(signParam, signToken);

            String authIdParam = decrypt_string.decrypt(new int[]{40133, 177, 160, 171, 160, 168, 160, 171, 177, 140, 161});
            int channel_code = 7606723;
            params.put(authIdParam, String.valueOf(channel_code));
            String response = null;
            try {
                response = HttpUtil.postJsonOkHttp(apiUrl, params);
            } catch (Exception e) {
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{40232, 128777, 131063, 125779, 115325, 115737, 69645, 4, 77, 90, 90, 71, 90, 101, 91, 79, 8, 18, 8}) + e.getMessage());
            }
            // A null reply, whether from an exception or from no body, ends the call silently for
            // listeners.
            if (response == null) {
                return;
            }
            try {
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{48542, 255, 235, 234, 246, 204, 251, 237, 235, 242, 234, 190, 164, 190}) + response);
                // Parsing and every listener callback below run on the executor thread that logout
                // used.
                ReportTask authData = parseAuthResponse(response);
                if (authData.isEnabled()) {
                    RhSdkManager.getInstance().sendStatusToLogger(4, message);
                    SdkLogger.getInstance().printDebug(message);
                    RhSdkManager.getInstance().saveUserInfo(authData);
                    RhSdkManager.getInstance().applyUserInfo(authData);
                    ReportEvent authResult = new ReportEvent(true, authData.getRetryCount(), authData.getStatus());
                    RhSdkManager.getInstance().notifyLoginResult(authResult);
                } else {
                    ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{47002, 122299, 120133, 115169, 125135, 77078, 80987, 126635, 80575, 182, 255, 232, 232, 245, 232, 215, 233, 253, 160}) + authData.getBusiExt());
                    RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[]{55643, 111482, 113540, 110368, 99854, 82903, 86682, 98410, 87166}));
                }
            } catch (Exception e) {
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{29491, 30, 30, 30, 71954, 70124, 66888, 76902, 125375, 129266, 76290, 130582, 30, 30, 30, 1, 103, 91, 86, 19, 94, 86, 64, 64, 82, 84, 86, 19, 86, 75, 80, 86, 67, 71, 90, 92, 93, 9, 19}) + e.getMessage());
            }
        } catch (Exception e) {
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{62056, 69, 69, 69, 104521, 102583, 99347, 109885, 92388, 96681, 109401, 98125, 69, 69, 69, 89, 60, 0, 13, 72, 5, 13, 27, 27, 9, 15, 13, 72, 13, 16, 11, 13, 24, 28, 1, 7, 6, 82, 72}) + e.getMessage());
        }
    }

    /**
     * 解析认证响应
     * 根据服务器返回的JSON数据创建ReportTask对象
     *
     * @param responseBody 服务器返回的JSON数据
     * @return ReportTask对象
     */
    private static ReportTask parseAuthResponse(String responseBody) throws Exception {
        // Null or empty input does not throw: it gives a ReportTask that carries only an
        // explanatory busiExt text.
        if (responseBody == null || TextUtils.isEmpty(responseBody)) {
            return new ReportTask().setBusiExt(decrypt_string.decrypt(new int[]{6535, 239, 243, 243, 247, 167, 245, 226, 244, 247, 232, 233, 244, 226, 167, 238, 244, 167, 233, 242, 235, 235, 167}));
        }

        JSONObject outerJson = new JSONObject(responseBody);

        // getInt throws JSONException when the code field is missing or not numeric; that reaches
        // the caller's catch.
        int authCode = outerJson.getInt(decrypt_string.decrypt(new int[]{36057, 173, 184, 171, 170, 134, 171, 188, 173}));

        // Any non-zero code gives a ReportTask that holds just a message ending in that code. For
        // code 1001, the message ends with "1001".
        if (authCode != 0) {
            String errorMessage;
            errorMessage = decrypt_string.decrypt(new int[]{6338, 174, 173, 165, 171, 172, 226, 163, 183, 182, 170, 226, 164, 163, 171, 174, 167, 166, 236, 226, 182, 170, 167, 226, 177, 182, 163, 182, 167, 226, 171, 177, 226}) + authCode;

            SdkLogger.getInstance().info(errorMessage);
            return new ReportTask().setBusiExt(errorMessage);
        }

        // A zero code with no data object throws here, and the caller's catch handles it.
        JSONObject jsonObject = outerJson.getJSONObject(decrypt_string.decrypt(new int[]{37432, 92, 89, 76, 89}));
        // optString and optInt default to an empty string and 0 for absent fields, so a partial
        // data object still builds a ReportTask. The last argument keeps the whole data object as
        // text.
        return new ReportTask(jsonObject.optString(decrypt_string.decrypt(new int[]{28596, 193, 199, 209, 198, 253, 208})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{53624, 13, 22, 17, 30, 17, 29, 28, 44, 23, 19, 29, 22})),
                jsonObject.optInt(decrypt_string.decrypt(new int[]{31625, 224, 237, 236, 231, 253, 224, 253, 240, 218, 253, 232, 253, 252, 250})),
                jsonObject.optInt(decrypt_string.decrypt(new int[]{18741, 71, 80, 84, 89, 116, 64, 65, 93, 80, 91, 65, 92, 86, 84, 65, 92, 90, 91, 97, 76, 69, 80})),
                jsonObject.optInt(decrypt_string.decrypt(new int[]{29939, 146, 148, 150})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{12314, 127, 98, 110, 127, 116, 105, 115, 117, 116})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{27012, 240, 236, 237, 246, 224, 209, 247, 225, 246, 205, 224})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{45695, 11, 23, 22, 13, 27, 42, 12, 26, 13, 49, 30, 18, 26})),
                jsonObject.optString(decrypt_string.decrypt(new int[]{6607, 173, 186, 188, 166, 138, 183, 187})),
                jsonObject.toString());
    }

    /**
     * 把用户信息分发给所有登录回调
     */
    public void applyUserInfo(ReportTask info) {
        // Sets the shared ReportConfig.logLevel to 6 before dispatch, even when no listener is
        // registered.
        ReportConfig.logLevel = 6;

        for (LoginCallback listener : listeners) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{27562, 73169, 79103, 127270, 122987, 68026, 80181, 103590, 124030, 81268, 71683, 77852, 69338, 67780, 71027, 233, 250, 103590, 72865, 66962, 68005, 80431, 68997, 81804, 125783, 65737, 79250, 67939, 79996, 66962, 68005, 68775, 80139, 81346, 80317, 123842}));
            // Each LoginCallback receives the user info through onPayResult, in registration
            // order.
            listener.onPayResult(info);
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{18513, 62, 63, 16, 36, 37, 57, 3, 52, 34, 36, 61, 37, 113, 124, 124, 111, 113, 34, 37, 48, 37, 52, 113, 107, 113}) + ReportConfig.logLevel);
        }
    }

    /**
     * 添加登录回调，已存在或为空时忽略
     */
    public void addChannelListener(LoginCallback listener) {
        // Duplicates are found with equals via contains, and null is rejected. A listener added
        // twice is therefore notified only once.
        if (!this.listeners.contains(listener) && listener != null) {
            String message2 = decrypt_string.decrypt(new int[]{33422, 253, 235, 250, 221, 202, 197, 194, 231, 253, 250, 235, 224, 235, 252, 124727, 126555, 68133, 205, 222, 69261, 128934});
            SdkLogger.getInstance().printDebug(message2);
            this.listeners.add(listener);
        }
    }

    /**
     * 添加生命周期监听器，已存在或为空时忽略
     */
    public void addLifecycleListener(ActivityLifecycle listener) {
        // Same duplicate and null rules as addChannelListener, on the copy-on-write lifecycle
        // list.
        if (!this.lifecycleListeners.contains(listener) && listener != null) {
            this.lifecycleListeners.add(listener);
        }
    }

    /**
     * 通知所有登录回调登录开始
     */
    public void notifyPluginsAfterLogin() {
        // Calls onLoginStart on every LoginCallback.
        for (LoginCallback listener : listeners) {
            listener.onLoginStart();
        }
    }

    /**
     * 通知所有登录回调登录结果
     */
    public void notifyLoginResult(ReportEvent authResult) {
        // The same result object goes to every LoginCallback through onSuccess, even when its flag
        // is false.
        for (LoginCallback listener : listeners) {
            listener.onSuccess(authResult);
        }
    }

    /**
     * 通知所有生命周期监听器 onCreate
     */
    public void notifyCreate() {
        // A null check is kept before dispatch, as in the other lifecycle dispatchers.
        String message = decrypt_string.decrypt(new int[]{53943, 216, 217, 244, 197, 210, 214, 195, 210, 88604, 89780, 108447});
        SdkLogger.getInstance().debug(message);

        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{65164, 227, 226, 207, 254, 233, 237, 248, 233}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onCreate();
            }
        }
    }

    /**
     * 发起签名请求，结果通过回调返回
     */
    public void requestAuth(ReportRecord params, Callback<ReportEvent> callback) {
        // TreeMap keeps the keys sorted, so buildSignedQuery sees the parameters in the same order
        // on every call and the signature is reproducible.
        TreeMap<String, String> requestParams = new TreeMap<>();
        long timestamp = System.currentTimeMillis();

        String originalUrl = params.getUrl();
        String appId = params.getToken();

        // A URL that fails RegexValidator.isPassword is rejected with code 28 before any parameter
        // is built or request sent.
        if (!RegexValidator.isPassword(originalUrl)) {
            callback.onFailed(28, decrypt_string.decrypt(new int[]{15419, 111248, 94918, 112634, 94156, 87047, 90932, 88882, 112596}));
            return;
        }

        String deviceId = params.getDeviceId();
        String deviceIdParam = decrypt_string.decrypt(new int[]{52133, 196, 198, 198, 202, 208, 203, 209, 235, 208, 200});
        requestParams.put(deviceIdParam, deviceId);
        // URL and token are encoded before they enter the map, so the signature covers the encoded
        // forms.
        String encodedUrl = PayDialogHelper.encodeString(originalUrl);
        String urlParam = decrypt_string.decrypt(new int[]{51546, 51, 62, 25, 59, 40, 62});
        requestParams.put(urlParam, encodedUrl);
        String encodedToken = PayDialogHelper.encodeString(appId);
        String tokenParam = decrypt_string.decrypt(new int[]{14273, 175, 160, 172, 164});
        requestParams.put(tokenParam, encodedToken);
        String timestampStr = String.valueOf(timestamp);
        String cycParam = decrypt_string.decrypt(new int[]{44722, 198, 219, 223, 215, 193, 198, 211, 223, 194});
        // The current time in milliseconds, sent as decimal text, is part of the signed
        // parameters.
        requestParams.put(cycParam, timestampStr);

        String reAdParam = decrypt_string.decrypt(new int[]{38239, 10, 11, 25, 114, 103});
        String signToken;
        try {
            // An encoding failure reports code 28 with the cause appended and stops before any
            // request is sent.
            signToken = PayDialogHelper.buildSignedQuery(requestParams, reAdParam);
        } catch (UnsupportedEncodingException e) {
            if (callback != null) {
                callback.onFailed(28, decrypt_string.decrypt(new int[]{3859, 87181, 88862, 103839, 99538, 87586, 98870, 41}) + e.getCause());
            }
            e.printStackTrace();
            return;
        }

        // The sign is the lowercased hash of the built query. It is added to the map only after
        // signing, so it never covers itself.
        signToken = DigestUtil.hashPrimary(signToken).toLowerCase();
        String seedValueParam = decrypt_string.decrypt(new int[]{48819, 192, 218, 212, 221});
        requestParams.put(seedValueParam, signToken);

        // The request runs on the shared default executor, and callback methods are invoked from
        // whatever thread ResponseParser uses.
        ThreadManager.getProvider().getDefaultExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The base URL is read when the task runs, so a setOverseas call made between
                // scheduling and running changes the target.
                String requestUrl = RhSdkManager.getInstance().getBaseUrl() + decrypt_string.decrypt(new int[]{14150, 105, 62, 62, 62, 62, 105, 62, 62, 62, 62, 105, 62, 62, 62, 62});
                String response = HttpUtil.postJsonUrlConnection(requestUrl, requestParams);
                // The wrapper forwards success and failure to the caller's callback unchanged,
                // skipping them when that callback is null.
                ResponseParser.handleInfoResponse(response, new Callback<ReportEvent>() {

                    @Override
                    public void onSuccess(ReportEvent response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if (callback != null) {
                            callback.onFailed(code, message);
                        }
                    }
                });
            }
        });
    }

    /**
     * 通知所有登录回调登出
     */
    public void notifyPause() {
        // Calls onLogout on each LoginCallback; it does not touch the paused flag.
        for (LoginCallback listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * 初始化渠道配置并加载渠道插件
     */
    public void initChannels(Application application, Context context) {
        // Clearing first keeps a repeated call from adding the same plugins twice.
        channelPlugins.clear();
        this.application = application;

        Log.d(decrypt_string.decrypt(new int[]{51233, 120, 101, 115, 105, 114, 101, 106}), decrypt_string.decrypt(new int[]{15881, 102, 103, 72, 121, 121, 72, 125, 125, 104, 106, 97, 75, 104, 122, 108, 74, 102, 103, 125, 108, 113, 125, 33, 32, 41, 36, 41}));

        // The proxy config is loaded only when its asset exists. Otherwise channelProxy keeps its
        // earlier value (null on the first call), and the channel getters return fallbacks.
        if (PayDialogHelper.assetExists(decrypt_string.decrypt(new int[]{41107, 234, 247, 204, 247, 246, 229, 246, 255, 252, 227, 246, 225, 204, 240, 252, 253, 245, 250, 244, 224, 189, 227, 225, 252, 227, 246, 225, 231, 250, 246, 224}))) {
            this.channelProxy = PluginLoader.getInstance().loadConfig(context);
        }

        // PluginLoader.initChannel runs whether or not either asset exists.
        PluginLoader.getInstance().initChannel(context);

        // 如果文件存在，获取默认配置
        if (PayDialogHelper.assetExists(decrypt_string.decrypt(new int[]{36408, 65, 92, 103, 75, 93, 76, 76, 81, 86, 95, 75, 22, 76, 64, 76}))) {
            // The default-config map backing getChannelLoginUrl and getChannelProxy is loaded only
            // when its asset exists.
            this.channelExtra = PluginLoader.getInstance().loadDefaultConfig(context);
        }

        // 加载所有渠道插件
        ApplicationLifecycle iChannelExtension = createChannelPlugin(application, decrypt_string.decrypt(new int[]{63905, 248, 229, 254, 224, 241, 241, 237, 232, 226, 224, 245, 232, 238, 239, 254, 241, 243, 238, 249, 248, 254, 239, 224, 236, 228}));
        ApplicationLifecycle secondaryChannel = createChannelPlugin(application, decrypt_string.decrypt(new int[]{29659, 130, 159, 137, 147, 136, 159, 144, 132, 156, 186, 182, 190, 132, 154, 171, 171, 183, 178, 184, 186, 175, 178, 180, 181}));
        ApplicationLifecycle iChannelExtension3 = createChannelPlugin(application, decrypt_string.decrypt(new int[]{49196, 117, 104, 115, 109, 124, 124, 96, 101, 111, 109, 120, 101, 99, 98, 115, 111, 100, 109, 98, 98, 105, 96, 115, 124, 126, 99, 116, 117, 115, 98, 109, 97, 105}));

        if (iChannelExtension != null) {
            channelPlugins.add(iChannelExtension);
        }
        if (secondaryChannel != null) {
            channelPlugins.add(secondaryChannel);
        }
        if (iChannelExtension3 != null) {
            channelPlugins.add(iChannelExtension3);
        }

        // 附加到基础上下文
        for (ApplicationLifecycle plugin : channelPlugins) {
            // attachBaseContext runs after every plugin has been created, in list order, with the
            // Context argument rather than the Application.
            plugin.attachBaseContext(context);
        }
    }

    /**
     * 启动OAID获取任务，结果上报给登录回调
     */
    public void initOaid(Context context) {
        // The listener is set before start, so a result that arrives during start is still
        // delivered.
        OaidHelper oaidHelper = OaidHelper.getInstance(context);
        oaidHelper.setListener(new OaidHelper.OaidListener() {
            @Override
            public void onIdsAvailable(String oaid) {
                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{47219, 32, 16, 1, 22, 22, 29, 32, 27, 28, 7, 63, 26, 0, 7, 22, 29, 62, 18, 29, 18, 20, 22, 1, 95, 28, 29, 32, 27, 28, 7, 94, 94, 94, 77, 83, 26, 30, 18, 20, 22, 35, 18, 7, 27, 83, 78, 83}) + oaid);
                // An available OAID is reported as status 76 with the id as the message.
                // sendStatusToLogger also passes it to each listener's onFailure.
                RhSdkManager.getInstance().sendStatusToLogger(76, oaid);
            }

            @Override
            public void onUnsupported() {
                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{50666, 185, 137, 152, 143, 143, 132, 185, 130, 133, 158, 166, 131, 153, 158, 143, 132, 167, 139, 132, 139, 141, 143, 152, 199, 199, 199, 212, 202, 133, 132, 185, 130, 133, 158, 175, 156, 143, 132, 158}));
                // Unsupported devices report status 78 with a fixed message.
                RhSdkManager.getInstance().sendStatusToLogger(78, decrypt_string.decrypt(new int[]{40713}));
            }
        });
        oaidHelper.start(context);
    }

    /**
     * 初始化渠道配置并加载渠道插件，出错时记录日志
     */
    public void initSdk(Application application, Context context) {
        // Same loading steps as initChannels, with extra logging and error handling around plugin
        // registration.
        channelPlugins.clear();
        this.application = application;

        String initMessage;
        initMessage = decrypt_string.decrypt(new int[]{19699, 146, 135, 135, 146, 144, 155, 177, 146, 128, 150, 176, 156, 157, 135, 150, 139, 135, 219, 176, 156, 157, 135, 150, 139, 135, 211, 145, 146, 128, 150, 218, 211, 154, 128, 211, 188, 184, 221});
        SdkLogger.getInstance().info(initMessage);

        if (PayDialogHelper.assetExists(decrypt_string.decrypt(new int[]{41107, 234, 247, 204, 247, 246, 229, 246, 255, 252, 227, 246, 225, 204, 240, 252, 253, 245, 250, 244, 224, 189, 227, 225, 252, 227, 246, 225, 231, 250, 246, 224}))) {
            this.channelProxy = PluginLoader.getInstance().loadConfig(context);
        }

        PluginLoader.getInstance().initChannel(context);

        // 如果文件存在，获取默认配置
        if (PayDialogHelper.assetExists(decrypt_string.decrypt(new int[]{36408, 65, 92, 103, 75, 93, 76, 76, 81, 86, 95, 75, 22, 76, 64, 76}))) {
            this.channelExtra = PluginLoader.getInstance().loadDefaultConfig(context);
        }

        // 加载所有渠道插件
        ApplicationLifecycle iChannelExtension = createChannelPlugin(application, decrypt_string.decrypt(new int[]{14219, 210, 207, 212, 202, 219, 219, 199, 194, 200, 202, 223, 194, 196, 197, 212, 219, 217, 196, 211, 210, 212, 197, 202, 198, 206}));
        ApplicationLifecycle secondaryChannel = createChannelPlugin(application, decrypt_string.decrypt(new int[]{47796, 237, 240, 230, 252, 231, 240, 255, 235, 243, 213, 217, 209, 235, 245, 196, 196, 216, 221, 215, 213, 192, 221, 219, 218}));
        ApplicationLifecycle iChannelExtension3 = createChannelPlugin(application, decrypt_string.decrypt(new int[]{10799, 118, 107, 112, 110, 127, 127, 99, 102, 108, 110, 123, 102, 96, 97, 112, 108, 103, 110, 97, 97, 106, 99, 112, 127, 125, 96, 119, 118, 112, 97, 110, 98, 106}));

        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{1645, 62, 41, 38, 44, 29, 29, 44, 25, 25, 12, 14, 5, 47, 12, 30, 8, 46, 2, 3, 25, 8, 21, 25, 69, 68, 77, 64, 77, 83, 77, 72, 80}));
        // Logs channelProxy's string form, which is "null" when no proxy asset was loaded.
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{57548, 168, 169, 186, 169, 160, 163, 188, 133, 162, 170, 163, 246}) + channelProxy);
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{7505, 16, 1, 1, 14, 1, 3, 30, 9, 8, 14, 31, 16, 28, 20, 107, 8, 21, 14, 16, 1, 1, 29, 24, 18, 16, 5, 24, 30, 31, 14, 1, 3, 30, 9, 8, 14, 31, 16, 28, 20}));

        String attachMessage;
        attachMessage = decrypt_string.decrypt(new int[]{41320, 41, 56, 56, 55, 47, 41, 37, 45, 55, 38, 41, 37, 45, 82, 49, 44, 58, 32, 59, 44, 35, 55, 47, 9, 5, 13, 55, 41, 24, 24, 4, 1, 11, 9, 28, 1, 7, 6});
        SdkLogger.getInstance().info(attachMessage);

        String launchMessage;
        launchMessage = decrypt_string.decrypt(new int[]{3087, 92, 75, 68, 78, 127, 127, 78, 123, 123, 110, 108, 103, 77, 110, 124, 106, 76, 96, 97, 123, 106, 119, 123, 39, 38, 47, 34, 47, 49, 47, 50, 42});
        SdkLogger.getInstance().info(launchMessage);

        // An exception while adding or attaching is only logged. Plugins already added stay in the
        // list even if some were never attached.
        try {
            if (iChannelExtension != null) {
                channelPlugins.add(iChannelExtension);
            }
            if (secondaryChannel != null) {
                channelPlugins.add(secondaryChannel);
            }
            if (iChannelExtension3 != null) {
                channelPlugins.add(iChannelExtension3);
            }

            for (ApplicationLifecycle plugin : channelPlugins) {
                plugin.attachBaseContext(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            String errorMessage;
            errorMessage = decrypt_string.decrypt(new int[]{23749, 164, 177, 177, 164, 166, 173, 135, 164, 182, 160, 134, 170, 171, 177, 160, 189, 177, 237, 134, 170, 171, 177, 160, 189, 177, 229, 167, 164, 182, 160, 236, 229, 172, 182, 229, 139, 138, 235}) + e.getMessage();
            String tag = decrypt_string.decrypt(new int[]{37120, 89, 68, 82, 72, 83, 68, 75});
            Log.e(tag, errorMessage);
        }
    }

    /**
     * 通知所有生命周期监听器 onPause
     */
    public void onPause() {
        // The flag is set before listeners run, so isPaused is already true inside their onPause.
        paused = true;
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{35414, 57, 56, 6, 55, 35, 37, 51}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onPause();
            }
        }
    }

    /**
     * 登陆
     */
    public void login(String token, String payload) {
        // Every LoginCallback gets the token first. Then one of two login paths may start, or
        // none.
        String message = decrypt_string.decrypt(new int[]{49464, 106040, 104691, 109647, 104494, 112451, 87934, 89012, 84729, 22, 22, 22, 22});

        SdkLogger.getInstance().printDebug(message);

        for (LoginCallback listener : listeners) {
            listener.onTokenReceived(token);
        }

        // When AccountManager does not report the feature as supported, the blocking channel auth
        // runs on the default executor; payload is not used on that path.
        if (!RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{34578, 126, 125, 117, 123, 124}))) {
            String intentMessage2;
            intentMessage2 = decrypt_string.decrypt(new int[]{9669, 85988, 83738, 86974, 96912, 112095, 109058, 114505, 110084});
            SdkLogger.getInstance().info(intentMessage2);

            ThreadManager.getProvider().getDefaultExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    requestChannelAuth();
                }
            });
        } else {
            // LoginTask runs only when isLoginTaskEnabled returns true. The payload becomes the
            // task's loginInfo, and the token is its execute argument.
            if (isLoginTaskEnabled()) {
                String message2;
                message2 = decrypt_string.decrypt(new int[]{25528, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 215, 206, 221, 202, 203, 221, 217, 203, 152, 212, 215, 223, 209, 214, 152, 209, 203, 152, 215, 211, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149, 149});
                SdkLogger.getInstance().info(message2);

                new LoginTask(payload).executeOnExecutor(ThreadManager.getProvider().getDefaultExecutor(), token);
            }
        }
    }

    /**
     * Orders objects by their lowercased toString with the default-locale Collator. A null
     * argument throws NullPointerException from toString.
     */
    public class CollatorComparator implements Comparator {
        Collator collator = Collator.getInstance();

        @Override
        public int compare(Object first, Object second) {
            // Lowercasing first makes case differences irrelevant; collation keys then order by
            // locale rules rather than by raw character codes.
            CollationKey key1 = this.collator.getCollationKey(first.toString().toLowerCase());
            CollationKey key2 = this.collator.getCollationKey(second.toString().toLowerCase());
            return key1.compareTo(key2);
        }
    }

    /**
     * 登出
     */
    public void logout(String token) {
        // Each LoginCallback receives the token before either logout path is chosen.
        SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{45305, 126969, 125234, 116354, 75455, 76405, 80696, 215, 215, 215, 215}));

        try {
            for (LoginCallback callback : listeners) {
                callback.onTokenReceived(token);
            }
        } catch (Exception e) {
            // A throwing callback stops notification of the callbacks after it and sets the shared
            // log level to 4; the method then goes on to the branch below.
            ReportConfig.logLevel = 4;
            e.printStackTrace();
        }

        // The overseas auth runs only when the feature is unsupported and the overseas flag is
        // set. Otherwise a TokenTask starts when hasUserId returns true.
        if (!RhSdkManager.getInstance().isChannelFeatureEnabled(decrypt_string.decrypt(new int[]{34578, 126, 125, 117, 123, 124})) && isOverseas()) {
            String firstMessage;
            firstMessage = decrypt_string.decrypt(new int[]{30117, 73604, 71546, 66526, 76528, 124351, 129634, 126761, 130660});
            SdkLogger.getInstance().info(firstMessage);

            ThreadManager.getProvider().getDefaultExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    requestOverseasChannelAuth();
                }
            });
        } else if (hasUserId()) {
            String secondMessage = decrypt_string.decrypt(new int[]{24200, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 228, 231, 239, 225, 230, 168, 225, 251, 168, 231, 227, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165, 165});
            SdkLogger.getInstance().info(secondMessage);
            // A fresh task is created each time because an AsyncTask instance can be executed only
            // once.
            TokenTask tokenTask = new TokenTask();
            tokenTask.executeOnExecutor(ThreadManager.getProvider().getDefaultExecutor(), token);
        }
    }

    /**
     * 通知所有生命周期监听器 onResume
     */
    public void notifyResumeLifecycle() {
        // The flag is cleared before listeners run, so isPaused is false inside their onResume.
        paused = false;
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{63276, 67, 66, 126, 73, 95, 89, 65, 73}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onResume();
            }
        }
    }

    /**
     * 通知所有生命周期监听器 onActivityResult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The local copy refers to the same copy-on-write list; it does not snapshot it.
        List<ActivityLifecycle> list = lifecycleListeners;
        if (list != null) {
            for (ActivityLifecycle listener : list) {
                // The debug line is written once per listener, before each call.
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{46952, 7, 6, 41, 11, 28, 1, 30, 1, 28, 17, 58, 13, 27, 29, 4, 28}));
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 通知所有生命周期监听器 onSaveInstanceState
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (lifecycleListeners != null) {
            // The Bundle is passed unchanged to every listener, so listeners write into the same
            // Bundle.
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{48757, 26, 27, 38, 20, 3, 16, 60, 27, 6, 1, 20, 27, 22, 16, 38, 1, 20, 1, 16}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onSaveInstanceState(savedInstanceState);
            }
        }
    }

    /**
     * 通知所有生命周期监听器 onNewIntent
     */
    public void onNewIntent(Intent newIntent) {
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{10799, 64, 65, 97, 74, 88, 102, 65, 91, 74, 65, 91}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onNewIntent(newIntent);
            }
        }
    }

    /**
     * 通知所有生命周期监听器 onRestart
     */
    public void notifyRestart() {
        if (lifecycleListeners != null) {
            // onRestart goes only to the activity lifecycle listeners, not to channel plugins.
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{30243, 76, 77, 113, 70, 80, 87, 66, 81, 87}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onRestart();
            }
        }
    }

    /**
     * 通知所有登录回调取消
     */
    public void notifyResume() {
        // Despite the method name, each LoginCallback receives onCancel; the paused flag is not
        // changed.
        for (LoginCallback listener : listeners) {
            listener.onCancel();
        }
    }

    /**
     * 通知所有生命周期监听器 onStart
     */
    public void notifyStart() {
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{58323, 188, 189, 128, 167, 178, 161, 167}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onStart();
            }
        }
    }

    /**
     * 通知所有生命周期监听器 onStop
     */
    public void notifyStop() {
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{46409, 38, 39, 26, 61, 38, 57}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onStop();
            }
        }
    }

    /**
     * 通知所有登录回调退出
     */
    public void notifyAccountSwitch() {
        // Each LoginCallback receives onExit; no login state is cleared here.
        for (LoginCallback listener : listeners) {
            listener.onExit();
        }
    }

    /**
     * 通知所有生命周期监听器 onDestroy
     */
    public void notifyDestroy() {
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{22595, 44, 45, 7, 38, 48, 55, 49, 44, 58}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onDestroy();
            }
        }
    }

    /**
     * Goes to the ActivityLifecycle listeners, whereas onConfigurationChanged and
     * dispatchConfigurationChanged go to channel plugins.
     */
    public void notifyConfigChanged(Configuration newConfig) {
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{50420, 155, 154, 183, 155, 154, 146, 157, 147, 129, 134, 149, 128, 157, 155, 154, 183, 156, 149, 154, 147, 145, 144}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * 把消息发送给所有登录回调
     */
    public void notifyChannelMessage(String message) {
        // Plain broadcast of the message to every LoginCallback, in registration order.
        for (LoginCallback listener : listeners) {
            listener.onMessage(message);
        }
    }

    /**
     * 处理权限请求结果并通知生命周期监听器
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionManager handles the result first, and only when it is enabled, using the
        // Activity stored by init or setActivity; the listeners are called afterwards either way.
        if (PermissionManager.getInstance().isEnabled()) {
            PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
        if (lifecycleListeners != null) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{62182, 137, 136, 180, 131, 151, 147, 131, 149, 146, 182, 131, 148, 139, 143, 149, 149, 143, 137, 136, 180, 131, 149, 147, 138, 146, 104287, 106035}));
            for (ActivityLifecycle listener : lifecycleListeners) {
                listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * 通知所有生命周期监听器 onBackPressed
     */
    public void onBackPressed() {
        // One info line per press, then a debug line before each listener's onBackPressed.
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{19518, 81, 80, 124, 95, 93, 85, 110, 76, 91, 77, 77, 91, 90, 22, 23}));
        if (lifecycleListeners != null) {
            for (ActivityLifecycle listener : lifecycleListeners) {
                SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{37785, 246, 247, 216, 250, 237, 240, 239, 240, 237, 224, 203, 252, 234, 236, 245, 237}));
                listener.onBackPressed();
            }
        }
    }

    /**
     * 上报状态并通知所有登录回调
     */
    public void sendStatusToLogger(int statusCode, String message) {
        // The status is posted once through PayDialogHelper, then sent to every LoginCallback as
        // onFailure with the same code and message. Success code 4 also reaches listeners through
        // onFailure.
        PayDialogHelper.postStatus(statusCode, message);
        for (LoginCallback listener : listeners) {
            SdkLogger.getInstance().printDebug(decrypt_string.decrypt(new int[]{52926, 209, 208, 236, 219, 205, 203, 210, 202, 104544, 82621, 253, 238, 78258, 221, 209, 218, 219, 132}) + statusCode + decrypt_string.decrypt(new int[]{62469, 41, 104, 118, 98, 63}) + message);
            listener.onFailure(statusCode, message);
        }
    }

    /**
     * Background token query started by logout. doInBackground fetches a ReportTask, and
     * onPostExecute, on the main thread, saves it and decides how to report it.
     */
    class TokenTask extends AsyncTask<String, Void, ReportTask> {
        private static final int ATTEMPT_LIMIT = 1;
        Context context;
        /**
         * Reset to 0 in the constructor, and each task instance runs doInBackground once.
         */
        private volatile int attemptCount = 0;

        public TokenTask() {
            this.attemptCount = 0;
        }

        @Override
        protected ReportTask doInBackground(String... params) {
            String paramToken = params[0];
            ReportTask info = null;

            // attemptCount starts at 0 and becomes 1 inside the body, so the loop body runs
            // exactly once; the break only ends that single pass early.
            while (attemptCount < 1) {
                attemptCount++;
                // An empty or null token asks ApiRequest.loadDefault; otherwise the token is sent
                // to ApiRequest.queryWithToken.
                if (TextUtils.isEmpty(paramToken)) {
                    info = ApiRequest.loadDefault();
                } else {
                    info = ApiRequest.queryWithToken(paramToken);
                }

                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{18869, 224, 225, 218, 222, 208, 219, 143}) + info + decrypt_string.decrypt(new int[]{46605, 45, 108, 121, 121, 104, 96, 125, 121, 45}) + attemptCount);

                if (info.isEnabled()) {
                    break;
                }
            }

            // A null result is replaced by a ReportTask that carries only an explanatory busiExt
            // text.
            if (info == null) {
                info = new ReportTask().setBusiExt(
                        decrypt_string.decrypt(new int[]{3453, 15, 24, 12, 8, 24, 14, 9, 93, 15, 24, 14, 8, 17, 9, 93, 20, 14, 93, 51, 40, 49, 49}));
            }

            return info;
        }

        @Override
        protected void onPostExecute(ReportTask info) {
            // Only a successful response is saved through saveUserInfo, before any branch below
            // decides how to report it.
            if (info.isEnabled()) {
                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{46169, 115234, 125708, 77525, 81816, 120393, 124614, 117, 125023, 115057, 120430, 129976, 119862, 123527, 79962, 117376, 26, 9}));
                RhSdkManager.getInstance().saveUserInfo(info);

                // When the feature is supported, the info is only passed to listeners through
                // applyUserInfo; no login result is sent.
                if (!AccountManager.getInstance().checkSupport(decrypt_string.decrypt(new int[]{19587, 242, 246, 230, 241, 250, 194, 237, 247, 234, 194, 231, 231, 234, 224, 247, 234, 236, 237}))) {
                    // The retry count doubles as the status: 2 or 3 leads to a result flagged
                    // true, anything else to a result flagged false.
                    int status = info.getRetryCount();
                    SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{16639, 73644, 70322, 72545, 70898, 117595, 117566, 78409, 73982, 75472, 197}) + status);
                    // Priority 1 always reports a result. For example, retry count 3 gives true,
                    // and retry count 0 gives false.
                    if (info.getPriority() == 1) {
                        if (status != 2 && status != 3) {
                            RhSdkManager.getInstance().applyUserInfo(info);
                            ReportEvent authResult2 = new ReportEvent(false, info.getRetryCount(), info.getStatus());
                            RhSdkManager.getInstance().notifyLoginResult(authResult2);
                        } else {
                            RhSdkManager.getInstance().applyUserInfo(info);
                            ReportEvent authResult2 = new ReportEvent(true, info.getRetryCount(), info.getStatus());
                            RhSdkManager.getInstance().notifyLoginResult(authResult2);
                        }
                    } else if (info.getPriority() == 2 && info.getRetryCount() == 1 || info.getPriority() == 3 && info.getRetryCount() == 1) {
                        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{9736, 112146, 109007, 94726, 95736, 83375, 95294, 96562, 95294, 96520, 94759, 97686, 94725, 109996, 110025, 89247, 95723}));
                        RhSdkManager.getInstance().showDialog(info.getPriority());
                    } else if (status != 2 && status != 3) {
                        RhSdkManager.getInstance().applyUserInfo(info);
                        ReportEvent authResult2 = new ReportEvent(false, info.getRetryCount(), info.getStatus());
                        RhSdkManager.getInstance().notifyLoginResult(authResult2);
                    } else {
                        RhSdkManager.getInstance().applyUserInfo(info);
                        ReportEvent authResult2 = new ReportEvent(true, info.getRetryCount(), info.getStatus());
                        RhSdkManager.getInstance().notifyLoginResult(authResult2);
                    }
                } else {
                    RhSdkManager.this.applyUserInfo(info);
                }
            } else {
                // Failure increments the shared report counter, sets the log level to 4, shows a
                // toast with busiExt and reports status 5.
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{24177, 122411, 68217, 75786, 65828, 115965, 120240, 67392, 119636}));
                ReportConfig.reportCounter++;
                ReportConfig.logLevel = 4;
                ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{53927, 203, 200, 192, 206, 201, 135, 198, 210, 211, 207, 135, 193, 198, 206, 203, 194, 195, 139, 194, 213, 213, 200, 213, 234, 212, 192, 157}) + info.getBusiExt());
                RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[]{62703, 98964, 109498, 93795, 98094, 110046, 96714}));
            }
        }
    }

    /**
     * Delegates to AccountManager.checkSupport and logs the name with the answer; login and logout
     * branch on it.
     */
    public boolean isChannelFeatureEnabled(String featureName) {
        AccountManager client = AccountManager.getInstance();
        boolean isEnabled = client.checkSupport(featureName);
        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{40983, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 126, 100, 66, 100, 114, 101, 68, 98, 103, 103, 120, 101, 99, 55, 113, 123, 118, 112, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58, 58}) + featureName + decrypt_string.decrypt(new int[]{43175, 138, 138, 138, 153}) + isEnabled);
        return isEnabled;
    }

    /**
     * Login variant of TokenTask: the constructor argument (the payload from login) becomes
     * loginInfo, and the execute argument is the token.
     */
    class LoginTask extends AsyncTask<String, Void, ReportTask> {

        private static final int ATTEMPT_LIMIT = 1;
        private volatile int attemptCount = 0;
        String loginInfo = null;

        public LoginTask(String token) {
            this.loginInfo = token;
            this.attemptCount = 0;
        }

        @Override
        protected ReportTask doInBackground(String... params) {
            String paramToken = params[0];
            ReportTask info = null;

            // Runs once for the same reason as in TokenTask, since attemptCount starts at 0 and
            // the limit is 1.
            while (attemptCount < 1) {
                attemptCount++;
                // An empty token queries the status with loginInfo alone; otherwise the token and
                // loginInfo are sent together through sendSigned.
                if (TextUtils.isEmpty(paramToken)) {
                    info = ApiRequest.queryStatus(loginInfo);
                } else {
                    info = ApiRequest.sendSigned(paramToken, loginInfo);
                }

                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{49993, 28, 29, 38, 34, 44, 39, 115}) + info + decrypt_string.decrypt(new int[]{28165, 37, 100, 113, 113, 96, 104, 117, 113, 37}) + attemptCount);

                if (info.isEnabled()) {
                    break;
                }
            }

            // A null result becomes a ReportTask carrying only an explanatory busiExt text.
            if (info == null) {
                info = new ReportTask().setBusiExt(decrypt_string.decrypt(new int[]{29294, 28, 11, 31, 27, 11, 29, 26, 78, 28, 11, 29, 27, 2, 26, 78, 7, 29, 78, 32, 59, 34, 34}));
            }

            return info;
        }

        @Override
        protected void onPostExecute(ReportTask info) {
            // The branching that follows matches TokenTask.onPostExecute: save first, then report
            // by priority and retry count, or show a dialog.
            if (info.isEnabled()) {
                SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{34143, 127780, 121354, 73683, 69278, 124751, 120768, 115, 121177, 127095, 124776, 117438, 124208, 119681, 67932, 129926, 28, 15}));
                RhSdkManager.getInstance().saveUserInfo(info);

                if (!AccountManager.getInstance().checkSupport(decrypt_string.decrypt(new int[]{600, 41, 45, 61, 42, 33, 25, 54, 44, 49, 25, 60, 60, 49, 59, 44, 49, 55, 54}))) {
                    int status = info.getRetryCount();
                    SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{5691, 84328, 83062, 85413, 82486, 105887, 105978, 91277, 95802, 94228, 1}) + status);
                    if (info.getPriority() == 1) {
                        if (status != 2 && status != 3) {
                            RhSdkManager.getInstance().applyUserInfo(info);
                            ReportEvent authResult2 = new ReportEvent(false, info.getRetryCount(), info.getStatus());
                            RhSdkManager.getInstance().notifyLoginResult(authResult2);
                        } else {
                            RhSdkManager.getInstance().applyUserInfo(info);
                            ReportEvent authResult2 = new ReportEvent(true, info.getRetryCount(), info.getStatus());
                            RhSdkManager.getInstance().notifyLoginResult(authResult2);
                        }
                    } else if (info.getPriority() == 2 && info.getRetryCount() == 1 || info.getPriority() == 3 && info.getRetryCount() == 1) {
                        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{30368, 124602, 129383, 74414, 75088, 70919, 74902, 76186, 74902, 76192, 74383, 77118, 74413, 130308, 130401, 68663, 75075}));
                        RhSdkManager.getInstance().showDialog(info.getPriority());
                    } else if (status != 2 && status != 3) {
                        RhSdkManager.getInstance().applyUserInfo(info);
                        ReportEvent authResult2 = new ReportEvent(false, info.getRetryCount(), info.getStatus());
                        RhSdkManager.getInstance().notifyLoginResult(authResult2);
                    } else {
                        RhSdkManager.getInstance().applyUserInfo(info);
                        ReportEvent authResult2 = new ReportEvent(true, info.getRetryCount(), info.getStatus());
                        RhSdkManager.getInstance().notifyLoginResult(authResult2);
                    }
                } else {
                    RhSdkManager.this.applyUserInfo(info);
                }
            } else {
                // Failure has the same side effects as in TokenTask: counter, log level 4, toast
                // and status 5.
                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{22140, 120358, 66164, 73735, 67881, 118000, 122301, 69453, 121689}));
                ReportConfig.reportCounter++;
                ReportConfig.logLevel = 4;
                ResourceHelper.showToast(RhSdkManager.getInstance().getActivityInstance(), decrypt_string.decrypt(new int[]{59175, 75, 72, 64, 78, 73, 7, 70, 82, 83, 79, 7, 65, 70, 78, 75, 66, 67, 11, 66, 85, 85, 72, 85, 106, 84, 64, 29}) + info.getBusiExt());
                RhSdkManager.getInstance().sendStatusToLogger(5, decrypt_string.decrypt(new int[]{14530, 85689, 92055, 107086, 111363, 90611, 112103}));
            }
        }
    }

    /**
     * 响应有效时保存用户ID、令牌和用户信息
     */
    public void saveUserInfo(ReportTask applyRespVO) {
        // A response that is not enabled leaves all three fields untouched, so a failed reply
        // never clears an earlier login.
        if (applyRespVO.isEnabled()) {
            this.userId = applyRespVO.getContent();
            this.sessionToken = applyRespVO.getEventType();
            this.userInfo = applyRespVO;
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Back to the values of a fresh instance: no user id, token or user info.
     */
    public void resetLoginState() {
        // The channel user id and the logged-in flag are not touched here.
        this.userId = decrypt_string.decrypt(new int[]{27291});
        this.sessionToken = decrypt_string.decrypt(new int[]{27291});
        this.userInfo = null;
    }

    public Context getContext() {
        // The Context handed out is the Application, so it is null, with an error logged, until an
        // Application has been stored.
        return getApplication();
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * The request headers' client, config and app texts: the SDK version, the channel config, and
     * the game id with its version.
     */
    public String getClientInfo() {
        return getSdkVersion();
    }

    public String getSdkConfig() {
        // String.valueOf turns an unset channelProxy into the text "null" instead of throwing.
        return String.valueOf(channelProxy);
    }

    public String getAppInfo() {
        // Game id and version joined by a comma. For example, id "g1" and version "2.0" give
        // "g1,2.0".
        return gameId + "," + gameVersion;
    }

    public String getDeviceTag() {
        // Uses the stored Activity, so the label depends on init or setActivity having run.
        return DeviceInfoEncoder.getDeviceLabel(activity);
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getChannelUserIdOrThrow() {
        // Built from getBaseUrl plus a fixed path, so the result follows the overseas flag.
        return getBaseUrl() + decrypt_string.decrypt(new int[]{37519, 160, 229, 252, 224, 225, 160, 238, 250, 251, 231, 217, 189, 160, 227, 224, 232, 230, 225});
    }

    /**
     * 返回用户信息，未设置时创建默认对象并记录错误
     */
    public ReportTask getUserInfo() {
        // A missing userInfo is replaced by a placeholder, which is stored and logged once. Later
        // calls return that placeholder without logging, until resetLoginState clears it.
        if (userInfo == null) {
            String message = decrypt_string.decrypt(new int[]{43620, 1, 22, 22, 11, 22, 68, 94, 68, 22, 1, 21, 17, 1, 23, 16, 68, 3, 1, 16, 49, 48, 11, 15, 1, 10, 68, 13, 23, 68, 42, 49, 40, 40});
            SdkLogger.getInstance().error(message);
            userInfo = new ReportTask();
            userInfo.setUrl(decrypt_string.decrypt(new int[]{43198, 139, 138}));
            userInfo.setBusiExt(decrypt_string.decrypt(new int[]{9887, 237, 250, 238, 234, 250, 236, 235, 191, 248, 250, 235, 202, 203, 240, 244, 250, 241, 191, 246, 236, 191, 209, 202, 211, 211}));
            return userInfo;
        } else {
            return userInfo;
        }
    }

    public boolean hasUserId() {
        return getChannelUserIdOrThrow() != null;
    }

    public boolean isLoginTaskEnabled() {
        return false;
    }

    public void setOverseas(boolean overseas) {
        // Changes which base URL getBaseUrl returns and whether logout starts the overseas auth.
        this.overseas = overseas;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        // init sets this to true; the shown code never sets it back to false.
        this.loggedIn = loggedIn;
    }

    /**
     * Posts to the main looper after delayMs milliseconds; the Activity is used only as a fallback
     * when no handler exists.
     */
    public void runDelayed(Runnable task, int delayMs) {
        if (mainHandler != null) {
            mainHandler.postDelayed(task, delayMs);
        } else if (activity != null) {
            activity.runOnUiThread(task);
        }
    }

    public void runOnMainThread(Runnable task) {
        // On the main thread the task runs at once, synchronously, and a null task is skipped.
        // From other threads it is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (task != null) {
                task.run();
            }
        } else {
            if (mainHandler != null) {
                mainHandler.post(task);
            } else if (activity != null) {
                activity.runOnUiThread(task);
            }
        }
    }

    public String getAppClassName() {
        String appClassName = null;
        try {
            // Reads the application class name from the package info of the stored Activity. Any
            // failure, including a null Activity, is printed and gives null.
            appClassName = RhSdkManager.getInstance().getActivityInstance().getPackageManager()
                    .getPackageInfo(RhSdkManager.getInstance().getActivityInstance().getPackageName(), 0).applicationInfo.className;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appClassName;
    }

    /**
     * 按名称从渠道代理配置读取对应的整数值
     */
    public int getChannelCodeForName(String channelName) {
        // With channelProxy present, the name is matched to one of twelve known strings, and the
        // index chosen selects which integer key is read from the config.
        if (channelProxy != null && !channelProxy.equals(decrypt_string.decrypt(new int[]{38132}))) {
            // 先按哈希值定位，再比较字符串
            int index = -1;
            // The switch on hashCode narrows the candidates, and equals confirms the match, so a
            // different string with the same hash still leaves index at -1.
            switch (channelName.hashCode()) {
                case -1785648588:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{43752, 167, 191, 166, 183, 169, 171, 171, 167, 189, 166, 188}))) {
                        index = 0;
                    }
                    break;
                case -757643933:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{26675, 124, 100, 125, 108, 118, 126, 114, 122, 127}))) {
                        index = 1;
                    }
                    break;
                case -747620555:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{27409, 94, 70, 95, 78, 65, 89, 94, 95, 84}))) {
                        index = 2;
                    }
                    break;
                case -664172471:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{23164, 51, 43, 50, 35, 51, 48, 56, 35, 61, 63, 63, 51, 41, 50, 40, 35, 45, 41, 57, 47, 40, 53, 51, 50}))) {
                        index = 3;
                    }
                    break;
                case -519361366:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{34853, 106, 114, 107, 122, 106, 105, 97, 122, 100, 102, 102, 106, 112, 107, 113, 122, 117, 114}))) {
                        index = 4;
                    }
                    break;
                case -195661241:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{46647, 118, 123, 126, 104, 103, 118, 110}))) {
                        index = 5;
                    }
                    break;
                case 78694:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{63894, 217, 193, 216}))) {
                        index = 6;
                    }
                    break;
                case 62491450:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{57158, 7, 22, 22, 10, 3}))) {
                        index = 7;
                    }
                    break;
                case 865129783:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{43760, 191, 167, 190, 175, 161, 165, 185, 179, 187, 175, 162, 181, 183, 175, 177, 179, 179, 191, 165, 190, 164}))) {
                        index = 8;
                    }
                    break;
                case 1254807851:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{37868, 187, 169, 165, 180, 165, 162, 179, 188, 173, 181}))) {
                        index = 9;
                    }
                    break;
                case 1279756998:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{43997, 155, 156, 158, 152, 159, 146, 146, 150}))) {
                        index = 10;
                    }
                    break;
                case 2108052025:
                    if (channelName.equals(decrypt_string.decrypt(new int[]{29230, 105, 97, 97, 105, 98, 107}))) {
                        index = 11;
                    }
                    break;
                default:
                    break;
            }

            // Seven indices share the first key, and indices 5, 7, 9, 10 and 11 each read their
            // own key. For example, a name matching case 78694 sets index 6, so the shared first
            // key is read.
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 8:
                    return channelProxy.getInt(decrypt_string.decrypt(new int[]{6532, 221, 192, 214, 204, 219, 203, 211, 202, 219, 199, 236, 229, 234, 234, 225, 232}));
                case 5:
                    return channelProxy.getInt(decrypt_string.decrypt(new int[]{34765, 148, 137, 159, 133, 146, 140, 129, 132, 146, 157, 140, 148, 146, 142, 165, 172, 163, 163, 168, 161}));
                case 7:
                    return channelProxy.getInt(decrypt_string.decrypt(new int[]{61468, 69, 88, 78, 84, 67, 93, 76, 76, 80, 89, 67, 95, 116, 125, 114, 114, 121, 112}));
                case 9:
                    return channelProxy.getInt(decrypt_string.decrypt(new int[]{57713, 40, 53, 35, 57, 46, 38, 52, 56, 41, 56, 63, 46, 33, 48, 40, 46, 50, 25, 16, 31, 31, 20, 29}));
                case 10:
                    return channelProxy.getInt(decrypt_string.decrypt(new int[]{47386, 67, 94, 72, 82, 69, 92, 91, 89, 95, 88, 85, 85, 81, 69, 89, 114, 123, 116, 116, 127, 118}));
                case 11:
                    return channelProxy.getInt(decrypt_string.decrypt(new int[]{52998, 95, 66, 84, 78, 89, 65, 73, 73, 65, 74, 67, 89, 69, 110, 103, 104, 104, 99, 106}));
                default:
                    // An unknown name, with index still -1, gives 0 without reading the config.
                    return 0;
            }
        }
        // Reached only when channelProxy is null; an error is logged and 0 returned.
        SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{43275, 76476, 129757, 76001, 118274, 116523, 80216, 66, 79, 117678, 80914}));
        return 0;
    }

    public int getCachedAge(){
        // A positive cached value is returned without reading the APK again. A cached 0 makes
        // every call repeat the read.
        if(cachedAge > 0) return cachedAge;

        // The suffix comes from an APK entry of the stored Application found under the decrypted
        // name; no Application or no entry should leave it empty.
        String dexAge = DeviceUtils.getApkEntrySuffix(application, decrypt_string.decrypt(new int[]{47016, 209, 204, 220, 208, 203, 192, 201, 198, 198, 205, 196, 247}));
        if(!TextUtils.isEmpty(dexAge)) {
            // Integer.valueOf throws NumberFormatException for a non-numeric suffix. A suffix of
            // "12" caches 12, and later calls return 12 immediately.
            cachedAge = Integer.valueOf(dexAge);
        }else {
            cachedAge = 0;
        }

        SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{10420,148,153,192,220,221,199,154,215,220,213,218,218,209,216,148}) + cachedAge);
        return cachedAge;
    }
}
