/*
 * Sends analytics events to the TalkingData SDK, buffering them until setup finishes. init
 * configures and starts the SDK and, once per install, registers the device and tracks a
 * registration event; it sets the static initialized flag only as its last step. Until that flag
 * is set, trackEvent queues events and the global-value methods do nothing. After it is set, the
 * next send first flushes the queue in arrival order.
 */
package app.ad.error;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.tendcloud.tenddata.TalkingDataSDKConfig;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.ClickReporter;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;

import ad.strategy.cache.AdLogger;
import app.ads.display.AdManager2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

//统计埋点
public class StatsManager {

    /**
     * Read from the channel proxy in init and passed to the SDK as its uncaught-exception setting.
     */
    private boolean exceptionReporting = false;
    private static boolean initialized = false;
    private static StatsManager instance;
    /**
     * Static queue that is filled only while initialized is false and drained by the first send
     * after it becomes true.
     */
    private static Vector<PendingEvent> pendingEvents = new Vector<>();

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * Synchronized so that a flush cannot interleave with another send or enqueue, which keeps
     * queued events ahead of the current one. Events with null params are dropped rather than
     * queued.
     */
    private synchronized void sendOrQueue(@NonNull Context context, @NonNull String eventName, Map<String, Object> params) {
        if (params == null) {
            return;
        }
        if (initialized) {
            for (Iterator<PendingEvent> it = pendingEvents.iterator(); it.hasNext(); ) {
                PendingEvent event = it.next();
                TalkingDataSDK.onEvent(context, event.name, event.params);
                // Removes each event as it is sent, so a later flush never resends it.
                it.remove();
            }
            TalkingDataSDK.onEvent(context, eventName, params);
        } else {
            pendingEvents.add(new PendingEvent(eventName, params));
        }
    }

    public void setGlobalValue(String key, Object value) {
        if (!initialized) {
            return;
        }
        TalkingDataSDK.setGlobalKV(key, value);
    }

    public void removeGlobalValue(String key) {
        if (!initialized) {
            return;
        }
        TalkingDataSDK.removeGlobalKV(key);
    }

    /**
     * 发送自定义埋点
     *
     * @param eventName 事件名称
     */
    public void trackEvent(String eventName, Map<String, Object> params) {
        // params is logged with toString before anything else, so it must be non-null here.
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{11112, 7, 6, 43, 29, 27, 28, 7, 5, 45, 30, 13, 6, 107459, 108395, 89664, 68, 13, 30, 13, 6, 28, 33, 12, 82}) + eventName + decrypt_string.decrypt(new int[]{27411, 63, 99, 114, 97, 114, 126, 118, 103, 118, 97, 96, 41}) + params.toString());
        Activity activity = AdManager2.getInstance().getActivity();

        sendOrQueue(activity,eventName,params);

    }

    public void init(Activity activity) {
        //初始化
        Application application = RhSdkManager.getInstance().getApplication();
        this.exceptionReporting = RhSdkManager.getInstance().getChannelProxyInstance().getBoolean(decrypt_string.decrypt(new int[]{45617, 101, 117, 110, 120, 98, 110, 99, 116, 97, 126, 99, 101, 110, 116, 99, 99, 126, 99}));

        //设置配置对象
        TalkingDataSDKConfig sdkConfig = new TalkingDataSDKConfig();
        sdkConfig.setIMEIAndMEIDEnabled(true)
                .setMACEnabled(true)
                .setAppListEnabled(false)
                .setLocationEnabled(false);
        TalkingDataSDK.setConfig(sdkConfig);

        TalkingDataSDK.initSDK(application, AdManager2.getInstance().getAppChannel(), AdManager2.getInstance().getAppVersion(), decrypt_string.decrypt(new int[]{54485}));
        // With no logged-in user, init stops here and initialized stays false, so events keep
        // queueing.
        if (!RhSdkManager.getInstance().isLoggedIn()) {
            return;
        }

        String statsKey = decrypt_string.decrypt(new int[]{12880, 41, 52, 15, 37, 35, 53, 34, 15, 34, 53, 55, 57, 35, 36, 53, 34});

        // Persisted flag read with a default of false, so a fresh install takes the registration
        // branch once and later launches skip it after saveBoolean below stores true.
        boolean reported = ClickReporter.getBoolean(application, statsKey, false);
        TalkingDataSDK.startA(activity);

        TalkingDataSDK.setReportUncaughtExceptions(exceptionReporting);
        if (!(AdManager2.getInstance().isConfigEnabled())) {
            TalkingDataSDK.setVerboseLogDisable();
        }

        if (!reported) {
            String gid = TalkingDataSDK.getDeviceId(activity);
            // Falls back to the OAID when the SDK device id is null or empty.
            if (TextUtils.isEmpty(gid)) {
                gid = TalkingDataSDK.getOAID(activity);
            }
            TalkingDataProfile profile = TalkingDataProfile.createProfile();
            profile.setType(TalkingDataProfileType.ANONYMOUS);
            TalkingDataSDK.onRegister(gid, profile, decrypt_string.decrypt(new int[]{42569, 121, 121, 120}));

            Map<String, Object> data = new HashMap<String, Object>();
            String la = RhSdkManager.getInstance().getGameIdValue();
            String kk = DeviceInfoEncoder.getDeviceLabel(activity);
            data.put(decrypt_string.decrypt(new int[]{61892, 105988, 105727, 103380, 107355}), la+decrypt_string.decrypt(new int[]{27759, 48})+kk);


            // initialized is still false at this point, so this event is queued and sent only by
            // the first trackEvent after init completes.
            StatsManager.getInstance().trackEvent(decrypt_string.decrypt(new int[]{36161, 129129, 126838, 123521, 123002}), data);

            ClickReporter.saveBoolean(application, statsKey, true);

        }
        // Set last, after every SDK setup step, so no queued event can be flushed before the SDK
        // has started.
        initialized = true;


    }

}
