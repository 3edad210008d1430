/*
 * Upload quota tracker, run as a singleton Handler on the log worker looper. Callers ask
 * isWithinLimit before uploading. After a successful response, a what=0 message adds the uploaded
 * size to per-window counters in SharedPreferences, and a what=1 message zeroes a window's
 * counters once it has expired. There are three windows (5 minutes, 1 hour, 24 hours), each with a
 * default byte limit that remote configuration can override per key. All counter writes happen in
 * handleMessage on the looper thread, while reads in isWithinLimit may run on the caller's thread.
 */
package com.efs.sdk.base.core.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.GlobalInfoManager;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.stat.StatReporter;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.LogDirectoryUtil;
import com.efs.sdk.base.core.util.concurrent.LogWorkLooper;
import com.efs.sdk.base.newsharedpreferences.SharedPreferencesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 限流器
 */
public class QuotaHandler extends Handler {
    /**
     * 每个时间段内默认的上传大小上限
     */
    private static final Map<String, Long> sizeLimits = new HashMap<String, Long>(3) {{
        // Default limit for the 5-minute window: 1,048,576 bytes.
        put(decrypt_string.decrypt(new int[]{43791,105,99,96,120,80,58,98,102,97}), 1024 * 1024L);
        // Default limit for the 1-hour window: also 1,048,576 bytes.
        put(decrypt_string.decrypt(new int[]{21234,148,158,157,133,173,154,157,135,128}), 1024 * 1024L);
        // Default limit for the 24-hour window: 2,097,152 bytes.
        put(decrypt_string.decrypt(new int[]{46683,61,55,52,44,4,63,58,34}), 1024 * 1024 * 2L);
    }};
    /**
     * 各时间段的时长（毫秒）
     */
    private static final Map<String, Long> intervalLimits = new HashMap<String, Long>(3) {{
        // Keys must match sizeLimits exactly, because resolveLimit unboxes
        // sizeLimits.get(intervalName) for each key iterated here.
        put(decrypt_string.decrypt(new int[]{43791,105,99,96,120,80,58,98,102,97}), 5 * 60 * 1000L);
        put(decrypt_string.decrypt(new int[]{21234,148,158,157,133,173,154,157,135,128}), 60 * 60 * 1000L);
        // 86,400,000 ms still fits in an int, which matters because checkInterval narrows this
        // value to Message.arg1.
        put(decrypt_string.decrypt(new int[]{46683,61,55,52,44,4,63,58,34}), 24 * 60 * 60 * 1000L);
    }};
    /**
     * 时间段开始时间键值前缀
     */
    private static final String INTERVAL_KEY_PREFIX = decrypt_string.decrypt(new int[]{25888,67,85,82,82,127,84,73,77,69,127});
    /**
     * 本地存储
     */
    private volatile SharedPreferences prefs;
    /**
     * 本地存储编辑器
     */
    private volatile SharedPreferences.Editor editor;
    /**
     * 限流触发计数器
     */
    private Map<String, AtomicInteger> counters = new ConcurrentHashMap<>(5);
    /**
     * Context
     */
    private Context context;
    /**
     * App ID
     */
    private String appId;

    /**
     * 初始化单例
     */
    static final class SingletonHolder {
        /**
         * The holder idiom defers construction, and so the reads from ControllerCenter, until the
         * first getInstance call.
         */
        private static final QuotaHandler instance = new QuotaHandler();
    }

    public static QuotaHandler getInstance() {
        return SingletonHolder.instance;
    }

    private QuotaHandler() {
        // Binding to the log worker looper makes every handleMessage call run serially on that
        // single thread.
        super(LogWorkLooper.instance.getLooper());
        context = ControllerCenter.getGlobalEnvStruct().mAppContext;
        appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        // Failure here is only logged, so prefs may stay null; each later use retries
        // initialisation.
        initPrefsSafely();
        // 删除已存在的目录
        File file = LogDirectoryUtil.getQuotaDir(ControllerCenter.getGlobalEnvStruct().mAppContext, ControllerCenter.getGlobalEnvStruct().getAppid());
        // Any existing quota directory is removed at start-up; quota state is kept in
        // SharedPreferences instead.
        if (file.exists()) {
            FileUtil.delete(file);
        }
    }

    /**
     * Any Throwable from initPrefs is caught, so callers must check prefs and editor for null
     * afterwards.
     */
    private void initPrefsSafely() {
        try {
            initPrefs();
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{14714,31,28,9,84,28,22,21,13}), decrypt_string.decrypt(new int[]{12986,211,212,211,206,154,201,210,219,200,223,222,202,200,223,220,223,200,223,212,217,223,201,154,223,200,200,213,200}), e);
        }
    }

    /**
     * 双重校验锁初始化本地存储
     */
    private void initPrefs() {
        // Double-checked locking on the class; the volatile fields make a published instance
        // visible to other threads.
        if (prefs == null) {
            synchronized (QuotaHandler.class) {
                if (prefs == null) {
                    // The preferences file name is the lower-cased app id plus a fixed suffix,
                    // giving each app id its own store.
                    String lowerAppId = appId.toLowerCase();
                    String suffix;
                    try {
                        suffix = decrypt_string.decrypt(new int[]{15265,254,199,205,206,214});
                    } catch (Throwable e) {
                        // A failure to build the suffix becomes an unchecked exception, which
                        // initPrefsSafely then catches and logs.
                        throw new IllegalMonitorStateException();
                    }
                    prefs = SharedPreferencesUtils.getSharedPreferences(context, lowerAppId + suffix);
                }
            }
        }
        if (editor == null) {
            synchronized (QuotaHandler.class) {
                if (editor == null) {
                    // One shared editor is created from prefs; both updateSize and the reset
                    // branch batch their writes through it.
                    editor = prefs.edit();
                }
            }
        }
    }

    /**
     * 限流器处理流程
     * <p>
     * what=0：累计上传量，obj为限流对象标识，arg1为上传大小；
     * what=1：时间段已过时清零该时间段的计数，obj为时间间隔名称，arg1为时间段时长。
     *
     * @param msg 消息
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // what=0 adds uploaded bytes; it needs both prefs and editor, otherwise the update is
            // dropped with a warning.
            case 0:
                initPrefsSafely();
                if (prefs == null) {
                    Log.w(decrypt_string.decrypt(new int[]{21486,139,136,157,192,136,130,129,153}), decrypt_string.decrypt(new int[]{31501,126,101,108,127,104,105,125,127,104,107,104,127,104,99,110,104,126,45,100,126,45,99,120,97,97,33,45,110,108,99,99,42,121,45,106,104,121,45,97,108,126,121,45,107,97,98,122,45,126,121,108,121}));
                    return;
                }
                if (editor == null) {
                    Log.w(decrypt_string.decrypt(new int[]{21486,139,136,157,192,136,130,129,153}), decrypt_string.decrypt(new int[]{38281,250,225,232,251,236,237,249,251,236,239,236,251,236,231,234,236,250,169,236,237,224,253,230,251,169,224,250,169,231,252,229,229,165,169,234,232,231,231,174,253,169,251,236,239,251,236,250,225,169,239,229,230,254,169,250,253,232,253}));
                    return;
                }
                updateSize(msg);
                break;
            // what=1 resets an expired window; msg.obj holds the interval name sent by
            // checkInterval, even though the local variable is named appid.
            case 1:
                initPrefsSafely();
                if (prefs == null) {
                    Log.w(decrypt_string.decrypt(new int[]{21486,139,136,157,192,136,130,129,153}), decrypt_string.decrypt(new int[]{32423,212,207,198,213,194,195,215,213,194,193,194,213,194,201,196,194,212,135,206,212,135,201,210,203,203,139,135,196,198,201,201,128,211,135,192,194,211,135,203,198,212,211,135,213,194,193,213,194,212,207,135,211,206,202,194,212,211,198,202,215}));
                    return;
                }
                if (editor == null) {
                    Log.w(decrypt_string.decrypt(new int[]{21486,139,136,157,192,136,130,129,153}), decrypt_string.decrypt(new int[]{24583,116,111,102,117,98,99,119,117,98,97,98,117,98,105,100,98,116,39,98,99,110,115,104,117,39,110,116,39,105,114,107,107,43,39,100,102,105,105,32,115,39,117,98,97,117,98,116,111,39,115,110,106,98,116,115,102,106,119}));
                    return;
                }
                String appid = String.valueOf(msg.obj);
                long interval = msg.arg1;
                String key = INTERVAL_KEY_PREFIX + appid;
                // A missing start time defaults to now, which gives a gap of 0, so nothing is
                // reset.
                long lastTime = prefs.getLong(key, System.currentTimeMillis());
                long currentTime = System.currentTimeMillis();
                // Math.abs also treats a clock that moved backwards by at least the interval as an
                // expired window.
                long gap = Math.abs(currentTime - lastTime);
                if (gap >= interval) {
                    // 将以该前缀开头的计数清零
                    Set<String> allKeys = prefs.getAll().keySet();
                    for (String k : allKeys) {
                        // Every counter key built by buildKeys begins with the interval name, so
                        // this zeroes the global, per-object, per-network and combined counters of
                        // that window.
                        if (k.startsWith(appid)) {
                            editor.putLong(k, 0L);
                        }
                    }
                    // The window restarts from now, and apply() commits the zeroed counters
                    // together with the new start time.
                    editor.putLong(key, System.currentTimeMillis()).apply();
                    // 清理计数器
                    counters.clear();
                }
                break;
            default:
                Log.w(decrypt_string.decrypt(new int[]{21486,139,136,157,192,136,130,129,153}), decrypt_string.decrypt(new int[]{876,10,0,3,27,76,31,24,13,24,76,0,5,31,24,9,2,9,30,76,2,3,24,76,31,25,28,28,3,30,24,76,13,15,24,5,3,2,76,75}) + msg.what + decrypt_string.decrypt(new int[]{23344,23}));
        }
    }

    /**
     * 存储累计上传量
     * <p>
     * 如果Key不存在默认初始化为0。
     *
     * @param msg 上传大小信息 包含：限流对象标识、上传大小
     */
    private void updateSize(Message msg) {
        // msg.obj is the object id and msg.arg1 the uploaded byte count, as sent by
        // ResponseListener2.onSuccess.
        String objId = String.valueOf(msg.obj);
        long quotaSize = msg.arg1;
        String networkType = GlobalInfoManager.getInstance().getNetStatus();
        for (String key : intervalLimits.keySet()) {
            // 更新开始时间
            String intervalKey = INTERVAL_KEY_PREFIX + key;
            // A window's start time is written only once; after that it is changed only by the
            // reset branch.
            if (!prefs.contains(intervalKey)) {
                editor.putLong(intervalKey, System.currentTimeMillis());
            }
            // 更新上传大小
            List<String> keys = buildKeys(key, objId, networkType);
            // Each key of the window grows by the same amount. For example, 500 bytes with a
            // non-empty object id and network type adds 500 to four keys, so twelve counters
            // change across the three windows.
            for (String k : keys) {
                long oldValue = prefs.getLong(k, 0L);
                long newValue = oldValue + quotaSize;
                editor.putLong(k, newValue);
            }
        }
        // A single apply() commits all start-time and counter writes of this update together.
        editor.apply();
    }

    /**
     * 检查是否超出限流配置
     * 只要直接超出一个策略则表示已超出限流，无需判断后续策略。
     *
     * @param objId      限流对象标识
     * @param uploadSize 上传的数据大小
     * @return true表示可以上传，false表示超出配置
     */
    public final boolean isWithinLimit(@NonNull String objId, long uploadSize) {
        // The network type is read once, so every window is checked against the same value; the
        // first failing window returns false, and HashMap iteration order decides which one is
        // checked first.
        String netType = GlobalInfoManager.getInstance().getNetStatus();
        for (Map.Entry<String, Long> entry : intervalLimits.entrySet()) {
            boolean valid = checkInterval(entry.getKey(), entry.getValue(), objId, netType, uploadSize);
            if (!valid) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查某一时间段内的上传量是否超过限定值
     *
     * @param intervalName 时间间隔名称
     * @param intervalSize 时间段时长（毫秒）
     * @param objId        限流对象标识
     * @param netType      网络类型
     * @param uploadSize   即将的上传的数据大小 单位为byte
     * @return true表示没有被限流 如果超出配置则返回false
     */
    private boolean checkInterval(@NonNull String intervalName, long intervalSize, @NonNull String objId, @NonNull String netType, long uploadSize) {
        // When storage can't be opened, the check reports false, which blocks the upload instead
        // of allowing it unchecked.
        initPrefsSafely();
        if (prefs == null) {
            Log.w(decrypt_string.decrypt(new int[]{1161,236,239,250,167,239,229,230,254}), decrypt_string.decrypt(new int[]{59302,213,206,199,212,195,194,214,212,195,192,195,212,195,200,197,195,213,134,207,213,134,200,211,202,202,138,134,197,199,200,200,129,210,134,193,195,210,134,202,199,213,210,134,192,202,201,209,134,213,210,199,210}));
            return false;
        }
        List<String> keys = buildKeys(intervalName, objId, netType);
        boolean isSuccess = true;
        Map<String, String> configs = RemoteConfigManager.getInstance()
            .getLimitConfig();
        for (String key : keys) {
            String startIntervalKey = INTERVAL_KEY_PREFIX + intervalName;
            long startTime = prefs.getLong(startIntervalKey, System.currentTimeMillis());
            long currentTime = System.currentTimeMillis();
            long time = Math.abs(currentTime - startTime);
            // An expired window only queues a reset on the looper; this check still uses the old
            // counters, so the reset takes effect on a later call.
            if (time > intervalSize) {
                // 时间段已过，通知重置计数
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = intervalName;
                msg.arg1 = Long.valueOf(intervalSize)
                    .intValue();
                sendMessage(msg);
            }
            // The limit is looked up per key, so remote configuration can set separate limits for
            // the global, per-object, per-network and combined keys.
            long rateLimit = resolveLimit(configs, intervalName, key);
            long uploadedSize = prefs.getLong(key, 0L);
            long totalSize = uploadedSize + uploadSize;
            // Example: limit 1,048,576, already uploaded 1,000,000 and about to upload 50,000
            // gives 1,050,000, which exceeds the limit, so the check fails.
            if (totalSize <= rateLimit) {
                continue;
            }
            isSuccess = false;
            Log.i(decrypt_string.decrypt(new int[]{1161,236,239,250,167,239,229,230,254}), decrypt_string.decrypt(new int[]{3792,182,188,191,167,240,188,185,189,185,164,252,240,187,181,169,234,240}) + key + decrypt_string.decrypt(new int[]{61987,15,3,78,66,91,25,3}) + rateLimit + decrypt_string.decrypt(new int[]{35572,216,212,154,155,131,206,212}) + uploadedSize + decrypt_string.decrypt(new int[]{6258,94,82,1,27,8,23,72,82}) + uploadSize);
            recordLimitHit(key);
            // The loop stops at the first key over its limit, so at most one limit hit is recorded
            // per window check.
            break;
        }
        return isSuccess;
    }

    /**
     * 上报限流触发，每个key超过10次后不再上报
     *
     * @param rateLimitKey 限流阈值配置key
     */
    private void recordLimitHit(String rateLimitKey) {
        // The counter is incremented after reporting, so a key is reported for counts 0 through
        // 10, which is eleven times, before reporting stops until counters.clear().
        boolean logCond = counters.containsKey(rateLimitKey) && counters.get(rateLimitKey) != null && counters.get(rateLimitKey)
            .get() > 10;
        if (logCond) {
            return;
        }
        StatReporter.Holder.getInstance()
            .reportLimitHit(RemoteConfigManager.getInstance()
                .config.mConfigVersion, rateLimitKey);
        // One particular key also triggers a second, dedicated report.
        if (rateLimitKey.equals(decrypt_string.decrypt(new int[]{53925,195,201,202,210,250,193,196,220}))) {
            StatReporter.Holder.getInstance()
                .reportMatchedLimitHit(RemoteConfigManager.getInstance()
                    .config.mConfigVersion);
        }
        if (!counters.containsKey(rateLimitKey)) {
            counters.put(rateLimitKey, new AtomicInteger());
        }
        counters.get(rateLimitKey)
            .incrementAndGet();
    }

    /**
     * 获取上传阈值
     *
     * @param configs        远程配置
     * @param intervalName   时间间隔名称
     * @param currentLimitId 限流阈值key
     * @return 上传阈值 单位byte
     */
    private static long resolveLimit(Map<String, String> configs, @NonNull String intervalName, @NonNull String currentLimitId) {
        // Starts from the built-in default; intervalName must be one of the sizeLimits keys, or
        // unboxing the null lookup throws.
        long rateLimit = sizeLimits.get(intervalName);
        // A configured value is used only when present and non-empty; a value that can't be parsed
        // is logged and the default stays.
        if (configs != null && configs.containsKey(currentLimitId) && !TextUtils.isEmpty(configs.get(currentLimitId))) {
            try {
                rateLimit = Long.parseLong(configs.get(currentLimitId));
            } catch (Throwable e) {
                Log.w(decrypt_string.decrypt(new int[]{27638,147,144,133,216,144,154,153,129}), decrypt_string.decrypt(new int[]{6491,60,62,47,123,54,58,35,123,61,55,52,44,123,62,41,41,52,41}), e);
            }
        }
        return rateLimit;
    }

    /**
     * 构建限流阈值Key
     * <p>
     * 由时间间隔名称与限流对象标识、网络类型以分隔符拼接而成。
     *
     * @param intervalName 时间间隔名称
     * @param url          限流对象标识
     * @param netType      网络类型
     * @return 使用到的限流阈值Key
     */
    private static List<String> buildKeys(String intervalName, String url, String netType) {
        // Example: interval I, object U and network N give I, I+sep+U, I+sep+N and I+sep+U+sep+N,
        // where sep is the fixed separator.
        List<String> keys = new ArrayList<String>();
        // 全局时间间隔限制
        keys.add(intervalName);
        // 按限流对象限制的时间间隔
        if (!TextUtils.isEmpty(url)) {
            keys.add(intervalName + decrypt_string.decrypt(new int[]{34441,214}) + url);
        }
        // 按网络限制的时间间隔
        if (!TextUtils.isEmpty(netType) && !decrypt_string.decrypt(new int[]{42005,96,123,126,123,122,98,123}).equalsIgnoreCase(netType)) {
            // The network-only key is skipped for one network value, compared ignoring case.
            keys.add(intervalName + decrypt_string.decrypt(new int[]{34441,214}) + netType);
        }
        // 按网络和限流对象限制的时间间隔
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(netType)) {
            keys.add(intervalName + decrypt_string.decrypt(new int[]{34441,214}) + url + decrypt_string.decrypt(new int[]{34441,214}) + netType);
        }
        return keys;
    }
}
