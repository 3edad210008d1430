package com.soldevel.nebula;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.soldevel.nebula.log.DevLogRequest;
import com.soldevel.nebula.log.HclogRequest;
import com.soldevel.nebula.log.ProdLogRequest;
import com.soldevel.nebula.log.ReportLogRequest;
import com.soldevel.nebula.log.SignedLogRequest;
import com.soldevel.nebula.payload.ClickReportPayload;
import com.soldevel.nebula.payload.ExposureReportPayload;
import com.soldevel.nebula.payload.NumericReportPayload;
import com.soldevel.nebula.payload.ShareReportPayload;
import com.soldevel.nebula.utils.DeviceIdUtils;
import com.soldevel.nebula.utils.ExecutorUtils;
import com.soldevel.nebula.utils.SdkUtils;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.rhsdk.util.DigestUtil;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;

import java.math.BigDecimal;

import app.ads.display.AdManager2;
import app.ads.display.StrategyManager;
import ad.strategy.cache.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Start-only service that turns command intents into signed JSON reports and posts them over
 * Volley. Binding is refused, and reporting waits until a config with gameCode or secret has been
 * applied.
 */
public class NebulaLogApiService extends Service {
    private static RequestQueue requestQueue;
    /**
     * Keep-alive loop. On its own action it restarts this service and re-arms the alarm for
     * another ALARM_DELAY_MS, so the receiver fires about every 20 s.
     */
    BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The action is this app's package name plus the suffix, so other apps' broadcasts
            // built the same way do not match.
            if ((getPackageName() + taskActionSuffix).equals(action)) {
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0xac7c,0x12,0x19,0x1e,0x9,0x10,0x1d,0x5c,0x51,0x51,0x42,0x5c,0xe,0x19,0x1f,0x19,0x15,0xa,0x19,0x5c,0x1d,0x5c,0x1e,0xe,0x13,0x1d,0x18,0x1f,0x1d,0xf,0x8}));
                Intent serviceIntent = new Intent(NebulaLogApiService.this, NebulaLogApiService.class);
                serviceIntent.putExtra(decrypt_string.decrypt(new int[]{0xf186,0xf5,0xf2,0xe7,0xf4,0xf2,0xd9,0xe5,0xe9,0xeb,0xeb,0xe7,0xe8,0xe2}), 100);
                startService(serviceIntent);
                int sdkInt = Build.VERSION.SDK_INT;
                // ELAPSED_REALTIME_WAKEUP counts through deep sleep and wakes the device. Below
                // KITKAT nothing re-arms the alarm, so the loop stops after this firing.
                if (sdkInt >= Build.VERSION_CODES.M) {
                    // Android 6.0及以上版本
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + ALARM_DELAY_MS, alarmIntent);
                } else if (sdkInt >= Build.VERSION_CODES.KITKAT) {
                    // Android 4.4及以上版本
                    alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                            SystemClock.elapsedRealtime() + ALARM_DELAY_MS, alarmIntent);
                }
            }
        }
    };

    public static final String LEVEL_KEY = "level";
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int MAX_VALUE_100 = 100;
    public static final String INIT_CONFIG_KEY = "init_config";
    public static final String AD_NETWORK_INFO_KEY = "ad_network_info";
    public static final String START_COMMAND_KEY = "start_command";
    public static final String DURATION_KEY = "duration";
    public static final String PLATFORM_AD_ID_KEY = "platform_ad_id";
    public static final String AD_TYPE_KEY = "ad_type";
    public static String taskActionSuffix = "_START_TASK_ACTION";
    private static int counter = 0;
    /**
     * Delay between alarm firings: 20000 ms, or 20 s.
     */
    private static final int ALARM_DELAY_MS = 20000;
    private String gameCode;
    private String secret;
    private String channel;
    private String subChannel;
    private String platformAdId;
    private String deviceId;
    private String userId;
    private String androidId;
    private String oaid;
    private String imei;
    private String appVersion;
    private String appPackage;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;


    private void reportInit() {
        ShareReportPayload initReport = new ShareReportPayload();
        initReport.setPackageName(gameCode);
        initReport.setSdkVersion(SdkUtils.randomKey());
        // The deviceId field carries the current Unix time in whole seconds, for example
        // 1700000000123 ms becomes "1700000000".
        initReport.setDeviceId(String.valueOf(System.currentTimeMillis()/1000));
        initReport.setUserId(userId);
        initReport.setLanguage(androidId);
        initReport.setShareId(channel);
        // subChannel is copied only when non-empty, so an empty value leaves the field unset
        // rather than blank.
        if (!TextUtils.isEmpty(subChannel)){
            initReport.setShareUrl(subChannel);
        }
        initReport.setUserAgent(platformAdId);
        initReport.setAppVersion(deviceId);
        initReport.setOsVersion(oaid);
        initReport.setPkgName(imei);
        initReport.setShareChannel(appVersion);
        initReport.setSdkName(appPackage);
        // Init reports go through DevLogRequest, click reports through HclogRequest, and exposures
        // through ProdLogRequest.
        SignedLogRequest logRequest = new DevLogRequest(initReport);
        logRequest.setSecret(secret);
        sendRequest(logRequest);
    }


    private void reportAdEvent() {
        ClickReportPayload clickReport = new ClickReportPayload();
        clickReport.setPackageName(gameCode);
        clickReport.setSdkVersion(SdkUtils.randomKey());
        clickReport.setDeviceId(String.valueOf(System.currentTimeMillis()/1000));
        clickReport.setUserId(userId);
        clickReport.setLanguage(androidId);
        clickReport.setClickTarget(channel);
        if (!TextUtils.isEmpty(subChannel)){
            clickReport.setClickUrl(subChannel);
        }
        clickReport.setUserAgent(platformAdId);
        clickReport.setAppVersion(deviceId);
        clickReport.setOsVersion(oaid);
        clickReport.setPkgName(imei);
        clickReport.setSdkName(appPackage);
        SignedLogRequest logRequest = new HclogRequest(clickReport);
        logRequest.setSecret(secret);
        sendRequest(logRequest);
    }

    /**
     * Builds and signs a timer report but hands it to ignoreRequest, so it is never queued.
     */
    private void reportTimer(long duration , int count) {
        NumericReportPayload timerReport = new NumericReportPayload();
        timerReport.setPackageName(gameCode);
        timerReport.setSdkVersion(SdkUtils.randomKey());
        timerReport.setDeviceId(String.valueOf(System.currentTimeMillis()/1000));
        timerReport.setUserId(userId);
        timerReport.setNumericValue(duration);
        timerReport.setNumericCount(count);
        timerReport.setSdkName(appPackage);
        timerReport.setNumericUnit(channel);
        if (!TextUtils.isEmpty(subChannel)){
            timerReport.setNumericSource(subChannel);
        }
        SignedLogRequest logRequest = new ReportLogRequest(timerReport);
        logRequest.setSecret(secret);
        ignoreRequest(logRequest);
    }

    private void ignoreRequest(SignedLogRequest logRequest) {
        // 此类请求不发送
    }

    /**
     * A null request is ignored. If building the signed body throws JSONException, the failure is
     * reported and logged, and nothing is queued.
     */
    private void sendRequest(SignedLogRequest logRequest) {
        if (logRequest != null) {
            String url = logRequest.getUrl();
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x952d,0x43,0x48,0x4f,0x58,0x41,0x4c,0xd,0x0,0x0,0x13,0xd,0x5f,0x48,0x5c,0xd,0x58,0x5f,0x41,0x17}) + url);
            try {
                JSONObject body = logRequest.buildSignedJson();
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x9e9,0x87,0x8c,0x8b,0x9c,0x85,0x88,0xc9,0xc4,0xc4,0xd7,0xc9,0x99,0x86,0x9a,0x9d,0xc9,0x8b,0x86,0x8d,0x90,0xd3}) +  body);
                // 1 = POST
                JsonObjectRequest request = new JsonObjectRequest(1,
                        url,
                        body,
                        response -> {
                            // The success event is reported only for a non-null response body.
                            if (response != null) {
                                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x1729,0x47,0x4c,0x4b,0x5c,0x45,0x48,0x9,0x4,0x4,0x17,0x9,0x5b,0x4c,0x5a,0x59,0x46,0x47,0x5a,0x4c,0x13}) + response);
                                StrategyManager.getInstance().reportEvent(
                                        decrypt_string.decrypt(new int[]{0x4c08,0x13920,0x12e3f,0x57,0x1cde2,0x11792,0x10241,0x123c8,0x12133}),
                                        decrypt_string.decrypt(new int[]{0xbb5b,0x1dd74}),
                                        decrypt_string.decrypt(new int[]{0x996d}));
                            }
                        }, error -> {
                            if (error != null) {
                                StrategyManager.getInstance().reportEvent(
                                        decrypt_string.decrypt(new int[]{0x3189,0x144a1,0x153be,0xd6,0x1b063,0x16a13,0x17fc0,0x15e49,0x15cb2}),
                                        decrypt_string.decrypt(new int[]{0xd29,0x1590f}),
                                        error.getMessage());
                                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x37e8,0x86,0x8d,0x8a,0x9d,0x84,0x89,0xc8,0xc5,0xc5,0xd6,0xc8,0x9a,0x8d,0x99,0x9d,0x8d,0x9b,0x9c,0xc8,0x8d,0x9a,0x9a,0x87,0x9a,0xd2}) + error);
                            }
                        });
                // Sending is asynchronous. The callbacks run later, after this method has
                // returned.
                getRequestQueue().add(request);
            } catch (JSONException e) {
                StrategyManager.getInstance().reportEvent(
                        decrypt_string.decrypt(new int[]{0xd238,0x1a710,0x1b00f,0x67,0x153d2,0x189a2,0x19c71,0x1bdf8,0x1bf03}),
                        decrypt_string.decrypt(new int[]{0xd2bd,0x1869b}),
                        decrypt_string.decrypt(new int[]{0xad2a,0x7f,0x5a,0x4e,0x4b,0x5e,0x4f,0x6b,0x4e,0x79,0x42,0x45,0x5d,0x7e,0x4b,0x59,0x41,0x64,0x45,0x5d,0xa,0x4f,0x52,0x49,0x4f,0x5a,0x5e,0x43,0x45,0x44,0x10}) + e.getMessage());
                AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{0xe4fd,0x93,0x98,0x9f,0x88,0x91,0x9c,0xdd,0xd0,0xd0,0xc3,0xdd,0xa8,0x8d,0x99,0x9c,0x89,0x98,0xbc,0x99,0xae,0x95,0x92,0x8a,0xa9,0x9c,0x8e,0x96,0xb3,0x92,0x8a,0xdd,0x98,0x85,0x9e,0x98,0x8d,0x89,0x94,0x92,0x93,0xc7}) + e.getMessage());
            }
        }
    }

    /**
     * Same as reportTimer with the count fixed at 0. It is also never queued.
     */
    private void reportDuration(long duration) {
        NumericReportPayload durationReport = new NumericReportPayload();
        durationReport.setPackageName(gameCode);
        durationReport.setSdkVersion(SdkUtils.randomKey());
        durationReport.setDeviceId(String.valueOf(System.currentTimeMillis()/1000));
        durationReport.setUserId(userId);
        durationReport.setNumericValue(duration);
        durationReport.setSdkName(appPackage);
        durationReport.setNumericUnit(channel);
        if (!TextUtils.isEmpty(subChannel)){
            durationReport.setNumericSource(subChannel);
        }
        durationReport.setNumericCount(0);
        SignedLogRequest logRequest = new ReportLogRequest(durationReport);
        logRequest.setSecret(secret);
        ignoreRequest(logRequest);
    }

    /**
     * The queue is static, so every instance of this service shares one queue. It is created
     * lazily on the first send.
     */
    private RequestQueue getRequestQueue(){
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Posts an exposure built only from the ad type and place. It uses its own callbacks, which
     * log the result but report no event.
     */
    private void reportAdShow(AdNetworkInfo adNetworkInfo) {
        ExposureReportPayload adShowReport = new ExposureReportPayload();
        adShowReport.setPackageName(gameCode);
        adShowReport.setSdkVersion(SdkUtils.randomKey());
        adShowReport.setDeviceId(String.valueOf(System.currentTimeMillis()/1000));
        adShowReport.setUserId(userId);
        adShowReport.setLanguage(androidId);
        adShowReport.setExposureSource(channel);
        adShowReport.setExposureIndex(adNetworkInfo.getAdType());
        adShowReport.setSdkName(appPackage);
        adShowReport.setExposureName(adNetworkInfo.getAdPlace());
        adShowReport.setUserAgent(platformAdId);
        adShowReport.setAppVersion(deviceId);
        adShowReport.setOsVersion(oaid);
        adShowReport.setPkgName(imei);
        SignedLogRequest logRequest = new ProdLogRequest(adShowReport);
        logRequest.setSecret(secret);
        String url = logRequest.getUrl();
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x18e6,0x88,0x83,0x84,0x93,0x8a,0x87,0xc6,0xcb,0xcb,0xd8,0xc6,0x94,0x83,0x97,0xc6,0x93,0x94,0x8a,0xdc}) + url);
        try {
            JSONObject body = logRequest.buildSignedJson();
            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x2da2,0xcc,0xc7,0xc0,0xd7,0xce,0xc3,0x82,0x8f,0x8f,0x9c,0x82,0xd2,0xcd,0xd1,0xd6,0x82,0xc0,0xcd,0xc6,0xdb,0x98}) + body);
            // 1 = POST
            JsonObjectRequest request = new JsonObjectRequest(1,
                    url,
                    body,
                    response -> {
                        if (response != null) {
                            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0xe7d6,0xb8,0xb3,0xb4,0xa3,0xba,0xb7,0xf6,0xfb,0xfb,0xe8,0xf6,0xa4,0xb3,0xa5,0xa6,0xb9,0xb8,0xa5,0xb3,0xec}) + response);
                        }
                    }, error -> {
                        if (error != null) {
                            AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x66eb,0x85,0x8e,0x89,0x9e,0x87,0x8a,0xcb,0xc6,0xc6,0xd5,0xcb,0x99,0x8e,0x9a,0x9e,0x8e,0x98,0x9f,0xcb,0x8e,0x99,0x99,0x84,0x99,0xd1}) + error);
                        }
                    });
            getRequestQueue().add(request);
        } catch (JSONException e) {
            AdLogger.getInstance().error(decrypt_string.decrypt(new int[]{0x132b,0x45,0x4e,0x49,0x5e,0x47,0x4a,0xb,0x6,0x6,0x15,0xb,0x7e,0x5b,0x4f,0x4a,0x5f,0x4e,0x6a,0x4f,0x78,0x43,0x44,0x5c,0x7f,0x4a,0x58,0x40,0x65,0x44,0x5c,0xb,0x61,0x78,0x64,0x65,0x6e,0x53,0x48,0x4e,0x5b,0x5f,0x42,0x44,0x45,0x11}) + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Picks the first usable identifier in this order: platformAdId unless it equals a fixed
     * string, then deviceId, then oaid unless it equals another fixed string, then imei. Only the
     * digest of the chosen value is returned. imei is the last resort even when it is empty or
     * null.
     */
    private String resolveUserId() {
        //按优先级选取可用的标识，再做摘要
        String userId = "";
        if (!TextUtils.isEmpty(platformAdId) && !decrypt_string.decrypt(new int[]{0xb908,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38,0x38}).equals(platformAdId)){
            userId = platformAdId;
        } else if (!TextUtils.isEmpty(deviceId)){
            userId = deviceId;
        } else if (!TextUtils.isEmpty(oaid) && !decrypt_string.decrypt(new int[]{0x22b9,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89,0x89}).equals(oaid)){
            userId = oaid;
        } else {
            userId = imei;
        }
        return DigestUtil.hashPrimary(userId);
    }

    private static final String TYPE_ONE_VALUE = "1";
    private static final String TYPE_TWO_VALUE = "2";
    private static final String TYPE_THREE_VALU = "3";

    /**
     * Binding is unsupported. Clients must use startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(decrypt_string.decrypt(new int[]{0x5670,0x3e,0x1f,0x4,0x50,0x9,0x15,0x4,0x50,0x19,0x1d,0x0,0x1c,0x15,0x1d,0x15,0x1e,0x4,0x15,0x14}));
    }

    @Override
    public void onCreate() {
        AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0xa150,0x3e,0x35,0x32,0x25,0x3c,0x31,0x70,0x7d,0x7d,0x6e,0x70,0x1e,0x35,0x32,0x25,0x3c,0x31,0x1c,0x3f,0x37,0x11,0x20,0x39,0x3,0x35,0x22,0x26,0x39,0x33,0x35,0x70,0x3f,0x3e,0x13,0x22,0x35,0x31,0x24,0x35}));
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent,final int flags,final int startId) {
        // A null intent, as delivered when the system restarts a sticky service, is skipped.
        if (intent != null) {
            ExecutorUtils.runSerial(new Runnable() {
                @Override
                public void run() {
                    handleCommand(intent);
                }
            });
        }
        // The default Service return value keeps the service sticky.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs one command in two phases. While gameCode and secret are both empty, it only loads or
     * accepts config, and that intent's report option is never dispatched. Later calls fill the
     * device fields once and then dispatch.
     */
    private void handleCommand(Intent intent) {
        if (TextUtils.isEmpty(gameCode) && TextUtils.isEmpty(secret)){
            //加载初始化配置
            NebulaInitConfig nebulaInitConfig = SdkUtils.loadConfig(NebulaLogApiService.this);
            if (nebulaInitConfig != null){
                applyConfig(nebulaInitConfig);
            }
            // Level 1 carries a new config in the intent. It is applied and persisted only when it
            // differs from the stored one.
            int level = intent.getIntExtra(decrypt_string.decrypt(new int[]{23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}), TYPE_ZERO);
            if (level == TYPE_ONE){
                //接收初始化配置
                NebulaInitConfig initConfig =  (NebulaInitConfig) intent.getSerializableExtra(decrypt_string.decrypt(new int[]{21355, 2, 5, 2, 31, 52, 8, 4, 5, 13, 2, 12}));
                if (initConfig != null){
                    //保存新的配置
                    if (!initConfig.equals(nebulaInitConfig)){
                        applyConfig(initConfig);
                        SdkUtils.saveConfig(NebulaLogApiService.this, initConfig);
                    }
                }
            }
        } else {
            // Device fields are filled once, guarded by appVersion. If the value stored in
            // appVersion comes back null, the whole block runs again on every command.
            if (appVersion == null){
                platformAdId = DeviceInfoEncoder.getPlatformAdId(AdManager2.getInstance().getActivity());
                imei = DeviceIdUtils.getDeviceId(NebulaLogApiService.this);
                deviceId = RhSdkManager.getInstance().getGameIdValue();
                oaid = DeviceIdUtils.getAndroidId(NebulaLogApiService.this);
                // Must come after platformAdId, deviceId, oaid and imei are assigned, because
                // resolveUserId reads them.
                userId = resolveUserId();
                androidId = DeviceIdUtils.getAppVersionName(NebulaLogApiService.this);
                appVersion = SdkUtils.getTag(NebulaLogApiService.this);
                appPackage = getPackageName();
            }
            dispatchAction(intent);
        }
    }

    private void applyConfig(NebulaInitConfig initConfig) {
        gameCode = initConfig.getGameCode();
        secret = initConfig.getSecret();
        channel = initConfig.getChannel();
        subChannel = initConfig.getSubChannel();
    }

    /**
     * Option 0, which is the default when the extra is absent, and any unlisted value fall through
     * with no report.
     */
    private void dispatchAction(Intent intent) {
        int option = intent.getIntExtra( decrypt_string.decrypt(new int[]{23540, 135, 128, 149, 134, 128, 171, 151, 155, 153, 153, 149, 154, 144}),TYPE_ZERO);
        switch (option){
            case TYPE_TWO:
                reportInit();
                break;
            case TYPE_THREE:
                reportAdEvent();
                break;
            case TYPE_FOUR:
                AdNetworkInfo adNetworkInfo = (AdNetworkInfo) intent.getSerializableExtra(decrypt_string.decrypt(new int[]{1410, 227, 230, 221, 236, 231, 246, 245, 237, 240, 233, 221, 235, 236, 228, 237}));
                // Ad type 0 is never reported.
                if (adNetworkInfo.getAdType() != TYPE_ZERO) {
                    reportAdNetwork(adNetworkInfo);
                }
                break;
            case TYPE_FIVE:
                long duration = intent.getLongExtra(decrypt_string.decrypt(new int[]{18939, 159, 142, 137, 154, 143, 146, 148, 149}), 0);
                int count = intent.getIntExtra(decrypt_string.decrypt(new int[]{58112, 108, 101, 118, 101, 108}), TYPE_ZERO);
                AdLogger.getInstance().debug(decrypt_string.decrypt(new int[]{0x4b8c,0xe2,0xe9,0xee,0xf9,0xe0,0xed,0xac,0xa1,0xa1,0xb2,0xac,0xe8,0xf9,0xfe,0xed,0xf8,0xe5,0xe3,0xe2,0xb6}) + duration);
                // Non-positive durations are dropped. The count defaults to 0.
                if (duration > 0){
                    reportTimer(duration,count);
                }
                break;
        }
    }

    /**
     * Fuller exposure report than reportAdShow. It adds network placement, ecpm, position extras
     * and the ad source id before sending.
     */
    private void reportAdNetwork(AdNetworkInfo adNetworkInfo) {
        ExposureReportPayload adShowReport = new ExposureReportPayload();
        adShowReport.setPackageName(gameCode);
        adShowReport.setSdkVersion(SdkUtils.randomKey());
        adShowReport.setDeviceId(String.valueOf(System.currentTimeMillis()/1000));
        adShowReport.setUserId(userId);
        adShowReport.setLanguage(androidId);
        adShowReport.setExposureSource(channel);
        adShowReport.setExposureIndex(adNetworkInfo.getAdType());
        adShowReport.setSdkName(appPackage);
        //仅对指定广告网络填充网络ID对应的整型值
        String adNetwork = adNetworkInfo.getAdNetwork();
        // Exposure count is filled only for one specific network name. Other networks leave it
        // unset.
        if(decrypt_string.decrypt(new int[]{0x1f2c,0x4b,0x5e,0x43,0x41,0x43,0x5e,0x49}).equals(adNetwork)){
            adShowReport.setExposureCount(IntLookup.lookup(adNetworkInfo.getNetworkFirmId()));
        }
        adShowReport.setExposureTarget(adNetworkInfo.getNetworkPlacementId());
        //广告的ecpm
        int ecpm = adNetworkInfo.getEcpm();
        // Negative ecpm is clamped to 0 before scaling.
        BigDecimal bigDecimal = BigDecimal.valueOf(ecpm < 0 ? 0 : ecpm);
        // Scales ecpm by 1/10000 and formats it with four decimals. For example, 12345 becomes
        // "1.2345", 5 becomes "0.0005" and 0 becomes "0.0000". An int divided by 10000 has at most
        // four decimals, so the exact divide always terminates and the rounding never changes the
        // value.
        BigDecimal decimal = bigDecimal.divide(BigDecimal.valueOf(10000L)).setScale(4, BigDecimal.ROUND_HALF_UP);
        adShowReport.setExposureTitle(decimal.toString());
        String positionId = adNetworkInfo.getPositionId();
        String s = AdNetworkReporter.getExtras().get(positionId);
        // Single fallback string used for the name, id and default target when the source value is
        // empty.
        String fallback = decrypt_string.decrypt(new int[]{0xb8bf});
        adShowReport.setExposureName(TextUtils.isEmpty(s) ? fallback : s);
        adShowReport.setExposureId(TextUtils.isEmpty(adNetworkInfo.getDestoonAdPlace()) ? fallback : adNetworkInfo.getDestoonAdPlace());
        String adSourceId = adNetworkInfo.getAdSourceId();
        adShowReport.setDefaultTarget(!TextUtils.isEmpty(adSourceId) ? adSourceId : fallback);
        adShowReport.setExposureUrl(adNetworkInfo.getNetworkType());
        adShowReport.setNetworkType(adNetworkInfo.getNetworkType());
        adShowReport.setUserAgent(platformAdId);
        adShowReport.setAppVersion(deviceId);
        adShowReport.setOsVersion(oaid);
        adShowReport.setPkgName(imei);
        SignedLogRequest logRequest = new ProdLogRequest(adShowReport);
        logRequest.setSecret(secret);
        sendRequest(logRequest);
    }

}
